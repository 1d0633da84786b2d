/*
 * Holds one checklist record in memory: a text id, a name, archive state and sync bookkeeping
 * fields. Every field is a nullable reference, and the class does no checking of its own. It has
 * three constructors: one fills every field, one sets only the id, and the empty one leaves every
 * field null.
 */
package com.db.entities;

public class CheckList {

    private String checkListID;
    private String name;
    private Boolean archived;
    private java.util.Date archivedOn;
    private String lastModifiedByUser;
    private java.util.Date localModifiedOn;
    private Boolean isSyncedWithServer;

    /**
     * Stores each argument as given, in the same order as the fields.
     */
    public CheckList(String checkListID, String name, Boolean archived, java.util.Date archivedOn, String lastModifiedByUser, java.util.Date localModifiedOn, Boolean isSyncedWithServer) {
        this.checkListID = checkListID;
        this.name = name;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.isSyncedWithServer = isSyncedWithServer;
    }

    /**
     * Every field starts null, so isArchived is false until an archive value is set.
     */
    public CheckList() {
    }

    /**
     * Only the id is set; all other fields stay null.
     */
    public CheckList(String checkListID) {
        this.checkListID = checkListID;
    }

    /**
     * Turns the nullable archive flag into a plain boolean, with null counted as false. So null or
     * false gives false, and only true gives true.
     */
    public boolean isArchived() {
        return archived != null && archived == true;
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

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public java.util.Date getArchivedOn() {
        return archivedOn;
    }

    public void setArchivedOn(java.util.Date archivedOn) {
        this.archivedOn = archivedOn;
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

    public Boolean getIsSyncedWithServer() {
        return isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
    }

}
