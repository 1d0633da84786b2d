/*
 * Holds one QUOTATION_ACTIVITY row that links a quotation ID to an activity ID and carries
 * creation and archive audit fields. Once __setDaoSession attaches a session, the entity can
 * lazily load its Activity through the session's ActivityDao and can delete, refresh or update
 * itself through its own QuotationActivityDao. Until then, or after null is passed, each of those
 * operations throws DaoException. The activityID field and the cached Activity are kept in step:
 * setActivityObj copies the activity's ID into activityID, and getActivityObj loads again whenever
 * activityID is not the key it last resolved.
 */
package com.db.entities;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "QUOTATION_ACTIVITY".
 */
public class QuotationActivity {

    private String quotationActivityID;
    private String quotationID;
    /**
     * Foreign key that getActivityObj loads from; assigning a new value here through setActivityID
     * makes the next getActivityObj call go to the database again.
     */
    private String activityID;
    private Date createdOn;
    private String createdBy;
    private Boolean archived;
    private Date archivedOn;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient QuotationActivityDao myDao;

    /**
     * Cached related Activity; it can hold null when the load found no row for activityID.
     */
    private Activity activityObj;
    /**
     * The activityID that activityObj was loaded for. Null means nothing is resolved yet, so while
     * activityID is null every getActivityObj call loads again.
     */
    private transient String activityObj__resolvedKey;

    public QuotationActivity() {
    }

    public QuotationActivity(String quotationActivityID) {
        this.quotationActivityID = quotationActivityID;
    }

    public QuotationActivity(String quotationActivityID, String quotationID, String activityID, Date createdOn, String createdBy, Boolean archived, Date archivedOn) {
        this.quotationActivityID = quotationActivityID;
        this.quotationID = quotationID;
        this.activityID = activityID;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.archived = archived;
        this.archivedOn = archivedOn;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Keeping the DAO here lets delete, refresh and update test myDao alone; passing null
        // detaches the entity from both lookups.
        myDao = daoSession != null ? daoSession.getQuotationActivityDao() : null;
    }

    public String getQuotationActivityID() {
        return quotationActivityID;
    }

    public void setQuotationActivityID(String quotationActivityID) {
        this.quotationActivityID = quotationActivityID;
    }

    public String getQuotationID() {
        return quotationID;
    }

    public void setQuotationID(String quotationID) {
        this.quotationID = quotationID;
    }

    public String getActivityID() {
        return activityID;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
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

    /** To-one relationship, resolved on first access. */
    public Activity getActivityObj() {
        String __key = this.activityID;
        // Reference comparison: the cache is reused only while activityID is the very String
        // object last resolved, so an equal but separately created string also triggers a fresh
        // load.
        if (activityObj__resolvedKey == null || activityObj__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // A detached entity cannot resolve the relation, even if an Activity for an
                // earlier key is still cached.
                throw new DaoException("Entity is detached from DAO context");
            }
            ActivityDao targetDao = daoSession.getActivityDao();
            Activity activityObjNew = targetDao.load(__key);
            // activityObj and its resolved key are written together under the lock so another
            // thread never sees one updated without the other; the load itself runs outside the
            // lock.
            synchronized (this) {
                activityObj = activityObjNew;
                activityObj__resolvedKey = __key;
            }
        }
        return activityObj;
    }

    public void setActivityObj(Activity activityObj) {
        synchronized (this) {
            this.activityObj = activityObj;
            // Null clears both the cached object and the foreign key; a non-null activity supplies
            // the new activityID and marks it resolved, so getActivityObj returns it without
            // loading.
            activityID = activityObj == null ? null : activityObj.getActivityID();
            activityObj__resolvedKey = activityID;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Fails before any database work when no session has been attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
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
        myDao.update(this);
    }

}
