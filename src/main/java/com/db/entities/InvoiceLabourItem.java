package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.ascobjects.AscLabourItemCalc;

import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.ToOne;
import org.greenrobot.greendao.annotation.Transient;

@Entity
public class InvoiceLabourItem extends AscLabourItemCalc{

    @Id
    private String invoiceLabourItemID;
    private String hourlyRateExTax;
    private String hourlyEstimatedCost;
    private Boolean isChargeable;
    private Boolean isTaxable;
    private String numberOfHours;
    private String roleName;
    private String totalAmountExTax;
    private String totalTax;
    private Date startDate;
    private String details;
    private Boolean isSyncedWithServer;
    private Boolean archived;
    private String archivedBy;
    private Date archivedOn;
    private String createdBy;
    private Date createdOn;
    private String lastModifiedByUser;
    private Date localModifiedOn;
    @NotNull
    private String assignedUserID;
    @NotNull
    private String roleID;
    @NotNull
    private String invoiceID;
    private String jobLabourItemID;
    /** Not persisted; only kept for the labour calculation. */
    @Transient
    private Date endDate;
    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    @Generated(hash = 1142103663)
    private transient InvoiceLabourItemDao myDao;
    @ToOne(joinProperty = "roleID")
    private Role roleObj;
    @Generated(hash = 1527885428)
    private transient String roleObj__resolvedKey;
    @ToOne(joinProperty = "assignedUserID")
    private User userObj;
    @Generated(hash = 1189568756)
    private transient String userObj__resolvedKey;


    public InvoiceLabourItem(String invoiceLabourItemID, String hourlyRateExTax,
            String hourlyEstimatedCost,
            Boolean isChargeable, Boolean isTaxable, String numberOfHours,
            String roleName, String totalAmountExTax, String totalTax,
            Date startDate, String details, Boolean isSyncedWithServer,
            Boolean archived, String archivedBy, Date archivedOn,
            String createdBy, Date createdOn, String lastModifiedByUser,
            Date localModifiedOn, @NotNull String assignedUserID,
            @NotNull String roleID, @NotNull String invoiceID,
            String jobLabourItemID) {
        this.invoiceLabourItemID = invoiceLabourItemID;
        this.hourlyRateExTax = hourlyRateExTax;
        this.hourlyEstimatedCost = hourlyEstimatedCost;
        this.isChargeable = isChargeable;
        this.isTaxable = isTaxable;
        this.numberOfHours = numberOfHours;
        this.roleName = roleName;
        this.totalAmountExTax = totalAmountExTax;
        this.totalTax = totalTax;
        this.startDate = startDate;
        this.details = details;
        this.isSyncedWithServer = isSyncedWithServer;
        this.archived = archived;
        this.archivedBy = archivedBy;
        this.archivedOn = archivedOn;
        this.createdBy = createdBy;
        this.createdOn = createdOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.assignedUserID = assignedUserID;
        this.roleID = roleID;
        this.invoiceID = invoiceID;
        this.jobLabourItemID = jobLabourItemID;
    }

    @Generated(hash = 2145732391)
    public InvoiceLabourItem() {
    }

    @Generated(hash = 664434403)
    public InvoiceLabourItem(String invoiceLabourItemID) {
        this.invoiceLabourItemID = invoiceLabourItemID;
    }

    public String getInvoiceLabourItemID() {
        return invoiceLabourItemID;
    }

    public void setInvoiceLabourItemID(String invoiceLabourItemID) {
        this.invoiceLabourItemID = invoiceLabourItemID;
    }

    @Override
    public String getHourlyRateExTax() {
        return hourlyRateExTax;
    }

    public void setHourlyRateExTax(String hourlyRateExTax) {
        this.hourlyRateExTax = hourlyRateExTax;
    }

    @Override
    public String getHourlyEstimatedCost() {
        return hourlyEstimatedCost;
    }

    public void setHourlyEstimatedCost(String hourlyEstimatedCost) {
        this.hourlyEstimatedCost = hourlyEstimatedCost;
    }

    @Override
    public Boolean getIsChargeable() {
        return isChargeable;
    }

    public void setIsChargeable(Boolean isChargeable) {
        this.isChargeable = isChargeable;
    }

