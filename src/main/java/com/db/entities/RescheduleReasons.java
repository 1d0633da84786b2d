/*
 * Holds one rescheduling reason, made up of an ID, a name, a numeric reason type and its archive
 * state, with getters and setters and no logic of its own.
 */
package com.db.entities;

import java.util.Date;

public class RescheduleReasons {
    private String reschedulingReasonID;
    private String name;
    /**
     * Boxed types let each field hold null, for example a reason that has no archive date.
     */
    private Integer reasonType;
    private Boolean archived;
    private Date archivedOn;

    /**
     * Sets all five fields at once, in parameter order. The empty constructor leaves every field
     * null.
     */
    public RescheduleReasons(String reschedulingReasonID, String name, Integer reasonType, Boolean archived, Date archivedOn) {
        this.reschedulingReasonID = reschedulingReasonID;
        this.name = name;
        this.reasonType = reasonType;
        this.archived = archived;
        this.archivedOn = archivedOn;
    }

    public RescheduleReasons() {
    }

    public String getReschedulingReasonID() {
        return this.reschedulingReasonID;
    }

    public void setReschedulingReasonID(String reschedulingReasonID) {
        this.reschedulingReasonID = reschedulingReasonID;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getReasonType() {
        return this.reasonType;
    }

    public void setReasonType(Integer reasonType) {
        this.reasonType = reasonType;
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
}
