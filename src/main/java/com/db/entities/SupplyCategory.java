/*
 * Holds one supply category record as plain mutable fields and exposes it to list code through
 * IAscListElement, with the category ID as the element ID and the name as its label.
 * SupplyCategoryDao fills it either through the nine-argument constructor or through the setters.
 * Every field is a boxed type, so any of them can be null.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.IAscListElement;

import java.util.Date;

public class SupplyCategory implements IAscListElement {

    private String supplyCategoryID; //supply_category_id,
    private String name; //name,
    private Integer categoryNumber; //category_number,
    private String parentCategoryID; //parent_category_id,
    private Boolean archived; //archived,
    private Date archivedOn; //archived_on,
    /**
     * Unlike the other fields it has no trailing name comment, but SupplyCategoryDao still stores
     * it in the IS_SYNCED_WITH_SERVER column.
     */
    private Boolean isSyncedWithServer;
    private String lastModifiedByUser; //last_modified_by_user,
    private Date localModifiedOn; //local_modified_on,

    /**
     * Parameter order matches the column order SupplyCategoryDao.readEntity passes in. Reordering
     * parameters here would silently swap values of the same type, for example name and
     * parentCategoryID.
     */
    public SupplyCategory(String supplyCategoryID, String name, Integer categoryNumber, String parentCategoryID, Boolean archived, Date archivedOn, Boolean isSyncedWithServer, String lastModifiedByUser, Date localModifiedOn) {
        this.supplyCategoryID = supplyCategoryID;
        this.name = name;
        this.categoryNumber = categoryNumber;
        this.parentCategoryID = parentCategoryID;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.isSyncedWithServer = isSyncedWithServer;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    /**
     * Leaves every field null, so isArchived on such an instance returns true.
     */
    public SupplyCategory() {
    }

    /**
     * Sets only the ID; all other fields stay null.
     */
    public SupplyCategory(String supplyCategoryID)
    {
        this.supplyCategoryID = supplyCategoryID;
    }

    public String getSupplyCategoryID() {
        return supplyCategoryID;
    }

    public void setSupplyCategoryID(String supplyCategoryID) {
        this.supplyCategoryID = supplyCategoryID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCategoryNumber() {
        return categoryNumber;
    }

    public void setCategoryNumber(Integer categoryNumber) {
        this.categoryNumber = categoryNumber;
    }

    public String getParentCategoryID() {
        return parentCategoryID;
    }

    public void setParentCategoryID(String parentCategoryID) {
        this.parentCategoryID = parentCategoryID;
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

    public Boolean getIsSyncedWithServer() {
        return isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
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
     * The list ID comes straight from supplyCategoryID, so it is null until an ID is set.
     */
    @Override
    public String getId() {
        return getSupplyCategoryID();
    }
    @Override
    public String getLabel() {
        return getName();
    }

    public boolean isArchived()
    {
        // A null archived flag counts as archived: null gives true, Boolean.TRUE gives true, and
        // only Boolean.FALSE gives false. getArchived, by contrast, returns the raw value,
        // including null.
        return this.archived == null || this.archived;
    }
}
