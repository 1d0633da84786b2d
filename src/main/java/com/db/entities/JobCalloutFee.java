/*
 * Holds one callout fee linked to a job through jobID, as plain fields with getters and setters.
 * Several getters (name, amountExTax, totalTax, isTaxable, createdOn and getID) override members
 * of AscCalloutFeeCalc, which is how the base class receives this fee's data. Monetary amounts are
 * kept as Strings, and flags are Boolean wrappers that may be null. Three constructors build a
 * fee: one sets every field, one sets none, and one sets only the ID.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.AscCalloutFeeCalc;

import java.util.Date;

/**
 * Callout fee that is related to a job
 */
public class JobCalloutFee extends AscCalloutFeeCalc {
    /**
     * Returned by both getJobCalloutFeeID and getID, so the two always agree.
     */
    private String jobCalloutFeeID;
    private String name;
    /**
     * Amounts and tax are stored as text, and this class never parses them.
     */
    private String amountExTax;
    private Integer minutesIncluded;
    private String totalTax;
    /**
     * The flags are wrappers, so null, meaning unset, is distinct from false. isTaxable() treats
     * null as false.
     */
    private Boolean isInvoiced;
    private Boolean isTaxable;
    private Boolean isSyncedWithServer;
    private Boolean archived;
    private Date archivedOn;
    private String archivedBy;
    private String createdBy;
    private Date createdOn;
    private String lastModifiedByUser;
    private Date localModifiedOn;
    private String jobID;

    /**
     * Each argument is stored as given, with no checks or copies. Date arguments stay shared with
     * the caller, so changing one later also changes this fee.
     */
    public JobCalloutFee(String jobCalloutFeeID, String name, String amountExTax,
                         Integer minutesIncluded, String totalTax, Boolean isInvoiced,
                         Boolean isTaxable, Boolean isSyncedWithServer, Boolean archived,
                         Date archivedOn, String archivedBy, String createdBy,
                         Date createdOn, String lastModifiedByUser, Date localModifiedOn,
                         String jobID) {
        this.jobCalloutFeeID = jobCalloutFeeID;
        this.name = name;
        this.amountExTax = amountExTax;
        this.minutesIncluded = minutesIncluded;
        this.totalTax = totalTax;
        this.isInvoiced = isInvoiced;
        this.isTaxable = isTaxable;
        this.isSyncedWithServer = isSyncedWithServer;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdBy = createdBy;
        this.createdOn = createdOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.jobID = jobID;
    }

    /**
     * Leaves every field null.
     */
    public JobCalloutFee() {
    }

    /**
     * Sets only the ID; all other fields stay null.
     */
    public JobCalloutFee(String jobCalloutFeeID) {
        this.jobCalloutFeeID = jobCalloutFeeID;
    }

    public String getJobCalloutFeeID() {
        return jobCalloutFeeID;
    }

    public void setJobCalloutFeeID(String jobCalloutFeeID) {
        this.jobCalloutFeeID = jobCalloutFeeID;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getAmountExTax() {
        return amountExTax;
    }

    public void setAmountExTax(String amountExTax) {
        this.amountExTax = amountExTax;
    }

    public Integer getMinutesIncluded() {
        return minutesIncluded;
    }

    public void setMinutesIncluded(Integer minutesIncluded) {
        this.minutesIncluded = minutesIncluded;
    }

    @Override
    public String getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    public Boolean getIsInvoiced() {
        return isInvoiced;
    }

    public void setIsInvoiced(Boolean isInvoiced) {
        this.isInvoiced = isInvoiced;
    }

    /**
     * Returns the raw wrapper, which may be null; isTaxable() is the null-safe form.
     */
    @Override
    public Boolean getIsTaxable() {
        return isTaxable;
    }

    public void setIsTaxable(Boolean isTaxable) {
        this.isTaxable = isTaxable;
    }

    public Boolean getIsSyncedWithServer() {
        return isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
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

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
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

    public String getJobID() {
        return jobID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    /**
     * null and false both give false; only a non-null true gives true.
     */
    public boolean isTaxable() {
        return this.isTaxable != null && this.isTaxable;
    }

    /**
     * Supplies the fee's ID to the base class through its generic identifier accessor.
     */
    @Override
    public String getID() {
        return jobCalloutFeeID;
    }
}
