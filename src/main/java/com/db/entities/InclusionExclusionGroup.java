/*
 * Holds one inclusion/exclusion group record: a String key, a name, an integer display order and
 * type, a display group label, archive state, and creation and modification audit fields. Every
 * accessor only reads or writes its field, with no validation or conversion, so nulls and
 * out-of-range numbers pass through unchanged.
 */
package com.db.entities;

import java.util.Date;

/**
 * Entity mapped to table "INCLUSION_EXCLUSION_GROUP".
 */
public class InclusionExclusionGroup {

    /**
     * String key of the group and the only field the one-argument constructor sets.
     */
    private String inclusionExclusionGroupID;
    private String groupName;
    /**
     * Nullable Integer. Nothing here sorts by it or checks it, so duplicates and gaps are allowed.
     */
    private Integer displayOrder;
    /**
     * Plain nullable Integer with no enum or range check applied in this class.
     */
    private Integer type;
    /**
     * Free text, unrelated to groupName as far as this class is concerned.
     */
    private String displayGroup;
    /**
     * Boolean wrapper: null is distinct from false, and unboxing a null into a boolean throws
     * NullPointerException.
     */
    private Boolean archived;
    /**
     * Not tied to archived by this class. Changing one leaves the others as they were.
     */
    private Date archivedOn;
    private String archivedBy;
    private Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    /**
     * Not updated automatically by any setter.
     */
    private Date localModifiedOn;

    /**
     * All fields start as null.
     */
    public InclusionExclusionGroup() {
    }

    /**
     * Creates a group that has only its key, with every other field null.
     */
    public InclusionExclusionGroup(String inclusionExclusionGroupID) {
        this.inclusionExclusionGroupID = inclusionExclusionGroupID;
    }

    /**
     * Assigns in declaration order. Several arguments share a type (String, Integer, Date), so a
     * swapped argument compiles and silently lands in the wrong field.
     */
    public InclusionExclusionGroup(String inclusionExclusionGroupID, String groupName, Integer displayOrder, Integer type, String displayGroup, Boolean archived, Date archivedOn, String archivedBy, Date createdOn, String createdBy, String lastModifiedByUser, Date localModifiedOn) {
        this.inclusionExclusionGroupID = inclusionExclusionGroupID;
        this.groupName = groupName;
        this.displayOrder = displayOrder;
        this.type = type;
        this.displayGroup = displayGroup;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    public String getInclusionExclusionGroupID() {
        return inclusionExclusionGroupID;
    }

    public void setInclusionExclusionGroupID(String inclusionExclusionGroupID) {
        this.inclusionExclusionGroupID = inclusionExclusionGroupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDisplayGroup() {
        return displayGroup;
    }

    public void setDisplayGroup(String displayGroup) {
        this.displayGroup = displayGroup;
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

    public String getArchivedBy() {
        return archivedBy;
    }

    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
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

}
