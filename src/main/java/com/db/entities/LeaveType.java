/*
 * Holds one leave type record as nine nullable fields, each with a getter and setter that only
 * assign or return. It has no validation, and its full constructor takes the audit and archive
 * fields in a different order from the job template entities.
 */
package com.db.entities;

import java.util.Date;

/**
 * Entity mapped to table "LEAVE_TYPE".
 */
public class LeaveType {

    private String leaveTypeID;
    /**
     * The field leaveType holds the type's text, not a nested object, so getLeaveType returns a
     * String.
     */
    private String leaveType;
    private String lastModifiedByUser;
    private Date localModifiedOn;
    private Date createdOn;
    private String createdBy;
    /**
     * The archive flag is independent of archivedOn and archivedBy; setting it records neither.
     */
    private Boolean archived;
    private Date archivedOn;
    private String archivedBy;

    public LeaveType() {
    }

    /**
     * Sets only the identifier and leaves the name and all audit fields null.
     */
    public LeaveType(String leaveTypeID) {
        this.leaveTypeID = leaveTypeID;
    }

    /**
     * Parameter order follows this class's field order, with the modification fields before the
     * creation and archive fields, so argument lists copied from other entities will not match.
     */
    public LeaveType(String leaveTypeID, String leaveType, String lastModifiedByUser, Date localModifiedOn, Date createdOn, String createdBy, Boolean archived, Date archivedOn, String archivedBy) {
        this.leaveTypeID = leaveTypeID;
        this.leaveType = leaveType;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
    }

    public String getLeaveTypeID() {
        return leaveTypeID;
    }

    public void setLeaveTypeID(String leaveTypeID) {
        this.leaveTypeID = leaveTypeID;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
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

    /**
     * Only assigns the flag; callers must set the timestamp and user themselves.
     */
    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public Date getArchivedOn() {
        return archivedOn;
    }

    public void setArchivedOn(Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    public String getArchivedBy() {
        return archivedBy;
    }

    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
    }

}
