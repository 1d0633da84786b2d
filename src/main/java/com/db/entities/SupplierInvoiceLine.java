/*
 * Holds one supplier invoice line as a mutable record whose quantity and money amounts are kept as
 * strings, with audit and archive details beside them. The strings are read as numbers only when
 * the unit cost is converted into or out of its tax-inclusive form. In both directions the taxable
 * flag chooses the path, so it should be set before a tax-inclusive cost is read or written.
 * hasAllRequirements and getID supply the base type with a completeness check and an identity.
 */
package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.AscCheckable;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;

import java.util.Date;

public class SupplierInvoiceLine extends AscCheckable {

    /**
     * Not taken by the full constructor, so it is false until setNewlyCreated is called; nothing
     * else here reads or changes it.
     */
    private boolean isNewlyCreated;

    private String supplierInvoiceLineID;
    private String supplierInvoiceID;
    private String allocatedJobID;
    /**
     * Quantity and money amounts are stored as text with no parsing or range check here; only the
     * unit-cost conversions below read them as numbers.
     */
    private String quantity;
    private String unitCostExTax;
    private String totalAmountExTax;
    private String totalAmountIncTax;
    /**
     * May be null: getIsTaxable returns the raw value, while isTaxable() and every tax calculation
     * here treat null as not taxable.
     */
    private Boolean isTaxable;
    private String lineDescription;
    private String purchaseOrderID;
    private String partNumber;
    private String discount;
    private String partNumberInAccounts;
    private Integer lineType;

    private String lastModifiedByUser;
    private Date localModifiedOn;
    private Date createdOn;
    private String createdBy;
    private Boolean archived;
    private Date archivedOn;
    private String archivedBy;

    /**
     * Copies each argument as given without checks, so any field may start null; the newly-created
     * flag is not set here.
     */
    public SupplierInvoiceLine(String supplierInvoiceLineID, String supplierInvoiceID, String allocatedJobID,
            String quantity, String unitCostExTax, String totalAmountExTax, String totalAmountIncTax, Boolean isTaxable,
            String lineDescription, String purchaseOrderID, String partNumber, String discount,
            String partNumberInAccounts, Integer lineType, String lastModifiedByUser, Date localModifiedOn,
            Date createdOn, String createdBy, Boolean archived, Date archivedOn, String archivedBy) {
        this.supplierInvoiceLineID = supplierInvoiceLineID;
        this.supplierInvoiceID = supplierInvoiceID;
        this.allocatedJobID = allocatedJobID;
        this.quantity = quantity;
        this.unitCostExTax = unitCostExTax;
        this.totalAmountExTax = totalAmountExTax;
        this.totalAmountIncTax = totalAmountIncTax;
        this.isTaxable = isTaxable;
        this.lineDescription = lineDescription;
        this.purchaseOrderID = purchaseOrderID;
        this.partNumber = partNumber;
        this.discount = discount;
        this.partNumberInAccounts = partNumberInAccounts;
        this.lineType = lineType;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
    }

    /**
     * Leaves every field null, so hasAllRequirements is false and isTaxable() is false until the
     * fields are set.
     */
    public SupplierInvoiceLine() {
    }

    public String getSupplierInvoiceLineID() {
        return supplierInvoiceLineID;
    }

    public void setSupplierInvoiceLineID(String supplierInvoiceLineID) {
        this.supplierInvoiceLineID = supplierInvoiceLineID;
    }

    public String getSupplierInvoiceID() {
        return supplierInvoiceID;
    }

    public void setSupplierInvoiceID(String supplierInvoiceID) {
        this.supplierInvoiceID = supplierInvoiceID;
    }

    public String getAllocatedJobID() {
        return allocatedJobID;
    }

