package com.db.entities;

import com.selbeto.ascora.ascobjects.AscCheckable;
import com.selbeto.ascora.ascobjects.IAscCheckIn;
import com.selbeto.ascora.db_helpers.CheckInTypeEnum;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

@Entity(active = true)
public class JobCheckIn extends AscCheckable implements IAscCheckIn {
    @Id(autoincrement = false)
    private String jobCheckInID;
    private Date checkedIn;
    private Date checkedOut;
    private String comment;
    private Integer checkInType;
    private Boolean manuallyCreated;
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
    //Relations
    private String userID;
    private String jobID;
    private String jobLabourItemID;
    private String timesheetEntryID;

    @ToOne(joinProperty = "userID")
    private User userObj;

    @ToOne(joinProperty = "jobLabourItemID")
    private JobLabourItem jobLabourItemObj;

    @ToOne(joinProperty = "timesheetEntryID")
    private TimeSheetEntry timesheetEntryObj;

    @ToOne(joinProperty = "jobID")
    private Job jobObj;
    /**
     * Used to resolve relations
     */
    @Generated
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @Generated
    private transient JobCheckInDao myDao;
    @Generated
    private transient String userObj__resolvedKey;
    @Generated
    private transient String jobLabourItemObj__resolvedKey;
    @Generated
    private transient String timesheetEntryObj__resolvedKey;
    @Generated
    private transient String jobObj__resolvedKey;

    @Generated
    public JobCheckIn(String jobCheckInID, Date checkedIn, Date checkedOut, String comment, Integer checkInType, Boolean manuallyCreated, String checkInLatitude, String checkInLongitude, String checkInDistance, String checkOutLatitude, String checkOutLongitude, String checkOutDistance, Boolean archived, Date archivedOn, String lastModifiedByUser, Date localModifiedOn, Boolean isSyncedWithServer, String userID, String jobID, String jobLabourItemID, String timesheetEntryID) {
        this.jobCheckInID = jobCheckInID;
        this.checkedIn = checkedIn;
        this.checkedOut = checkedOut;
        this.comment = comment;
        this.checkInType = checkInType;
        this.manuallyCreated = manuallyCreated;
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
        this.jobID = jobID;
        this.jobLabourItemID = jobLabourItemID;
        this.timesheetEntryID = timesheetEntryID;
    }

    @Generated
    public JobCheckIn() {
    }

    public JobCheckIn(String jobCheckInID) {
        this.jobCheckInID = jobCheckInID;
    }

    public String getJobCheckInID() {
        return this.jobCheckInID;
    }

