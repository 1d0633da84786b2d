/*
 * Represents one kit line on an invoice as a mutable bean: amounts such as markup, costs, sell
 * price, tax and quantity are stored as strings, next to the IDs that link the line to an invoice,
 * job kit and kit, and audit and sync fields. It extends AscSupplyItemCalc and implements
 * IAscSupply, so code written against that interface can treat it as a supply item. Many interface
 * members return fixed values and their setters discard input. Identity comes from invoiceKitID,
 * and the supply description is the name field. Saving goes through update(), which hands the
 * whole object to the invoice kit API from AscoraApp.
 */
package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;
import com.selbeto.ascora.ascobjects.IAscSupply;

import java.io.Serializable;
import java.util.Date;

public class InvoiceKit extends AscSupplyItemCalc implements Serializable, IAscSupply {
    /**
     * Fixed version ID for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 42L;

    private String invoiceKitID;
    private String name;
    private String kitDescription;
    /**
     * The amount fields from markup to quantity are kept as text, so any arithmetic must parse
     * them first, and each stays null unless a constructor or setter assigns it.
     */
    private String markup;
    private String totalCost;
    private String unitSellPriceExTax;
    private String unitCostExTax;
    private String totalTax;
    private String totalAmountExTax;
    private String quantity;
    /**
     * Boxed, so it can be null when unset; callers unboxing it directly would throw.
     */
    private Integer displayOrder;
    /**
     * Boxed flag: getIsTaxable returns it as stored, null included, while isTaxable() reads null
     * as false.
     */
    private Boolean isTaxable;
    private String unitOfMeasureID;
    private Boolean isSyncedWithServer;
    private Boolean archived;
    private Date archivedOn;
    private String lastModifiedByUser;
    private Date localModifiedOn;
    private Date createdOn;
    private String annotation;
    private String createdBy;
    private String invoiceID;
    private String jobKitID;
    private String kitID;

    /**
     * Each argument is copied into the field of the same name, with no checks or conversion. Most
     * parameters are String, so a caller that swaps two positions still compiles and silently
     * stores values in the wrong fields.
     */
    public InvoiceKit(String invoiceKitID, String name, String kitDescription, String markup, String totalCost,
                      String unitSellPriceExTax, String unitCostExTax, String totalTax, String totalAmountExTax,
                      String quantity, Integer displayOrder, Boolean isTaxable, String unitOfMeasureID,
                      Boolean isSyncedWithServer, Boolean archived, Date archivedOn, String lastModifiedByUser,
                      Date localModifiedOn, Date createdOn, String annotation, String createdBy, String invoiceID,
                      String jobKitID, String kitID) {
        this.invoiceKitID = invoiceKitID;
        this.name = name;
        this.kitDescription = kitDescription;
        this.markup = markup;
        this.totalCost = totalCost;
        this.unitSellPriceExTax = unitSellPriceExTax;
        this.unitCostExTax = unitCostExTax;
        this.totalTax = totalTax;
        this.totalAmountExTax = totalAmountExTax;
        this.quantity = quantity;
        this.displayOrder = displayOrder;
        this.isTaxable = isTaxable;
        this.unitOfMeasureID = unitOfMeasureID;
        this.isSyncedWithServer = isSyncedWithServer;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.createdOn = createdOn;
        this.annotation = annotation;
        this.createdBy = createdBy;
        this.invoiceID = invoiceID;
        this.jobKitID = jobKitID;
        this.kitID = kitID;
    }

    /**
     * Leaves every field null, so getters return null and isTaxable() returns false until setters
     * fill the object in.
     */
    public InvoiceKit() {
    }

    /**
     * Only the identity is set, which is enough for getId, getID and update() to address the row.
     * All amounts and flags stay null.
     */
    public InvoiceKit(String invoiceKitID) {
        this.invoiceKitID = invoiceKitID;
    }

    /**
     * @return the invoiceKitID
     */
    public String getInvoiceKitID() {
        return invoiceKitID;
    }

