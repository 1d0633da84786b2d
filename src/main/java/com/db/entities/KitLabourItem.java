/*
 * Holds one labour line of a kit as a database row and supplies the values that the
 * AscLabourItemCalc base class reads. Hours and money amounts are stored as strings. The kit and
 * role links are kept both as ID strings and as lazily loaded objects. __setDaoSession must run
 * before getKit, getRole, delete, refresh or update, or they throw DaoException. Hourly rates are
 * read through the app's role API by roleID, not through the cached role relation.
 */
package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.AscLabourItemCalc;
import com.selbeto.ascora.utils.AscUtils;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

public class KitLabourItem extends AscLabourItemCalc{

    private String kitLabourItemID;
    private Boolean isChargeable;
    private Boolean isTaxable;
    /**
     * Kept as a string, like the amount and tax fields below, so the calculation side receives
     * text rather than numbers.
     */
    private String numberOfHours;
    private String roleName;
    private String totalAmountExTax;
    private String totalTax;
    private Integer displayOrder;
    private Boolean isSyncedWithServer;
    private Boolean archived;
    private String archivedBy;
    private Date archivedOn;
    private String createdBy;
    private Date createdOn;
    private String lastModifiedByUser;
    private Date localModifiedOn;
    private String kitID;
    private String roleID;
    private String description;
    /**
     * There is no setter for this field here, so it stays null unless set by other means; the full
     * constructor does not set it, nor description or endDate.
     */
    private Date startDate;
    private Date endDate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient KitLabourItemDao myDao;

    private Kit kit;
    /**
     * Holds the kitID that kit was last loaded or set for. getKit compares it with kitID by
     * reference to decide whether to reload.
     */
    private transient String kit__resolvedKey;

    private Role role;
    private transient String role__resolvedKey;


    /**
     * Leaves every field null, so isTaxable and isChargeable report false and the entity has no
     * session until __setDaoSession is called.
     */
    public KitLabourItem() {
    }

    public KitLabourItem(String kitLabourItemID) {
        this.kitLabourItemID = kitLabourItemID;
    }

    /**
     * Sets the columns the DAO maps; description, startDate and endDate stay null.
     */
    public KitLabourItem(String kitLabourItemID, Boolean isChargeable, Boolean isTaxable, String numberOfHours, String roleName, String totalAmountExTax, String totalTax, Integer displayOrder, Boolean isSyncedWithServer, Boolean archived, String archivedBy, Date archivedOn, String createdBy, Date createdOn, String lastModifiedByUser, Date localModifiedOn, String kitID, String roleID) {
        this.kitLabourItemID = kitLabourItemID;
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
        this.kitID = kitID;
        this.roleID = roleID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which turns the active-entity methods into
        // DaoException throwers.
        myDao = daoSession != null ? daoSession.getKitLabourItemDao() : null;
    }

    public String getKitLabourItemID() {
        return kitLabourItemID;
    }

    public void setKitLabourItemID(String kitLabourItemID) {
        this.kitLabourItemID = kitLabourItemID;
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

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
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

    /** local last modified date */
    public Date getLocalModifiedOn() {
        return localModifiedOn;
    }

    /** local last modified date */
    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    public String getKitID() {
        return kitID;
    }

    public void setKitID(String kitID) {
        this.kitID = kitID;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    /** To-one relationship, resolved on first access. */
    public Kit getKit() {
        String __key = this.kitID;
        // A reload happens when nothing has been resolved yet, or when kitID now holds a different
        // String object than the one last resolved, for example after setKitID. An equal but
        // distinct String also triggers a reload.
        if (kit__resolvedKey == null || kit__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KitDao targetDao = daoSession.getKitDao();
            // The DAO load runs outside the lock; only the two-field update below is synchronized,
            // so kit and its resolved key always change together.
            Kit kitNew = targetDao.load(__key);
            synchronized (this) {
                kit = kitNew;
            	kit__resolvedKey = __key;
            }
        }
        return kit;
    }

    public void setKit(Kit kit) {
        synchronized (this) {
            this.kit = kit;
            // Keeps kitID consistent with the object, and sets the resolved key to the same
            // reference, so the next getKit returns this object without a database load.
            kitID = kit == null ? null : kit.getKitID();
            kit__resolvedKey = kitID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Role getRole() {
        String __key = this.roleID;
        // Same reload rule as getKit, keyed on roleID.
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

    public void setRole(Role role) {
        synchronized (this) {
            this.role = role;
            // Setting null clears roleID as well, so the line loses its role link entirely.
            roleID = role == null ? null : role.getRoleID();
            role__resolvedKey = roleID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession; an entity built with a constructor and never
        // attached throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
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
    public String getUserName() {
        // Kit labour lines have no user, so both name parts are null for the calculation side.
        return null;
    }

    @Override
    public String getUserSurname() {
        return null;
    }

    @Override
    public Date getEndDate() {
        return endDate;
    }

    @Override
    public String getHourlyRateExTax() {
        // Looks the role up through the app-wide role API, independent of daoSession, so this
        // works on a detached entity, unlike getRole.
        Role role = AscoraApp.getRoleApi().getRole(this.roleID);
        // A missing role or a blank rate falls back to "0". For example, a role whose rate is ""
        // gives "0", and a null roleID that finds no role also gives "0".
        if (role != null && !AscUtils.isBlank(role.getHourlyRateExTax())){
            return role.getHourlyRateExTax();
        } else return "0";
    }

    @Override
    public String getHourlyEstimatedCost() {
        // Same lookup and "0" fallback as getHourlyRateExTax, applied to the estimated cost.
        Role role = AscoraApp.getRoleApi().getRole(this.roleID);
        if (role != null && !AscUtils.isBlank(role.getHourlyEstimatedCost())){
            return role.getHourlyEstimatedCost();
        } else return "0";
    }

    @Override
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    @Override
    public String getLabourID() {
        // getID returns the same key, so both identifiers always match.
        return kitLabourItemID;
    }

    public boolean isTaxable() {
        // Null means false, so an unset flag never counts as taxable; isChargeable below follows
        // the same rule.
        return isTaxable != null && isTaxable;
    }

    public boolean isChargeable() {
        return isChargeable != null && isChargeable;
    }

    @Override
    public String getID() {
        return kitLabourItemID;
    }
}