    public void setAllocatedJobID(String allocatedJobID) {
        this.allocatedJobID = allocatedJobID;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getUnitCostExTax() {
        return unitCostExTax;
    }

    public void setUnitCostExTax(String unitCostExTax) {
        this.unitCostExTax = unitCostExTax;
    }

    public String getTotalAmountExTax() {
        return totalAmountExTax;
    }

    public void setTotalAmountExTax(String totalAmountExTax) {
        this.totalAmountExTax = totalAmountExTax;
    }

    public String getTotalAmountIncTax() {
        return totalAmountIncTax;
    }

    public void setTotalAmountIncTax(String totalAmountIncTax) {
        this.totalAmountIncTax = totalAmountIncTax;
    }

    public Boolean getIsTaxable() {
        return isTaxable;
    }

    public void setIsTaxable(Boolean isTaxable) {
        this.isTaxable = isTaxable;
    }

    public String getLineDescription() {
        return lineDescription;
    }

    public void setLineDescription(String lineDescription) {
        this.lineDescription = lineDescription;
    }

    public String getPurchaseOrderID() {
        return purchaseOrderID;
    }

    public void setPurchaseOrderID(String purchaseOrderID) {
        this.purchaseOrderID = purchaseOrderID;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPartNumberInAccounts() {
        return partNumberInAccounts;
    }

    public void setPartNumberInAccounts(String partNumberInAccounts) {
        this.partNumberInAccounts = partNumberInAccounts;
    }

    public Integer getLineType() {
        return lineType;
    }

    public void setLineType(Integer lineType) {
        this.lineType = lineType;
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

    /**
     * Requires description, quantity, unit cost and both totals to be non-blank; it does not check
     * that they parse as numbers or that the totals agree with quantity, cost or discount, and it
     * ignores IDs and the taxable flag.
     */
    public boolean hasAllRequirements() {
        return !AscUtils.isBlank(lineDescription) && !AscUtils.isBlank(quantity) && !AscUtils.isBlank(unitCostExTax)
                && !AscUtils.isBlank(totalAmountExTax) && !AscUtils.isBlank(totalAmountIncTax);
    }

    /**
     * The line's own ID serves as the identity the base type works with.
     */
    @Override
    public String getID() {
        return supplierInvoiceLineID;
    }

    public boolean isNewlyCreated() {
        return isNewlyCreated;
    }

    public void setNewlyCreated(boolean newlyCreated) {
        isNewlyCreated = newlyCreated;
    }

    public boolean isTaxable() {
        // Null-safe form of the flag: null and false both give false, so callers need no separate
        // null check.
        return isTaxable != null && isTaxable;
    }

    public String getUnitCostIncTax() {
        // Adds the tax that AscCalc works out from the stored ex-tax cost, passing the null-safe
        // flag, then strips trailing zeros and writes the result in plain notation; a blank or
        // non-numeric cost reaches AscDecimal unchecked.
        return new AscDecimal(unitCostExTax).add(AscCalc.countTotalTax(unitCostExTax, Boolean.valueOf(isTaxable())))
                .stripTrailingZeros().toPlainString();
    }

    /**
     * The line's tax choice: the company's tax when the line is taxable, no tax otherwise.
     */
    public Tax getTax() {
        // The company's tax name is fetched from the application on every call, not cached, so a
        // change there shows up on the next call; a line that is not taxable gets an empty code.
        return new Tax(isTaxable() ? AscoraApp.getCompanyApi().getTaxName() : "");
    }

    /**
     * A tax choice, known by its code: the tax's name, or blank for no tax.
     */
    public static class Tax {
        private final String code;

        /**
         * Package-private, so only code in this package can build a Tax; the line builds one on
         * each getTax call.
         */
        Tax(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Takes a unit cost that includes tax: the ex-tax unit cost, which is what is stored, has the
     * tax removed when the line is taxable.
     */
    public void setUnitCostIncTax(String unitCostIncTax) {
        // The taxable flag at the moment of the call picks the path, and changing the flag
        // afterwards does not recompute the stored cost. For example, if the line is not taxable
        // and this is given 10, the ex-tax cost is written from 10 unchanged, so reading the
        // inclusive cost back adds no tax. The taxable path strips trailing zeros and the other
        // does not, and neither path touches the stored totals.
        unitCostExTax = isTaxable() ? AscCalc.countExTaxValue(unitCostIncTax).stripTrailingZeros().toPlainString()
                : new AscDecimal(unitCostIncTax).toPlainString();
    }

}
