/*
 * Holds one inventory-level record as twelve nullable fields, which InventoryLevelDao fills either
 * through the twelve-argument constructor or through the setters. The constructor's parameter
 * order matches the DAO's column order, so the DAO can build an instance straight from a cursor
 * row. Reorder level and stock on hand are kept as strings. getSafeReorderLevel supplies "0" when
 * the reorder level is null or empty.
 */
package com.db.entities;

/**
 * Entity mapped to table "INVENTORY_LEVEL".
 */
public class InventoryLevel {

    private String inventoryLevelID;
    private String supplyID;
    private String stockLocationID;
    private String reorderLevel;
    private String stockOnHand;
    private Boolean archived;
    private String archivedBy;
    private java.util.Date archivedOn;
    private java.util.Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    private java.util.Date localModifiedOn;

    /**
     * Leaves every field null, including the ID. An ID must be set before this object is passed to
     * the DAO for binding.
     */
    public InventoryLevel() {
    }

    /**
     * Sets only the ID and leaves all other fields null, which the DAO stores as NULL columns.
     */
    public InventoryLevel(String inventoryLevelID) {
        this.inventoryLevelID = inventoryLevelID;
    }

    /**
     * Arguments are assigned in DAO column order, with archivedBy before archivedOn. Swapping two
     * arguments of the same type would not be caught by the compiler.
     */
    public InventoryLevel(String inventoryLevelID, String supplyID, String stockLocationID, String reorderLevel, String stockOnHand, Boolean archived, String archivedBy, java.util.Date archivedOn, java.util.Date createdOn, String createdBy, String lastModifiedByUser, java.util.Date localModifiedOn) {
        this.inventoryLevelID = inventoryLevelID;
        this.supplyID = supplyID;
        this.stockLocationID = stockLocationID;
        this.reorderLevel = reorderLevel;
        this.stockOnHand = stockOnHand;
        this.archived = archived;
        this.archivedBy = archivedBy;
        this.archivedOn = archivedOn;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    public String getInventoryLevelID() {
        return inventoryLevelID;
    }

    public void setInventoryLevelID(String inventoryLevelID) {
        this.inventoryLevelID = inventoryLevelID;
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

    /**
     * Retrieves the reorder level for the supply in a stock location
     *
     * @return Current reorder level
     */
    public String getReorderLevel() {
        // The value is text and is returned unchanged, so it may be null or empty.
        // getSafeReorderLevel handles those two cases.
        return reorderLevel;
    }

    public void setReorderLevel(String reorderLevel) {
        this.reorderLevel = reorderLevel;
    }

    /**
     * Retrieves the number of the supply on hand in a location.
     *
     * @return current stock on hand.
     */
    public String getStockOnHand() {
        // Returns the raw stored text, which may be null or empty. No default is applied.
        return stockOnHand;
    }

    public void setStockOnHand(String stockOnHand) {
        this.stockOnHand = stockOnHand;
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

    public java.util.Date getArchivedOn() {
        return archivedOn;
    }

    public void setArchivedOn(java.util.Date archivedOn) {
        this.archivedOn = archivedOn;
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

    public String getSafeReorderLevel() {
        // Starts from "0" and replaces it only with a non-null, non-empty reorder level. For
        // example, null gives "0", "" gives "0", and "12" gives "12". A string of spaces is not
        // empty, so it is returned as is.
        String reorderLevel = "0";
        if (this.getReorderLevel() != null && !this.getReorderLevel().isEmpty()) {
            reorderLevel = this.getReorderLevel();
        }
        return reorderLevel;
    }
}
