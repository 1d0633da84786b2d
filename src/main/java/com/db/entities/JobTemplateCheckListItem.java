/*
 * Holds one checklist line belonging to a job template as eleven nullable fields, each with a
 * getter and setter that only assign or return. It links to its template through jobTemplateID and
 * carries the same archive and audit fields as the template, in the same relative order in the
 * full constructor.
 */
package com.db.entities;

import java.util.Date;

/**
 * Entity mapped to table "JOB_TEMPLATE_CHECK_LIST_ITEM".
 */
public class JobTemplateCheckListItem {

    private String jobTemplateCheckListItemID;
    /**
     * Identifier of the owning template as a plain string; nothing checks that such a template
     * exists.
     */
    private String jobTemplateID;
    private String name;
    /**
     * Position among a template's items; null is allowed, so sorting must handle it.
     */
    private Integer displayOrder;
    /**
     * archived is set independently of archivedOn and archivedBy.
     */
    private Boolean archived;
    private Date archivedOn;
    private String archivedBy;
    private Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    private Date localModifiedOn;

    public JobTemplateCheckListItem() {
    }

    /**
     * Sets only the item identifier; the owning template and every other field stay null.
     */
    public JobTemplateCheckListItem(String jobTemplateCheckListItemID) {
        this.jobTemplateCheckListItemID = jobTemplateCheckListItemID;
    }

    /**
     * Assigns arguments in field declaration order; neighbouring String parameters can be swapped
     * without a compile error.
     */
    public JobTemplateCheckListItem(String jobTemplateCheckListItemID, String jobTemplateID, String name, Integer displayOrder, Boolean archived, Date archivedOn, String archivedBy, Date createdOn, String createdBy, String lastModifiedByUser, Date localModifiedOn) {
        this.jobTemplateCheckListItemID = jobTemplateCheckListItemID;
        this.jobTemplateID = jobTemplateID;
        this.name = name;
        this.displayOrder = displayOrder;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    public String getJobTemplateCheckListItemID() {
        return jobTemplateCheckListItemID;
    }

    public void setJobTemplateCheckListItemID(String jobTemplateCheckListItemID) {
        this.jobTemplateCheckListItemID = jobTemplateCheckListItemID;
    }

    public String getJobTemplateID() {
        return jobTemplateID;
    }

    /**
     * Moving an item to another template is only this assignment; displayOrder is not recomputed.
     */
    public void setJobTemplateID(String jobTemplateID) {
        this.jobTemplateID = jobTemplateID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public Boolean getArchived() {
        return archived;
    }

    /**
     * Does not stamp archivedOn or archivedBy.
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

    /**
     * Keeps the caller's Date object rather than a copy.
     */
    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

}
