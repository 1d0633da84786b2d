/*
 * Holds one supply line on a job, with its part and description, pricing, tax, ordering, display,
 * audit and server-sync fields, and exposes it through the IAscSupply contract on top of
 * AscSupplyItemCalc. Every price, markup, quantity and total is kept as a String, and nothing here
 * computes or checks them. Several interface methods return fixed answers: the line is always a
 * job supply, never a kit supply, never optional and never a favourite. Identity comes from
 * jobSupplyID, while sourceSupplyID links back to the supply it came from. update() hands the
 * whole object to the job supply API.
 */
package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;
import com.selbeto.ascora.ascobjects.IAscSupply;
import com.selbeto.ascora.utils.AscUtils;

import java.io.Serializable;
import java.util.Date;

public class JobSupply extends AscSupplyItemCalc implements Serializable, IAscSupply {

	/**
	 * Fixed serial version; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 42L;
	private String jobSupplyID;
	private String partNumber;
	private String supplyDescription;
	private String unitCostExTax;
	/**
	 * Markup, prices, quantity and totals are text rather than numbers, so any arithmetic must
	 * parse them, and every setter accepts null.
	 */
	private String markup;
	private String unitSellPriceExTax;
	private Boolean isTaxable;
	private Boolean isInvoiced;
	private String quantity;
	private String totalAmountExTax;
	private String totalTax;
	private Boolean mustBeOrdered;
	private Integer displayOrder;
	private String unitOfMeasureID;
	private Boolean isSyncedWithServer;
	private Boolean archived;
	private Date archivedOn;
	private String lastModifiedByUser;
	private Date localModifiedOn;
	private Date createdOn;
	private String annotation;
	private String createdBy;
	private String jobID;
	private String supplierID;
	private String categoryID;
	/**
	 * Link to the supply this line was created from; when empty, isWriteIn() treats the line as a
	 * write-in.
	 */
	private String sourceSupplyID;

	/**
	 * Assigns every argument unchanged and in parameter order, with no validation, so totals
	 * passed in are stored as given even if they do not match quantity times price.
	 */
	public JobSupply(String jobSupplyID, String partNumber, String supplyDescription, String unitCostExTax, String markup, String unitSellPriceExTax, Boolean isTaxable, Boolean isInvoiced, String quantity, String totalAmountExTax, String totalTax, Boolean mustBeOrdered, Integer displayOrder, String unitOfMeasureID, Boolean isSyncedWithServer, Boolean archived, Date archivedOn, String lastModifiedByUser, Date localModifiedOn, Date createdOn, String annotation, String createdBy, String jobID, String supplierID, String categoryID, String sourceSupplyID) {
		this.jobSupplyID = jobSupplyID;
		this.partNumber = partNumber;
		this.supplyDescription = supplyDescription;
		this.unitCostExTax = unitCostExTax;
		this.markup = markup;
		this.unitSellPriceExTax = unitSellPriceExTax;
		this.isTaxable = isTaxable;
		this.isInvoiced = isInvoiced;
		this.quantity = quantity;
		this.totalAmountExTax = totalAmountExTax;
		this.totalTax = totalTax;
		this.mustBeOrdered = mustBeOrdered;
		this.displayOrder = displayOrder;
		this.unitOfMeasureID = unitOfMeasureID;
		this.isSyncedWithServer = isSyncedWithServer;
		this.archived = archived;
		this.archivedOn = archivedOn;
		this.lastModifiedByUser = lastModifiedByUser;
		this.localModifiedOn = localModifiedOn;
		this.createdOn = createdOn;
		this.annotation = annotation;
		this.createdBy = createdBy;
		this.jobID = jobID;
		this.supplierID = supplierID;
		this.categoryID = categoryID;
		this.sourceSupplyID = sourceSupplyID;
	}

	/**
	 * Leaves every field null, so Boolean getters such as getIsTaxable() return null while
	 * isTaxable() returns false.
	 */
	public JobSupply() {
	}

	/**
	 * Sets only the ID; every other field stays null.
	 */
	public JobSupply(String jobSupplyID) { this.jobSupplyID = jobSupplyID; }

	public String getJobSupplyID() {
		return jobSupplyID;
	}

	public void setJobSupplyID(String jobSupplyID) {
		this.jobSupplyID = jobSupplyID;
	}

	/**
	 * Favourites are not kept for job supplies: the getter always returns null and the setter
	 * discards its argument.
	 */
	@Override
	public Boolean getIsFavourite() {
		return null;
	}

	@Override
	public void setIsFavourite(Boolean isFavourite) {

	}

	@Override
	public String getPartNumber() {
		return partNumber;
	}

