/*
 * Holds one labour line of a quotation: rates, hours and totals kept as strings, chargeable and
 * taxable flags, audit fields, and the ids of its quotation, role, activity and assigned user. The
 * overridden getters and setters supply the values the AscLabourItemCalc base class reads and
 * writes. The linked Quotation and Role are loaded lazily through a DaoSession, which must first
 * be attached with __setDaoSession. That same session also supplies the QuotationLabourItemDao
 * used by delete, refresh and update. The assigned user's names are looked up through AscoraApp's
 * user API on each request.
 */
package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.AscLabourItemCalc;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

public class QuotationLabourItem extends AscLabourItemCalc {

    /**
     * Primary key; getLabourID and getID both return this same value.
     */
    private String quotationLabourItemID;
    /**
     * Money and hour amounts are held as strings exactly as given, with no parsing or checking
     * here.
     */
    private String hourlyRateExTax;
    private String hourlyEstimatedCost;
    private Boolean isChargeable;
    private Boolean isTaxable;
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

    private String quotationID;

    private Quotation quote;
    /**
     * Holds the quotationID value for which quote was last loaded or set; transient, so it is not
     * serialized and a deserialized copy reloads on first access.
     */
    private transient String quote__resolvedKey;
    private String roleID;
    private Role role;
    private transient String role__resolvedKey;

    /**
     * endDate, activityID's neighbours description, startDate and assignedUserID are not among the
     * full constructor's arguments and are only filled in through their setters.
     */
    private Date endDate;
    private String activityID;
    private String description;
    private Date startDate;
    private String assignedUserID;

    /**
     * Null until __setDaoSession is called, so a newly constructed item is detached.
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient QuotationLabourItemDao myDao;

    /**
     * Leaves endDate, description, startDate, assignedUserID, the cached quote and role, and the
     * DAO links unset.
     */
    public QuotationLabourItem(String quotationLabourItemID, String hourlyRateExTax, String hourlyEstimatedCost,
                               Boolean isChargeable, Boolean isTaxable, String numberOfHours, String roleName,
                               String totalAmountExTax, String totalTax, Integer displayOrder, Boolean isSyncedWithServer,
                               Boolean archived, String archivedBy, Date archivedOn, String createdBy, Date createdOn,
                               String lastModifiedByUser, Date localModifiedOn, String quotationID, String roleID,
                               String activityID) {
        this.quotationLabourItemID = quotationLabourItemID;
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
        this.quotationID = quotationID;
        this.roleID = roleID;
        this.activityID = activityID;
    }

    public QuotationLabourItem() {
    }

    public QuotationLabourItem(String quotationLabourItemID) {
        this.quotationLabourItemID = quotationLabourItemID;
    }

    public String getQuotationLabourItemID() {
        return quotationLabourItemID;
    }

    public void setQuotationLabourItemID(String quotationLabourItemID) {
        this.quotationLabourItemID = quotationLabourItemID;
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

    public String getQuotationID() {
        return quotationID;
    }

    public void setQuotationID(String quotationID) {
        this.quotationID = quotationID;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Quotation getQuote() {
        String __key = this.quotationID;
        // The key is compared by reference, so a different String instance triggers a fresh load
        // even if its text is equal. If quotationID is null, the resolved key also stays null, so
        // every call goes back to the DAO.
        if (quote__resolvedKey == null || quote__resolvedKey != __key) {
            // The detached check only runs when a load is needed; a quote already resolved for the
            // same key instance is returned even after the session is cleared.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            QuotationDao targetDao = daoSession.getQuotationDao();
            // The load runs outside the lock. Only the pair of assignments below is synchronized,
            // so quote and its resolved key always change together.
            Quotation quoteNew = targetDao.load(__key);
            synchronized (this) {
                quote = quoteNew;
                quote__resolvedKey = __key;
            }
        }
        return quote;
    }

    /**
     * Setting the quote also copies its id into quotationID and marks that id as resolved, so the
     * next getQuote returns this object without a query. Passing null clears the object, the key
     * and the resolved key.
     */
    public void setQuote(Quotation quote) {
        synchronized (this) {
            this.quote = quote;
            quotationID = quote == null ? null : quote.getQuotationID();
            quote__resolvedKey = quotationID;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Role getRole() {
        String __key = this.roleID;
        // Same lazy-load rule as getQuote, keyed on roleID: a null roleID means a DAO lookup on
        // every call.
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

    /**
     * Keeps roleID in step with the given role, so the foreign key follows the object and a later
     * getRole skips the query.
     */
    public void setRole(Role role) {
        synchronized (this) {
            this.role = role;
            roleID = role == null ? null : role.getRoleID();
            role__resolvedKey = roleID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires the session set by __setDaoSession; refresh and update below apply the same
        // check before delegating to the DAO.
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
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    @Override
    public Date getEndDate() {
        return endDate;
    }

    @Override
    public String getLabourID() {
        // The labour id the base class asks for is this item's own primary key.
        return getQuotationLabourItemID();
    }


    public String getAssignedUserID() {
        return assignedUserID;
    }

    public void setAssignedUserID(String assignedUserID) {
        this.assignedUserID = assignedUserID;
    }

    /**
     * The user is fetched anew on every call with no caching. A null assignedUserID returns null
     * without calling the user API.
     */
    private User getUserObj() {
        if (getAssignedUserID() == null)
            return null;
        return AscoraApp.getUserApi().getUser(getAssignedUserID());
    }

    @Override
    public String getUserName() {
        // Returns an empty string when no user is assigned or the lookup yields null. getUserObj
        // is called twice here, so there are two lookups when a user exists.
        if (getUserObj() == null)
            return "";
        return getUserObj().getFirstName();
    }

    @Override
    public String getUserSurname() {
        // Same rule as getUserName, returning the last name or an empty string.
        if (getUserObj() == null)
            return "";
        return getUserObj().getLastName();
    }

    /**
     * Primitive form of the Boolean flag: null counts as false, so an unset flag reads as not
     * chargeable.
     */
    public boolean isChargeable() {
        return isChargeable != null && isChargeable;
    }

    /**
     * Null-safe like isChargeable: a missing isTaxable value reads as false.
     */
    public boolean isTaxable() {
        return isTaxable != null && isTaxable;
    }

    @Override
    public String getID() {
        return quotationLabourItemID;
    }

    /**
     * Sets both the session used for relation loading and the DAO used by delete, refresh and
     * update. Passing null detaches the item, after which those methods throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getQuotationLabourItemDao() : null;
    }


    /**
     * activityID is a plain stored id with no relation object or lazy loading behind it.
     */
    public String getActivityID() {
        return activityID;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

}
