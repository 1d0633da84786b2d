/*
 * Holds one contact role type record as plain fields with getters and setters and no other logic.
 * ContactRoleTypeDao copies it to and from a row of CONTACT_ROLE_TYPE.
 */
package com.db.entities;

import java.io.Serializable;

public class ContactRoleType implements Serializable {
	/**
	 * A fixed serialVersionUID stops Java serialization from deriving one from the class layout,
	 * so field changes do not change it.
	 */
	private static final long serialVersionUID=42l;

	/** Not-null value. */
    private String contactRoleTypeID;
    private String contactType;
    /**
     * A Boolean wrapper lets an unknown value stay null, stored as SQL NULL, which is different
     * from false.
     */
    private java.lang.Boolean archived;
    private java.util.Date archivedOn;
    private String archivedBy;
    private String lastModifiedByUser;
    private java.util.Date localModifiedOn;

    /**
     * Leaves every field null, including the ID, which has to be set before the object is saved.
     */
    public ContactRoleType() {
    }

    public ContactRoleType(String contactRoleTypeID) {
        this.contactRoleTypeID = contactRoleTypeID;
    }

    /**
     * The parameter order matches the column order that ContactRoleTypeDao.readEntity passes in.
     */
    public ContactRoleType(String contactRoleTypeID, String contactType, java.lang.Boolean archived, java.util.Date archivedOn, String archivedBy, String lastModifiedByUser, java.util.Date localModifiedOn) {
        this.contactRoleTypeID = contactRoleTypeID;
        this.contactType = contactType;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

	/** Not-null value. */
    public String getContactRoleTypeID() {
        return contactRoleTypeID;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setContactRoleTypeID(String contactRoleTypeID) {
        this.contactRoleTypeID = contactRoleTypeID;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public java.lang.Boolean getArchived() {
        return archived;
    }

    public void setArchived(java.lang.Boolean archived) {
        this.archived = archived;
    }

    public java.util.Date getArchivedOn() {
        return archivedOn;
    }

    public void setArchivedOn(java.util.Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    public String getArchivedBy() {
        return archivedBy;
    }

    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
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

}
