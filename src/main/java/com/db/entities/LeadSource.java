/*
 * Holds one lead-source row as plain mutable fields, which LeadSourceDao copies to and from the
 * LEAD_SOURCE table column by column. The full constructor takes values in the same order as the
 * table columns, and the DAO uses it when it builds an entity from a cursor row. The setters are
 * used when the DAO refills an existing instance.
 */
package com.db.entities;

import java.util.Date;

public class LeadSource {

    /**
     * Primary key of the table; the column is declared PRIMARY KEY NOT NULL, so it must be
     * non-null before the entity is saved.
     */
    private String leadSourceID;

    private String leadSource;

    /**
     * Boolean wrappers rather than primitives let a flag stay null, which the DAO stores as a NULL
     * column instead of 0 or 1.
     */
    private Boolean systemDefault;

    private Boolean archived;

    /**
     * Stored by the DAO as epoch milliseconds; null leaves the column NULL.
     */
    private Date archivedOn;

    private String lastModifiedByUser;

    private Date localModifiedOn;

    private Boolean isSyncedWithServer;

    public LeadSource(String leadSourceID, String leadSource,
            Boolean systemDefault, Boolean archived, Date archivedOn,
            String lastModifiedByUser, Date localModifiedOn,
            Boolean isSyncedWithServer) {
        this.leadSourceID = leadSourceID;
        this.leadSource = leadSource;
        this.systemDefault = systemDefault;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.isSyncedWithServer = isSyncedWithServer;
    }

    public LeadSource() {
    }

    /**
     * Sets only the key and leaves every other field null, so saving such an instance writes NULL
     * to all other columns.
     */
    public LeadSource(String leadSourceID) {
        this.leadSourceID = leadSourceID;
    }

    public String getLeadSourceID() {
        return this.leadSourceID;
    }

    public void setLeadSourceID(String leadSourceID) {
        this.leadSourceID = leadSourceID;
    }

    public String getLeadSource() {
        return this.leadSource;
    }

    public void setLeadSource(String leadSource) {
        this.leadSource = leadSource;
    }

    public Boolean getSystemDefault() {
        return this.systemDefault;
    }

    public void setSystemDefault(Boolean systemDefault) {
        this.systemDefault = systemDefault;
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

    public Boolean getIsSyncedWithServer() {
        return this.isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
    }


}
