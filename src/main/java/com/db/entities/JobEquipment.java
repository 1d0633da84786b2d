/*
 * Holds one row that links a job to a piece of equipment, with its test result, archive state and
 * sync flags, and loads the linked Job and Equipment on demand through a DaoSession.
 * JobEquipmentDao fills it from cursors and calls __setDaoSession when attaching it. Until then
 * the relation getters, delete, refresh and update throw DaoException. Each relation cache pairs
 * the loaded object with the key string it was loaded for, so setting a new jobID or equipmentID
 * makes the next getter reload. The display getters at the end go through getEquipment and return
 * empty strings or zero when no equipment is linked.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.AscCheckable;
import com.selbeto.ascora.utils.AscUtils;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

public class JobEquipment extends AscCheckable {

    /*************************************************************************************************************************
     * MEMBER VARIABLES
     *************************************************************************************************************************/

    private String jobEquipmentID;

    /**
     * Null means no test result is recorded; notTested() and testPassed() both read it that way.
     */
    private Boolean testPassed;

    private java.util.Date testDate;

    private String testedBy;

    private String comments;

    private Boolean archived;

    private java.util.Date archivedOn;

    private String lastModifiedByUser;

    private java.util.Date localModifiedOn;

    private Boolean isSyncedWithServer;

    private String jobID;

    private String equipmentID;

    /**
     * Cached result of getJob, valid only while job__resolvedKey is the same String object as
     * jobID.
     */
    private Job job;

    private Equipment equipment;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient JobEquipmentDao myDao;

    /**
     * The jobID string that job was last loaded or set for; null means nothing is resolved yet, so
     * getJob must query.
     */
    private transient String job__resolvedKey;

    private transient String equipment__resolvedKey;

    /*************************************************************************************************************************
     * CONSTRUCTORS
     *************************************************************************************************************************/

    public JobEquipment(String jobEquipmentID, Boolean testPassed, Date testDate, String testedBy, String comments, Boolean archived, Date archivedOn, String lastModifiedByUser, Date localModifiedOn, Boolean isSyncedWithServer, String jobID, String equipmentID) {
        // Argument order matches the column order that JobEquipmentDao.readEntity reads; the
        // transient session fields stay null until the DAO attaches the entity.
        this.jobEquipmentID = jobEquipmentID;
        this.testPassed = testPassed;
        this.testDate = testDate;
        this.testedBy = testedBy;
        this.comments = comments;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.isSyncedWithServer = isSyncedWithServer;
        this.jobID = jobID;
        this.equipmentID = equipmentID;
    }

    /**
     * Leaves every field null, including the primary key, which JobEquipmentDao binds to a NOT
     * NULL column without a null check, so it must be set before insert.
     */
    public JobEquipment() {
    }

    public JobEquipment(String jobEquipmentID) {
        this.jobEquipmentID = jobEquipmentID;
    }

    /*************************************************************************************************************************
     * GETTERS & SETTERS
     *************************************************************************************************************************/

    public String getJobEquipmentID() {
        return this.jobEquipmentID;
    }

    public void setJobEquipmentID(String jobEquipmentID) {
        this.jobEquipmentID = jobEquipmentID;
    }

    public Boolean getTestPassed() {
        return this.testPassed;
    }

    public void setTestPassed(Boolean testPassed) {
        this.testPassed = testPassed;
    }

    public java.util.Date getTestDate() {
        return this.testDate;
    }

    public void setTestDate(java.util.Date testDate) {
        this.testDate = testDate;
    }

    public String getTestedBy() {
        return this.testedBy;
    }

    public void setTestedBy(String testedBy) {
        this.testedBy = testedBy;
    }

    public String getComments() {
        return this.comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Boolean getArchived() {
        return this.archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public java.util.Date getArchivedOn() {
        return this.archivedOn;
    }

    public void setArchivedOn(java.util.Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    public String getLastModifiedByUser() {
        return this.lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    public java.util.Date getLocalModifiedOn() {
        return this.localModifiedOn;
    }

    public void setLocalModifiedOn(java.util.Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    public Boolean getIsSyncedWithServer() {
        return this.isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
    }

    public String getJobID() {
        return this.jobID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    public String getEquipmentID() {
        return this.equipmentID;
    }

    public void setEquipmentID(String equipmentID) {
        this.equipmentID = equipmentID;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Job getJob() {
        String __key = this.jobID;
        // The cached key is compared by reference, not equals: setJob and a load store the exact
        // jobID object, so only a new String assigned through setJobID forces a reload. A null
        // jobID never counts as resolved and queries every time.
        if (job__resolvedKey == null || job__resolvedKey != __key) {
            // A local copy keeps the null check and the DAO lookup on the same session even if
            // __setDaoSession runs concurrently.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobDao targetDao = daoSession.getJobDao();
            Job jobNew = targetDao.load(__key);
            // Assigns the object and its key together under the lock, so another thread never sees
            // the new job paired with the old key.
            synchronized (this) {
                job = jobNew;
                job__resolvedKey = __key;
            }
        }
        return job;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setJob(Job job) {
        synchronized (this) {
            this.job = job;
            // The foreign key is taken from the object, so passing null also clears jobID.
            jobID = job == null ? null : job.getJobID();
            // Marks the relation as resolved, so the next getJob returns this object without a
            // database load; loadCurrentDeep relies on this to prime the cache from a joined row.
            job__resolvedKey = jobID;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Equipment getEquipment() {
        String __key = this.equipmentID;
        // Same reference check as getJob: only the exact equipmentID object stored by a load or by
        // setEquipment avoids a new query.
        if (equipment__resolvedKey == null || equipment__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentDao targetDao = daoSession.getEquipmentDao();
            Equipment equipmentNew = targetDao.load(__key);
            synchronized (this) {
                equipment = equipmentNew;
                equipment__resolvedKey = __key;
            }
        }
        return equipment;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setEquipment(Equipment equipment) {
        synchronized (this) {
            this.equipment = equipment;
            // Passing null clears equipmentID as well, and the next line records it as the
            // resolved key.
            equipmentID = equipment == null ? null : equipment.getEquipmentID();
            equipment__resolvedKey = equipmentID;
        }
    }

    /*************************************************************************************************************************
     * GREENDAO
     *************************************************************************************************************************/

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity built with a constructor and never
        // loaded or inserted through the DAO throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads every column from the row with this primary key, overwriting local changes.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao, which detaches delete, refresh and update along
        // with the relation getters.
        myDao = daoSession != null ? daoSession.getJobEquipmentDao() : null;
    }

    /*************************************************************************************************************************
     * PROPERTIES
     *************************************************************************************************************************/

    public String getEquipmentTypeName() {
        // May run a database load through getEquipment, and throws DaoException when the entity is
        // detached.
        Equipment equipment = getEquipment();
        return equipment == null ? "" : equipment.getEquipmentTypeName();
    }

    public String getEquipmentNumber() {
        Equipment equipment = getEquipment();
        return equipment == null ? "" : equipment.getEquipmentNumber();
    }

    public String getEquipmentTitle() {
        Equipment equipment = getEquipment();
        // A blank title is normalised to an empty string, as is a missing equipment row.
        return equipment == null || AscUtils.isBlank(equipment.getTitle()) ? "" : equipment.getTitle();
    }

    public String getEquipmentModelNumber() {
        Equipment equipment = getEquipment();
        return equipment == null ? "" : equipment.getModelNumber();
    }

    public Integer getEquipmentNumberAsNumeric() {
        Equipment equipment = getEquipment();
        // Returns 0 when no equipment is linked; otherwise the value comes straight from
        // Equipment.
        return equipment == null ? 0 : equipment.getEquipmentNumberAsNumeric();
    }

    public String getEquipmentManufacturer() {
        Equipment equipment = getEquipment();
        return equipment == null ? "" : equipment.getManufacturer();
    }

    public String getEquipmentSerialNumber() {
        Equipment equipment = getEquipment();
        return equipment == null ? "" : equipment.getSerialNumber();
    }

    public String getEquipmentLocation() {
        Equipment equipment = getEquipment();
        return equipment == null ? "" : equipment.getLocation();
    }

    public String comments() {
        // Turns a null or blank comment into an empty string, for example a comment of only spaces
        // gives "".
        return AscUtils.isBlank(this.getComments()) ? "" : this.getComments();
    }

    public boolean testPassed() {
        // A missing result counts as passed: null gives true, Boolean.FALSE gives false,
        // Boolean.TRUE gives true. Use notTested() to tell null apart.
        return this.testPassed == null || this.testPassed;
    }

    public boolean notTested() {
        return this.testPassed == null;
    }

    @Override
    public String getID() {
        // The AscCheckable identifier is the table's primary key, jobEquipmentID.
        return this.jobEquipmentID;
    }
}
