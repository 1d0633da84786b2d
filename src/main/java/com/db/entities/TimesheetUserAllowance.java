/*
 * Holds one row of the TIMESHEET_USER_ALLOWANCE table as a greenDAO entity: an allowance value
 * linked to a timesheet ID and a user allowance ID, plus creation, archive and modification
 * fields. TimesheetUserAllowanceDao builds it from cursor rows, either through the eleven-argument
 * constructor or through the setters. When the DAO attaches it, it calls __setDaoSession, which
 * supplies the session that getUserAllowanceObj needs and the DAO that delete, refresh and update
 * need. The related UserAllowance is cached together with the key it was loaded for, so changing
 * userAllowanceID makes the next getUserAllowanceObj call load it again.
 */
package com.db.entities;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

public class TimesheetUserAllowance {

    /**
     * Primary key, stored in the TEXT PRIMARY KEY NOT NULL column, so it must be set before
     * insert.
     */
    public String timesheetUserAllowanceID;

    public String timesheetID;

    public String userAllowanceID;

    public Double allowanceValue;

    public Date createdOn;

    public String createdBy;

    /**
     * Cached related object, valid only while userAllowanceObj__resolvedKey still matches
     * userAllowanceID.
     */
    private UserAllowance userAllowanceObj;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TimesheetUserAllowanceDao myDao;

    /**
     * Key the cached userAllowanceObj was loaded for; null means nothing has been resolved yet.
     */
    private transient String userAllowanceObj__resolvedKey;

    /**
     * Boxed so that a NULL column stays null instead of becoming false; stored as INTEGER 1 or 0.
     */
    private Boolean archived;

    public Date archivedOn;

    private String lastModifiedByUser;

    private String lastModifiedFrom;

    private Date localModifiedOn;

    /**
     * Argument order matches column indices 0 to 10, which is the order readEntity passes them in.
     */
    public TimesheetUserAllowance(
            String timesheetUserAllowanceID, String timesheetID, String userAllowanceID,
            Double allowanceValue, Date createdOn, String createdBy, Boolean archived, Date archivedOn,
            String lastModifiedByUser, String lastModifiedFrom, Date localModifiedOn) {
        this.timesheetUserAllowanceID = timesheetUserAllowanceID;
        this.timesheetID = timesheetID;
        this.userAllowanceID = userAllowanceID;
        this.allowanceValue = allowanceValue;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.lastModifiedFrom = lastModifiedFrom;
        this.localModifiedOn = localModifiedOn;
    }

    /**
     * Used when fields are filled afterwards through the setters.
     */
    public TimesheetUserAllowance() {}


    public TimesheetUserAllowance(String timesheetUserAllowanceID) {
        this.timesheetUserAllowanceID = timesheetUserAllowanceID;
    }

    public String getTimesheetUserAllowanceID() {
        return this.timesheetUserAllowanceID;
    }

    public void setTimesheetUserAllowanceID(String timesheetUserAllowanceID) {
        this.timesheetUserAllowanceID = timesheetUserAllowanceID;
    }

    public String getTimesheetID() {
        return this.timesheetID;
    }

    public void setTimesheetID(String timesheetID) {
        this.timesheetID = timesheetID;
    }

    public String getUserAllowanceID() {
        return this.userAllowanceID;
    }

    public void setUserAllowanceID(String userAllowanceID) {
        this.userAllowanceID = userAllowanceID;
    }

    public Double getAllowanceValue() {
        return this.allowanceValue;
    }

    public void setAllowanceValue(Double allowanceValue) {
        this.allowanceValue = allowanceValue;
    }

    public Date getCreatedOn() {
        return this.createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /** To-one relationship, resolved on first access. */
    public UserAllowance getUserAllowanceObj() {
        // Reloads when nothing is resolved yet or userAllowanceID differs from the resolved key,
        // for example after setUserAllowanceID("B") while the cache holds the object for "A". If
        // load finds no row, null is cached against that key, so later calls return null without
        // querying again.
        String __key = this.userAllowanceID;
        if (userAllowanceObj__resolvedKey == null || userAllowanceObj__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserAllowanceDao targetDao = daoSession.getUserAllowanceDao();
            UserAllowance userAllowanceObjNew = targetDao.load(__key);
            // Object and key are assigned together under the lock, so another thread never sees a
            // new object paired with an old key.
            synchronized (this) {
                userAllowanceObj = userAllowanceObjNew;
                userAllowanceObj__resolvedKey = __key;
            }
        }
        return userAllowanceObj;
    }

    public void setUserAllowanceObj(UserAllowance userAllowanceObj) {
        synchronized (this) {
            this.userAllowanceObj = userAllowanceObj;
            // Keeps the foreign key in step with the assigned object and marks it as resolved;
            // passing null clears the object, the key and the resolved key together.
            userAllowanceID = userAllowanceObj == null ? null : userAllowanceObj.getUserAllowanceID();
            userAllowanceObj__resolvedKey = userAllowanceID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also nulls myDao, so delete, refresh and update then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTimesheetUserAllowanceDao() : null;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public Date getArchivedOn() {
        return archivedOn;
    }

    public void setArchivedOn(Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    public String getLastModifiedByUser() {
        return lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    public String getLastModifiedFrom() {
        return lastModifiedFrom;
    }

    public void setLastModifiedFrom(String lastModifiedFrom) {
        this.lastModifiedFrom = lastModifiedFrom;
    }

    public Date getLocalModifiedOn() {
        return localModifiedOn;
    }

    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

}
