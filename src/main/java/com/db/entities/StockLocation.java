/*
 * Holds one stock location record as a mutable bean of ten nullable fields: an ID, a name,
 * warehouse and archived flags, who created, modified and archived it, and when. StockLocationDao
 * reads and writes these fields one to one with the STOCK_LOCATION columns. On the way it turns
 * the Boolean flags into 0/1 integers and the Dates into millisecond longs, and keeps null as SQL
 * NULL.
 */
package com.db.entities;

import java.util.Date;

public class StockLocation {

    /**
     * Primary key of the table; the DAO binds it without a null check, so it must be set before
     * the entity is stored.
     */
    private String stockLocationID;

    private String name;

    /**
     * Boxed so it can be null, which is stored as a NULL column rather than as false.
     */
    private Boolean isWarehouse;

    private Boolean archived;

    private String archivedBy;

    private Date createdOn;

    private String createdBy;

    private String lastModifiedByUser;

    private Date localModifiedOn;

    private Date archivedOn;

    /**
     * Parameter order matches column order 0 to 9, and readEntity relies on that when it passes
     * values by position. Swapping two parameters of the same type, such as archivedBy and
     * createdBy, would compile but store values in the wrong fields.
     */
    public StockLocation(String stockLocationID, String name, Boolean isWarehouse,
            Boolean archived, String archivedBy, Date createdOn, String createdBy,
            String lastModifiedByUser, Date localModifiedOn, Date archivedOn) {
        this.stockLocationID = stockLocationID;
        this.name = name;
        this.isWarehouse = isWarehouse;
        this.archived = archived;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.archivedOn = archivedOn;
    }

    public StockLocation() {
    }

    /**
     * Leaves every field except the ID null.
     */
    public StockLocation(String stockLocationID) {
        this.stockLocationID = stockLocationID;
    }

    public String getStockLocationID() {
        return this.stockLocationID;
    }

    public void setStockLocationID(String stockLocationID) {
        this.stockLocationID = stockLocationID;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsWarehouse() {
        return this.isWarehouse;
    }

    public void setIsWarehouse(Boolean isWarehouse) {
        this.isWarehouse = isWarehouse;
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

    public Date getArchivedOn() {
        return this.archivedOn;
    }

    public void setArchivedOn(Date archivedOn) {
        this.archivedOn = archivedOn;
    }

}
