/*
 * Holds one write-in supply line of a kit as plain fields, with money and quantity values kept as
 * strings, and presents it as an IAscSupply on top of AscSupplyItemCalc. Both getId and getID
 * return kitWriteInID. The type checks return fixed values so callers can tell it apart from other
 * supply kinds: isWriteIn is true, while isOptional, isJobSupply, isJobKitSupply and canBeOptional
 * are false. getSupplyID and getKitSafeQuantity return null, and getIsFavourite returns false;
 * setIsFavourite, setTotalCost and update change nothing.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;
import com.selbeto.ascora.ascobjects.IAscSupply;

import java.io.Serializable;
import java.util.Date;

public class KitWriteIn extends AscSupplyItemCalc implements Serializable, IAscSupply {
    /**
     * Fixed serial version; changing it makes instances serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 42L;
    private String kitWriteInID;
    private String kitID;
    private String partNumber;
    private String supplyDescription;
    private String annotation;
    /**
     * Amounts, quantity and markup are stored as text. Nothing in this class parses or checks
     * them, so any string, including null, is accepted.
     */
    private String totalAmountExTax;
    private String quantity;
    private String markup;
    private Boolean isTaxable;
    private String totalTax;
    /**
     * mustBeOrdered and isTaxable are Boolean objects, so null is a third state distinct from
     * false.
     */
    private Boolean mustBeOrdered;
    private String unitCostExTax;
    private String unitSellPriceExTax;
    private String supplierID;
    private String categoryID;
    private Integer displayOrder;
    private String unitOfMeasureID;
    private String supplierPartNo;
    private String subCategoryID;
    private String categoryTwoID;
    private String subCategoryTwoID;
    private String lastModifiedByUser;
    private java.util.Date localModifiedOn;
    private java.util.Date createdOn;
    private String createdBy;
    private Boolean archived;
    private java.util.Date archivedOn;
    private String archivedBy;

    /**
     * Takes all 28 fields by position, and most are Strings, so swapping two arguments still
     * compiles but stores values in the wrong fields.
     */
    public KitWriteIn(String kitWriteInID, String kitID, String partNumber, String supplyDescription, String annotation, String totalAmountExTax, String quantity, String markup, Boolean isTaxable, String totalTax, Boolean mustBeOrdered, String unitCostExTax, String unitSellPriceExTax, String supplierID, String categoryID, Integer displayOrder, String unitOfMeasureID, String supplierPartNo, String subCategoryID, String categoryTwoID, String subCategoryTwoID, String lastModifiedByUser, java.util.Date localModifiedOn, java.util.Date createdOn, String createdBy, Boolean archived, java.util.Date archivedOn, String archivedBy) {
        this.kitWriteInID = kitWriteInID;
        this.kitID = kitID;
        this.partNumber = partNumber;
        this.supplyDescription = supplyDescription;
        this.annotation = annotation;
        this.totalAmountExTax = totalAmountExTax;
        this.quantity = quantity;
        this.markup = markup;
        this.isTaxable = isTaxable;
        this.totalTax = totalTax;
        this.mustBeOrdered = mustBeOrdered;
        this.unitCostExTax = unitCostExTax;
        this.unitSellPriceExTax = unitSellPriceExTax;
        this.supplierID = supplierID;
        this.categoryID = categoryID;
        this.displayOrder = displayOrder;
        this.unitOfMeasureID = unitOfMeasureID;
        this.supplierPartNo = supplierPartNo;
        this.subCategoryID = subCategoryID;
        this.categoryTwoID = categoryTwoID;
        this.subCategoryTwoID = subCategoryTwoID;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
    }

    /**
     * Leaves every field null, including kitWriteInID, so getId and getID return null until
     * setKitWriteInID is called.
     */
    public KitWriteIn() {
    }

    public String getKitWriteInID() {
        return kitWriteInID;
    }

    public void setKitWriteInID(String kitWriteInID) {
        this.kitWriteInID = kitWriteInID;
    }

    public String getKitID() {
        return kitID;
    }

    public void setKitID(String kitID) {
        this.kitID = kitID;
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
    public String getAnnotation() {
        return annotation;
    }

    @Override
    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    @Override
    public String getTotalAmountExTax() {
        return totalAmountExTax;
    }

    @Override
    public void setTotalAmountExTax(String totalAmountExTax) {
        this.totalAmountExTax = totalAmountExTax;
    }

    @Override
    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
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
    public Boolean getIsTaxable() {
        return isTaxable;
    }

    public void setIsTaxable(Boolean isTaxable) {
        this.isTaxable = isTaxable;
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

    @Override
    public String getUnitCostExTax() {
        return unitCostExTax;
    }

    @Override
    public void setUnitCostExTax(String unitCostExTax) {
        this.unitCostExTax = unitCostExTax;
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

    public String getSupplierPartNo() {
        return supplierPartNo;
    }

    public void setSupplierPartNo(String supplierPartNo) {
        this.supplierPartNo = supplierPartNo;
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

    public String getLastModifiedByUser() {
        return lastModifiedByUser;
    }

    @Override
    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    @Override
    public java.util.Date getLocalModifiedOn() {
        return localModifiedOn;
    }

    @Override
    public void setLocalModifiedOn(java.util.Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    @Override
    public java.util.Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(java.util.Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * Archive state is held in three fields set independently; nothing here keeps archivedOn or
     * archivedBy consistent with archived.
     */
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

    public String getArchivedBy() {
        return archivedBy;
    }

    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
    }

    /**
     * getId and getID both read kitWriteInID, so the two identifiers always agree.
     */
    @Override
    public String getId() {
        return kitWriteInID;
    }

    @Override
    public Boolean getIsFavourite() {
        // Always false, and setIsFavourite ignores its argument, so this value never changes.
        return false;
    }

    @Override
    public String getID() {
        return kitWriteInID;
    }

    @Override
    public String getSupplyID() {
        // A write-in carries no supply ID here, so callers reading it through IAscSupply must
        // handle null.
        return null;
    }

    @Override
    public boolean isOptional() {
        return false;
    }

    @Override
    public boolean isJobSupply() {
        return false;
    }

    @Override
    public boolean isWriteIn() {
        // The only type flag here that returns true, marking this item as a write-in.
        return true;
    }

    @Override
    public boolean isJobKitSupply() {
        return false;
    }

    @Override
    public boolean canBeOptional() {
        // Fixed false, matching isOptional, so a write-in is never reported as able to be
        // optional.
        return false;
    }

    @Override
    public void setIsFavourite(Boolean isFavourite) {

    }

    /**
     * Ignores summedCost and leaves totalAmountExTax as it was; the total changes only through
     * setTotalAmountExTax.
     */
    @Override
    public void setTotalCost(String summedCost) {

    }

    /**
     * Empty body, so calling it neither recalculates nor stores any field.
     */
    @Override
    public void update() {

    }

    @Override
    public String getKitSafeQuantity() {
        // Always null, so a write-in supplies no kit-safe quantity to callers.
        return null;
    }
}
