/*
 * Holds one supplier's record for a supply item, namely its buy price, part number, unit of
 * measure, price-change date and audit and archive fields, with no logic beyond storing values.
 * The full constructor sets every field at once in declaration order, while the empty one leaves
 * all of them null for the setters to fill. Nothing is validated, so any field, including the ID,
 * may be null.
 */
package com.db.entities;

import java.util.Date;

public class SupplierSupply {
    private String supplierSupplyID;
    private String supplyID;
    private String supplierID;
    /**
     * The price is a String, so it is kept exactly as given and any arithmetic needs parsing by
     * the caller.
     */
    private String buyPrice;
    private String supplierPartNo;
    private Date lastPriceChange;
    private String unitOfMeasureID;
    /**
     * Boolean rather than boolean, so archived has three states: true, false or null when unset.
     */
    private Boolean archived;
    private String archivedBy;
    private Date archivedOn;
    private Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    private Date localModifiedOn;

    /**
     * All fourteen arguments are positional and many are Strings, so swapping two, such as
     * supplyID and supplierID, still compiles and silently stores each in the other's field.
     */
    public SupplierSupply(String supplierSupplyID, String supplyID, String supplierID, String buyPrice, String supplierPartNo, Date lastPriceChange, String unitOfMeasureID, Boolean archived, String archivedBy, Date archivedOn, Date createdOn, String createdBy, String lastModifiedByUser, Date localModifiedOn) {
        this.supplierSupplyID = supplierSupplyID;
        this.supplyID = supplyID;
        this.supplierID = supplierID;
        this.buyPrice = buyPrice;
        this.supplierPartNo = supplierPartNo;
        this.lastPriceChange = lastPriceChange;
        this.unitOfMeasureID = unitOfMeasureID;
        this.archived = archived;
        this.archivedBy = archivedBy;
        this.archivedOn = archivedOn;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    /**
     * Leaves every field null, including the ID.
     */
    public SupplierSupply() {
    }

    public String getSupplierSupplyID() {
        return supplierSupplyID;
    }

    public void setSupplierSupplyID(String supplierSupplyID) {
        this.supplierSupplyID = supplierSupplyID;
    }

    public String getSupplyID() {
        return supplyID;
    }

    public void setSupplyID(String supplyID) {
        this.supplyID = supplyID;
    }

    public String getSupplierID() {
        return supplierID;
    }

    public void setSupplierID(String supplierID) {
        this.supplierID = supplierID;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getSupplierPartNo() {
        return supplierPartNo;
    }

    public void setSupplierPartNo(String supplierPartNo) {
        this.supplierPartNo = supplierPartNo;
    }

    /**
     * Returns the stored Date object itself, so changing it through the returned reference changes
     * this record too; the other Date getters and setters share references the same way.
     */
    public Date getLastPriceChange() {
        return lastPriceChange;
    }

    public void setLastPriceChange(Date lastPriceChange) {
        this.lastPriceChange = lastPriceChange;
    }

    public String getUnitOfMeasureID() {
        return unitOfMeasureID;
    }

    public void setUnitOfMeasureID(String unitOfMeasureID) {
        this.unitOfMeasureID = unitOfMeasureID;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public String getArchivedBy() {
        return archivedBy;
    }

    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
    }

    public Date getArchivedOn() {
        return archivedOn;
    }

    public void setArchivedOn(Date archivedOn) {
        this.archivedOn = archivedOn;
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
