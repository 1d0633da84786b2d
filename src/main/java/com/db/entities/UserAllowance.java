/*
 * Holds one user-allowance record, linking a user ID to an allowance ID with a numeric value. It
 * is a greenDAO entity that can also be passed between Android components as a Parcelable. As in
 * User, the allowance is loaded lazily from allowanceID and cached against that key, and delete,
 * refresh, update and getAllowanceObj need a session attached through __setDaoSession. Parceling
 * carries only userAllowanceID, allowanceID, userID, AllowanceValue and createdBy. An unparcelled
 * copy therefore has createdOn, archived, archivedOn and the cached allowance null, with no
 * session attached.
 */
package com.db.entities;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.DaoException;

public class UserAllowance implements Parcelable {

    /**
     * These columns are public fields as well as having accessors, so other code can read or
     * change them without going through the setters; archived alone is private.
     */
    public String userAllowanceID;
    public String allowanceID;
    public String userID;
    public Double AllowanceValue;
    public java.util.Date createdOn;
    public String createdBy;
    private Boolean archived;
    public java.util.Date archivedOn;
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    private transient UserAllowanceDao myDao;

    private Allowance allowanceObj;
    /**
     * The allowanceID the cached allowanceObj was loaded for, compared by reference in
     * getAllowanceObj.
     */
    private transient String allowanceObj__resolvedKey;

    public UserAllowance(String userAllowanceID, String allowanceID, String userID, Double AllowanceValue, java.util.Date createdOn, String createdBy, Boolean archived, java.util.Date archivedOn) {
        this.userAllowanceID = userAllowanceID;
        this.allowanceID = allowanceID;
        this.userID = userID;
        this.AllowanceValue = AllowanceValue;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.archived = archived;
        this.archivedOn = archivedOn;
    }

    public UserAllowance() {
    }

    public String getUserAllowanceID() {
        return userAllowanceID;
    }

    public void setUserAllowanceID(String UserAllowanceID) {
        this.userAllowanceID = UserAllowanceID;
    }

    public String getAllowanceID() {
        return allowanceID;
    }

    public void setAllowanceID(String AllowanceID) {
        this.allowanceID = AllowanceID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String UserID) {
        this.userID = UserID;
    }

    public Double getAllowanceValue() {
        return AllowanceValue;
    }

    public void setAllowanceValue(Double AllowanceValue) {
        this.AllowanceValue = AllowanceValue;
    }

    public java.util.Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(java.util.Date CreatedOn) {
        this.createdOn = CreatedOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String CreatedBy) {
        this.createdBy = CreatedBy;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Allowance getAllowanceObj() {
        String __key = this.allowanceID;
        // Reloads when nothing is resolved yet or allowanceID now holds a different String
        // instance. A null allowanceID keeps the resolved key null, so the lookup repeats on every
        // call.
        if (allowanceObj__resolvedKey == null || allowanceObj__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Allowance allowanceObjNew = daoSession.getAllowanceDao().load(__key);
            synchronized (this) {
                allowanceObj = allowanceObjNew;
                allowanceObj__resolvedKey = __key;
            }
        }
        return allowanceObj;
    }

    public void setAllowanceObj(Allowance allowanceObj) {
        synchronized (this) {
            this.allowanceObj = allowanceObj;
            // Copies the allowance's ID into allowanceID and marks it resolved, so getAllowanceObj
            // returns this object without querying; null clears both.
            allowanceID = allowanceObj == null ? null : allowanceObj.getAllowanceID();
            allowanceObj__resolvedKey = allowanceID;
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
     * Refreshes this entity from the database using the current identity scope.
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

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserAllowanceDao() : null;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side assigns
     * values to the wrong fields.
     */
    protected UserAllowance(Parcel in) {
        userAllowanceID = in.readString();
        allowanceID = in.readString();
        userID = in.readString();
        // A leading byte tells whether a value follows: 0 means null and nothing more was written,
        // any other byte means the double comes next.
        if (in.readByte() == 0) {
            AllowanceValue = null;
        } else {
            AllowanceValue = in.readDouble();
        }
        createdBy = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userAllowanceID);
        dest.writeString(allowanceID);
        dest.writeString(userID);
        if (AllowanceValue == null) {
            dest.writeByte((byte) 0);
        } else {
            // For a value of 12.5 the parcel holds the byte 1 followed by 12.5; a null value
            // writes only the byte 0.
            dest.writeByte((byte) 1);
            dest.writeDouble(AllowanceValue);
        }
        dest.writeString(createdBy);
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single instances and arrays
     * from a parcel.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<UserAllowance> CREATOR = new Parcelable.Creator<UserAllowance>() {
        @Override
        public UserAllowance createFromParcel(Parcel in) {
            return new UserAllowance(in);
        }

        @Override
        public UserAllowance[] newArray(int size) {
            return new UserAllowance[size];
        }
    };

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
}
