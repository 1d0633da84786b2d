/*
 * A quotation kit's supply line, holding part, pricing, quantity, tax and audit data, with the
 * numeric values kept as strings. It extends AscSupplyItemCalc and implements IAscSupply, so
 * shared supply code can read and write it through the overridden accessors. It does real work in
 * three places: getKitSafeQuantity scales the line quantity by the parent kit's quantity, fetched
 * through the kit API; update saves the whole object through the kit supply API; and isWriteIn
 * depends on whether a supply ID is set. The optional, favourite and job-related members return
 * fixed answers or ignore their input.
 */
package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;
import com.selbeto.ascora.ascobjects.IAscSupply;
import com.selbeto.ascora.utils.AscUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class QuotationKitSupply extends AscSupplyItemCalc implements Serializable, IAscSupply {

    /**
     * Fixed serialization version; keep it unless the serialized field layout changes in an
     * incompatible way.
     */
    private static final long serialVersionUID = 42L;

    /**
     * Primary key of the line; getId and getID both return it.
     */
    private String quotationKitSupplyID;

    private String partNumber;
    private String supplyDescription;
    /**
     * Price, quantity and total fields are decimal text, not numbers; getKitSafeQuantity parses
     * quantity with BigDecimal, so it must be a plain decimal string whenever the parent kit can
     * be found.
     */
    private String unitCostExTax;
    private String markup;
    private String unitSellPriceExTax;
    private Boolean isTaxable;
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
    /**
     * Links the line to its parent kit, which getKitSafeQuantity loads to get the kit's own
     * quantity.
     */
    private String quotationKitID;
    private String supplierID;
    private String categoryID;
    /**
     * When empty, isWriteIn reports the line as a write-in.
     */
    private String supplyID;

    /**
     * Assigns every field directly, in parameter order, with no checks or derived totals. Most
     * parameters are Strings, so the compiler cannot catch two values swapped by a caller.
     */
    public QuotationKitSupply(String quotationKitSupplyID, String partNumber, String supplyDescription, String unitCostExTax, String markup, String unitSellPriceExTax, Boolean isTaxable, String quantity, String totalAmountExTax, String totalTax, Boolean mustBeOrdered, Integer displayOrder, String unitOfMeasureID, Boolean isSyncedWithServer, Boolean archived, Date archivedOn, String lastModifiedByUser, Date localModifiedOn, Date createdOn, String annotation, String createdBy, String quotationKitID, String supplierID, String categoryID, String supplyID) {
        super();
        this.quotationKitSupplyID = quotationKitSupplyID;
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
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.createdOn = createdOn;
        this.annotation = annotation;
        this.createdBy = createdBy;
        this.quotationKitID = quotationKitID;
        this.supplierID = supplierID;
        this.categoryID = categoryID;
        this.supplyID = supplyID;
    }

    /**
     * Leaves every field null; if the kit lookup succeeds, getKitSafeQuantity then throws on the
     * null quantity.
     */
    public QuotationKitSupply() {
        super();
    }

    /**
     * Sets only the key and leaves the other fields null.
     */
    public QuotationKitSupply(String quotationKitSupplyID) {
        super();
        this.quotationKitSupplyID = quotationKitSupplyID;
    }

    public String getQuotationKitSupplyID() {
        return quotationKitSupplyID;
    }

    public void setQuotationKitSupplyID(String quotationKitSupplyID) {
        this.quotationKitSupplyID = quotationKitSupplyID;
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

    public String getQuotationKitID() {
        return quotationKitID;
    }

    public void setQuotationKitID(String quotationKitID) {
        this.quotationKitID = quotationKitID;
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
    public String getSupplyID() {
        return supplyID;
    }

    public void setSupplyID(String supplyID) {
        this.supplyID = supplyID;
    }

    /**
     * Returns the same key as getID; both interface spellings are implemented.
     */
    @Override
    public String getId() {
        return getQuotationKitSupplyID();
    }

    /**
     * True when AscUtils.isEmpty judges the supply ID empty, so a line not tied to a supply ID
     * counts as a write-in.
     */
    @Override
    public boolean isWriteIn() {
        return AscUtils.isEmpty(getSupplyID());
    }

    @Override
    public String getID() {
        return getQuotationKitSupplyID();
    }

    /**
     * Gives the quantity for the whole kit, meaning the per-kit line quantity multiplied by the
     * number of kits on the quotation.
     */
    @Override
    public String getKitSafeQuantity() {
        // A null kit ID becomes "" before the lookup, so the API is never passed null.
        QuotationKit quotationKit = AscoraApp.getQuotationKitApi().getQuotationKit(getQuotationKitID() == null ? "" : getQuotationKitID());
        if (quotationKit != null) {
            // Both quantities must parse as decimals, or a NumberFormatException escapes. Example:
            // "2.50" times "4" gives 10.00 with scale 2. stripTrailingZeros turns that into 1E+1,
            // and toPlainString then yields "10" rather than scientific notation.
            BigDecimal b1 = new BigDecimal(quantity);
            BigDecimal b2 = new BigDecimal(quotationKit.getQuantity());
            return b1.multiply(b2).stripTrailingZeros().toPlainString();
        }

        // If no kit is found, the stored per-kit quantity comes back unscaled.
        return quantity;
    }

    @Override
    public void update() {
        // Saves this whole object, with its current field values, through the kit supply API.
        // Callers change fields first and then call this.
        AscoraApp.getQuotationKitSupplyApi().updateQuotationKitSupply(this);
    }

    /**
     * Kit supplies are never offered as optional, so shared code should not try to toggle them.
     */
    @Override
    public boolean canBeOptional() {
        return false;
    }

    /**
     * Discards the value, since this class stores no total cost.
     */
    @Override
    public void setTotalCost(String s) {

    }

    @Override
    public String getAnnotation() {
        return annotation;
    }

    @Override
    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    /**
     * Ignores the flag, so getIsFavourite still returns null afterwards.
     */
    @Override
    public void setIsFavourite(Boolean aBoolean) {

    }

    /**
     * Always false, matching canBeOptional.
     */
    @Override
    public boolean isOptional() {
        return false;
    }

    /**
     * Returns null, not false, so callers must handle a null Boolean before unboxing it.
     */
    @Override
    public Boolean getIsFavourite() {
        return null;
    }

    /**
     * Returning false for both job checks marks this line as a quotation kit supply for shared
     * code that branches on supply kind.
     */
    @Override
    public boolean isJobKitSupply() {
        return false;
    }

    @Override
    public boolean isJobSupply() {
        return false;
    }
}
