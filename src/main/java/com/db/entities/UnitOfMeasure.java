/*
 * Holds one row of the unit of measure table as a plain bean: a key, a name, archive stamps,
 * creation stamps and local-modification stamps. Values go in through the constructors or setters
 * and come out through the getters exactly as given, with no checks or derived values.
 */
package com.db.entities;

import java.util.Date;

/**
 * Entity mapped to table "UNIT_OF_MEASURE".
 */
public class UnitOfMeasure {

    private String unitOfMeasureID;
    private String name;
    /**
     * Boxed, so null means no value was stored and is distinct from false; callers must check
     * before unboxing.
     */
    private Boolean archived;
    private Date archivedOn;
    /**
     * archivedOn and archivedBy are set apart from archived, and nothing here keeps the three in
     * step.
     */
    private String archivedBy;
    private Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    private Date localModifiedOn;

    public UnitOfMeasure() {
    }

    /**
     * Only the key is set; the name, the flags and every date start as null.
     */
    public UnitOfMeasure(String unitOfMeasureID) {
        this.unitOfMeasureID = unitOfMeasureID;
    }

    /**
     * Arguments follow field order and are stored as given. The Date arguments are kept by
     * reference, so later changes to a passed Date show through this object.
     */
    public UnitOfMeasure(String unitOfMeasureID, String name, Boolean archived, Date archivedOn, String archivedBy, Date createdOn, String createdBy, String lastModifiedByUser, Date localModifiedOn) {
        this.unitOfMeasureID = unitOfMeasureID;
        this.name = name;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    public String getUnitOfMeasureID() {
        return unitOfMeasureID;
    }

    public void setUnitOfMeasureID(String unitOfMeasureID) {
        this.unitOfMeasureID = unitOfMeasureID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
