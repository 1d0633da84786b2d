/*
 * Persists one labour line of a quotation kit as a greenDAO entity and exposes its values to the
 * AscLabourItemCalc base class. Rates, hours and totals are kept as strings, and several getters
 * and the two total setters override base-class methods. References to the owning QuotationKit and
 * the Role are stored as ID strings and loaded lazily through the DaoSession. __setDaoSession must
 * run before getQuotationKit, getRole, delete, refresh or update; without a session each of these
 * throws DaoException.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.AscLabourItemCalc;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
public class QuotationKitLabourItem  extends AscLabourItemCalc {
    /**
     * Primary key of the row; getID and getLabourID both return it.
     */
    private String quotationKitLabourItemID;
    /**
     * Money and hour values are held as strings rather than numbers, so any arithmetic on them
     * happens outside this class.
     */
    private String hourlyEstimatedCost;
    private String hourlyRateExTax;
    private Boolean isChargeable;
    private String numberOfHours;
    private String totalTax;
    private Boolean isTaxable;
    private String totalAmountExTax;
    private Integer displayOrder;
    private Date endDate;
    private Boolean isSyncedWithServer;
    private Boolean archived;
    private String archivedBy;
    private Date archivedOn;
    private String createdBy;
    private Date createdOn;
    private String description;
    private String lastModifiedByUser;
    private Date localModifiedOn;
    private Date startDate;
    private String quotationKitID;
    private String roleID;
    private String roleName;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Set only by __setDaoSession; a null value marks the entity as detached, and delete, refresh
     * and update then throw instead of touching the database.
     */
    private transient QuotationKitLabourItemDao myDao;

    private QuotationKit quotationKit;
    /**
     * Holds the quotationKitID that the cached quotationKit was loaded for, so getQuotationKit can
     * tell whether the ID has changed since the last load.
     */
    private transient String quotationKit__resolvedKey;

    private Role role;
    /**
     * Plays the same caching role for role and roleID as quotationKit__resolvedKey does for the
     * kit.
     */
    private transient String role__resolvedKey;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

        public QuotationKitLabourItem() {
        }

/**
 * Parameters come in a different order from the field declarations, with hourlyRateExTax before
 * hourlyEstimatedCost, so positional calls must follow this list. endDate, startDate and
 * description are not parameters and stay null.
 */
