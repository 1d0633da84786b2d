/*
 * Holds one check-in record against a quotation as a greenDAO entity: check-in and check-out
 * times, coordinates and distances kept as strings, archive and sync flags, and foreign-key IDs
 * for a user, quotation, labour item and timesheet entry. Each of the four to-one relations is
 * loaded lazily. Its getter compares a cached resolved key with the current ID and loads through
 * the DaoSession only when they differ. Its setter writes the object, the ID and the key together
 * under the entity's lock. __setDaoSession must run before any relation getter or delete, refresh
 * or update, or those throw DaoException. The interface overrides adapt the fields for shared
 * check-in code, returning epoch dates and empty names where values are missing.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.AscCheckable;
import com.selbeto.ascora.ascobjects.IAscCheckIn;
import com.selbeto.ascora.db_helpers.CheckInTypeEnum;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.DaoException;

/**
 * Implementing IAscCheckIn lets code typed against that interface read this record through
 * getCheckInID, getType, getCheckIn and the other overrides below.
 */
public class QuotationCheckIn extends AscCheckable implements IAscCheckIn {

    private String quotationCheckInID;
    private Date checkedIn;
    private Date checkedOut;
    private String comment;
    /**
     * Stored as a raw Integer column and turned into an enum only by getType through
     * CheckInTypeEnum.fromInt.
     */
    private Integer checkInType;
    /**
     * Coordinates and distances are kept as the strings they were given, and no method here parses
     * or validates them.
     */
    private String checkInLatitude;
    private String checkInLongitude;
    private String checkInDistance;
    private String checkOutLatitude;
    private String checkOutLongitude;
    private String checkOutDistance;
    private Boolean archived;
    private Date archivedOn;
    private String lastModifiedByUser;
    private Date localModifiedOn;
    private Boolean isSyncedWithServer;
    private String userID;
    private String quotationID;
    private String quotationLabourItemID;
    private String timesheetEntryID;

    /**
     * The four object fields below cache related entities filled by the relation getters and
     * setters; the matching ID fields above hold the keys.
     */
    private User user;

    private Quotation quotation;

    private QuotationLabourItem quotationLabourItem;

    private TimeSheetEntry timesheetEntry;

    /**
     * Assigns every column as given, with no checks. The resolved-key fields stay null, so the
     * first call to each relation getter loads from the DAO.
     */
    public QuotationCheckIn(String quotationCheckInID, Date checkedIn, Date checkedOut,
            String comment, Integer checkInType, String checkInLatitude, String checkInLongitude,
            String checkInDistance, String checkOutLatitude, String checkOutLongitude,
            String checkOutDistance, Boolean archived, Date archivedOn, String lastModifiedByUser,
            Date localModifiedOn, Boolean isSyncedWithServer, String userID, String quotationID,
            String quotationLabourItemID, String timesheetEntryID) {
        this.quotationCheckInID = quotationCheckInID;
        this.checkedIn = checkedIn;
        this.checkedOut = checkedOut;
        this.comment = comment;
        this.checkInType = checkInType;
        this.checkInLatitude = checkInLatitude;
        this.checkInLongitude = checkInLongitude;
        this.checkInDistance = checkInDistance;
        this.checkOutLatitude = checkOutLatitude;
        this.checkOutLongitude = checkOutLongitude;
        this.checkOutDistance = checkOutDistance;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.isSyncedWithServer = isSyncedWithServer;
        this.userID = userID;
        this.quotationID = quotationID;
        this.quotationLabourItemID = quotationLabourItemID;
        this.timesheetEntryID = timesheetEntryID;
    }

    /**
     * Leaves every field null. The entity stays detached until __setDaoSession gives it a session.
     */
    public QuotationCheckIn() {
    }

    public QuotationCheckIn(String quotationCheckInID) {
        this.quotationCheckInID = quotationCheckInID;
    }

    public String getQuotationCheckInID() {
        return this.quotationCheckInID;
    }

    public void setQuotationCheckInID(String quotationCheckInID) {
        this.quotationCheckInID = quotationCheckInID;
    }

    public Date getCheckedIn() {
        return this.checkedIn;
    }

    public void setCheckedIn(Date checkedIn) {
        this.checkedIn = checkedIn;
    }

    public Date getCheckedOut() {
        return this.checkedOut;
    }

    public void setCheckedOut(Date checkedOut) {
        this.checkedOut = checkedOut;
    }

    @Override
    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getCheckInType() {
        return this.checkInType;
    }

    public void setCheckInType(Integer checkInType) {
        this.checkInType = checkInType;
    }

