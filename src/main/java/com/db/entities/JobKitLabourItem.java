package com.db.entities;

import com.selbeto.ascora.ascobjects.AscLabourItemCalc;

import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.ToOne;

@Entity
public class JobKitLabourItem extends AscLabourItemCalc {
    @Property
    private String description;
    @Property
    private Date startDate;
    @Property
    private Date endDate;
    @Id
    private String jobKitLabourItemID;
    @Property
    private String hourlyRateExTax;
    @Property
    private String hourlyEstimatedCost;
    @Property
    private Boolean isChargeable;
    @Property
    private Boolean isTaxable;
    @Property
    private String numberOfHours;
    @Property
    private String roleName;
    @Property
    private String totalAmountExTax;
    @Property
    private String totalTax;
    @Property
    private Integer displayOrder;

    @Property
    private Boolean isSyncedWithServer;
    @Property
    private Boolean archived;
    @Property
    private String archivedBy;
    @Property
    private Date archivedOn;
    @Property
    private String createdBy;
    @Property
    private Date createdOn;
    @Property
    private String lastModifiedByUser;
    @Property
    private Date localModifiedOn;
    @Property
    private String jobKitID;
    @Property
    private String roleID;   // role

    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 2017872308)
    private transient JobKitLabourItemDao myDao;

    @ToOne(joinProperty = "jobKitID")
    private JobKit jobKit;

    @Generated(hash = 487262455)
    private transient String jobKit__resolvedKey;

    @ToOne(joinProperty = "roleID")
    private Role role;

    @Generated(hash = 1430108664)
    private transient String role__resolvedKey;



    @Generated(hash = 1139420578)
    public JobKitLabourItem(String jobKitLabourItemID, String hourlyRateExTax,
            String hourlyEstimatedCost, Boolean isChargeable, Boolean isTaxable,
            String numberOfHours, String roleName, String totalAmountExTax, String totalTax,
            Integer displayOrder, Boolean isSyncedWithServer, Boolean archived,
            String archivedBy, Date archivedOn, String createdBy, Date createdOn,
            String lastModifiedByUser, Date localModifiedOn, String jobKitID, String roleID) {
        this.jobKitLabourItemID = jobKitLabourItemID;
        this.hourlyRateExTax = hourlyRateExTax;
        this.hourlyEstimatedCost = hourlyEstimatedCost;
        this.isChargeable = isChargeable;
        this.isTaxable = isTaxable;
        this.numberOfHours = numberOfHours;
        this.roleName = roleName;
        this.totalAmountExTax = totalAmountExTax;
        this.totalTax = totalTax;
        this.displayOrder = displayOrder;
        this.isSyncedWithServer = isSyncedWithServer;
        this.archived = archived;
        this.archivedBy = archivedBy;
        this.archivedOn = archivedOn;
        this.createdBy = createdBy;
        this.createdOn = createdOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.jobKitID = jobKitID;
        this.roleID = roleID;
    }

    @Generated(hash = 1648609453)
    public JobKitLabourItem() {
    }

    @Generated(hash = 1894440191)
    public JobKitLabourItem(String jobKitLabourItemID) {
        this.jobKitLabourItemID = jobKitLabourItemID;
    }

    public String getJobKitLabourItemID() {
        return this.jobKitLabourItemID;
    }

    public void setJobKitLabourItemID(String jobKitLabourItemID) {
        this.jobKitLabourItemID = jobKitLabourItemID;
    }

    @Override
    public String getHourlyRateExTax() {
        return this.hourlyRateExTax;
    }

    public void setHourlyRateExTax(String hourlyRateExTax) {
        this.hourlyRateExTax = hourlyRateExTax;
    }

    @Override
    public String getHourlyEstimatedCost() {
        return this.hourlyEstimatedCost;
    }

    public void setHourlyEstimatedCost(String hourlyEstimatedCost) {
        this.hourlyEstimatedCost = hourlyEstimatedCost;
    }

    @Override
    public Boolean getIsChargeable() {
        return this.isChargeable;
    }

    public void setIsChargeable(Boolean isChargeable) {
        this.isChargeable = isChargeable;
    }

    @Override
    public Boolean getIsTaxable() {
        return this.isTaxable;
    }

    public void setIsTaxable(Boolean isTaxable) {
        this.isTaxable = isTaxable;
    }

    @Override
    public String getNumberOfHours() {
        return this.numberOfHours;
    }

    public void setNumberOfHours(String numberOfHours) {
        this.numberOfHours = numberOfHours;
    }

    @Override
    public String getRoleName() {
        return this.roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getTotalAmountExTax() {
        return this.totalAmountExTax;
    }

    @Override
    public void setTotalAmountExTax(String totalAmountExTax) {
        this.totalAmountExTax = totalAmountExTax;
    }

    public String getTotalTax() {
        return this.totalTax;
    }

    @Override
    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    public Integer getDisplayOrder() {
        return this.displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public Boolean getIsSyncedWithServer() {
        return this.isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
    }

    public Boolean getArchived() {
        return this.archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public String getArchivedBy() {
        return this.archivedBy;
    }

    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
    }

    public Date getArchivedOn() {
        return this.archivedOn;
    }

    public void setArchivedOn(Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public Date getCreatedOn() {
        return this.createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getLastModifiedByUser() {
        return this.lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    public Date getLocalModifiedOn() {
        return this.localModifiedOn;
    }

    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    public String getJobKitID() {
        return this.jobKitID;
    }

    public void setJobKitID(String jobKitID) {
        this.jobKitID = jobKitID;
    }

    public String getRoleID() {
        return this.roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1221382415)
    public JobKit getJobKit() {
        String __key = this.jobKitID;
        if (jobKit__resolvedKey == null || jobKit__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobKitDao targetDao = daoSession.getJobKitDao();
            JobKit jobKitNew = targetDao.load(__key);
            synchronized (this) {
                jobKit = jobKitNew;
            	jobKit__resolvedKey = __key;
            }
        }
        return jobKit;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1467444485)
    public void setJobKit(JobKit jobKit) {
        synchronized (this) {
            this.jobKit = jobKit;
            jobKitID = jobKit == null ? null : jobKit.getJobKitID();
            jobKit__resolvedKey = jobKitID;
        }
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 945988776)
    public Role getRole() {
        String __key = this.roleID;
        if (role__resolvedKey == null || role__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RoleDao targetDao = daoSession.getRoleDao();
            Role roleNew = targetDao.load(__key);
            synchronized (this) {
                role = roleNew;
            	role__resolvedKey = __key;
            }
        }
        return role;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 506272927)
    public void setRole(Role role) {
        synchronized (this) {
            this.role = role;
            roleID = role == null ? null : role.getRoleID();
            role__resolvedKey = roleID;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public Date getStartDate() {
        return startDate;
    }

    @Override
    public Date getEndDate() {
        return endDate;
    }

    @Override
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    @Override
    public String getLabourID() {
        return jobKitLabourItemID;
    }

    public boolean isChargeable() {
        return isChargeable != null && isChargeable;
    }

    public boolean isTaxable(){
        return isTaxable != null && isTaxable;
    }

    @Override
    public String getID() {
        return jobKitLabourItemID;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1823217043)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getJobKitLabourItemDao() : null;
    }

    @Override
    public String getUserName() {
        return "";
    }

    @Override
    public String getUserSurname() {
        return "";
    }

}
