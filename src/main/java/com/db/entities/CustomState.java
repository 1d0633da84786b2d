/*
 * A plain data holder for one custom state record, with eight fields, a full constructor, an empty
 * constructor, and a getter and setter per field. CustomStateDao maps each field to a column of
 * the CUSTOM_STATE table. Every field uses a boxed or reference type, so null stands for a missing
 * value and is stored as SQL NULL.
 */
package com.db.entities;

import java.util.Date;

public class CustomState {
	private String customStateID;
	private String name;
	private java.lang.Integer entityOwnerType;
	private Boolean archived;
	private java.util.Date archivedOn;
	private String lastModifiedByUser;
	private java.util.Date localModifiedOn;
	private Boolean isSyncedWithServer;
	
	/**
	 * Arguments come in the same order as the table columns, offsets 0 to 7, which is the order
	 * CustomStateDao.readEntity passes them.
	 */
	public CustomState(String customStateID, String name, Integer entityOwnerType, Boolean archived, Date archivedOn, 
			String lastModifiedByUser, Date localModifiedOn, Boolean isSyncedWithServer) {
		this.customStateID = customStateID;
		this.name = name;
		this.entityOwnerType = entityOwnerType;
		this.archived = archived;
		this.archivedOn = archivedOn;
		this.lastModifiedByUser = lastModifiedByUser;
		this.localModifiedOn = localModifiedOn;
		this.isSyncedWithServer = isSyncedWithServer;
	}
	
	/**
	 * Leaves every field null. The in-place readEntity overload in CustomStateDao fills an
	 * existing instance through the setters instead of this constructor.
	 */
	public CustomState() {	
	}

	public String getCustomStateID() {
		return customStateID;
	}

	public void setCustomStateID(String customStateID) {
		this.customStateID = customStateID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public java.lang.Integer getEntityOwnerType() {
		return entityOwnerType;
	}

	public void setEntityOwnerType(java.lang.Integer entityOwnerType) {
		this.entityOwnerType = entityOwnerType;
	}

	public Boolean getArchived() {
		return archived;
	}

	public void setArchived(Boolean archived) {
		this.archived = archived;
	}

	/**
	 * Returns the stored Date object itself rather than a copy, so changing it through the
	 * caller's reference also changes this entity.
	 */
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
