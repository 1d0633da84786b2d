/*
 * Represents one supply line on a quotation and adapts it to the IAscSupply contract while
 * extending AscSupplyItemCalc. Prices, markup, quantity and totals are held as strings, and the
 * constructors and setters store values as given without parsing or checking them. The interface
 * methods map this class's fields onto the contract's names: both ID accessors return
 * quotationSupplyID, the supply ID is sourceSupplyID, and nullable Boolean flags are read with
 * null treated as false. update() passes the whole object to the quotation supply API.
 */
package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;
import com.selbeto.ascora.ascobjects.IAscSupply;
import com.selbeto.ascora.utils.AscUtils;

import java.io.Serializable;
import java.util.Date;

public class QuotationSupply extends AscSupplyItemCalc implements Serializable, IAscSupply {


    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 42L;

    private String quotationSupplyID;
    private String partNumber;
    private String supplyDescription;
    /**
     * Monetary and markup values are kept as text, and nothing in this class converts or validates
     * them.
     */
    private String unitCostExTax;
    private String markup;
    private String unitSellPriceExTax;
    /**
     * Nullable, so a missing value is distinct from false here; isTaxable() collapses null to
     * false.
     */
    private Boolean isTaxable;
    /**
     * Also returned unchanged by getKitSafeQuantity(), so the two always agree.
     */
    private String quantity;
    private String totalAmountExTax;
    private String totalTax;
    private Boolean mustBeOrdered;
    private Integer displayOrder;
    /**
     * Nullable; isOptional() reads null as false.
     */
    private Boolean isOptional;
    private String unitOfMeasureID;
    private Boolean isSyncedWithServer;
    private Boolean archived;
    private Date archivedOn;
    private String lastModifiedByUser;
    private Date localModifiedOn;
    private Date createdOn;
    private String annotation;
    private String createdBy;
    private String quotationID;
    private String supplierID;
    private String categoryID;
    /**
     * An empty value marks the line as a write-in (see isWriteIn), and getSupplyID() exposes it
     * under the contract's name.
     */
    private String sourceSupplyID;

    /**
     * Each argument is assigned to the field of the same name with no defaults or checks, so nulls
     * passed in stay null.
     */
    public QuotationSupply(String quotationSupplyID, String partNumber, String supplyDescription, String unitCostExTax, String markup, String unitSellPriceExTax, Boolean isTaxable, String quantity, String totalAmountExTax, String totalTax, Boolean mustBeOrdered, Integer displayOrder, Boolean isOptional, String unitOfMeasureID, Boolean isSyncedWithServer, Boolean archived, Date archivedOn, String lastModifiedByUser, Date localModifiedOn, Date createdOn, String annotation, String createdBy, String quotationID, String supplierID, String categoryID, String sourceSupplyID) {
        this.quotationSupplyID = quotationSupplyID;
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
        this.isOptional = isOptional;
        this.unitOfMeasureID = unitOfMeasureID;
        this.isSyncedWithServer = isSyncedWithServer;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.createdOn = createdOn;
        this.annotation = annotation;
        this.createdBy = createdBy;
        this.quotationID = quotationID;
        this.supplierID = supplierID;
        this.categoryID = categoryID;
        this.sourceSupplyID = sourceSupplyID;
    }

    /**
     * Leaves every field null; the boolean accessors isOptional() and isTaxable() then return
     * false.
     */
    public QuotationSupply() {
    }

    /**
     * Sets only the identifier, leaving all other fields null.
     */
    public QuotationSupply(String quotationSupplyID) {
        this.quotationSupplyID = quotationSupplyID;
    }

    public String getQuotationSupplyID() {
        return quotationSupplyID;
    }

