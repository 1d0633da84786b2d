/*
 * Represents one filled-in instance of a custom form tied to a job, as an entity managed by a
 * greenDAO session. Plain fields hold the row's columns, while the CustomForm, the Job and the
 * answer list are loaded lazily through the DaoSession attached by __setDaoSession. Until that
 * call, every relationship getter and delete, refresh and update throw DaoException. Each resolved
 * related object is cached together with the key it was loaded for. reloadAnswers rebuilds a
 * second, in-memory answers list from a fresh query, and isDraft decides draft status by comparing
 * the completed time with the last local modification.
 */
package com.db.entities;

import com.selbeto.ascora.AscoraApp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.joda.time.DateTime;

public class CompletedForm {

    private String completedFormID;
    private String name;
    private Boolean archived;
    private java.util.Date archivedOn;
    private String archivedBy;
    private java.util.Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    private java.util.Date localModifiedOn;
    private Boolean isSyncedWithServer;
    private java.util.Date completed;
    private String customFormID;
    private String jobID;
    /**
     * In-memory answer list kept apart from completedFormAnswerList; getAnswers creates it empty
     * on first call, and only reloadAnswers fills it from the database.
     */
    private ArrayList<CompletedFormAnswer> answers;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient CompletedFormDao myDao;

    private CustomForm customForm;
    /**
     * Holds the customFormID value that the cached customForm was loaded for, so getCustomForm can
     * tell when the ID has changed and must reload.
     */
    private transient String customForm__resolvedKey;

    private Job job;
    private transient String job__resolvedKey;

    /**
     * Null means not yet queried; resetCompletedFormAnswerList sets it back to null to force a new
     * query on the next get.
     */
    private List<CompletedFormAnswer> completedFormAnswerList;

    public CompletedForm() {
    }

    public CompletedForm(String completedFormID) {
        this.completedFormID = completedFormID;
    }

    public CompletedForm(String completedFormID, String name, Boolean archived, java.util.Date archivedOn, String archivedBy, java.util.Date createdOn, String createdBy, String lastModifiedByUser, java.util.Date localModifiedOn, Boolean isSyncedWithServer, java.util.Date completed, String customFormID, String jobID) {
        this.completedFormID = completedFormID;
        this.name = name;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.isSyncedWithServer = isSyncedWithServer;
        this.completed = completed;
        this.customFormID = customFormID;
        this.jobID = jobID;
    }

    public String getCompletedFormID() {
        return completedFormID;
    }

    public void setCompletedFormID(String completedFormID) {
        this.completedFormID = completedFormID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public java.util.Date getArchivedOn() {
        return archivedOn;
    }

    public void setArchivedOn(java.util.Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    public String getArchivedBy() {
        return archivedBy;
    }

    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
    }

    public java.util.Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(java.util.Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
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

    public Boolean getIsSyncedWithServer() {
        return isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
    }

    public java.util.Date getCompleted() {
        return completed;
    }

    public void setCompleted(java.util.Date completed) {
        this.completed = completed;
    }

    public String getCustomFormID() {
        return customFormID;
    }

    public void setCustomFormID(String customFormID) {
        this.customFormID = customFormID;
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
    public CustomForm getCustomForm() {
        // Loads when nothing has been resolved yet or customFormID differs from the key last
        // resolved. The DAO load runs outside the lock; only the paired assignment of object and
        // key is synchronized, so other readers see them change together.
        String __key = this.customFormID;
        if (customForm__resolvedKey == null || customForm__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomForm customFormNew = daoSession.getCustomFormDao().load(__key);
            synchronized (this) {
                customForm = customFormNew;
                customForm__resolvedKey = __key;
            }
        }
        return customForm;
    }

    public void setCustomForm(CustomForm customForm) {
        synchronized (this) {
            this.customForm = customForm;
            // Keeps the ID column in step with the object and marks it resolved, so a following
            // getCustomForm returns this object without querying; passing null clears both the ID
            // and the cache.
            customFormID = customForm == null ? null : customForm.getCustomFormID();
            customForm__resolvedKey = customFormID;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Job getJob() {
        // Same resolve rule as getCustomForm, keyed on jobID and cached in job and
        // job__resolvedKey.
        String __key = this.jobID;
        if (job__resolvedKey == null || job__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Job jobNew = daoSession.getJobDao().load(__key);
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
            // Keeps jobID and the cached job consistent; null clears both.
            jobID = job == null ? null : job.getJobID();
            job__resolvedKey = jobID;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<CompletedFormAnswer> getCompletedFormAnswerList() {
        if (completedFormAnswerList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queries the answers linked to this form's ID, outside the lock.
            List<CompletedFormAnswer> completedFormAnswerListNew = daoSession.getCompletedFormAnswerDao()._queryCompletedForm_CompletedFormAnswerList(completedFormID);
            synchronized (this) {
                // Checked again under the lock so that if two threads queried at once, the first
                // stored list is kept and every caller gets the same list instance.
                if (completedFormAnswerList == null) {
                    completedFormAnswerList = completedFormAnswerListNew;
                }
            }
        }
        return completedFormAnswerList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetCompletedFormAnswerList() {
        completedFormAnswerList = null;
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        // delete, refresh and update share this guard: each needs the DAO set by __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Synchronized so two threads calling at once cannot each create and return a different list.
     */
    public synchronized ArrayList<CompletedFormAnswer> getAnswers() {
        if (answers == null)
            answers = new ArrayList<>();
        return answers;
    }

    public String getCreatedByUsername() {
        if (createdBy != null) {
            // Looks up the creator by ID through the app-wide user API; an empty string comes back
            // when createdBy is null or no user is found, so callers can display the result
            // without a null check.
            User u = AscoraApp.getUserApi().getUser(createdBy);
            if (u != null)
                return u.getLabel();
        }
        return "";
    }

    synchronized public void reloadAnswers() {
        // Order matters: clearing first avoids duplicates, resetting before the get forces a fresh
        // query instead of the cached list, and each answer is then refreshed so its fields match
        // the stored row.
        getAnswers().clear();
        resetCompletedFormAnswerList();
        getAnswers().addAll(getCompletedFormAnswerList());
        for (CompletedFormAnswer a : getAnswers())
            a.refresh();

    }

    public boolean isDraft() {
        // A null completed date is never a draft, and a completed time of exactly 0 ms always is.
        // Otherwise the form is a draft only if it was modified locally more than 2 seconds after
        // completion. Completed at 10:00:00 and modified at 10:00:01 gives 10:00:02, which is not
        // before 10:00:01, so not a draft. Modified at 10:00:03 makes it a draft. Without
        // localModifiedOn the result is false.
        if (completed != null) {
            if (completed.getTime() == 0) return true;
            DateTime completedDate = new DateTime(completed).plusSeconds(2);
            return localModifiedOn != null && completedDate.toDate().before(localModifiedOn);
        }
        return false;
    }

    public Job getJobSafely() {
        // Only delegates to getJob, so it still throws DaoException when the entity is detached.
        return getJob();
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null too, so delete, refresh and update
        // then throw.
        myDao = daoSession != null ? daoSession.getCompletedFormDao() : null;
    }

}