    @Override
    public Boolean getIsTaxable() {
        return isTaxable;
    }

    public void setIsTaxable(Boolean isTaxable) {
        this.isTaxable = isTaxable;
    }

    @Override
    public String getNumberOfHours() {
        return numberOfHours;
    }

    public void setNumberOfHours(String numberOfHours) {
        this.numberOfHours = numberOfHours;
    }

    @Override
    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getTotalAmountExTax() {
        return totalAmountExTax;
    }

    @Override
    public void setTotalAmountExTax(String totalAmountExTax) {
        this.totalAmountExTax = totalAmountExTax;
    }

    public String getTotalTax() {
        return totalTax;
    }

    @Override
    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    @Override
    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public Boolean getIsSyncedWithServer() {
        return isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public String getArchivedBy() {
        return archivedBy;
    }

    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
    }

    public Date getArchivedOn() {
        return archivedOn;
    }

    public void setArchivedOn(Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getLastModifiedByUser() {
        return lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    public Date getLocalModifiedOn() {
        return localModifiedOn;
    }

    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    public String getAssignedUserID() {
        return assignedUserID;
    }

    public void setAssignedUserID(String assignedUserID) {
        this.assignedUserID = assignedUserID;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getInvoiceID() {
        return invoiceID;
    }

    public void setInvoiceID(String invoiceID) {
        this.invoiceID = invoiceID;
    }

    public String getJobLabourItemID() {
        return jobLabourItemID;
    }

    public void setJobLabourItemID(String jobLabourItemID) {
        this.jobLabourItemID = jobLabourItemID;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated(hash = 952201028)
    public Role getRoleObj() {
        String __key = this.roleID;
        if (roleObj__resolvedKey == null
                || roleObj__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RoleDao targetDao = daoSession.getRoleDao();
            Role roleObjNew = targetDao.load(__key);
            synchronized (this) {
                roleObj = roleObjNew;
                roleObj__resolvedKey = __key;
            }
        }
        return roleObj;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 307748092)
    public void setRoleObj(Role roleObj) {
        synchronized (this) {
            this.roleObj = roleObj;
            roleID = roleObj == null ? null : roleObj.getRoleID();
            roleObj__resolvedKey = roleID;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated(hash = 1205149978)
    public User getUserObj() {
        String __key = this.assignedUserID;
        if (userObj__resolvedKey == null
                || userObj__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userObjNew = targetDao.load(__key);
            synchronized (this) {
                userObj = userObjNew;
                userObj__resolvedKey = __key;
            }
        }
        return userObj;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 1181576123)
    public void setUserObj(User userObj) {
        synchronized (this) {
            this.userObj = userObj;
            assignedUserID = userObj == null ? null : userObj.getUserID();
            userObj__resolvedKey = assignedUserID;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must
     * attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must
     * attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must
     * attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Override
    public void setEndDate(Date date) {
        endDate = date;
    }

    @Override
    public Date getEndDate() {
        return endDate;
    }

    @Override
    public void setDescription(String details) {
        this.details = details;
    }

    @Override
    public String getDescription() {
        return details;
    }

    @Override
    public String getLabourID() {
        return getInvoiceLabourItemID();
    }

    @Override
    public String getUserName() {
        try {
            return getUserObj() != null ? getUserObj().getFirstName() : "";
        } catch(Exception e){
            LogAsc.d(e.getMessage());
            User user = AscoraApp.getUserApi().getUser(assignedUserID);
            String firstName = user != null ? user.getFirstName() : "";

            return firstName;
        }
    }

    @Override
    public String getUserSurname() {
        try {
            return getUserObj() != null ? getUserObj().getLastName() : "";
        } catch(Exception e){
            LogAsc.d(e.getMessage());
            User user = AscoraApp.getUserApi().getUser(assignedUserID);
            String lastName = user != null ? user.getLastName() : "";
            return lastName;
        }
    }

    public boolean isTaxable() {
        return (this.isTaxable != null && this.isTaxable == true);
    }

    public boolean isChargeable() {
        return (this.isChargeable != null && this.isChargeable == true);
    }

    @Override
    public String getID() {
        return invoiceLabourItemID;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1455764495)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getInvoiceLabourItemDao() : null;
    }
}
