/*
 * Holds one allowance row as plain fields with no validation or derived values; AllowanceDao fills
 * it through the full constructor or the setters and reads it through the getters.
 */
package com.db.entities;

import java.util.Date;

/**
 * Entity mapped to table "ALLOWANCE".
 */
public class Allowance {

    private String allowanceID;
    private String allowanceName;
    /**
     * createdOn and archivedOn go to INTEGER columns as millisecond counts, via AllowanceDao.
     */
    private Date createdOn;
    private String createdBy;
    /**
     * Boolean, not boolean, so a NULL column survives the round trip as null rather than false.
     */
    private Boolean archived;
    private Date archivedOn;

    public Allowance() {
    }

    /**
     * Key-only constructor; the other five fields stay null.
     */
    public Allowance(String allowanceID) {
        this.allowanceID = allowanceID;
    }

    /**
     * Parameters follow the column order AllowanceDao.readEntity reads, from ALLOWANCE_ID to
     * ARCHIVED_ON.
     */
    public Allowance(String allowanceID, String allowanceName, Date createdOn, String createdBy, Boolean archived, Date archivedOn) {
        this.allowanceID = allowanceID;
        this.allowanceName = allowanceName;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.archived = archived;
        this.archivedOn = archivedOn;
    }

    public String getAllowanceID() {
        return allowanceID;
    }

    public void setAllowanceID(String allowanceID) {
        this.allowanceID = allowanceID;
    }

    public String getAllowanceName() {
        return allowanceName;
    }

    public void setAllowanceName(String allowanceName) {
        this.allowanceName = allowanceName;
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

}
