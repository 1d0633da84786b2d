/*
 * Holds one supply line of an invoice as mutable state and exposes it through the accessors that
 * the AscSupplyItemCalc base type declares, so shared calculation code can read prices, quantities
 * and tax flags from it and write totals back. Monetary and quantity values are kept as unparsed
 * strings, so any arithmetic happens outside this type. Both identifier hooks, getId and getID,
 * resolve to the invoice supply ID. A few hooks return fixed answers: a total cost passed in is
 * not stored, and the item reports itself as neither optional nor write-in. Links to the invoice,
 * job supply, source supply, supplier and category are held only as ID strings.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;

import java.util.Date;

public class InvoiceSupply extends AscSupplyItemCalc {

    /**
     * Primary key of the line; both getId and getID return this value, so changing it changes the
     * identity the calculation code sees.
     */
    private String invoiceSupplyID;

    /**
     * Price, markup, quantity and total fields are stored as strings exactly as given, with no
     * parsing or validation, so null or non-numeric text is kept as is.
     */
    private String partNumber;
    private String supplyDescription;
    private String unitCostExTax;
    private String markup;
    private String unitSellPriceExTax;
    /**
     * Boxed so it can be null; getIsTaxable returns the raw value, while isTaxable() maps null to
     * false.
     */
    private Boolean isTaxable;
    private String quantity;
    private String totalAmountExTax;
    private String totalTax;
    private Boolean mustBeOrdered;
    private Integer displayOrder;
    private String unitOfMeasureID;
    /**
     * Sync, archive and audit fields are plain stored values; no method here updates them when
     * other fields change.
     */
    private Boolean isSyncedWithServer;
    private Boolean archived;
    private Date archivedOn;
    private String archivedBy;
    private String lastModifiedByUser;
    private Date localModifiedOn;
    private Date createdOn;
    private String createdBy;

    /**
     * Related records are referenced by ID string only; no related object is loaded or checked.
     */
    private String invoiceID;
    private String jobSupplyID;
    private String sourceSupplyID;
    private String supplierID;
    private String categoryID;

    /**
     * Assigns every argument straight to its field with no checks or defaults. Many neighbouring
     * parameters are Strings, so swapping two arguments still compiles and silently stores values
     * in the wrong fields.
     */
    public InvoiceSupply(String invoiceSupplyID, String partNumber, String supplyDescription, String unitCostExTax, String markup, String unitSellPriceExTax, Boolean isTaxable, String quantity, String totalAmountExTax, String totalTax, Boolean mustBeOrdered, Integer displayOrder, String unitOfMeasureID, Boolean isSyncedWithServer, Boolean archived, Date archivedOn, String archivedBy, String lastModifiedByUser, Date localModifiedOn, Date createdOn, String createdBy, String invoiceID, String jobSupplyID, String sourceSupplyID, String supplierID, String categoryID) {
        this.invoiceSupplyID = invoiceSupplyID;
        this.partNumber = partNumber;
        this.supplyDescription = supplyDescription;
        this.unitCostExTax = unitCostExTax;
        this.markup = markup;
        this.unitSellPriceExTax = unitSellPriceExTax;
        this.isTaxable = isTaxable;
        this.quantity = quantity;
        this.totalAmountExTax = totalAmountExTax;
        this.totalTax = totalTax;
        this.mustBeOrdered = mustBeOrdered;
        this.displayOrder = displayOrder;
        this.unitOfMeasureID = unitOfMeasureID;
        this.isSyncedWithServer = isSyncedWithServer;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.invoiceID = invoiceID;
        this.jobSupplyID = jobSupplyID;
        this.sourceSupplyID = sourceSupplyID;
        this.supplierID = supplierID;
        this.categoryID = categoryID;
    }

    /**
     * Leaves every field null, including the boxed flags and display order; isTaxable() still
     * answers false for such an instance.
     */
    public InvoiceSupply() {
    }

    /**
     * Sets only the key; all other fields stay null until their setters are called.
     */
    public InvoiceSupply(String invoiceSupplyID) {
        this.invoiceSupplyID = invoiceSupplyID;
    }

    public String getInvoiceSupplyID() {
        return invoiceSupplyID;
    }

    public void setInvoiceSupplyID(String invoiceSupplyID) {
        this.invoiceSupplyID = invoiceSupplyID;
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

    public void setSupplyDescription(String supplyDescription) {
        this.supplyDescription = supplyDescription;
    }

    @Override
    public String getUnitCostExTax() {
        return unitCostExTax;
    }

    public void setUnitCostExTax(String unitCostExTax) {
        this.unitCostExTax = unitCostExTax;
    }

    @Override
    public String getMarkup() {
        return markup;
    }

    public void setMarkup(String markup) {
        this.markup = markup;
    }

    @Override
    public String getUnitSellPriceExTax() {
        return unitSellPriceExTax;
    }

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

    /**
     * Declared as an override, so calculation code working through the base type can store a
     * computed total ex tax on this line.
     */
    @Override
    public void setTotalAmountExTax(String totalAmountExTax) {
        this.totalAmountExTax = totalAmountExTax;
    }

    public String getTotalTax() {
        return totalTax;
    }

    /**
     * Declared as an override, so calculation code can store computed tax here; it is read back
     * through getTotalTax.
     */
    @Override
    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    @Override
    public Boolean getMustBeOrdered() {
        return mustBeOrdered;
    }

    public void setMustBeOrdered(Boolean mustBeOrdered) {
        this.mustBeOrdered = mustBeOrdered;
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

    public Date getLocalModifiedOn() {
        return localModifiedOn;
    }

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

    public String getInvoiceID() {
        return invoiceID;
    }

    public void setInvoiceID(String invoiceID) {
        this.invoiceID = invoiceID;
    }

    public String getJobSupplyID() {
        return jobSupplyID;
    }

    public void setJobSupplyID(String jobSupplyID) {
        this.jobSupplyID = jobSupplyID;
    }

    public String getSourceSupplyID() {
        return sourceSupplyID;
    }

    public void setSourceSupplyID(String sourceSupplyID) {
        this.sourceSupplyID = sourceSupplyID;
    }

    @Override
    public String getSupplierID() {
        return supplierID;
    }

    public void setSupplierID(String supplierID) {
        this.supplierID = supplierID;
    }

    @Override
    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    /**
     * Goes through the getter, while getID reads the field directly; both give the same value
     * unless a subclass overrides getInvoiceSupplyID.
     */
    @Override
    public String getId() {
        return getInvoiceSupplyID();
    }

    /**
     * Null-safe unboxing: null gives false, TRUE gives true, FALSE gives false. Without the null
     * check, an unset flag would throw NullPointerException on unboxing.
     */
    @Override
    public boolean isTaxable() {
        return this.isTaxable != null && this.isTaxable;
    }

    @Override
    public String getID() {
        return invoiceSupplyID;
    }

    /**
     * The value passed is not stored, since this type has no total cost field.
     */
    @Override
    public void setTotalCost(String s) {

    }

    /**
     * Constant answer: this line can never be marked optional, and isOptional below agrees by also
     * returning false.
     */
    @Override
    public boolean canBeOptional() {
        return false;
    }

    @Override
    public boolean isOptional() {
        return false;
    }

    /**
     * Constant answer: the line is never treated as a write-in, whatever its part number or
     * description.
     */
    @Override
    public boolean isWriteIn() {
        return false;
    }
}
