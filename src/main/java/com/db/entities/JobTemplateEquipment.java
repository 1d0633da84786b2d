/*
 * Holds one JobTemplateEquipment row as plain fields with getters and setters and no other logic.
 * JobTemplateEquipmentDao builds instances through the full constructor or the setters, and writes
 * them back through the getters.
 */
package com.db.entities;

/**
 * Entity mapped to table "JOB_TEMPLATE_EQUIPMENT".
 */
public class JobTemplateEquipment {

    /**
     * Text primary key. The DAO binds it with no null check, so it must be set before the entity
     * is stored.
     */
    private String jobTemplateEquipmentID;
    private String jobTemplateID;
    private String equipmentID;
    /**
     * Boxed types let each field hold null, which the DAO maps to and from SQL NULL instead of
     * false or 0.
     */
    private Boolean archived;
    /**
     * Date fields are persisted by the DAO as epoch milliseconds and rebuilt from that number on
     * read.
     */
    private java.util.Date archivedOn;
    private String archivedBy;
    private java.util.Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    private java.util.Date localModifiedOn;

    /**
     * Leaves every field null; the DAO's three-argument readEntity can then fill it through the
     * setters.
     */
    public JobTemplateEquipment() {
    }

    /**
     * Parameter order equals the table's column order, which the DAO's readEntity relies on when
     * it passes cursor values by position. Reordering parameters would silently swap same-typed
     * values, such as the three ID strings.
     */
    public JobTemplateEquipment(String jobTemplateEquipmentID, String jobTemplateID, String equipmentID, Boolean archived, java.util.Date archivedOn, String archivedBy, java.util.Date createdOn, String createdBy, String lastModifiedByUser, java.util.Date localModifiedOn) {
        this.jobTemplateEquipmentID = jobTemplateEquipmentID;
        this.jobTemplateID = jobTemplateID;
        this.equipmentID = equipmentID;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    public String getJobTemplateEquipmentID() {
        return jobTemplateEquipmentID;
    }

    public void setJobTemplateEquipmentID(String jobTemplateEquipmentID) {
        this.jobTemplateEquipmentID = jobTemplateEquipmentID;
    }

    public String getJobTemplateID() {
        return jobTemplateID;
    }

    public void setJobTemplateID(String jobTemplateID) {
        this.jobTemplateID = jobTemplateID;
    }

    public String getEquipmentID() {
        return equipmentID;
    }

    public void setEquipmentID(String equipmentID) {
        this.equipmentID = equipmentID;
    }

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

    public String getArchivedBy() {
        return archivedBy;
    }

    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
    }

    public java.util.Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(java.util.Date createdOn) {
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

    public java.util.Date getLocalModifiedOn() {
        return localModifiedOn;
    }

    public void setLocalModifiedOn(java.util.Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

}
