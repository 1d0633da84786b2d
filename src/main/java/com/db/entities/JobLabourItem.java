/*
 * Holds one labour line of a job as a greenDAO entity, keeping its rate, hours, totals and flags
 * as strings and Booleans and exposing them through accessors that AscLabourItemCalc declares. The
 * role, assigned user and job are stored only as ID strings and loaded lazily through the attached
 * DaoSession, with the key each object was loaded for cached beside it so repeated calls reuse the
 * same object. __setDaoSession must run before the relation getters can load, or before delete,
 * refresh and update can work; until then they throw DaoException.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.AscLabourItemCalc;

import org.greenrobot.greendao.DaoException;

public class JobLabourItem extends AscLabourItemCalc {

    private String jobLabourItemID;
    /**
     * Money and hour amounts are held as strings; nothing in this class parses, checks or converts
     * them.
     */
    private String hourlyRateExTax;
    private String hourlyEstimatedCost;
    /**
     * These flags are nullable Booleans; isTaxable() and isChargeable() below read null as false.
     */
    private Boolean isChargeable;
    private Boolean isInvoiced;
    private Boolean isTaxable;
    private String numberOfHours;
    private String roleName;
    private String totalAmountExTax;
    private String totalTax;
    /**
     * endDate has no constructor parameter, so it is set only through setEndDate.
     */
    private java.util.Date startDate, endDate;
    private String details;
    private Boolean isSyncedWithServer;
    private Boolean archived;
    private String archivedBy;
    private java.util.Date archivedOn;
    private String createdBy;
    private java.util.Date createdOn;
    private String lastModifiedByUser;
    private java.util.Date localModifiedOn;
    private String roleID;
    private String assignedUserID;
    private String jobID;
    private String activityID;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient JobLabourItemDao myDao;
    /**
     * Each cached relation is paired with a transient resolved key holding the foreign key it was
     * loaded for; a null key means nothing has been loaded yet.
     */
    private Role roleObj;
    private transient String roleObj__resolvedKey;
    private User userObj;
    private transient String userObj__resolvedKey;
    private Job jobObj;
    private transient String jobObj__resolvedKey;

    /**
     * Assigns every column except endDate and attaches no session, so the relation getters throw
     * until __setDaoSession is called.
     */
    public JobLabourItem(String jobLabourItemID,
                         String hourlyRateExTax,
                         String hourlyEstimatedCost,
                         Boolean isChargeable,
                         Boolean isInvoiced,
                         Boolean isTaxable,
                         String numberOfHours,
                         String roleName,
                         String totalAmountExTax,
                         String totalTax,
                         java.util.Date startDate,
                         String details,
                         Boolean isSyncedWithServer,
                         Boolean archived,
                         String archivedBy,
                         java.util.Date archivedOn,
                         String createdBy,
                         java.util.Date createdOn,
                         String lastModifiedByUser,
                         java.util.Date localModifiedOn,
                         String roleID,
                         String assignedUserID,
                         String jobID,
                         String activityID) {
        this.jobLabourItemID = jobLabourItemID;
        this.hourlyRateExTax = hourlyRateExTax;
        this.hourlyEstimatedCost = hourlyEstimatedCost;
        this.isChargeable = isChargeable;
        this.isInvoiced = isInvoiced;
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
        this.roleID = roleID;
        this.assignedUserID = assignedUserID;
        this.jobID = jobID;
        this.activityID = activityID;
    }

    /**
     * Leaves every field null, so isTaxable() and isChargeable() report false and each relation
     * getter must load on first use.
     */
    public JobLabourItem() {
    }

    /**
     * Sets only the primary key; all other values and relations stay null.
     */
    public JobLabourItem(String jobLabourItemID) {
        this.jobLabourItemID = jobLabourItemID;
    }

    public String getJobLabourItemID() {
        return jobLabourItemID;
    }

    public void setJobLabourItemID(String jobLabourItemID) {
        this.jobLabourItemID = jobLabourItemID;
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

    public Boolean getIsInvoiced() {
        return isInvoiced;
    }

    public void setIsInvoiced(Boolean isInvoiced) {
        this.isInvoiced = isInvoiced;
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
    public java.util.Date getStartDate() {
        return startDate;
    }

    public void setStartDate(java.util.Date startDate) {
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

    public java.util.Date getArchivedOn() {
        return archivedOn;
    }

    public void setArchivedOn(java.util.Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public java.util.Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(java.util.Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getLastModifiedByUser() {
        return lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    public java.util.Date getLocalModifiedOn() {
        return localModifiedOn;
    }

    public void setLocalModifiedOn(java.util.Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    public String getRoleID() {
        return roleID;
    }

    /**
     * Changing the key here does not clear roleObj, but getRoleObj reloads on its next call
     * because the cached key no longer matches.
     */
    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getAssignedUserID() {
        return assignedUserID;
    }

    public void setAssignedUserID(String assignedUserID) {
        this.assignedUserID = assignedUserID;
    }

    public String getJobID() {
        return jobID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Role getRoleObj() {
        // The key is read on every call so that a change made through setRoleID is noticed.
        String __key = this.roleID;
        // Reloads when nothing has been resolved or the cached key is not the same String
        // reference as roleID; a null roleID keeps the resolved key null, so every call goes back
        // to the DAO.
        if (roleObj__resolvedKey == null || roleObj__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the object and its key are set together under
            // the entity's monitor, matching setRoleObj.
            Role roleObjNew = daoSession.getRoleDao().load(__key);
            synchronized (this) {
                roleObj = roleObjNew;
                roleObj__resolvedKey = __key;
            }
        }
        return roleObj;
    }

    public void setRoleObj(Role roleObj) {
        synchronized (this) {
            this.roleObj = roleObj;
            // Null clears the foreign key; otherwise the key comes from the object, and storing
            // that same reference as the resolved key stops the next getRoleObj from reloading.
            roleID = roleObj == null ? null : roleObj.getRoleID();
            roleObj__resolvedKey = roleID;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public User getUserObj() {
        String __key = this.assignedUserID;
        // Same lazy rule as getRoleObj, keyed on assignedUserID and loaded through the user DAO.
        if (userObj__resolvedKey == null || userObj__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            User userObjNew = daoSession.getUserDao().load(__key);
            synchronized (this) {
                userObj = userObjNew;
                userObj__resolvedKey = __key;
            }
        }
        return userObj;
    }

    public void setUserObj(User userObj) {
        synchronized (this) {
            this.userObj = userObj;
            // Keeps assignedUserID and the cached user in step so getUserObj returns this object
            // without a load.
            assignedUserID = userObj == null ? null : userObj.getUserID();
            userObj__resolvedKey = assignedUserID;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Job getJobObj() {
        String __key = this.jobID;
        // Same lazy rule as getRoleObj, keyed on jobID and loaded through the job DAO.
        if (jobObj__resolvedKey == null || jobObj__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Job jobObjNew = daoSession.getJobDao().load(__key);
            synchronized (this) {
                jobObj = jobObjNew;
                jobObj__resolvedKey = __key;
            }
        }
        return jobObj;
    }

    public void setJobObj(Job jobObj) {
        synchronized (this) {
            this.jobObj = jobObj;
            // Passing null clears jobID as well as the cached job.
            jobID = jobObj == null ? null : jobObj.getJobID();
            jobObj__resolvedKey = jobID;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     */
    public void delete() {
        // Needs an attached session; myDao is set only by __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this instance's column values from the database through its DAO.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values back to the row with this primary key.
        myDao.update(this);
    }

    @Override
    public java.util.Date getEndDate() {
        // Returns only what setEndDate stored; no constructor sets it.
        return this.endDate;
    }

    @Override
    public void setEndDate(java.util.Date endDate) {
        this.endDate = endDate;
    }

    @Override
    public String getLabourID() {
        // The labour ID is the entity's primary key, the same value getID returns.
        return getJobLabourItemID();
    }

    @Override
    public String getDescription() {
        // The description and details share one field, so setDescription and setDetails overwrite
        // each other.
        return details;
    }

    @Override
    public String getUserName() {
        // Calls getUserObj up to twice, so on a detached entity whose user is not yet resolved
        // this throws DaoException instead of returning "-"; with no matching user it returns "-",
        // otherwise the user's first name, which may itself be null.
        return getUserObj() == null ? "-" : getUserObj().getFirstName();
    }

    @Override
    public void setDescription(String description) {
        details = description;
    }

    @Override
    public String getUserSurname() {
        // Unlike getUserName, a missing user or last name yields an empty string rather than "-".
        if (getUserObj() == null || getUserObj().getLastName() == null)
            return "";
        return getUserObj().getLastName();
    }

    public boolean isTaxable() {
        // Reads through the overridable getIsTaxable, while isChargeable reads its field directly;
        // both report false for null.
        return getIsTaxable() != null && getIsTaxable();
    }

    public boolean isChargeable() {
        return isChargeable != null && isChargeable;
    }

    @Override
    public String getID() {
        return  jobLabourItemID;
    }

    /** called internally by greenDao */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null too, so delete, refresh and update
        // throw, and each relation getter throws whenever it has to load.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getJobLabourItemDao() : null;
    }

    public String getActivityID() {
        return activityID;
    }

    /**
     * activityID has no relation getter here; it is stored and returned as given.
     */
    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }
}
