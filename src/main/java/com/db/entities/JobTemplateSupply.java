/*
 * Holds one supply line of a job template as a mutable record of 29 fields, each read and written
 * through its own getter and setter with no checks or conversion. Prices, markup, quantity and
 * totals are kept as strings, so any parsing or arithmetic happens in callers, and no field here
 * is computed from another. An object is built either all at once through the full constructor, or
 * empty and then filled through setters. Both paths reach the same state when given the same
 * values.
 */
package com.db.entities;

import java.util.Date;

public class JobTemplateSupply
{
    /**
     * Identifier strings are stored exactly as given; nothing here checks that jobTemplateID or
     * the other ID fields are non-null or refer to existing records.
     */
    private String jobTemplateSupplyID;
    private String jobTemplateID;
    private String supplyDescription;
    private String annotation;
    private String partNumber;
    private String supplierPartNumber;
    /**
     * Boxed Boolean flags can be null as well as true or false. A caller that unboxes isTaxable or
     * mustBeOrdered into a boolean gets a NullPointerException when the value was never set, as
     * after the no-argument constructor.
     */
    private Boolean isTaxable;
    private Boolean mustBeOrdered;
    /**
     * Money and quantity values are text. For example, setting quantity to "3" and
     * unitSellPriceExTax to "10.00" leaves totalAmountExTax and totalTax untouched; those change
     * only through their own setters or the constructor.
     */
    private String unitCostExTax;
    private String unitSellPriceExTax;
    private String markup;
    private String quantity;
    private String totalAmountExTax;
    private String totalTax;
    /**
     * Integer rather than int, so an unset order is null rather than 0, and comparing it by
     * unboxing then throws.
     */
    private Integer displayOrder;
    private String supplierID;
    private String supplyID;
    private String categoryID;
    private String unitOfMeasureID;
    private String subCategoryID;
    private String categoryTwoID;
    private String subCategoryTwoID;
    /**
     * archived, archivedOn and archivedBy are independent fields: setting archived to true does
     * not stamp archivedOn or archivedBy.
     */
    private Boolean archived;
    private Date archivedOn;
    private String archivedBy;
    private Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    /**
     * No setter refreshes localModifiedOn or lastModifiedByUser, so a change made through any
     * other setter leaves them as they were.
     */
    private Date localModifiedOn;


    /**
     * Parameters are assigned in the order the fields are declared. Many neighbouring parameters
     * are Strings, so swapping two arguments still compiles and silently puts values into the
     * wrong fields.
     */
    public JobTemplateSupply(String jobTemplateSupplyID, String jobTemplateID, String supplyDescription, String annotation, String partNumber, String supplierPartNumber, Boolean isTaxable, Boolean mustBeOrdered, String unitCostExTax, String unitSellPriceExTax, String markup, String quantity, String totalAmountExTax, String totalTax, Integer displayOrder, String supplierID, String supplyID, String categoryID, String unitOfMeasureID, String subCategoryID, String categoryTwoID, String subCategoryTwoID, Boolean archived, Date archivedOn, String archivedBy, Date createdOn, String createdBy, String lastModifiedByUser, Date localModifiedOn) {
        this.jobTemplateSupplyID = jobTemplateSupplyID;
        this.jobTemplateID = jobTemplateID;
        this.supplyDescription = supplyDescription;
        this.annotation = annotation;
        this.partNumber = partNumber;
        this.supplierPartNumber = supplierPartNumber;
        this.isTaxable = isTaxable;
        this.mustBeOrdered = mustBeOrdered;
        this.unitCostExTax = unitCostExTax;
        this.unitSellPriceExTax = unitSellPriceExTax;
        this.markup = markup;
        this.quantity = quantity;
        this.totalAmountExTax = totalAmountExTax;
        this.totalTax = totalTax;
        this.displayOrder = displayOrder;
        this.supplierID = supplierID;
        this.supplyID = supplyID;
        this.categoryID = categoryID;
        this.unitOfMeasureID = unitOfMeasureID;
        this.subCategoryID = subCategoryID;
        this.categoryTwoID = categoryTwoID;
        this.subCategoryTwoID = subCategoryTwoID;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    /**
     * Leaves every field null, including the Boolean flags and displayOrder, until setters are
     * called.
     */
    public JobTemplateSupply() {

    }

    public String getJobTemplateSupplyID() {
        return jobTemplateSupplyID;
    }

    public void setJobTemplateSupplyID(String jobTemplateSupplyID) {
        this.jobTemplateSupplyID = jobTemplateSupplyID;
    }

    public String getJobTemplateID() {
        return jobTemplateID;
    }

    public void setJobTemplateID(String jobTemplateID) {
        this.jobTemplateID = jobTemplateID;
    }

    public String getSupplyDescription() {
        return supplyDescription;
    }

    public void setSupplyDescription(String supplyDescription) {
        this.supplyDescription = supplyDescription;
    }

    public String getAnnotation() {
        return annotation;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getSupplierPartNumber() {
        return supplierPartNumber;
    }

    public void setSupplierPartNumber(String supplierPartNumber) {
        this.supplierPartNumber = supplierPartNumber;
    }

    /**
     * Named with get rather than is because the field is a Boolean wrapper. JavaBeans
     * introspection accepts only get-prefixed readers for non-primitive types, so tools see this
     * property as isTaxable.
     */
    public Boolean getIsTaxable() {
        return isTaxable;
    }

    /**
     * The parameter name differs from the field name, so the assignment needs no this qualifier.
     */
    public void setIsTaxable(Boolean taxable) {
        isTaxable = taxable;
    }

    public Boolean getMustBeOrdered() {
        return mustBeOrdered;
    }

    public void setMustBeOrdered(Boolean mustBeOrdered) {
        this.mustBeOrdered = mustBeOrdered;
    }

    public String getUnitCostExTax() {
        return unitCostExTax;
    }

    public void setUnitCostExTax(String unitCostExTax) {
        this.unitCostExTax = unitCostExTax;
    }

    public String getUnitSellPriceExTax() {
        return unitSellPriceExTax;
    }

    public void setUnitSellPriceExTax(String unitSellPriceExTax) {
        this.unitSellPriceExTax = unitSellPriceExTax;
    }

    public String getMarkup() {
        return markup;
    }

    public void setMarkup(String markup) {
        this.markup = markup;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTotalAmountExTax() {
        return totalAmountExTax;
    }

    public void setTotalAmountExTax(String totalAmountExTax) {
        this.totalAmountExTax = totalAmountExTax;
    }

    public String getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getSupplierID() {
        return supplierID;
    }

    public void setSupplierID(String supplierID) {
        this.supplierID = supplierID;
    }

    public String getSupplyID() {
        return supplyID;
    }

    public void setSupplyID(String supplyID) {
        this.supplyID = supplyID;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getUnitOfMeasureID() {
        return unitOfMeasureID;
    }

    public void setUnitOfMeasureID(String unitOfMeasureID) {
        this.unitOfMeasureID = unitOfMeasureID;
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
     * Returns the stored Date object itself, not a copy, so changing it through the returned
     * reference changes this entity's archivedOn. The same sharing applies to createdOn and
     * localModifiedOn, and to Dates passed into the setters and the constructor.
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

    /**
     * Like every setter here, accepts null and stores the value without validation or side
     * effects.
     */
    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }
}
