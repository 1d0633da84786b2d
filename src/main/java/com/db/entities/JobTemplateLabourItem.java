/*
 * Holds one labour line of a job template as a plain mutable record, which the greenDAO table
 * class in this package fills from and writes to the JOB_TEMPLATE_LABOUR_ITEM table. Hours and
 * money amounts are kept as text, flags as nullable Booleans and audit times as Dates, so every
 * field except the key may be null in storage. The two lookup methods at the end turn the stored
 * role and user IDs into full objects through application-wide APIs on each call; the record holds
 * no references to those objects.
 */
package com.db.entities;

import com.selbeto.ascora.AscoraApp;

import java.util.Date;

public class JobTemplateLabourItem {

    /**
     * Primary key. The DAO binds it without a null check and reads it back from column 0, so it
     * must be set before the record is saved.
     */
    private String jobTemplateLabourItemID;
    /**
     * Read by getRole for its lookup. roleName below is a separate stored copy, and nothing in
     * this class keeps the two in step when one changes.
     */
    private String roleID;
    private String jobTemplateID;
    /**
     * Read by getUser for its lookup.
     */
    private String userID;
    private String roleName;
    private String labourDescription;
    private String accountIncomeCode;
    /**
     * Nullable, so it has three states: true, false or unset. These are stored as 1, 0 or NULL.
     */
    private Boolean isChargeable;
    private Boolean isTaxable;
    /**
     * Hours and amounts are plain text. This class does no parsing or arithmetic, so totals are
     * not recomputed when hours or the rate change.
     */
    private String numberOfHours;
    private String hourlyRateExTax;
    private String hourlyEstimatedCost;
    private String totalTax;
    private String totalAmountExTax;
    private Boolean archived;
    /**
     * Dates are persisted as milliseconds since the epoch, so a save and reload keeps millisecond
     * precision.
     */
    private Date archivedOn;
    private String archivedBy;
    private Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    private Date localModifiedOn;

    /**
     * Leaves every field null. The DAO builds loaded rows with the full constructor below instead.
     */
    public JobTemplateLabourItem() {
    }

    /**
     * Parameter order matches the DAO's column order 0 to 20, and readEntity passes cursor values
     * by position. Reordering parameters here means reordering the cursor reads there, or values
     * land in the wrong fields.
     */
    public JobTemplateLabourItem(String jobTemplateLabourItemID, String roleID, String jobTemplateID, String userID, String roleName, String labourDescription, String accountIncomeCode, Boolean isChargeable, Boolean isTaxable, String numberOfHours, String hourlyRateExTax, String hourlyEstimatedCost, String totalTax, String totalAmountExTax, Boolean archived, Date archivedOn, String archivedBy, Date createdOn, String createdBy, String lastModifiedByUser, Date localModifiedOn) {
        this.jobTemplateLabourItemID = jobTemplateLabourItemID;
        this.roleID = roleID;
        this.jobTemplateID = jobTemplateID;
        this.userID = userID;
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

    public String getJobTemplateLabourItemID() {
        return jobTemplateLabourItemID;
    }

    public void setJobTemplateLabourItemID(String jobTemplateLabourItemID) {
        this.jobTemplateLabourItemID = jobTemplateLabourItemID;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getJobTemplateID() {
        return jobTemplateID;
    }

    public void setJobTemplateID(String jobTemplateID) {
        this.jobTemplateID = jobTemplateID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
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
     * Returns null when unset, so unboxing the result directly in a condition throws
     * NullPointerException.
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

    /**
     * Looks the role up by roleID through the application's role API on every call, with no
     * caching. Repeated calls repeat the lookup and reflect that API's current data.
     */
    public Role getRole() {
        return AscoraApp.getRoleApi().getRole(this.getRoleID());
    }

    /**
     * Same pattern as getRole, using userID and the application's user API.
     */
    public User getUser() {
        return AscoraApp.getUserApi().getUser(this.getUserID());
    }

}