	@Override
	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}
	
	@Override
	public String getSupplyDescription() {
		return supplyDescription;
	}

	@Override
	public void setSupplyDescription(String supplyDescription) {
		this.supplyDescription = supplyDescription;
	}

	@Override
	public String getUnitCostExTax() {
		return unitCostExTax;
	}

	@Override
	public void setUnitCostExTax(String unitCostExTax) {
		this.unitCostExTax = unitCostExTax;
	}

	/**
	 * No total cost field exists, so the value passed in is dropped.
	 */
	@Override
	public void setTotalCost(String ignored) {
		//Do nothing
	}

	@Override
	public String getMarkup() {
		return markup;
	}

	@Override
	public void setMarkup(String markup) {
		this.markup = markup;
	}

	@Override
	public String getUnitSellPriceExTax() {
		return unitSellPriceExTax;
	}

	@Override
	public void setUnitSellPriceExTax(String unitSellPriceExTax) {
		this.unitSellPriceExTax = unitSellPriceExTax;
	}

	@Override
	public Boolean getIsTaxable() {
		return isTaxable;
	}

	public void setIsTaxable(Boolean isTaxable) {
		this.isTaxable = isTaxable;
	}

	/**
	 * Job supplies are never optional; canBeOptional() below also returns false.
	 */
	@Override
	public boolean isOptional() {
		return false;
	}

	public Boolean getIsInvoiced() {
		return isInvoiced;
	}

	public void setIsInvoiced(Boolean isInvoiced) {
		this.isInvoiced = isInvoiced;
	}

	@Override
	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	@Override
	public String getTotalAmountExTax() {
		return totalAmountExTax;
	}

	@Override
	public void setTotalAmountExTax(String totalAmountExTax) {
		this.totalAmountExTax = totalAmountExTax;
	}

	public String getTotalTax() {
		return totalTax;
	}

	@Override
	public void setTotalTax(String totalTax) {
		this.totalTax = totalTax;
	}

	@Override
	public Boolean getMustBeOrdered() {
		return mustBeOrdered;
	}

	@Override
	public void setMustBeOrdered(Boolean mustBeOrdered) {
		this.mustBeOrdered = mustBeOrdered;
	}

	/**
	 * Type flags: this class always answers as a job supply and never as a kit supply.
	 */
	@Override
	public boolean isJobKitSupply() {
		return false;
	}

	@Override
	public boolean isJobSupply() {
		return true;
	}

	@Override
	public Integer getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getUnitOfMeasureID() {
		return unitOfMeasureID;
	}

	public void setUnitOfMeasureID(String unitOfMeasureID) {
		this.unitOfMeasureID = unitOfMeasureID;
	}

	public Boolean getIsSyncedWithServer() {
		return isSyncedWithServer;
	}

	public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
		this.isSyncedWithServer = isSyncedWithServer;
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

	@Override
	public void setLastModifiedByUser(String lastModifiedByUser) {
		this.lastModifiedByUser = lastModifiedByUser;
	}
	
	@Override
	public Date getLocalModifiedOn() {
		return localModifiedOn;
	}
	
	@Override
	public void setLocalModifiedOn(Date localModifiedOn) {
		this.localModifiedOn = localModifiedOn;
	}

	@Override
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

	public String getJobID() {
		return jobID;
	}

	public void setJobID(String jobID) {
		this.jobID = jobID;
	}

	@Override
	public String getSupplierID() {
		return supplierID;
	}

	@Override
	public void setSupplierID(String supplierID) {
		this.supplierID = supplierID;
	}

	@Override
	public String getCategoryID() {
		return categoryID;
	}

	@Override
	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getSourceSupplyID() {
		return sourceSupplyID;
	}

	public void setSourceSupplyID(String sourceSupplyID) {
		this.sourceSupplyID = sourceSupplyID;
	}

	/**
	 * Both getId() and getID() return the job supply's own ID.
	 */
	@Override
	public String getId() {
		return getJobSupplyID();
	}

	@Override
	public boolean isWriteIn() {
		// Returns true when AscUtils.isEmpty reports no source supply ID, meaning the line is not
		// linked to a source supply.
		return AscUtils.isEmpty(getSourceSupplyID());
	}

	@Override
	public String getID() {
		return getJobSupplyID();
	}

	/**
	 * Returns the source supply's ID, not this line's own ID; use getID() for that.
	 */
	@Override
	public String getSupplyID() {
		return getSourceSupplyID();
	}

	/**
	 * A job supply has no kit multiplier, so its kit-safe quantity is simply its own quantity.
	 */
	@Override
	public String getKitSafeQuantity() {
		return quantity;
	}

	@Override
	public void update() {
		// Sends the current field values to the job supply API; this method does not set audit
		// fields such as localModifiedOn or isSyncedWithServer, so callers must set them
		// beforehand if needed.
		AscoraApp.getJobSupplyApi().updateJobSupply(this);
	}

	@Override
	public boolean isTaxable() {
		// Null-safe form of getIsTaxable(): null and false both give false, and only Boolean.TRUE
		// gives true.
		return isTaxable != null && isTaxable;
	}

	@Override
	public String getAnnotation() {
		return annotation;
	}

	@Override
	public void setAnnotation(String annotation) {
		this.annotation = annotation;
	}

	@Override
	public boolean canBeOptional() {
		// A job supply line can never be switched to optional, which matches isOptional() always
		// returning false.
		return false;
	}
}
