/*
 * Holds one activity row as plain fields that ActivityDao reads and writes through the
 * constructors and accessors, with no checks or derived values.
 */
package com.db.entities;

import java.util.Date;

/**
 * Entity mapped to table "ACTIVITY".
 */
public class Activity {

    private String activityID;
    private String name;
    /**
     * Stored by ActivityDao as a millisecond count in an INTEGER column.
     */
    private Date createdOn;
    private String createdBy;
    /**
     * A Boolean rather than boolean, so a NULL ARCHIVED column can come back as null instead of
     * false.
     */
    private Boolean archived;
    private Date archivedOn;

    public Activity() {
    }

    /**
     * Sets only the key; every other field stays null until set.
     */
    public Activity(String activityID) {
        this.activityID = activityID;
    }

    /**
     * Argument order matches the column order in which ActivityDao.readEntity passes values.
     */
    public Activity(String activityID, String name, Date createdOn, String createdBy, Boolean archived, Date archivedOn) {
        this.activityID = activityID;
        this.name = name;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.archived = archived;
        this.archivedOn = archivedOn;
    }

    public String getActivityID() {
        return activityID;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

}
