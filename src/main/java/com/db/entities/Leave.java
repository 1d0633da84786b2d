/*
 * Holds one leave booking: start and end dates, the user it belongs to, approval state, type,
 * hours and description, plus creation, modification and archive details. It extends
 * AscLeaveBooking and answers that type's accessors from its own fields. getTime and getEndTime
 * return startDate and endDate, and getUser and getAssignedUserID return userID, which
 * setAssignedUserID also writes. It also carries an isChecked flag that neither constructor sets.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.AscLeaveBooking;

import java.util.Date;

public class Leave extends AscLeaveBooking {

    private String leaveID;

    private java.util.Date startDate;

    private java.util.Date endDate;

    private Boolean isApproved;

    private String userID;

    private String approvedByID;

    private String leaveTypeID;

    /**
     * Hours are kept as text rather than a number, so any arithmetic on them needs the string
     * parsed first.
     */
    private String numberOfHours;

    private String leaveDescription;

    private String lastModifiedByUser;

    private Date localModifiedOn;

    private Date createdOn;

    private String createdBy;

    private Boolean archived;

    private Date archivedOn;

    private String archivedBy;

    /**
     * Primitive boolean, so unlike the Boolean fields it can never be null and starts as false.
     */
    private boolean isChecked;

    /**
     * Takes every field except isChecked, which keeps its default of false.
     */
    public Leave(String leaveID, Date startDate, Date endDate, Boolean isApproved, String userID, String approvedByID, String leaveTypeID, String numberOfHours, String leaveDescription,
                 String lastModifiedByUser, Date localModifiedOn, Date createdOn, String createdBy, Boolean archived, Date archivedOn, String archivedBy) {
        this.leaveID = leaveID;
        this.startDate = startDate;
        this.endDate = endDate;
        this.isApproved = isApproved;
        this.userID = userID;
        this.approvedByID = approvedByID;
        this.leaveTypeID = leaveTypeID;
        this.numberOfHours = numberOfHours;
        this.leaveDescription = leaveDescription;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
    }

    public Leave() {
    }


    public String getLeaveID() {
        return this.leaveID;
    }

    public void setLeaveID(String leaveID) {
        this.leaveID = leaveID;
    }

    public java.util.Date getStartDate() {
        return this.startDate;
    }

    public void setStartDate(java.util.Date startDate) {
        this.startDate = startDate;
    }

    public java.util.Date getEndDate() {
        return this.endDate;
    }

    public void setEndDate(java.util.Date endDate) {
        this.endDate = endDate;
    }

    public Boolean getIsApproved() {
        return this.isApproved;
    }

    public void setIsApproved(Boolean isApproved) {
        this.isApproved = isApproved;
    }

    public String getUserID() {
        return this.userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getApprovedByID() {
        return this.approvedByID;
    }

    public void setApprovedByID(String approvedByID) {
        this.approvedByID = approvedByID;
    }

    public String getLeaveTypeID() {
        return this.leaveTypeID;
    }

    public void setLeaveTypeID(String leaveTypeID) {
        this.leaveTypeID = leaveTypeID;
    }

    public String getNumberOfHours() {
        return this.numberOfHours;
    }

    public void setNumberOfHours(String numberOfHours) {
        this.numberOfHours = numberOfHours;
    }

    public String getLeaveDescription() {
        return this.leaveDescription;
    }

    public void setLeaveDescription(String leaveDescription) {
        this.leaveDescription = leaveDescription;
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

    public String getArchivedBy() {
        return this.archivedBy;
    }

    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
    }

    /**
     * getID and getId both return leaveID, so the two spellings always agree.
     */
    public String getID() {
        return leaveID;
    }

    /**
     * The primitive field is boxed on return, so this never yields null.
     */
    public Boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public String getId() {
        return leaveID;
    }

    @Override
    public void setTime(Date aDate) {
    }

    @Override
    public Date getTime() {
        // Returns the startDate object itself, not a copy, so changing the returned Date also
        // changes this Leave.
        return this.startDate;
    }

    @Override
    public void setEndTime(Date aDate) {
    }

    @Override
    public Date getEndTime() {
        return this.endDate;
    }

    @Override
    public String getUser() {
        // getUser, getUserID and getAssignedUserID all read the same userID field.
        return this.userID;
    }

    public boolean isApproved() {
        // Treats a null isApproved as not approved; getIsApproved, by contrast, returns the raw
        // value, which may be null.
        return this.isApproved != null && this.isApproved;
    }

    @Override
    public void setAssignedUserID(String assignedUserID) {
        // Writes userID, so the change also shows through getUserID and getUser.
        this.userID = assignedUserID;
    }

    @Override
    public String getAssignedUserID() {
        return this.userID;
    }
}