    /**
     * @param invoiceKitID the invoiceKitID to set
     */
    public void setInvoiceKitID(String invoiceKitID) {
        this.invoiceKitID = invoiceKitID;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the kitDescription
     */
    public String getKitDescription() {
        return kitDescription;
    }

    /**
     * @param kitDescription the kitDescription to set
     */
    public void setKitDescription(String kitDescription) {
        this.kitDescription = kitDescription;
    }

    /**
     * @return the markup
     */
    @Override
    public String getMarkup() {
        return markup;
    }

    /**
     * @param markup the markup to set
     */
    @Override
    public void setMarkup(String markup) {
        this.markup = markup;
    }

    /**
     * @return the totalCost
     */
    public String getTotalCost() {
        return totalCost;
    }

    /**
     * @param totalCost the totalCost to set
     */
    @Override
    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    /**
     * @return the unitSellPriceExTax
     */
    @Override
    public String getUnitSellPriceExTax() {
        return unitSellPriceExTax;
    }

    /**
     * @param unitSellPriceExTax the unitSellPriceExTax to set
     */
    @Override
    public void setUnitSellPriceExTax(String unitSellPriceExTax) {
        this.unitSellPriceExTax = unitSellPriceExTax;
    }

    /**
     * @return the unitCostExTax
     */
    @Override
    public String getUnitCostExTax() {
        return unitCostExTax;
    }

    /**
     * @param unitCostExTax the unitCostExTax to set
     */
    @Override
    public void setUnitCostExTax(String unitCostExTax) {
        this.unitCostExTax = unitCostExTax;
    }

    /**
     * @return the totalTax
     */
    public String getTotalTax() {
        return totalTax;
    }

    /**
     * @param totalTax the totalTax to set
     */
    @Override
    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    /**
     * @return the totalAmountExTax
     */
    @Override
    public String getTotalAmountExTax() {
        return totalAmountExTax;
    }

    /**
     * @param totalAmountExTax the totalAmountExTax to set
     */
    @Override
    public void setTotalAmountExTax(String totalAmountExTax) {
        this.totalAmountExTax = totalAmountExTax;
    }

    /**
     * @return the quantity
     */
    @Override
    public String getQuantity() {
        return quantity;
    }

    /**
     * @param quantity the quantity to set
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * @return the displayOrder
     */
    @Override
    public Integer getDisplayOrder() {
        return displayOrder;
    }

    /**
     * @param displayOrder the displayOrder to set
     */
    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    /**
     * @return the isTaxable
     */
    @Override
    public Boolean getIsTaxable() {
        return isTaxable;
    }

    /**
     * @param isTaxable the isTaxable to set
     */
    public void setIsTaxable(Boolean isTaxable) {
        this.isTaxable = isTaxable;
    }

    /**
     * @return the unitOfMeasureID
     */
    public String getUnitOfMeasureID() {
        return unitOfMeasureID;
    }

    /**
     * @param unitOfMeasureID the unitOfMeasureID to set
     */
    public void setUnitOfMeasureID(String unitOfMeasureID) {
        this.unitOfMeasureID = unitOfMeasureID;
    }

    /**
     * @return the isSyncedWithServer
     */
    public Boolean getIsSyncedWithServer() {
        return isSyncedWithServer;
    }

    /**
     * @param isSyncedWithServer the isSyncedWithServer to set
     */
    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
    }

    /**
     * @return the archived
     */
    public Boolean getArchived() {
        return archived;
    }

    /**
     * @param archived the archived to set
     */
    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    /**
     * @return the archivedOn
     */
    public Date getArchivedOn() {
        return archivedOn;
    }

