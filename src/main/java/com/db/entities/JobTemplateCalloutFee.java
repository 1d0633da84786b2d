/*
 * Holds one callout fee that belongs to a job template. It has a string ID key, the owning
 * template ID, a name, included minutes, a pre-tax amount and tax kept as text, a taxable flag,
 * archive fields, creation fields and a local modification time. Every field is a boxed or
 * reference type, so any of them may be null, and JobTemplateCalloutFeeDao maps a null field to an
 * SQL NULL and back. The full constructor takes the values in table-column order, and the DAO
 * builds instances from cursor rows by passing them positionally.
 */
package com.db.entities;

import java.util.Date;

public class JobTemplateCalloutFee {

	/**
	 * Primary key, and it must be non-null before saving. The DAO binds it with no null check and
	 * the column is declared NOT NULL.
	 */
	private String jobTemplateCalloutFeeID;
	private String jobTemplateID;
	private String name;
	/**
	 * Stored in an INTEGER column, where null means no value rather than zero.
	 */
	private Integer minutesIncluded;
	/**
	 * Both amount fields are strings, so the DAO stores and returns them as the same text without
	 * parsing or rounding.
	 */
	private String amountExTax;
	private String totalTax;
	/**
	 * The DAO persists this as 1 or 0 and leaves null as NULL, so the flag has three possible
	 * states.
	 */
	private Boolean isTaxable;
	private Boolean archived;
	/**
	 * Each Date field is persisted as epoch milliseconds and rebuilt as a new Date on read, so a
	 * loaded entity never shares a Date instance with the one that was saved.
	 */
	private Date archivedOn;
	private String archivedBy;
	private Date createdOn;
	private String createdBy;
	private String lastModifiedByUser;
	private Date localModifiedOn;

	/**
	 * Leaves every field null, so the ID must be set before the entity can be stored.
	 */
	public JobTemplateCalloutFee() {}

	/**
	 * Parameter order matches DAO column indexes 0 to 13, which readEntity passes positionally.
	 * Reordering parameters here needs the same change in that call.
	 */
	public JobTemplateCalloutFee(String jobTemplateCalloutFeeID, String jobTemplateID, String name, Integer minutesIncluded, String amountExTax, String totalTax, Boolean isTaxable, Boolean archived, Date archivedOn, String archivedBy, Date createdOn, String createdBy, String lastModifiedByUser, Date localModifiedOn) {
		this.jobTemplateCalloutFeeID = jobTemplateCalloutFeeID;
		this.jobTemplateID = jobTemplateID;
		this.name = name;
		this.minutesIncluded = minutesIncluded;
		this.amountExTax = amountExTax;
		this.totalTax = totalTax;
		this.isTaxable = isTaxable;
		this.archived = archived;
		this.archivedOn = archivedOn;
		this.archivedBy = archivedBy;
		this.createdOn = createdOn;
		this.createdBy = createdBy;
		this.lastModifiedByUser = lastModifiedByUser;
		this.localModifiedOn = localModifiedOn;
	}

	public String getJobTemplateCalloutFeeID() {
		return jobTemplateCalloutFeeID;
	}

	public void setJobTemplateCalloutFeeID(String jobTemplateCalloutFeeID) {
		this.jobTemplateCalloutFeeID = jobTemplateCalloutFeeID;
	}

	public String getJobTemplateID() {
		return jobTemplateID;
	}

	public void setJobTemplateID(String jobTemplateID) {
		this.jobTemplateID = jobTemplateID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getMinutesIncluded() {
		return minutesIncluded;
	}

	public void setMinutesIncluded(Integer minutesIncluded) {
		this.minutesIncluded = minutesIncluded;
	}

	public String getAmountExTax() {
		return amountExTax;
	}

	public void setAmountExTax(String amountExTax) {
		this.amountExTax = amountExTax;
	}

	public String getTotalTax() {
		return totalTax;
	}

	public void setTotalTax(String totalTax) {
		this.totalTax = totalTax;
	}

	public Boolean getIsTaxable() {
		return isTaxable;
	}

	public void setIsTaxable(Boolean isTaxable) {
		this.isTaxable = isTaxable;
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

}
