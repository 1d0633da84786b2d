/*
 * Holds one check-in record: when a user checked in and out, location, distance and address
 * strings for each end, archive and sync bookkeeping, and links to a user and a timesheet entry.
 * It serves IAscCheckIn by returning its own fields for the ID, comment, times and user ID, and
 * fixed null or empty values for the rest. Once a DaoSession is attached with __setDaoSession, it
 * lazily loads its User from UserDao and can delete, refresh or update itself through CheckInDao.
 * Until a session is attached, getUser and those three calls throw DaoException.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.AscCheckable;
import com.selbeto.ascora.ascobjects.IAscCheckIn;
import com.selbeto.ascora.db_helpers.CheckInTypeEnum;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

public class CheckIn extends AscCheckable implements IAscCheckIn {
    private String checkInID;
    /**
     * checkedIn and checkedOut are returned both by their own getters and by the interface's
     * getCheckIn and getCheckOut.
     */
    private java.util.Date checkedIn;
    private java.util.Date checkedOut;
    private String comment;
    private Integer checkInType;
    /**
     * Coordinates and distances are kept as strings, not numbers, for both the check-in and
     * check-out ends.
     */
    private String checkInLatitude;
    private String checkInLongitude;
    private String checkInDistance;
    private String checkInAddress;
    private String checkOutLatitude;
    private String checkOutLongitude;
    private String checkOutDistance;
    private String checkOutAddress;
    private Boolean archived;
    private java.util.Date archivedOn;
    private String lastModifiedByUser;
    private java.util.Date localModifiedOn;
    private Boolean isSyncedWithServer;

    /**
     * userID is the foreign key that getUser resolves; timesheetEntryID is only kept and returned
     * as an ID.
     */
    private String userID;
    private String timesheetEntryID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CheckInDao myDao;

    /**
     * The User from the last resolution, valid only while user__resolvedKey still refers to the
     * current userID.
     */
    private User user;

    /**
     * The userID value the cached user was loaded for; null means nothing has been resolved yet.
     */
    private transient String user__resolvedKey;

    /**
     * Copies all persisted fields; the session and the cached user stay unset until
     * __setDaoSession and getUser are called.
     */
    public CheckIn(String checkInID, java.util.Date checkedIn, java.util.Date checkedOut, String comment, Integer checkInType, String checkInLatitude, String checkInLongitude, String checkInDistance, String checkInAddress, String checkOutLatitude, String checkOutLongitude, String checkOutDistance, String checkOutAddress, Boolean archived, java.util.Date archivedOn, String lastModifiedByUser, java.util.Date localModifiedOn, Boolean isSyncedWithServer, String userID, String timesheetEntryID) {
        this.checkInID = checkInID;
        this.checkedIn = checkedIn;
        this.checkedOut = checkedOut;
        this.comment = comment;
        this.checkInType = checkInType;
        this.checkInLatitude = checkInLatitude;
        this.checkInLongitude = checkInLongitude;
        this.checkInDistance = checkInDistance;
        this.checkInAddress = checkInAddress;
        this.checkOutLatitude = checkOutLatitude;
        this.checkOutLongitude = checkOutLongitude;
        this.checkOutDistance = checkOutDistance;
        this.checkOutAddress = checkOutAddress;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.isSyncedWithServer = isSyncedWithServer;
        this.userID = userID;
        this.timesheetEntryID = timesheetEntryID;
    }

    /**
     * The no-argument and ID-only constructors leave every other field null.
     */
    public CheckIn() {
    }

    public CheckIn(String checkInID) {
        this.checkInID = checkInID;
    }

    @Override
    public boolean isManuallyCreated() {
        // Always false for this type.
        return false;
    }

    @Override
    public String getCheckInID() {
        return checkInID;
    }

    public void setCheckInID(String checkInID) {
        this.checkInID = checkInID;
    }

    public Date getCheckedIn() {
        return checkedIn;
    }

    public void setCheckedIn(Date checkedIn) {
        this.checkedIn = checkedIn;
    }

    public Date getCheckedOut() {
        return checkedOut;
    }

    public void setCheckedOut(Date checkedOut) {
        this.checkedOut = checkedOut;
    }

    @Override
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getCheckInType() {
        return checkInType;
    }

    public void setCheckInType(Integer checkInType) {
        this.checkInType = checkInType;
    }

    public String getCheckInLatitude() {
        return checkInLatitude;
    }

    public void setCheckInLatitude(String checkInLatitude) {
        this.checkInLatitude = checkInLatitude;
    }

    public String getCheckInLongitude() {
        return checkInLongitude;
    }

    public void setCheckInLongitude(String checkInLongitude) {
        this.checkInLongitude = checkInLongitude;
    }

    public String getCheckInDistance() {
        return checkInDistance;
    }

    public void setCheckInDistance(String checkInDistance) {
        this.checkInDistance = checkInDistance;
    }

    public String getCheckInAddress() {
        return checkInAddress;
    }

    public void setCheckInAddress(String checkInAddress) {
        this.checkInAddress = checkInAddress;
    }

    public String getCheckOutLatitude() {
        return checkOutLatitude;
    }

    public void setCheckOutLatitude(String checkOutLatitude) {
        this.checkOutLatitude = checkOutLatitude;
    }

    public String getCheckOutLongitude() {
        return checkOutLongitude;
    }

    public void setCheckOutLongitude(String checkOutLongitude) {
        this.checkOutLongitude = checkOutLongitude;
    }

    public String getCheckOutDistance() {
        return checkOutDistance;
    }

    public void setCheckOutDistance(String checkOutDistance) {
        this.checkOutDistance = checkOutDistance;
    }

    public String getCheckOutAddress() {
        return checkOutAddress;
    }

    public void setCheckOutAddress(String checkOutAddress) {
        this.checkOutAddress = checkOutAddress;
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

    public Date getLocalModifiedOn() {
        return localModifiedOn;
    }

    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    public Boolean getIsSyncedWithServer() {
        return isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
    }

    @Override
    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    public Boolean isJobCheckIn() {
        // isJobCheckIn, isQuotationCheckIn, getHourlyRateExTax and getType return null, so callers
        // of IAscCheckIn must handle null from these for this type.
        return null;
    }

    @Override
    public Boolean isQuotationCheckIn() {
        return null;
    }

    @Override
    public String getHourlyRateExTax() {
        return null;
    }

    @Override
    public String getTimesheetEntryID() {
        return timesheetEntryID;
    }

    @Override
    public CheckInTypeEnum getType() {
        return null;
    }

    @Override
    public String getUserName() {
        // getUserName and getUserSurname return empty strings rather than values from the linked
        // User.
        return "";
    }

    @Override
    public String getUserSurname() {
        return "";
    }

    @Override
    public Date getCheckIn() {
        // getCheckIn and getCheckOut expose the same dates as getCheckedIn and getCheckedOut, and
        // getID returns checkInID.
        return checkedIn;
    }

    @Override
    public Date getCheckOut() {
        return checkedOut;
    }

    @Override
    public String getID() {
        return checkInID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, and delete, refresh and update
        // throw again.
        myDao = daoSession != null ? daoSession.getCheckInDao() : null;
    }

    public void setTimesheetEntryID(String timesheetEntryID) {
        this.timesheetEntryID = timesheetEntryID;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public User getUser() {
        String __key = this.userID;
        // Reloads when nothing is cached or the cached key is not the same String object as
        // userID. Because the comparison is by reference, a new String with an equal ID also
        // triggers a load.
        if (user__resolvedKey == null || user__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            // A detached entity cannot resolve its user even when userID is set.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            // The load runs outside the lock; only the paired assignment of user and its resolved
            // key is synchronized, so the two are set together.
            User userNew = targetDao.load(__key);
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    public void setUser(User user) {
        // Sets user, userID and the resolved key together, so a following getUser returns this
        // object without a database load. Passing null clears userID, and because the resolved key
        // is then null, the next getUser goes back to UserDao.
        synchronized (this) {
            this.user = user;
            userID = user == null ? null : user.getUserID();
            user__resolvedKey = userID;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity created with a constructor fails here
        // until a non-null session is attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Delegates to CheckInDao.delete with this object.
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this object's fields from its stored row through CheckInDao.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values back to the stored row through CheckInDao.
        myDao.update(this);
    }

}
