/*
 * Plain data holder for a fee record linked to a quotation by quotationID, with the amount and tax
 * kept as strings and all other values as nullable object types. It extends AscCalloutFeeCalc and
 * overrides getName, getAmountExTax, getTotalTax, getIsTaxable, getCreatedOn and getID to return
 * its own fields, so code reached through the base type reads this record's values. State comes
 * from the full constructor, the ID-only constructor or the setters, none of which validate or
 * convert what they receive.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.AscCalloutFeeCalc;

import java.util.Date;

public class QuotationCalloutFee extends AscCalloutFeeCalc{


    private String quotationCalloutFeeID;

    private String name;

    /**
     * Held as text; nothing here parses it, so its number format is whatever callers store.
     */
    private String amountExTax;

    /**
     * Nullable; an unset value is null rather than 0.
     */
    private Integer minutesIncluded;

    private String totalTax;

    private Boolean isTaxable;

    private Boolean isSyncedWithServer;

    private Boolean archived;

    private Date archivedOn;

    private String archivedBy;

    private String createdBy;

    private Date createdOn;

    private String lastModifiedByUser;

    private Date localModifiedOn;

    private String quotationID;


    /**
     * Assigns each argument to the field of the same name; any may be null, since every parameter
     * is an object type.
     */
    public QuotationCalloutFee(String quotationCalloutFeeID, String name, String amountExTax, Integer minutesIncluded, String totalTax, Boolean isTaxable, Boolean isSyncedWithServer, Boolean archived, Date archivedOn, String archivedBy, String createdBy, Date createdOn, String lastModifiedByUser, Date localModifiedOn, String quotationID) {
        this.quotationCalloutFeeID = quotationCalloutFeeID;
        this.name = name;
        this.amountExTax = amountExTax;
        this.minutesIncluded = minutesIncluded;
        this.totalTax = totalTax;
        this.isTaxable = isTaxable;
        this.isSyncedWithServer = isSyncedWithServer;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdBy = createdBy;
        this.createdOn = createdOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.quotationID = quotationID;
    }

    /**
     * Leaves every field null.
     */
    public QuotationCalloutFee() {
    }

    /**
     * Sets only the ID; the Boolean flags and every other field stay null, so callers that unbox
     * them must check for null first.
     */
    public QuotationCalloutFee(String id) {
        this.quotationCalloutFeeID = id;
    }


    public String getQuotationCalloutFeeID() {
        return quotationCalloutFeeID;
    }

    public void setQuotationCalloutFeeID(String quotationCalloutFeeID) {
        this.quotationCalloutFeeID = quotationCalloutFeeID;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getAmountExTax() {
        return this.amountExTax;
    }

    public void setAmountExTax(String amountExTax) {
        this.amountExTax = amountExTax;
    }

    public Integer getMinutesIncluded() {
        return this.minutesIncluded;
    }

    public void setMinutesIncluded(Integer minutesIncluded) {
        this.minutesIncluded = minutesIncluded;
    }

    @Override
    public String getTotalTax() {
        return this.totalTax;
    }

    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    @Override
    public Boolean getIsTaxable() {
        return this.isTaxable;
    }

    public void setIsTaxable(Boolean isTaxable) {
        this.isTaxable = isTaxable;
    }

    public Boolean getIsSyncedWithServer() {
        return this.isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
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

    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public Date getCreatedOn() {
        return this.createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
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

    public String getQuotationID() {
        return this.quotationID;
    }

    public void setQuotationID(String quotationID) {
        this.quotationID = quotationID;
    }

    /**
     * Returns the same value as getQuotationCalloutFeeID, so the record is identified by its
     * callout fee ID wherever it is handled through the base type.
     */
    @Override
    public String getID() {
        return quotationCalloutFeeID;
    }
}
