/*
 * Holds one kit entry of a job template as a flat record: identifiers, descriptive text, pricing
 * figures, category links, archive state and audit stamps. Fields are filled either all at once
 * through the full constructor or one by one through setters after the no-arg constructor, and
 * nothing is validated or recomputed on the way in. Two helpers at the end turn raw stored values
 * into usable ones: the integer pricing code becomes a KitPricingMethodEnum, and a possibly null
 * taxable flag becomes a plain boolean with true as the default.
 */
package com.db.entities;

import com.selbeto.ascora.db_helpers.KitPricingMethodEnum;

import java.util.Date;

public class JobTemplateKit {

	private String  jobTemplateKitID;
	private String 	jobTemplateID;
	private String  kitID;
	private String  partNumber;
	private String  name;
	private String  kitDescription;
	/**
	 * Markup, costs, prices, tax, totals and quantity are all kept as Strings, and no arithmetic
	 * is done on them here. Changing quantity or unit price through a setter therefore leaves
	 * totalCost, totalTax and totalAmountExTax unchanged until the caller sets them too.
	 */
	private String  markup;
	private String  totalCost;
	private String  unitSellPriceExTax;
	private String  unitCostExTax;
	private String  totalTax;
	private String  totalAmountExTax;
	/**
	 * Raw integer code for the pricing method; getKitPricingMethod converts it on each call, so it
	 * is stored as a code rather than as the enum.
	 */
	private Integer pricing;
	private String  quantity;
	private Integer displayOrder;
	/**
	 * May be null when never set; read it through safeGetIsTaxable when a boolean is needed.
	 */
	private Boolean isTaxable;
	private String  unitOfMeasureID;
	private String  accountIncomeCode;
	private String  categoryID;
	private String  subCategoryID;
	private String  categoryTwoID;
	private String  subCategoryTwoID;
	/**
	 * The archived flag, archivedOn and archivedBy are three independent fields, and no setter
	 * updates the others, so callers must keep them consistent themselves.
	 */
	private Boolean archived;
	private Date 	archivedOn;
	private String 	archivedBy;
	private Date	createdOn;
	private String  createdBy;
	private String  lastModifiedByUser;
	private Date	localModifiedOn;
 
	
	/**
	 * Assigns all 29 arguments verbatim in the order of the field list. Many neighbouring
	 * parameters are Strings, so swapping two of them, for example totalCost and
	 * unitSellPriceExTax, still compiles and silently stores values in the wrong fields.
	 */
	public JobTemplateKit(String jobTemplateKitID, String jobTemplateID, String kitID, String partNumber, String name,
			String kitDescription, String markup, String totalCost, String unitSellPriceExTax, String unitCostExTax,
			String totalTax, String totalAmountExTax, Integer pricing, String quantity, Integer displayOrder,
			Boolean isTaxable, String unitOfMeasureID, String accountIncomeCode, String categoryID,
			String subCategoryID, String categoryTwoID, String subCategoryTwoID, Boolean archived, Date archivedOn,
			String archivedBy, Date createdOn, String createdBy, String lastModifiedByUser, Date localModifiedOn) {
		this.jobTemplateKitID = jobTemplateKitID;
		this.jobTemplateID = jobTemplateID;
		this.kitID = kitID;
		this.partNumber = partNumber;
		this.name = name;
		this.kitDescription = kitDescription;
		this.markup = markup;
		this.totalCost = totalCost;
		this.unitSellPriceExTax = unitSellPriceExTax;
		this.unitCostExTax = unitCostExTax;
		this.totalTax = totalTax;
		this.totalAmountExTax = totalAmountExTax;
		this.pricing = pricing;
		this.quantity = quantity;
		this.displayOrder = displayOrder;
		this.isTaxable = isTaxable;
		this.unitOfMeasureID = unitOfMeasureID;
		this.accountIncomeCode = accountIncomeCode;
		this.categoryID = categoryID;
		this.subCategoryID = subCategoryID;
		this.categoryTwoID = categoryTwoID;
		this.subCategoryTwoID = subCategoryTwoID;
		this.archived = archived;
		this.archivedOn = archivedOn;
		this.archivedBy = archivedBy;
		this.createdOn = createdOn;
		this.createdBy = createdBy;
		this.lastModifiedByUser = lastModifiedByUser;
		// Date arguments are stored by reference, so later changes made to the caller's Date
		// objects show through this object's getters.
		this.localModifiedOn = localModifiedOn;
	}