    public void setJobCheckInID(String jobCheckInID) {
        this.jobCheckInID = jobCheckInID;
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

    public Boolean getManuallyCreated() {
        return this.manuallyCreated;
    }

    public void setManuallyCreated(Boolean manuallyCreated) {
        this.manuallyCreated = manuallyCreated;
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
        return this.userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getJobID() {
        return this.jobID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    public String getJobLabourItemID() {
        return this.jobLabourItemID;
    }

    public void setJobLabourItemID(String jobLabourItemID) {
        this.jobLabourItemID = jobLabourItemID;
    }

    @Override
    public String getTimesheetEntryID() {
        return timesheetEntryID;
    }

    public void setTimesheetEntryID(String timesheetEntryID) {
        this.timesheetEntryID = timesheetEntryID;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated
    public User getUserObj() {
        String __key = this.userID;
        if (userObj__resolvedKey == null || userObj__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userObjNew = targetDao.load(__key);
            synchronized (this) {
                userObj = userObjNew;
                userObj__resolvedKey = __key;
            }
        }
        return userObj;
    }

    @Generated
    public void setUserObj(User userObj) {
        synchronized (this) {
            this.userObj = userObj;
            userID = userObj == null ? null : userObj.getUserID();
            userObj__resolvedKey = userID;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated
    public Job getJobObj() {
        String __key = this.jobID;
        if (jobObj__resolvedKey == null || jobObj__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobDao targetDao = daoSession.getJobDao();
            Job jobObjNew = targetDao.load(__key);
            synchronized (this) {
                jobObj = jobObjNew;
                jobObj__resolvedKey = __key;
            }
        }
        return jobObj;
    }

    @Generated
    public void setJobObj(Job jobObj) {
        synchronized (this) {
            this.jobObj = jobObj;
            jobID = jobObj == null ? null : jobObj.getJobID();
            jobObj__resolvedKey = jobID;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated
    public JobLabourItem getJobLabourItemObj() {
        String __key = this.jobLabourItemID;
        if (jobLabourItemObj__resolvedKey == null || jobLabourItemObj__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobLabourItemDao targetDao = daoSession.getJobLabourItemDao();
            JobLabourItem jobLabourItemObjNew = targetDao.load(__key);
            synchronized (this) {
                jobLabourItemObj = jobLabourItemObjNew;
                jobLabourItemObj__resolvedKey = __key;
            }
        }
        return jobLabourItemObj;
    }

    @Generated
    public void setJobLabourItemObj(JobLabourItem jobLabourItemObj) {
        synchronized (this) {
            this.jobLabourItemObj = jobLabourItemObj;
            jobLabourItemID = jobLabourItemObj == null ? null : jobLabourItemObj.getJobLabourItemID();
            jobLabourItemObj__resolvedKey = jobLabourItemID;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated
    public TimeSheetEntry getTimesheetEntryObj() {
        String __key = this.timesheetEntryID;
        if (timesheetEntryObj__resolvedKey == null || timesheetEntryObj__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeSheetEntryDao targetDao = daoSession.getTimeSheetEntryDao();
            TimeSheetEntry timesheetEntryObjNew = targetDao.load(__key);
            synchronized (this) {
                timesheetEntryObj = timesheetEntryObjNew;
                timesheetEntryObj__resolvedKey = __key;
            }
        }
        return timesheetEntryObj;
    }

    @Generated
    public void setTimesheetEntryObj(TimeSheetEntry timesheetEntryObj) {
        synchronized (this) {
            this.timesheetEntryObj = timesheetEntryObj;
            timesheetEntryID = timesheetEntryObj == null ? null : timesheetEntryObj.getTimesheetEntryID();
            timesheetEntryObj__resolvedKey = timesheetEntryID;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getJobCheckInDao() : null;
    }

    @Override
    public String getCheckInID() {
        return getJobCheckInID();
    }

    @Override
    public CheckInTypeEnum getType() {
        return CheckInTypeEnum.fromInt(getCheckInType());
    }

    @Override
    public String getUserName() {
        return getUserObj() != null ? getUserObj().getFirstName() : "";
    }

    @Override
    public String getUserSurname() {
        return getUserObj() != null ? getUserObj().getLastName() : "";
    }

    @Override
    public Date getCheckIn() {
        return this.checkedIn == null ? new Date(0) : this.checkedIn;
    }

    @Override
    public Date getCheckOut() {
        return this.checkedOut == null ? new Date(0) : this.checkedOut;
    }

    @Override
    public String getHourlyRateExTax() {
        User user = getUserObj();
        return user != null && user.getRoleObj() != null ? user.getRoleObj().getHourlyRateExTax() : "";
    }

    @Override
    public Boolean isJobCheckIn() {
        return true;
    }

    @Override
    public Boolean isQuotationCheckIn() {
        return false;
    }

    @Override
    public boolean isManuallyCreated() {
        return this.manuallyCreated == null ? false : this.manuallyCreated;
    }

    public long getDurationInSeconds() {
        // An open check-in is measured up to the current time
        Date check_out = this.getCheckedOut();
        if (check_out == null) {
            check_out = new Date();
        }

        Date check_in = this.getCheckIn();
        if (check_in == null) {
            check_in = new Date();
        }
        long diff = check_out.getTime() - check_in.getTime();
        long diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(diff);

        return diffInSeconds;
    }

    @Override
    public String getID() {
        return jobCheckInID;
    }
}
