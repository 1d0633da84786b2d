/*
 * Holds one price level as a mutable object mirroring the PRICE_LEVEL columns, and adapts it to
 * PriceLevelEntity. The getters and setters carry the stored values. The interface methods turn
 * those values into what PriceLevelEntity asks for: the key as getID, no unit price, and the
 * stored integer type as a PriceLevelType, with Markup as the fallback. Markup is held as text and
 * is never parsed here.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.PriceLevelEntity;
import com.selbeto.ascora.ascobjects.PriceLevelType;

import java.util.Date;

/**
 * Entity mapped to table "PRICE_LEVEL".
 */
public class PriceLevel implements PriceLevelEntity {

    private String priceLevelID;
    private String name;
    /**
     * Kept as a String, so any parsing to a number happens outside this class.
     */
    private String markup;
    /**
     * Stored as an integer code. Callers who need its meaning get it through getPriceLevelTypeEnum
     * rather than reading this number.
     */
    private Integer priceLevelType;
    private Boolean archived;
    /**
     * Set independently of archived; nothing here keeps archived, archivedOn and archivedBy
     * consistent with each other.
     */
    private Date archivedOn;
    private String archivedBy;
    private Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    private Date localModifiedOn;

    public PriceLevel() {
    }

    public PriceLevel(String priceLevelID) {
        this.priceLevelID = priceLevelID;
    }

    public PriceLevel(String priceLevelID, String name, String markup, Integer priceLevelType, Boolean archived, Date archivedOn, String archivedBy, Date createdOn, String createdBy, String lastModifiedByUser, Date localModifiedOn) {
        this.priceLevelID = priceLevelID;
        this.name = name;
        this.markup = markup;
        this.priceLevelType = priceLevelType;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    public String getPriceLevelID() {
        return priceLevelID;
    }

    public void setPriceLevelID(String priceLevelID) {
        this.priceLevelID = priceLevelID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarkup() {
        return markup;
    }

    public void setMarkup(String markup) {
        this.markup = markup;
    }

    public Integer getPriceLevelType() {
        return priceLevelType;
    }

    public void setPriceLevelType(Integer priceLevelType) {
        this.priceLevelType = priceLevelType;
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

    /**
     * A price level carries a markup only, never a unit price, so this is always null.
     */
    @Override
    public String getUnitPriceExTax() {
        return null;
    }

    /**
     * A null stored type counts as 0.
     */
    @Override
    public PriceLevelType getPriceLevelTypeEnum() {
        // Passes the stored code to fromInt, using 0 when the field is null: a stored 2 is passed
        // as 2, and a null as 0.
        PriceLevelType type = PriceLevelType.Companion.fromInt(priceLevelType != null ? priceLevelType : 0);
        // If fromInt returns null because no value matches, Markup is returned instead, so this
        // method never returns null.
        return type == null ? PriceLevelType.Markup : type;
    }

    @Override
    public String getID() {
        // Returns the same value as getPriceLevelID, so the interface ID is the table key.
        return priceLevelID;
    }

}
