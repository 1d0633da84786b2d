/*
 * Plain data holder for one stock adjustment record, mapped field for field onto a row of the
 * STOCK_ADJUSTMENT table by StockAdjustmentDao. The Dao builds instances from query rows through
 * the full constructor, passing values in column order. It writes rows by calling each getter and
 * refreshes an existing instance through the setters. Nothing is validated or defaulted here, and
 * the Dao turns each null field other than the key into SQL NULL and back.
 */
package com.db.entities;

import java.util.Date;

public class StockAdjustment {

    /**
     * Primary key of the row. The table declares it TEXT PRIMARY KEY NOT NULL and the Dao binds it
     * with no null check, so it has to be set before the object is inserted or updated.
     */
    private String stockAdjustmentID;

    private Integer adjustmentType;
    /**
     * Kept as text, like previousStockOnHand, and stored in a TEXT column, so SQL comparisons and
     * ORDER BY on it are textual: "10" sorts before "9".
     */
    private String adjustmentQuantity;
    /**
     * Dates here and in the other Date fields are persisted as milliseconds since the epoch via
     * getTime() and rebuilt with new Date(long). Only that millisecond count survives a round
     * trip.
     */
    private java.util.Date adjustmentDate;
    private String supplyID;
    private String stockLocationID;
    private String stockTransferID;
    private String previousStockOnHand;
    private String stockReceiptID;
    private String purchaseOrderLineID;
    private String jobSupplyID;
    private String jobKitSupplyID;
    /**
     * Boolean with three states. null is written as SQL NULL, true as 1 and false as 0, and on
     * reading any non-zero value yields true.
     */
    private Boolean archived;
    private String archivedBy;
    private java.util.Date archivedOn;

    private java.util.Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    private java.util.Date localModifiedOn;

    /**
     * Argument order must match the column order 0 to 18 in StockAdjustmentDao.Properties, because
     * readEntity passes cursor values positionally. Many neighbouring parameters are Strings, so
     * swapping two of them compiles fine but silently stores values in the wrong fields.
     */
    public StockAdjustment(String stockAdjustmentID, Integer adjustmentType, String adjustmentQuantity, Date adjustmentDate, String supplyID, String stockLocationID, String stockTransferID, String previousStockOnHand, String stockReceiptID, String purchaseOrderLineID, String jobSupplyID, String jobKitSupplyID, Boolean archived, String archivedBy, Date archivedOn, Date createdOn, String createdBy, String lastModifiedByUser, Date localModifiedOn) {
        this.stockAdjustmentID = stockAdjustmentID;
        this.adjustmentType = adjustmentType;
        this.adjustmentQuantity = adjustmentQuantity;
        this.adjustmentDate = adjustmentDate;
        this.supplyID = supplyID;
        this.stockLocationID = stockLocationID;
        this.stockTransferID = stockTransferID;
        this.previousStockOnHand = previousStockOnHand;
        this.stockReceiptID = stockReceiptID;
        this.purchaseOrderLineID = purchaseOrderLineID;
        this.jobSupplyID = jobSupplyID;
        this.jobKitSupplyID = jobKitSupplyID;
        this.archived = archived;
        this.archivedBy = archivedBy;
        this.archivedOn = archivedOn;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    /**
     * Leaves every field null, including the key, so the key has to be assigned through
     * setStockAdjustmentID before the object can be stored.
     */
    public StockAdjustment() {
    }
    /**
     * Sets only the key; all other fields stay null and are written as NULL columns if the object
     * is inserted in that state.
     */
    public StockAdjustment(String stockAdjustmentID) {
        this.stockAdjustmentID = stockAdjustmentID;
    }

    public String getStockAdjustmentID() {
        return stockAdjustmentID;
    }

    public void setStockAdjustmentID(String stockAdjustmentID) {
        this.stockAdjustmentID = stockAdjustmentID;
    }

    public Integer getAdjustmentType() {
        return adjustmentType;
    }

    public void setAdjustmentType(Integer adjustmentType) {
        this.adjustmentType = adjustmentType;
    }

    public String getAdjustmentQuantity() {
        return adjustmentQuantity;
    }

    public void setAdjustmentQuantity(String adjustmentQuantity) {
        this.adjustmentQuantity = adjustmentQuantity;
    }

    /**
     * Returns the stored Date object itself rather than a copy, so mutating it through the
     * returned reference changes this entity too; the other Date getters work the same way.
     */
    public Date getAdjustmentDate() {
        return adjustmentDate;
    }

    public void setAdjustmentDate(Date adjustmentDate) {
        this.adjustmentDate = adjustmentDate;
    }

    public String getSupplyID() {
        return supplyID;
    }

    public void setSupplyID(String supplyID) {
        this.supplyID = supplyID;
    }

    public String getStockLocationID() {
        return stockLocationID;
    }

    public void setStockLocationID(String stockLocationID) {
        this.stockLocationID = stockLocationID;
    }

    public String getStockTransferID() {
        return stockTransferID;
    }

    public void setStockTransferID(String stockTransferID) {
        this.stockTransferID = stockTransferID;
    }

    public String getPreviousStockOnHand() {
        return previousStockOnHand;
    }

    public void setPreviousStockOnHand(String previousStockOnHand) {
        this.previousStockOnHand = previousStockOnHand;
    }

    public String getStockReceiptID() {
        return stockReceiptID;
    }

    public void setStockReceiptID(String stockReceiptID) {
        this.stockReceiptID = stockReceiptID;
    }

    public String getPurchaseOrderLineID() {
        return purchaseOrderLineID;
    }

    public void setPurchaseOrderLineID(String purchaseOrderLineID) {
        this.purchaseOrderLineID = purchaseOrderLineID;
    }

    public String getJobSupplyID() {
        return jobSupplyID;
    }

    public void setJobSupplyID(String jobSupplyID) {
        this.jobSupplyID = jobSupplyID;
    }

    public String getJobKitSupplyID() {
        return jobKitSupplyID;
    }

    public void setJobKitSupplyID(String jobKitSupplyID) {
        this.jobKitSupplyID = jobKitSupplyID;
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