    public void setQuotationSupplyID(String quotationSupplyID) {
        this.quotationSupplyID = quotationSupplyID;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getSupplyDescription() {
        return supplyDescription;
    }

    public void setSupplyDescription(String supplyDescription) {
        this.supplyDescription = supplyDescription;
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

    public String getUnitSellPriceExTax() {
        return unitSellPriceExTax;
    }

    public void setUnitSellPriceExTax(String unitSellPriceExTax) {
        this.unitSellPriceExTax = unitSellPriceExTax;
    }

    /**
     * Returns the raw value, which may be null; use isTaxable() where a primitive result is
     * needed.
     */
    public Boolean getIsTaxable() {
        return isTaxable;
    }

    public void setIsTaxable(Boolean isTaxable) {
        this.isTaxable = isTaxable;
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

    public Boolean getMustBeOrdered() {
        return mustBeOrdered;
    }

    public void setMustBeOrdered(Boolean mustBeOrdered) {
        this.mustBeOrdered = mustBeOrdered;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    /**
     * May return null, unlike isOptional(), which maps null to false.
     */
    public Boolean getIsOptional() {
        return isOptional;
    }

    public void setIsOptional(Boolean isOptional) {
        this.isOptional = isOptional;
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

    public String getQuotationID() {
        return quotationID;
    }

    public void setQuotationID(String quotationID) {
        this.quotationID = quotationID;
    }

    public String getSupplierID() {
        return supplierID;
    }

    public void setSupplierID(String supplierID) {
        this.supplierID = supplierID;
    }

    public String getCategoryID() {
        return categoryID;
    }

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
     * Returns the same value as getID(); both names exist on the contract and must stay in step.
     */
    @Override
    public String getId() {
        return getQuotationSupplyID();
    }

    /**
     * A line counts as a write-in when it has no source supply ID, as judged by AscUtils.isEmpty.
     */
    @Override
    public boolean isWriteIn() {
        return AscUtils.isEmpty(getSourceSupplyID());
    }

    @Override
    public String getID() {
        return getQuotationSupplyID();
    }

    /**
     * Returns the source supply's ID, not this line's own ID; swapping the two would point callers
     * at a different record.
     */
    @Override
    public String getSupplyID() {
        return getSourceSupplyID();
    }

    /**
     * This type is never a job kit supply, so callers relying on the contract never take the kit
     * path for it.
     */
    @Override
    public boolean isJobKitSupply() {
        return false;
    }

    /**
     * Null-safe unwrap: null gives false, Boolean.TRUE gives true, Boolean.FALSE gives false.
     */
    @Override
    public boolean isOptional() {
        final Boolean isOptional = getIsOptional();

        return isOptional == null ? false : isOptional;
    }

    /**
     * Always false, since this line belongs to a quotation rather than a job.
     */
    @Override
    public boolean isJobSupply() {
        return false;
    }

    /**
     * The stored quantity string is returned as is, with no conversion or default when it is null.
     */
    @Override
    public String getKitSafeQuantity() {
        return quantity;
    }

    /**
     * The value is discarded, so totals set through the contract do not change totalAmountExTax or
     * any other field.
     */
    @Override
    public void setTotalCost(String s) {
        // intentionally a no-op
    }

    /**
     * Sends the current state of this object, including any setter changes made since loading, to
     * the quotation supply API.
     */
    @Override
    public void update() {
        AscoraApp.getQuotationSupplyApi().updateQuotationSupply(this);
    }

    /**
     * Reads the field directly and applies the same null-to-false rule as isOptional(); for
     * example, a null field gives false.
     */
    @Override
    public boolean isTaxable() {
        final Boolean isTaxable = this.isTaxable;

        return isTaxable == null ? false : isTaxable;
    }

    /**
     * Part of the contract; the value is stored as given and is not set by the full constructor's
     * callers unless passed in.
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
     * Favourites are not kept for quotation lines, so the argument is ignored and getIsFavourite()
     * still returns null.
     */
    @Override
    public void setIsFavourite(Boolean b) {
        // intentionally a no-op
    }

    /**
     * Quotation lines may always be marked optional, which matches the isOptional field being
     * settable.
     */
    @Override
    public boolean canBeOptional() {
        return true;
    }

    /**
     * Always null, so callers must handle a missing value rather than expect true or false.
     */
    @Override
    public Boolean getIsFavourite() {
        return null;
    }
}
