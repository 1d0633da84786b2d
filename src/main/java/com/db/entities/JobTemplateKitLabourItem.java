/*
 * Holds one labour line of a job template kit as a plain mutable record of twenty fields. An
 * instance is filled either through the all-argument constructor or through the no-argument
 * constructor plus setters. The DAO in this package writes each field to its own table column and
 * rebuilds instances from cursor rows, so the field set and the constructor's parameter order must
 * stay in step with that DAO. No method here checks, converts or computes anything: hours, rates,
 * costs and totals are kept exactly as the text they were given.
 */
package com.db.entities;

import java.util.Date;

/**
 * Every field may be null, the identifier included, until a caller sets it; nothing in the class
 * enforces that a value is present.
 */
public class JobTemplateKitLabourItem {

    /**
     * Text identifier that the DAO uses as the table's primary key, so it must be set before the
     * entity is inserted or updated.
     */
    private String jobTemplateKitLabourItemID;
    private String roleID;
    /**
     * Identifier of the kit this line belongs to, kept as plain text with no object reference or
     * lookup behind it.
     */
    private String jobTemplateKitID;
    private String roleName;
    private String labourDescription;
    private String accountIncomeCode;
    /**
     * Boolean wrappers rather than primitives, so each flag can also hold null as a third "no
     * value" state, which the DAO stores as SQL NULL.
     */
    private Boolean isChargeable;
    private Boolean isTaxable;
    /**
     * The numeric-looking quantities from here to totalAmountExTax are Strings; no parsing or
     * arithmetic happens in this class, so any text passes through unchanged.
     */
    private String numberOfHours;
    private String hourlyRateExTax;
    private String hourlyEstimatedCost;
    private String totalTax;
    private String totalAmountExTax;
    private Boolean archived;
    /**
     * The DAO stores Date fields as milliseconds since the epoch, so that precision is all that
     * survives a save and reload.
     */
    private java.util.Date archivedOn;
    private String archivedBy;
    private java.util.Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    private java.util.Date localModifiedOn;

    /**
     * Arguments follow the DAO's column indexes 0 to 19, which is how the DAO's readEntity builds
     * an instance in one call; reordering these parameters would silently swap values there.
     */
    public JobTemplateKitLabourItem(String jobTemplateKitLabourItemID, String roleID, String jobTemplateKitID, String roleName, String labourDescription, String accountIncomeCode, Boolean isChargeable, Boolean isTaxable, String numberOfHours, String hourlyRateExTax, String hourlyEstimatedCost, String totalTax, String totalAmountExTax, Boolean archived, Date archivedOn, String archivedBy, Date createdOn, String createdBy, String lastModifiedByUser, Date localModifiedOn) {
        this.jobTemplateKitLabourItemID = jobTemplateKitLabourItemID;
        this.roleID = roleID;
        this.jobTemplateKitID = jobTemplateKitID;
        this.roleName = roleName;
        this.labourDescription = labourDescription;
        this.accountIncomeCode = accountIncomeCode;
        this.isChargeable = isChargeable;
        this.isTaxable = isTaxable;
        this.numberOfHours = numberOfHours;
        this.hourlyRateExTax = hourlyRateExTax;
        this.hourlyEstimatedCost = hourlyEstimatedCost;
        this.totalTax = totalTax;
        this.totalAmountExTax = totalAmountExTax;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    /**
     * Leaves every field null; the DAO's in-place readEntity can then fill such an instance
     * through the setters.
     */
    public JobTemplateKitLabourItem() {
    }

    public String getJobTemplateKitLabourItemID() {
        return jobTemplateKitLabourItemID;
    }

    public void setJobTemplateKitLabourItemID(String jobTemplateKitLabourItemID) {
        this.jobTemplateKitLabourItemID = jobTemplateKitLabourItemID;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getJobTemplateKitID() {
        return jobTemplateKitID;
    }

    public void setJobTemplateKitID(String jobTemplateKitID) {
        this.jobTemplateKitID = jobTemplateKitID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLabourDescription() {
        return labourDescription;
    }

    public void setLabourDescription(String labourDescription) {
        this.labourDescription = labourDescription;
    }

    public String getAccountIncomeCode() {
        return accountIncomeCode;
    }

    public void setAccountIncomeCode(String accountIncomeCode) {
        this.accountIncomeCode = accountIncomeCode;
    }

    /**
     * Returns the wrapper as stored, so unboxing the result into a primitive boolean throws
     * NullPointerException when no value was set.
     */
    public Boolean getIsChargeable() {
        return isChargeable;
    }

    public void setIsChargeable(Boolean isChargeable) {
        this.isChargeable = isChargeable;
    }

    public Boolean getIsTaxable() {
        return isTaxable;
    }

    public void setIsTaxable(Boolean isTaxable) {
        this.isTaxable = isTaxable;
    }

    public String getNumberOfHours() {
        return numberOfHours;
    }

    public void setNumberOfHours(String numberOfHours) {
        this.numberOfHours = numberOfHours;
    }

    public String getHourlyRateExTax() {
        return hourlyRateExTax;
    }

    public void setHourlyRateExTax(String hourlyRateExTax) {
        this.hourlyRateExTax = hourlyRateExTax;
    }

    public String getHourlyEstimatedCost() {
        return hourlyEstimatedCost;
    }

    public void setHourlyEstimatedCost(String hourlyEstimatedCost) {
        this.hourlyEstimatedCost = hourlyEstimatedCost;
    }

    public String getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    public String getTotalAmountExTax() {
        return totalAmountExTax;
    }

    public void setTotalAmountExTax(String totalAmountExTax) {
        this.totalAmountExTax = totalAmountExTax;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    /**
     * Returns the stored Date object itself, so mutating the result also changes this entity's
     * value.
     */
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
