/*
 * Holds one row that links an entity to a price level. The row carries a markup and ex-tax and
 * inc-tax unit prices, all kept as strings. It also carries the owning entity's ID and owner type
 * code, the price level's ID and type code, and archive and audit fields. Constructors and setters
 * only store values; nothing is validated or derived on assignment. The full constructor takes its
 * values in table-column order, and the DAO uses it to rebuild instances from a cursor. Through
 * PriceLevelEntity the row exposes its type as an enum and an ID.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.PriceLevelEntity;
import com.selbeto.ascora.ascobjects.PriceLevelType;

import java.util.Date;

public class EntityPriceLevel implements PriceLevelEntity {
    /**
     * Row key, written to the table's NOT NULL primary key column; getID does not return this
     * value.
     */
    private String entityPriceLevelID;
    private String markup;
    private String unitPriceExTax;
    private String unitPriceIncTax;
    private String entityID;
    /**
     * Nullable type code; null is stored as a NULL column rather than a default number.
     */
    private Integer entityOwnerType;
    private String priceLevelID;
    /**
     * Nullable type code; getPriceLevelTypeEnum treats null as 0 before mapping.
     */
    private Integer priceLevelType;
    /**
     * Nullable, so null (not recorded) stays distinct from false when stored and read back.
     */
    private Boolean archived;
    private Date archivedOn;
    private String archivedBy;
    private Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    private Date localModifiedOn;

    /**
     * Parameter order matches column offsets 0 to 14 used by the DAO's readEntity, so reordering
     * or inserting a parameter misassigns every later column.
     */
    public EntityPriceLevel(String entityPriceLevelID,
                            String markup,
                            String unitPriceExTax,
                            String unitPriceIncTax,
                            String entityID,
                            Integer entityOwnerType,
                            String priceLevelID,
                            Integer priceLevelType,
                            Boolean archived,
                            Date archivedOn,
                            String archivedBy,
                            Date createdOn,
                            String createdBy,
                            String lastModifiedByUser,
                            Date localModifiedOn) {
        this.entityPriceLevelID = entityPriceLevelID;
        this.markup = markup;
        this.unitPriceExTax = unitPriceExTax;
        this.unitPriceIncTax = unitPriceIncTax;
        this.entityID = entityID;
        this.entityOwnerType = entityOwnerType;
        this.priceLevelID = priceLevelID;
        this.priceLevelType = priceLevelType;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    /**
     * Leaves every field null, including the key, which must be set before the row is inserted.
     */
    public EntityPriceLevel() {
    }

    /**
     * Sets only the row key; all other fields stay null until set.
     */
    public EntityPriceLevel(String id) {
        this.entityPriceLevelID = id;
    }

    public String getEntityPriceLevelID() {
        return this.entityPriceLevelID;
    }

    public void setEntityPriceLevelID(String entityPriceLevelID) {
        this.entityPriceLevelID = entityPriceLevelID;
    }

    public String getMarkup() {
        return this.markup;
    }

    public void setMarkup(String markup) {
        this.markup = markup;
    }

    public String getUnitPriceExTax() {
        return this.unitPriceExTax;
    }

    public void setUnitPriceExTax(String unitPriceExTax) {
        this.unitPriceExTax = unitPriceExTax;
    }

    public String getUnitPriceIncTax() {
        return this.unitPriceIncTax;
    }

    public void setUnitPriceIncTax(String unitPriceIncTax) {
        this.unitPriceIncTax = unitPriceIncTax;
    }

    public String getEntityID() {
        return this.entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public Integer getEntityOwnerType() {
        return entityOwnerType;
    }

    public void setEntityOwnerType(Integer entityOwnerType) {
        this.entityOwnerType = entityOwnerType;
    }

    public String getPriceLevelID() {
        return this.priceLevelID;
    }

    public void setPriceLevelID(String priceLevelID) {
        this.priceLevelID = priceLevelID;
    }

    public Integer getPriceLevelType() {
        return priceLevelType;
    }

    public void setPriceLevelType(Integer priceLevelType) {
        this.priceLevelType = priceLevelType;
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

    /**
     * Maps the stored type code to its enum, falling back to Markup for unknown codes.
     */
    @Override
    public PriceLevelType getPriceLevelTypeEnum() {
        // Read into a local so the null check and the lookup use the same value.
        Integer type = priceLevelType;
        // A null code is passed as 0; for example, a stored 3 is looked up as 3, and a null is
        // looked up as 0.
        PriceLevelType result = PriceLevelType.Companion.fromInt(type != null ? type : 0);
        // Any code that fromInt does not recognise, including a null result for 0, ends up as
        // Markup, so this method never returns null.
        return result == null ? PriceLevelType.Markup : result;
    }

    @Override
    public String getID() {
        return this.entityID;
    }
}