    /**
     * @param archivedOn the archivedOn to set
     */
    public void setArchivedOn(Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    /**
     * @return the lastModifiedByUser
     */
    public String getLastModifiedByUser() {
        return lastModifiedByUser;
    }

    /**
     * @param lastModifiedByUser the lastModifiedByUser to set
     */
    @Override
    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    /**
     * @return the localModifiedOn
     */
    @Override
    public Date getLocalModifiedOn() {
        return localModifiedOn;
    }

    /**
     * @param localModifiedOn the localModifiedOn to set
     */
    @Override
    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    /**
     * @return the createdOn
     */
    @Override
    public Date getCreatedOn() {
        return createdOn;
    }

    /**
     * @param createdOn the createdOn to set
     */
    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * @return the createdBy
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * @param createdBy the createdBy to set
     */
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * @return the invoiceID
     */
    public String getInvoiceID() {
        return invoiceID;
    }

    /**
     * @param invoiceID the invoiceID to set
     */
    public void setInvoiceID(String invoiceID) {
        this.invoiceID = invoiceID;
    }

    /**
     * @return the jobKitID
     */
    public String getJobKitID() {
        return jobKitID;
    }

    /**
     * @param jobKitID the jobKitID to set
     */
    public void setJobKitID(String jobKitID) {
        this.jobKitID = jobKitID;
    }

    /**
     * @return the kitID
     */
    public String getKitID() {
        return kitID;
    }

    /**
     * @param kitID the kitID to set
     */
    public void setKitID(String kitID) {
        this.kitID = kitID;
    }

    /**
     * Reads the field directly, while getID goes through getInvoiceKitID. A subclass overriding
     * that getter would change getID but not this method.
     */
    @Override
    public String getId() {
        return invoiceKitID;
    }

    /**
     * Always false for invoice kits. setIsFavourite ignores its argument, so the flag cannot be
     * changed.
     */
    @Override
    public Boolean getIsFavourite() {
        return false;
    }

    /**
     * Always true, whatever is passed to setMustBeOrdered, which discards its value.
     */
    @Override
    public Boolean getMustBeOrdered() {
        return true;
    }

    /**
     * The supply description is the kit's name field, so setName and setSupplyDescription
     * overwrite the same value.
     */
    @Override
    public String getSupplyDescription() {
        return name;
    }

    @Override
    public void setSupplyDescription(String supplyDescription) {
        name = supplyDescription;
    }

    /**
     * Yields the same invoiceKitID as getId, through the public getter.
     */
    @Override
    public String getID() {
        return getInvoiceKitID();
    }

    /**
     * Returns the raw quantity string, the same value as getQuantity, with no parsing or
     * defaulting, so it can be null or non-numeric.
     */
    @Override
    public String getKitSafeQuantity() {
        return this.quantity;
    }

    /**
     * Passes this instance to the invoice kit API, so every field change must be made before the
     * call. What is persisted, and whether it blocks or fails, is decided by that API.
     */
    @Override
    public void update() {
        AscoraApp.getInvoiceKitApi().updateInvoiceKit(this);
    }

    /**
     * Null-safe unboxing: null gives false, TRUE gives true, FALSE gives false. Calling
     * isTaxable.booleanValue() directly on an unset flag would throw instead.
     */
    @Override
    public boolean isTaxable() {
        return this.isTaxable != null && this.isTaxable;
    }

    /**
     * Annotation is a plain stored field, unlike the fixed-value interface members below.
     */
    @Override
    public String getAnnotation() {
        return annotation;
    }

    @Override
    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    /**
     * Invoice kits report themselves as never optional and never able to become optional.
     */
    @Override
    public boolean isOptional() {
        return false;
    }

    @Override
    public boolean canBeOptional() {
        return false;
    }

    /**
     * These fixed false answers mean callers that branch on job supply, job kit supply or write-in
     * always take the plain item path for this class.
     */
    @Override
    public boolean isJobSupply() {
        return false;
    }

    @Override
    public boolean isJobKitSupply() {
        return false;
    }

    @Override
    public boolean isWriteIn() {
        return false;
    }

    /**
     * Category, supplier and supply IDs are always null, so callers looking these up get no match.
     */
    @Override
    public String getCategoryID() {
        return null;
    }

    @Override
    public String getSupplierID() {
        return null;
    }

    @Override
    public String getSupplyID() {
        return null;
    }

    /**
     * Discards the value, so getCategoryID keeps returning null after this call.
     */
    @Override
    public void setCategoryID(String categoryID) {

    }

    /**
     * Discards the value, so getSupplierID keeps returning null.
     */
    @Override
    public void setSupplierID(String supplierID) {

    }

    /**
     * Discards the value, so getIsFavourite stays false.
     */
    @Override
    public void setIsFavourite(Boolean isFavourite) {

    }

    /**
     * Discards the value, so getMustBeOrdered stays true.
     */
    @Override
    public void setMustBeOrdered(Boolean isMustBeOrdered) {

    }

    /**
     * Returns an empty string rather than null, so callers can concatenate or display it without a
     * null check.
     */
    @Override
    public String getPartNumber() {
        return "";
    }

    /**
     * Discards the value, so getPartNumber keeps returning an empty string.
     */
    @Override
    public void setPartNumber(String partNumber) {

    }

}
