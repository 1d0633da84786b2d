/*
 * Holds one row of the stock transfer table as a plain bean that links a source and a destination
 * stock location by their ID strings and carries archive, creation and local-modification stamps.
 * Values go in through the constructors or setters and come out through the getters unchanged.
 * Nothing here checks them or keeps related fields in step with each other.
 */
package com.db.entities;

import java.util.Date;

/**
 * Entity mapped to table "STOCK_TRANSFER".
 */
public class StockTransfer {

    private String stockTransferID;
    private String transferNumber;
    private Date transferDate;
    /**
     * Only IDs are kept; the locations are neither loaded nor checked here, so as far as this
     * class goes source and destination may be null or equal.
     */
    private String sourceStockLocationID;
    private String destinationStockLocationID;
    private String note;
    /**
     * Boxed, so null is distinct from false, and this class has no null-safe helper of its own for
     * reading it.
     */
    private Boolean archived;
    /**
     * archivedOn and archivedBy are set apart from archived, so nothing here keeps the three
     * consistent; setting archived to true leaves both of them as they were.
     */
    private Date archivedOn;
    private String archivedBy;
    private Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    private Date localModifiedOn;

    public StockTransfer() {
    }

    /**
     * Only the key is set; every other field, archived included, starts as null.
     */
    public StockTransfer(String stockTransferID) {
        this.stockTransferID = stockTransferID;
    }

    /**
     * Arguments are taken in field order and stored as given. Date arguments are kept by
     * reference, so a later change to a passed Date shows through this object.
     */
    public StockTransfer(String stockTransferID, String transferNumber, Date transferDate, String sourceStockLocationID, String destinationStockLocationID, String note, Boolean archived, Date archivedOn, String archivedBy, Date createdOn, String createdBy, String lastModifiedByUser, Date localModifiedOn) {
        this.stockTransferID = stockTransferID;
        this.transferNumber = transferNumber;
        this.transferDate = transferDate;
        this.sourceStockLocationID = sourceStockLocationID;
        this.destinationStockLocationID = destinationStockLocationID;
        this.note = note;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    public String getStockTransferID() {
        return stockTransferID;
    }

    public void setStockTransferID(String stockTransferID) {
        this.stockTransferID = stockTransferID;
    }

    public String getTransferNumber() {
        return transferNumber;
    }

    public void setTransferNumber(String transferNumber) {
        this.transferNumber = transferNumber;
    }

    public Date getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(Date transferDate) {
        this.transferDate = transferDate;
    }

    public String getSourceStockLocationID() {
        return sourceStockLocationID;
    }

    public void setSourceStockLocationID(String sourceStockLocationID) {
        this.sourceStockLocationID = sourceStockLocationID;
    }

    public String getDestinationStockLocationID() {
        return destinationStockLocationID;
    }

    public void setDestinationStockLocationID(String destinationStockLocationID) {
        this.destinationStockLocationID = destinationStockLocationID;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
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
