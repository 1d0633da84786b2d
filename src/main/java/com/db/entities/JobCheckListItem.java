/*
 * Represents one JOB_CHECK_LIST_ITEM row: a named, ordered checklist entry for a job, with
 * completion, archive, last-modified and sync-state fields, exposed to the rest of the program
 * through IAscCheckListItem. Two to-one relations are loaded lazily through the attached
 * DaoSession and cached with the key they were loaded for: the owning Job via jobID, and the
 * completing User via completedByID. __setDaoSession must have run, as
 * JobCheckListItemDao.attachEntity does, before the relation getters or delete, refresh and update
 * can be used. The interface methods report the item as a job item and treat a null completed flag
 * as false.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.IAscCheckListItem;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "JOB_CHECK_LIST_ITEM".
 */
public class JobCheckListItem implements IAscCheckListItem {

    private String jobCheckListItemID;
    private String name;
    private String displayOrder;
    private Boolean completed;
    private Date completedDate;
    private Boolean archived;
    private Date archivedOn;
    private String lastModifiedByUser;
    private Date localModifiedOn;
    /**
     * Like the other Boolean and Date fields, this is nullable and maps to a nullable INTEGER
     * column, so null stays distinct from false.
     */
    private Boolean isSyncedWithServer;
    private String jobID;
    private String completedByID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient JobCheckListItemDao myDao;

    /**
     * Cached relation targets, each paired with the key it was resolved for; a null key means not
     * yet resolved.
     */
    private Job job;
    private transient String job__resolvedKey;

    private User completedBy;
    private transient String completedBy__resolvedKey;

    public JobCheckListItem() {
    }

    public JobCheckListItem(String jobCheckListItemID) {
        this.jobCheckListItemID = jobCheckListItemID;
    }

    public JobCheckListItem(String jobCheckListItemID, String name, String displayOrder, Boolean completed, Date completedDate, Boolean archived, Date archivedOn, String lastModifiedByUser, Date localModifiedOn, Boolean isSyncedWithServer, String jobID, String completedByID) {
        this.jobCheckListItemID = jobCheckListItemID;
        this.name = name;
        this.displayOrder = displayOrder;
        this.completed = completed;
        this.completedDate = completedDate;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.isSyncedWithServer = isSyncedWithServer;
        this.jobID = jobID;
        this.completedByID = completedByID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao, so delete, refresh and update then throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getJobCheckListItemDao() : null;
    }

    public String getJobCheckListItemID() {
        return jobCheckListItemID;
    }

    public void setJobCheckListItemID(String jobCheckListItemID) {
        this.jobCheckListItemID = jobCheckListItemID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public Boolean getCompleted() {
        return completed;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    public Date getCompletedDate() {
        return completedDate;
    }

    public void setCompletedDate(Date completedDate) {
        this.completedDate = completedDate;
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

    public String getJobID() {
        return jobID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    public String getCompletedByID() {
        return completedByID;
    }

    public void setCompletedByID(String completedByID) {
        this.completedByID = completedByID;
    }

    /** To-one relationship, resolved on first access. */
    public Job getJob() {
        String __key = this.jobID;
        // Reloads when nothing is resolved yet or the resolved key is not the same String
        // reference as jobID, so a new value set through setJobID makes the next call query again.
        // If jobID is null, the resolved key is null too, and the session is consulted on every
        // call.
        if (job__resolvedKey == null || job__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobDao targetDao = daoSession.getJobDao();
            // The query runs outside the lock; only storing the Job and its key is synchronized,
            // so the two are written as a pair.
            Job jobNew = targetDao.load(__key);
            synchronized (this) {
                job = jobNew;
                job__resolvedKey = __key;
            }
        }
        return job;
    }

    public void setJob(Job job) {
        synchronized (this) {
            this.job = job;
            // Derives jobID from the given Job and marks it resolved. A Job with ID "J7" sets
            // jobID and job__resolvedKey to the same "J7" reference, so getJob returns it without
            // a query, even on a detached entity. Passing null clears jobID, and the next getJob
            // then needs a session.
            jobID = job == null ? null : job.getJobID();
            job__resolvedKey = jobID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public User getCompletedBy() {
        String __key = this.completedByID;
        // Same lazy scheme as getJob, keyed by completedByID and loaded from the User DAO.
        if (completedBy__resolvedKey == null || completedBy__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User completedByNew = targetDao.load(__key);
            synchronized (this) {
                completedBy = completedByNew;
                completedBy__resolvedKey = __key;
            }
        }
        return completedBy;
    }

    public void setCompletedBy(User completedBy) {
        synchronized (this) {
            this.completedBy = completedBy;
            // Like setJob, this sets completedByID and the resolved key to the User's ID, so
            // getCompletedBy can reuse the object without a query.
            completedByID = completedBy == null ? null : completedBy.getUserID();
            completedBy__resolvedKey = completedByID;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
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

    @Override
    public String getID() {
        // The interface ID is the table's primary key.
        return getJobCheckListItemID();
    }

    @Override
    public boolean isCompleted() {
        // A null completed value counts as not completed.
        return completed != null && completed;
    }

    @Override
    public boolean isCheckListItem() {
        // Fixed type flags: this class always reports itself as a job item, never as a checklist
        // or quotation item.
        return false;
    }

    @Override
    public boolean isJobItem() {
        return true;
    }

    @Override
    public boolean isQuotationItem() {
        return false;
    }

}
