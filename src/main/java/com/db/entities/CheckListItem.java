/*
 * Holds one item of a check list as a plain entity: a string key, the checkListID of its list, a
 * display order kept as text, and archive and sync fields, all nullable. CheckListItemDao fills it
 * through the full constructor or the setters and reads it back through the getters. As an
 * IAscCheckListItem it reports its key through getID and always reports itself as a check-list
 * item, never as a job or quotation item, and never as completed.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.IAscCheckListItem;

import java.util.Date;

/**
 * Entity mapped to table "CHECK_LIST_ITEM".
 */
public class CheckListItem implements IAscCheckListItem {

    private String checkListItemID;
    private String checkListID;
    private String name;
    /**
     * displayOrder is text, so ordering by it compares strings: "10" sorts before "9".
     */
    private String displayOrder;
    private Boolean archived;
    private Date archivedOn;
    private String lastModifiedByUser;
    private Date localModifiedOn;
    private Boolean isSyncedWithServer;

    /**
     * Leaves every field null, including the key, which must be set before the DAO binds the
     * entity.
     */
    public CheckListItem() {
    }

    /**
     * Only the key is set; every other field stays null until its setter is called.
     */
    public CheckListItem(String checkListItemID) {
        this.checkListItemID = checkListItemID;
    }

    /**
     * Arguments follow the table's column order, which CheckListItemDao.readEntity relies on when
     * it calls this constructor.
     */
    public CheckListItem(String checkListItemID, String checkListID, String name, String displayOrder, Boolean archived, Date archivedOn, String lastModifiedByUser, Date localModifiedOn, Boolean isSyncedWithServer) {
        this.checkListItemID = checkListItemID;
        this.checkListID = checkListID;
        this.name = name;
        this.displayOrder = displayOrder;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.isSyncedWithServer = isSyncedWithServer;
    }

    public String getCheckListItemID() {
        return checkListItemID;
    }

    public void setCheckListItemID(String checkListItemID) {
        this.checkListItemID = checkListItemID;
    }

    public String getCheckListID() {
        return checkListID;
    }

    public void setCheckListID(String checkListID) {
        this.checkListID = checkListID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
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

    public Boolean getIsSyncedWithServer() {
        return isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
    }

    @Override
    public String getID() {
        // The interface's ID is this item's key, so an item whose key is unset gives a null ID.
        return getCheckListItemID();
    }

    /**
     * An item of a check list template is never completed; only its copies on jobs and quotations
     * are.
     */
    @Override
    public boolean isCompleted() {
        return false;
    }

    @Override
    public boolean isCheckListItem() {
        // Callers can tell this type apart from job and quotation items by these three flags, of
        // which only this one is true.
        return true;
    }

    @Override
    public boolean isJobItem() {
        return false;
    }

    @Override
    public boolean isQuotationItem() {
        return false;
    }

}