public QuotationKitLabourItem(String quotationKitLabourItemID, String hourlyRateExTax, String hourlyEstimatedCost, Boolean isChargeable, Boolean isTaxable,
            String numberOfHours, String roleName, String totalAmountExTax, String totalTax, Integer displayOrder, Boolean isSyncedWithServer,
            Boolean archived, String archivedBy, Date archivedOn, String createdBy, Date createdOn,
            String lastModifiedByUser, Date localModifiedOn, String quotationKitID,
            String roleID) {
        this.quotationKitLabourItemID = quotationKitLabourItemID;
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
        this.quotationKitID = quotationKitID;
        this.roleID = roleID;
    }

    /**
     * Sets only the key; every other field stays null until a setter is called.
     */
    public QuotationKitLabourItem(String quotationKitLabourItemID) {

        this.quotationKitLabourItemID = quotationKitLabourItemID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Caches this entity's own DAO so delete, refresh and update need no lookup; passing null
        // detaches the entity again.
        myDao = daoSession != null ? daoSession.getQuotationKitLabourItemDao() : null;
    }

    public String getQuotationKitLabourItemID() {
        return quotationKitLabourItemID;
    }

    public void setQuotationKitLabourItemID(String quotationKitLabourItemID) {
        this.quotationKitLabourItemID = quotationKitLabourItemID;
    }

    /**
     * This and the other overridden getters supply the stored string and Boolean values to
     * AscLabourItemCalc unchanged, including null.
     */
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

    /**
     * Only the setter overrides here, so the base class can write the total into this entity while
     * the getter is this class's own.
     */
    @Override
    public void setTotalAmountExTax(String totalAmountExTax) {
        this.totalAmountExTax = totalAmountExTax;
    }

    public String getTotalTax() {
        return totalTax;
    }

    /**
     * Like setTotalAmountExTax, lets the base class store the computed tax on this entity.
     */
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

    public Date getLocalModifiedOn() {
        return localModifiedOn;
    }

    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    public String getQuotationKitID() {
        return quotationKitID;
    }

    public void setQuotationKitID(String quotationKitID) {
        this.quotationKitID = quotationKitID;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    /** To-one relationship, resolved on first access. */
    public QuotationKit getQuotationKit() {
        String __key = this.quotationKitID;
        // The key check uses reference comparison (!=). Assigning an equal but separate String
        // through setQuotationKitID therefore forces a reload. When quotationKitID is null the
        // resolved key is also null, so every call queries again.
        if (quotationKit__resolvedKey == null || quotationKit__resolvedKey != __key) {
            DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // A lazy load needs the session set by __setDaoSession; an entity that was never
                // attached fails here rather than returning a stale or null kit.
                throw new DaoException("Entity is detached from DAO context");
            }
            QuotationKitDao targetDao = daoSession.getQuotationKitDao();
            // The load runs outside the lock, and only the two assignments below are synchronized.
            // This way the cached object and its key are always replaced as a pair.
            QuotationKit quotationKitNew = targetDao.load(__key);
                synchronized (this) {
                    quotationKit = quotationKitNew;
                    quotationKit__resolvedKey = __key;
                }
            }
            return quotationKit;
        }

        public void setQuotationKit(QuotationKit quotationKit) {
            synchronized (this) {
                this.quotationKit = quotationKit;
                // The ID is taken from the object, so the foreign key and the cache agree. Passing
                // null clears quotationKitID as well.
                quotationKitID = quotationKit == null ? null : quotationKit.getQuotationKitID();
                // Storing the same String instance as quotationKitID means the next
                // getQuotationKit passes the reference check and returns the object set here
                // without loading.
                quotationKit__resolvedKey = quotationKitID;
            }
        }

        /** To-one relationship, resolved on first access. */
        public Role getRole() {
            String __key = this.roleID;
            // Follows the same rule as getQuotationKit: a changed or null roleID, compared by
            // reference, triggers a load from RoleDao.
            if (role__resolvedKey == null || role__resolvedKey != __key) {
                DaoSession daoSession = this.daoSession;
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
                // Keeps roleID in step with the assigned Role; a null role clears the ID. Setting
                // role__resolvedKey to that ID prevents a reload on the next getRole.
                roleID = role == null ? null : role.getRoleID();
                role__resolvedKey = roleID;
            }
        }

        /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
        public void delete() {
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Removes the row keyed by quotationKitLabourItemID using the DAO captured in
            // __setDaoSession.
            myDao.delete(this);
        }

        /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
        public void refresh() {
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Overwrites this object's fields with the values currently stored in the database,
            // discarding unsaved changes.
            myDao.refresh(this);
        }

        /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
        public void update() {
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Writes the current field values to the existing row; it needs an attached DAO just
            // as delete and refresh do.
            myDao.update(this);
        }

        @Override
        public void setEndDate(final Date endDate) {
            // endDate, description and startDate are not set by either constructor; only these
            // overridden accessors reach them.
            this.endDate = endDate;
        }

        @Override
        public void setDescription(final String description) {
            this.description = description;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public Date getStartDate() {
            // No method of this class assigns startDate, so this returns whatever value the field
            // holds, null for objects built by these constructors.
            return startDate;
        }

        @Override
        public Date getEndDate() {
            return endDate;
        }

        @Override
        public String getLabourID() {
            // Returns the entity's own primary key, the same value as getID, not a separate labour
            // reference.
            return quotationKitLabourItemID;
        }

        public boolean isTaxable() {
            // A null isTaxable counts as false here, while getIsTaxable returns the raw Boolean,
            // null included.
            return isTaxable != null && isTaxable;
        }

        public boolean isChargeable() {
            // Like isTaxable, this turns a null flag into false, so a new item with no flag set
            // counts as not chargeable.
            return isChargeable != null && isChargeable;
        }

        @Override
        public String getID() {
            return quotationKitLabourItemID;
        }

        @Override
        public String getUserName() {
            // This entity stores no user name, so the base class always receives an empty string
            // here and from getUserSurname.
            return "";
        }

        @Override
        public String getUserSurname() {
            return "";
        }

        // KEEP METHODS - put your custom methods here
        // KEEP METHODS END
    }
