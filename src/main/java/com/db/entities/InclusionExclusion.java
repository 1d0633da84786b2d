/*
 * Holds one inclusion or exclusion row as a mutable object whose fields mirror the columns
 * InclusionExclusionDao writes and reads. It extends AscCheckable and reports its string ID
 * through getID, and each other field has a plain getter and setter.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.AscCheckable;

import java.util.Date;

public class InclusionExclusion extends AscCheckable {


    /**
     * String primary key; getID returns this same value.
     */
    private String inclusionExclusionID;
    private String text;
    /**
     * Wrapper types are used throughout so that any field can hold null, matching the nullable
     * columns; only the ID column is declared NOT NULL.
     */
    private Integer displayOrder;
    private String inclusionExclusionGroupID;
    private Boolean archived;
    private Date archivedOn;
    private String archivedBy;
    private Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    private Date localModifiedOn;

    /**
     * Parameter order matches the column order, and InclusionExclusionDao.readEntity calls this
     * constructor positionally; neighbouring parameters of the same type, such as the String ones,
     * would be swapped silently if reordered.
     */
    public InclusionExclusion(String inclusionExclusionID, String text, Integer displayOrder, String inclusionExclusionGroupID,
                              Boolean archived, Date archivedOn, String archivedBy, Date createdOn, String createdBy,
                              String lastModifiedByUser, Date localModifiedOn) {
        this.inclusionExclusionID = inclusionExclusionID;
        this.text = text;
        this.displayOrder = displayOrder;
        this.inclusionExclusionGroupID = inclusionExclusionGroupID;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    /**
     * Leaves every field null; the three-argument readEntity in the DAO can then fill such an
     * instance through the setters.
     */
    public InclusionExclusion() {
    }

    public String getInclusionExclusionID() {
        return this.inclusionExclusionID;
    }

    public void setInclusionExclusionID(String inclusionExclusionID) {
        this.inclusionExclusionID = inclusionExclusionID;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getDisplayOrder() {
        return this.displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getInclusionExclusionGroupID() {
        return this.inclusionExclusionGroupID;
    }

    public void setInclusionExclusionGroupID(String inclusionExclusionGroupID) {
        this.inclusionExclusionGroupID = inclusionExclusionGroupID;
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

    /**
     * Returns the inclusionExclusionID, so the ID seen through AscCheckable is the same value the
     * DAO uses as the key.
     */
    @Override
    public String getID() {
        return inclusionExclusionID;
    }
}