	/**
	 * Leaves every field null. Until setters run, all getters return null, while safeGetIsTaxable
	 * returns true.
	 */
	public JobTemplateKit() {
		super();
 	}
	
	public String getJobTemplateKitID() {
		return jobTemplateKitID;
	}

	public void setJobTemplateKitID(String jobTemplateKitID) {
		this.jobTemplateKitID = jobTemplateKitID;
	}

	public String getJobTemplateID() {
		return jobTemplateID;
	}

	public void setJobTemplateID(String jobTemplateID) {
		this.jobTemplateID = jobTemplateID;
	}

	public String getKitID() {
		return kitID;
	}

	public void setKitID(String kitID) {
		this.kitID = kitID;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKitDescription() {
		return kitDescription;
	}

	public void setKitDescription(String kitDescription) {
		this.kitDescription = kitDescription;
	}

	public String getMarkup() {
		return markup;
	}

	public void setMarkup(String markup) {
		this.markup = markup;
	}

	public String getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(String totalCost) {
		this.totalCost = totalCost;
	}

	public String getUnitSellPriceExTax() {
		return unitSellPriceExTax;
	}

	public void setUnitSellPriceExTax(String unitSellPriceExTax) {
		this.unitSellPriceExTax = unitSellPriceExTax;
	}

	public String getUnitCostExTax() {
		return unitCostExTax;
	}

	public void setUnitCostExTax(String unitCostExTax) {
		this.unitCostExTax = unitCostExTax;
	}

	public String getTotalTax() {
		return totalTax;
	}

	public void setTotalTax(String totalTax) {
		this.totalTax = totalTax;
	}

	public String getTotalAmountExTax() {
		return totalAmountExTax;
	}

	public void setTotalAmountExTax(String totalAmountExTax) {
		this.totalAmountExTax = totalAmountExTax;
	}

	public Integer getPricing() {
		return pricing;
	}

	public void setPricing(Integer pricing) {
		this.pricing = pricing;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public Integer getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}

	/**
	 * Returns the wrapper as stored, which can be null. Unboxing the result into a primitive
	 * boolean throws NullPointerException in that case, which is why safeGetIsTaxable exists.
	 */
	public Boolean getIsTaxable() {
		return isTaxable;
	}

	public void setIsTaxable(Boolean isTaxable) {
		this.isTaxable = isTaxable;
	}

	public String getUnitOfMeasureID() {
		return unitOfMeasureID;
	}

	public void setUnitOfMeasureID(String unitOfMeasureID) {
		this.unitOfMeasureID = unitOfMeasureID;
	}

	public String getAccountIncomeCode() {
		return accountIncomeCode;
	}

	public void setAccountIncomeCode(String accountIncomeCode) {
		this.accountIncomeCode = accountIncomeCode;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getSubCategoryID() {
		return subCategoryID;
	}

	public void setSubCategoryID(String subCategoryID) {
		this.subCategoryID = subCategoryID;
	}

	public String getCategoryTwoID() {
		return categoryTwoID;
	}

	public void setCategoryTwoID(String categoryTwoID) {
		this.categoryTwoID = categoryTwoID;
	}

	public String getSubCategoryTwoID() {
		return subCategoryTwoID;
	}

	public void setSubCategoryTwoID(String subCategoryTwoID) {
		this.subCategoryTwoID = subCategoryTwoID;
	}

	public Boolean getArchived() {
		return archived;
	}

	public void setArchived(Boolean archived) {
		this.archived = archived;
	}

	/**
	 * Returns the stored Date instance itself, so mutating it changes this object's state as well.
	 */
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
	 * Converts the stored pricing code through KitPricingMethodEnum.fromInt on each call rather
	 * than caching the result, so a later setPricing is reflected at once. The code is passed on
	 * as stored, including null when it was never set.
	 */
	public KitPricingMethodEnum getKitPricingMethod(){
		return KitPricingMethodEnum.fromInt(this.pricing);
	}
	
	// Items are taxable unless explicitly marked otherwise
	public boolean safeGetIsTaxable(){
		// Reads through the getter, then maps null to true and otherwise unboxes the stored value:
		// Boolean.FALSE gives false, Boolean.TRUE or null gives true. The unboxing in the ternary
		// only happens on the non-null branch, so this method cannot throw.
		Boolean isTaxable = this.getIsTaxable();
		return isTaxable == null ? true : isTaxable;
	}
	
}
