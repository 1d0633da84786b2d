/*
 * Holds one row of the stage table as a plain bean. Three constructors build an empty, key-only or
 * fully filled instance, and each field has a matching getter and setter with no checks or side
 * effects.
 */
package com.db.entities;

import java.util.Date;

/**
 * Entity mapped to table "STAGE".
 */
public class Stage {

    private String stageID;
    private String name;
    /**
     * Primitive, so a stage built by the empty or key-only constructor reads 0 here rather than
     * null.
     */
    private int displayOrder;
    private Date createdOn;
    private String createdBy;
    /**
     * Primitive and read through getIsDefault, so it stays false until set and, unlike archived
     * below, can never hold null.
     */
    private boolean isDefault;
    /**
     * Boxed, so null means no value was stored; callers must check for null before unboxing it to
     * a boolean.
     */
    private Boolean archived;
    private Date archivedOn;

    public Stage() {
    }

    /**
     * Every other field keeps its Java default: null for the objects, 0 for displayOrder and false
     * for isDefault.
     */
    public Stage(String stageID) {
        this.stageID = stageID;
    }

    public Stage(String stageID, String name, int displayOrder, Date createdOn, String createdBy, boolean isDefault, Boolean archived, Date archivedOn) {
        this.stageID = stageID;
        this.name = name;
        this.displayOrder = displayOrder;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.isDefault = isDefault;
        this.archived = archived;
        this.archivedOn = archivedOn;
    }

    public String getStageID() {
        return stageID;
    }

    public void setStageID(String stageID) {
        this.stageID = stageID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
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

    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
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
