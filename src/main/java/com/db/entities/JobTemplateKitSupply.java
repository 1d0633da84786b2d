/*
 * Holds one supply entry of a kit as a mutable bean of 28 fields: identifiers, description,
 * prices, tax, category links, archive flags and audit stamps. Values go in through the
 * all-argument constructor or the setters and come back unchanged from the matching getters.
 * Nothing here parses, validates or computes anything, so the totals and tax are only as correct
 * as whoever sets them. The entry links to its kit through jobTemplateKitID alone.
 */
package com.db.entities;

import java.util.Date;

/**
 * No equals or hashCode is overridden, so two instances with the same jobTemplateKitSupplyID are
 * still unequal and hash apart in sets and maps; match them by comparing IDs directly.
 */
public class JobTemplateKitSupply {
    private String jobTemplateKitSupplyID;
    /**
     * Only stored as text; no check is made that a kit with this ID exists.
     */
    private String jobTemplateKitID;
    private String supplyDescription;
    private String annotation;
    private String partNumber;
    /**
     * The Boolean wrappers allow three states, and null is the starting value whenever the
     * no-argument constructor is used.
     */
    private Boolean isTaxable;
    private Boolean mustBeOrdered;
    /**
     * Money, markup and quantity are held as Strings, so any arithmetic must parse them first and
     * the number format is not enforced. For example, setting quantity "2" and unitSellPriceExTax
     * "10.00" leaves totalAmountExTax at whatever it held before, not "20.00".
     */
    private String unitSellPriceExTax;
    private String unitCostExTax;
    private String markup;
    private String quantity;
    private String totalAmountExTax;
    private String totalTax;
    /**
     * Nullable Integer, so code that sorts entries by display order must handle null instead of
     * unboxing it.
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
     * The archive fields are independent: setArchived(true) neither stamps archivedOn nor fills
     * archivedBy, so callers must set all three together.
     */
    private Boolean archived;
    /**
     * Date objects are stored by reference, not copied, so changing a Date after passing it in
     * also changes this entry.
     */
    private Date archivedOn;
    private String archivedBy;
    private Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    /**
     * No setter updates this stamp; it changes only when setLocalModifiedOn is called.
     */
    private Date localModifiedOn;

    /**
     * Parameters follow the field declaration order exactly. Because most are Strings, swapping
     * two arguments still compiles and silently stores values in the wrong fields, so check the
     * order when adding a field.
     */
    public JobTemplateKitSupply(String jobTemplateKitSupplyID,
                                String jobTemplateKitID,
                                String supplyDescription,
                                String annotation,
                                String partNumber,
                                Boolean isTaxable,
                                Boolean mustBeOrdered,
                                String unitSellPriceExTax,
                                String unitCostExTax,
                                String markup,
                                String quantity,
                                String totalAmountExTax,
                                String totalTax,
                                Integer displayOrder,
                                String supplierID,
                                String supplyID,
                                String categoryID,
                                String unitOfMeasureID,
                                String subCategoryID,
                                String categoryTwoID,
                                String subCategoryTwoID,
                                Boolean archived,
                                Date archivedOn,
                                String archivedBy,
                                Date createdOn,
                                String createdBy,
                                String lastModifiedByUser,
                                Date localModifiedOn) {
        this.jobTemplateKitSupplyID = jobTemplateKitSupplyID;
        this.jobTemplateKitID = jobTemplateKitID;
        this.supplyDescription = supplyDescription;
        this.annotation = annotation;
        this.partNumber = partNumber;
        this.isTaxable = isTaxable;
        this.mustBeOrdered = mustBeOrdered;
        this.unitSellPriceExTax = unitSellPriceExTax;
        this.unitCostExTax = unitCostExTax;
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
     * Leaves every field null, including the Booleans and displayOrder, for callers that fill the
     * entry one setter at a time.
     */
    public JobTemplateKitSupply() {
    }

    public String getJobTemplateKitSupplyID() {
        return jobTemplateKitSupplyID;
    }

    public void setJobTemplateKitSupplyID(String jobTemplateKitSupplyID) {
        this.jobTemplateKitSupplyID = jobTemplateKitSupplyID;
    }

    public String getJobTemplateKitID() {
        return jobTemplateKitID;
    }

    public void setJobTemplateKitID(String jobTemplateKitID) {
        this.jobTemplateKitID = jobTemplateKitID;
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

    /**
     * Returns the wrapper as is; assigning a null result to a primitive boolean throws
     * NullPointerException.
     */
    public Boolean getIsTaxable() {
        return isTaxable;
    }

    /**
     * The parameter is named taxable, so the field is assigned without this and no shadowing
     * occurs.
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

    /**
     * May return null; unboxing it to int throws NullPointerException.
     */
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

    /**
     * May return null, which is different from false, so test it with Boolean.TRUE.equals rather
     * than unboxing.
     */
    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    /**
     * Returns the stored Date instance itself, so a caller that mutates it changes this entry's
     * archive time.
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

    /**
     * Returns the stored instance, with the same sharing as the other Date getters.
     */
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

    /**
     * Returns the stored instance; the value is only what was last passed to the constructor or
     * setLocalModifiedOn.
     */
    public Date getLocalModifiedOn() {
        return localModifiedOn;
    }

    /**
     * Stores the reference without copying it, and no other setter calls this one.
     */
    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }
}