    public String getCheckInLatitude() {
        return this.checkInLatitude;
    }

    public void setCheckInLatitude(String checkInLatitude) {
        this.checkInLatitude = checkInLatitude;
    }

    public String getCheckInLongitude() {
        return this.checkInLongitude;
    }

    public void setCheckInLongitude(String checkInLongitude) {
        this.checkInLongitude = checkInLongitude;
    }

    public String getCheckInDistance() {
        return this.checkInDistance;
    }

    public void setCheckInDistance(String checkInDistance) {
        this.checkInDistance = checkInDistance;
    }

    public String getCheckOutLatitude() {
        return this.checkOutLatitude;
    }

    public void setCheckOutLatitude(String checkOutLatitude) {
        this.checkOutLatitude = checkOutLatitude;
    }

    public String getCheckOutLongitude() {
        return this.checkOutLongitude;
    }

    public void setCheckOutLongitude(String checkOutLongitude) {
        this.checkOutLongitude = checkOutLongitude;
    }

    public String getCheckOutDistance() {
        return this.checkOutDistance;
    }

    public void setCheckOutDistance(String checkOutDistance) {
        this.checkOutDistance = checkOutDistance;
    }

    public Boolean getArchived() {
        return this.archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public Date getArchivedOn() {
        return this.archivedOn;
    }

    public void setArchivedOn(Date archivedOn) {
        this.archivedOn = archivedOn;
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

    public Boolean getIsSyncedWithServer() {
        return this.isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
    }

    @Override
    public String getUserID() {
        return this.userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getQuotationID() {
        return this.quotationID;
    }

    public void setQuotationID(String quotationID) {
        this.quotationID = quotationID;
    }

    public String getQuotationLabourItemID() {
        return this.quotationLabourItemID;
    }

    public void setQuotationLabourItemID(String quotationLabourItemID) {
        this.quotationLabourItemID = quotationLabourItemID;
    }

    @Override
    public String getTimesheetEntryID() {
        return this.timesheetEntryID;
    }

    public void setTimesheetEntryID(String timesheetEntryID) {
        this.timesheetEntryID = timesheetEntryID;
    }

    /**
     * Records which userID the cached user was loaded for; null means no load has happened yet.
     */
    private transient String user__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        String __key = this.userID;
        // Uses reference comparison, so the user is reloaded when userID holds a different String
        // instance, even one with the same text. A null userID also takes the load path on every
        // call.
        if (user__resolvedKey == null || user__resolvedKey != __key) {
            // Copies the field into a local so the null check and the lookup below both use the
            // same session.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            // The load runs outside the lock; only the assignment below is synchronized, so the
            // object and its key are stored as a pair.
            User userNew = targetDao.load(__key);
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setUser(User user) {
        synchronized (this) {
            this.user = user;
            // The ID always comes from the given object, and passing null clears it. Storing that
            // same String instance as the resolved key means the next getUser finds a match and
            // skips the load, unless the ID is null.
            userID = user == null ? null : user.getUserID();
            user__resolvedKey = userID;
        }
    }

    private transient String quotation__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public Quotation getQuotation() {
        String __key = this.quotationID;
        // Same lazy rule as getUser, keyed by quotationID.
        if (quotation__resolvedKey == null || quotation__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            QuotationDao targetDao = daoSession.getQuotationDao();
            Quotation quotationNew = targetDao.load(__key);
            synchronized (this) {
                quotation = quotationNew;
                quotation__resolvedKey = __key;
            }
        }
        return quotation;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setQuotation(Quotation quotation) {
        synchronized (this) {
            this.quotation = quotation;
            // A null quotation clears quotationID, so the record then has no quotation link.
            quotationID = quotation == null ? null : quotation.getQuotationID();
            quotation__resolvedKey = quotationID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public QuotationLabourItem getQuotationLabourItem() {
        String __key = this.quotationLabourItemID;
        // Same lazy rule, keyed by quotationLabourItemID and cached against
        // quotationLabourItem__resolvedKey, which is declared further down.
        if (quotationLabourItem__resolvedKey == null || quotationLabourItem__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            QuotationLabourItemDao targetDao = daoSession.getQuotationLabourItemDao();
            QuotationLabourItem quotationLabourItemNew = targetDao.load(__key);
            synchronized (this) {
                quotationLabourItem = quotationLabourItemNew;
                quotationLabourItem__resolvedKey = __key;
            }
        }
        return quotationLabourItem;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setQuotationLabourItem(QuotationLabourItem quotationLabourItem) {
        synchronized (this) {
            this.quotationLabourItem = quotationLabourItem;
            // Keeps the object, its ID and the resolved key consistent, as the other relation
            // setters do.
            quotationLabourItemID = quotationLabourItem == null ? null : quotationLabourItem.getQuotationLabourItemID();
            quotationLabourItem__resolvedKey = quotationLabourItemID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TimeSheetEntry getTimesheetEntry() {
        String __key = this.timesheetEntryID;
        // Same lazy rule, keyed by timesheetEntryID. getTimesheetEntryID returns the raw ID
        // without loading this relation.
        if (timesheetEntry__resolvedKey == null || timesheetEntry__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeSheetEntryDao targetDao = daoSession.getTimeSheetEntryDao();
            TimeSheetEntry timesheetEntryNew = targetDao.load(__key);
            synchronized (this) {
                timesheetEntry = timesheetEntryNew;
                timesheetEntry__resolvedKey = __key;
            }
        }
        return timesheetEntry;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setTimesheetEntry(TimeSheetEntry timesheetEntry) {
        synchronized (this) {
            this.timesheetEntry = timesheetEntry;
            // Clearing the timesheet entry to null also nulls timesheetEntryID.
            timesheetEntryID = timesheetEntry == null ? null : timesheetEntry.getTimesheetEntryID();
            timesheetEntry__resolvedKey = timesheetEntryID;
        }
    }

    /**
     * myDao is set only by __setDaoSession, so an instance built directly with a constructor
     * throws here until it is attached.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Reloads this object's columns through the DAO and, like delete and update, needs an attached
     * DAO.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** used for active entity operations. */
    private transient QuotationCheckInDao myDao;

    /**
     * Declared with the other session state but used by the labour-item getter and setter above,
     * with the same null-means-unloaded rule.
     */
    private transient String quotationLabourItem__resolvedKey;

    private transient String timesheetEntry__resolvedKey;

    @Override
    public String getCheckInID() {
        return getQuotationCheckInID();
    }

    @Override
    public CheckInTypeEnum getType() {
        // Passes the stored Integer through CheckInTypeEnum.fromInt, so whatever that method does
        // with an unknown or null value applies here.
        return CheckInTypeEnum.fromInt(getCheckInType());
    }

    @Override
    public String getUserName() {
        // getUser is called twice, and either call can go to the DAO or throw DaoException when
        // detached. An empty string is returned when no user is found.
        if (getUser() != null) {
            return getUser().getFirstName();
        }
        return "";
    }

    @Override
    public String getUserSurname() {
        if (getUser() != null) {
            return getUser().getLastName();
        }
        return "";
    }

    @Override
    public Date getCheckIn() {
        // Never returns null: a missing check-in time comes back as the epoch, new Date(0).
        return (this.checkedIn != null ? this.checkedIn : new Date(0));
    }

    @Override
    public Date getCheckOut() {
        // A missing check-out also comes back as the epoch here, unlike getCheckedOut, which
        // returns null.
        return (this.checkedOut != null ? this.checkedOut : new Date(0));
    }

    @Override
    public String getHourlyRateExTax() {
        // Chains through the user and its role object with no null checks, so it needs a loadable
        // user whose role object is present, or it throws NullPointerException.
        return getUser().getRoleObj().getHourlyRateExTax();
    }

    @Override
    public Boolean isJobCheckIn() {
        return false;
    }

    @Override
    public Boolean isQuotationCheckIn() {
        return true;
    }

    /**
     * Uses getCheckedOut, which can be null, and getCheckIn, which substitutes the epoch. A record
     * still checked in is measured up to the current time. Example: in at 09:00:00.000 and out at
     * 10:30:15.999 gives 5415999 ms, which toSeconds truncates to 5415 s. A check-out before the
     * check-in gives a negative result.
     */
    public long getDurationInSeconds() {
        Date checkOutDate = getCheckedOut();
        Date checkInDate = getCheckIn();

        if (checkOutDate == null) {
            checkOutDate = new Date();
        }

        if (checkInDate == null) {
            checkInDate = new Date();
        }

        long durationInMillis = checkOutDate.getTime() - checkInDate.getTime();
        long diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(durationInMillis);
        return diffInSeconds;
    }

    @Override
    public String getID() {
        // Returns the same raw key as getCheckInID, read from the field instead of through the
        // getter.
        return quotationCheckInID;
    }

    @Override
    public boolean isManuallyCreated() {
        // Always false for quotation check-ins.
        return false;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, after which the relation getters, delete, refresh and
        // update all throw DaoException. A non-null session also supplies myDao.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getQuotationCheckInDao() : null;
    }
}
