/*
 * Holds one stock receipt record as a mutable bean: its ID and receipt number, a receipt date,
 * string IDs for a stock location and a purchase order, an archived flag with who and when, and
 * creation and modification details. It has no behaviour beyond its constructors, getters and
 * setters, so every field stays null unless a constructor or setter fills it.
 */
package com.db.entities;

import java.util.Date;

public class StockReceipt {


    private String stockReceiptID;

    private String receiptNumber;

    private Date receiptDate;

    /**
     * Stored as a plain string with the same name as StockLocation's key; nothing in this class
     * checks that it matches an existing location.
     */
    private String stockLocationID;

    private String purchaseOrderID;

    /**
     * Boxed, so null is a third state distinct from false.
     */
    private Boolean archived;

    private String archivedBy;

    /**
     * Unlike in StockLocation, archivedOn sits between archivedBy and createdOn here, and the
     * all-field constructor follows this order. Code that copies between the two types must not
     * assume the fields are in matching positions.
     */
    private Date archivedOn;

    private Date createdOn;

    private String createdBy;

    private String lastModifiedByUser;

    private Date localModifiedOn;

    /**
     * Takes all twelve fields by position, and several neighbours share a type, such as createdBy
     * and lastModifiedByUser or archivedOn and createdOn. A swapped argument therefore compiles
     * and silently stores a value in the wrong field.
     */
    public StockReceipt(String stockReceiptID, String receiptNumber,
            Date receiptDate, String stockLocationID, String purchaseOrderID,
            Boolean archived, String archivedBy, Date archivedOn, Date createdOn,
            String createdBy, String lastModifiedByUser, Date localModifiedOn) {
        this.stockReceiptID = stockReceiptID;
        this.receiptNumber = receiptNumber;
        this.receiptDate = receiptDate;
        this.stockLocationID = stockLocationID;
        this.purchaseOrderID = purchaseOrderID;
        this.archived = archived;
        this.archivedBy = archivedBy;
        this.archivedOn = archivedOn;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    public StockReceipt() {
    }

    /**
     * Sets only the ID and leaves the other eleven fields null.
     */
    public StockReceipt(String stockReceiptID) {
        this.stockReceiptID = stockReceiptID;
    }

    public String getStockReceiptID() {
        return this.stockReceiptID;
    }

    public void setStockReceiptID(String stockReceiptID) {
        this.stockReceiptID = stockReceiptID;
    }

    public String getReceiptNumber() {
        return this.receiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public Date getReceiptDate() {
        return this.receiptDate;
    }

    public void setReceiptDate(Date receiptDate) {
        this.receiptDate = receiptDate;
    }

    public String getStockLocationID() {
        return this.stockLocationID;
    }

    public void setStockLocationID(String stockLocationID) {
        this.stockLocationID = stockLocationID;
    }

    public String getPurchaseOrderID() {
        return this.purchaseOrderID;
    }

    public void setPurchaseOrderID(String purchaseOrderID) {
        this.purchaseOrderID = purchaseOrderID;
    }

    public Boolean getArchived() {
        return this.archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public String getArchivedBy() {
        return this.archivedBy;
    }

    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
    }

    public Date getArchivedOn() {
        return this.archivedOn;
    }

    public void setArchivedOn(Date archivedOn) {
        this.archivedOn = archivedOn;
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


}
