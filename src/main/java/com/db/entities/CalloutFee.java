/*
 * Holds one callout fee's values in mutable fields with plain getters and setters; isArchived is
 * its only logic. Costs and amounts are kept as text, and the wrapper types Boolean, Integer and
 * Date let every field be null to mean unset.
 */
package com.db.entities;

import java.util.Date;

public class CalloutFee {
    private String calloutFeeID;
    private String name;
    /**
     * Boxed Integer, so a missing value stays null rather than defaulting to 0.
     */
    private Integer minutesIncluded;
    /**
     * Stored as text exactly as given; nothing here parses or validates it as a number.
     */
    private String costExTax;
    private String amountExTax;
    private Boolean isTaxable;
    private Boolean archived;
    private Date archivedOn;
    private Boolean isSyncedWithServer;
    private String lastModifiedByUser;
    private Date localModifiedOn;

    /**
     * Treats a null flag as not archived: null gives false, TRUE gives true and FALSE gives false,
     * whereas getArchived returns the raw value, possibly null.
     */
    public boolean isArchived() {
        return archived != null && archived;
    }
    /**
     * Leaves every field null.
     */
    public CalloutFee() {

    }

    /**
     * Sets only the ID; all other fields stay null.
     */
    public CalloutFee(String calloutFeeID) {
        this.calloutFeeID = calloutFeeID;
    }

    /**
     * Assigns each argument to the field of the same name in this order without checks, so nulls
     * are accepted and callers must pass values in exactly this positional order.
     */
    public CalloutFee(String calloutFeeID, String name, Integer minutesIncluded, String costExTax, String amountExTax, Boolean isTaxable, Boolean archived, Date archivedOn, Boolean isSyncedWithServer, String lastModifiedByUser, Date localModifiedOn) {
        this.calloutFeeID = calloutFeeID;
        this.name = name;
        this.minutesIncluded = minutesIncluded;
        this.costExTax = costExTax;
        this.amountExTax = amountExTax;
        this.isTaxable = isTaxable;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.isSyncedWithServer = isSyncedWithServer;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    public String getCalloutFeeID() {
        return this.calloutFeeID;
    }

    public void setCalloutFeeID(String calloutFeeID) {
        this.calloutFeeID = calloutFeeID;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getMinutesIncluded() {
        return this.minutesIncluded;
    }

    public void setMinutesIncluded(Integer minutesIncluded) {
        this.minutesIncluded = minutesIncluded;
    }

    public String getCostExTax() {
        return this.costExTax;
    }

    public void setCostExTax(String costExTax) {
        this.costExTax = costExTax;
    }

    public String getAmountExTax() {
        return this.amountExTax;
    }

    public void setAmountExTax(String amountExTax) {
        this.amountExTax = amountExTax;
    }

    public Boolean getIsTaxable() {
        return this.isTaxable;
    }

    public void setIsTaxable(Boolean isTaxable) {
        this.isTaxable = isTaxable;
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

    public Boolean getIsSyncedWithServer() {
        return this.isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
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

}
