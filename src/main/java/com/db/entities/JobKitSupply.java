/*
 * Holds one supply line of a job kit as a serializable entity, and plugs it into the shared supply
 * calculations by extending AscSupplyItemCalc and implementing IAscSupply. Prices, markup,
 * quantity and totals are kept as decimal text, while flags and dates are boxed Boolean, Integer
 * and Date values that may be null. The type checks report a kit line rather than a job line, a
 * line with no catalogue supply ID counts as write-in, and kit lines are never optional. The
 * effective quantity is read by looking up the parent kit through the app's job kit API, and
 * update() hands the whole object to the job kit supply API to be saved.
 */
package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;
import com.selbeto.ascora.ascobjects.IAscSupply;
import com.selbeto.ascora.utils.AscUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class JobKitSupply extends AscSupplyItemCalc implements Serializable, IAscSupply {

    /**
     * A fixed serial version keeps previously serialized instances readable while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 42L;

    /**
     * Copies every argument straight into its field with no parsing or checks, so numeric text
     * that is malformed is only caught later, for example by the BigDecimal parsing in
     * getKitSafeQuantity.
     */
    public JobKitSupply(String jobKitSupplyID, String partNumber, String supplyDescription, String unitCostExTax, String markup, String unitSellPriceExTax, Boolean isTaxable, String quantity, String totalAmountExTax, String totalTax, Boolean mustBeOrdered, Integer displayOrder, String unitOfMeasureID, Boolean isSyncedWithServer, Boolean archived, Date archivedOn, String lastModifiedByUser, Date localModifiedOn, String annotation, Date createdOn, String createdBy, String jobKitID, String supplierID, String categoryID, String supplyID) {
        this.jobKitSupplyID = jobKitSupplyID;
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
        this.annotation = annotation;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.jobKitID = jobKitID;
        this.supplierID = supplierID;
        this.categoryID = categoryID;
        this.supplyID = supplyID;
    }

    /**
     * Leaves every field null, so isTaxable() reports false and getKitSafeQuantity needs a
     * quantity set before a kit is found.
     */
    public JobKitSupply() {
    }

    /**
     * Sets only the key and leaves all other fields null.
     */
    public JobKitSupply(String jobKitSupplyID) {
        super();
        this.jobKitSupplyID = jobKitSupplyID;
    }

    /**
     * Primary key of the line, returned by both getId() and getID().
     */
    private String jobKitSupplyID;
    private String partNumber;
    private String supplyDescription;
    private String unitCostExTax;
    private String markup;
    private String unitSellPriceExTax;
    private Boolean isTaxable;
    /**
     * Must be decimal text that BigDecimal can parse whenever the parent kit is found, since
     * getKitSafeQuantity multiplies it.
     */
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
    private String annotation;
    private Date createdOn;
    private String createdBy;
    /**
     * Links the line to its parent kit and is the lookup key used by getKitSafeQuantity.
     */
    private String jobKitID;
    private String supplierID;
    private String categoryID;
    private String supplyID;

    public String getJobKitSupplyID() {
        return this.jobKitSupplyID;
    }

    public void setJobKitSupplyID(String jobKitSupplyID) {
        this.jobKitSupplyID = jobKitSupplyID;
    }

    /**
     * getId() and getID() are two interface spellings that return the same key.
     */
    @Override
    public String getId() {
        return this.getJobKitSupplyID();
    }

    /**
     * Together with isJobKitSupply, this lets shared supply code tell kit lines from job lines
     * through the interface alone.
     */
    @Override
    public boolean isJobSupply() {
        return false;
    }

    @Override
    public boolean isJobKitSupply() {
        return true;
    }

    /**
     * A line is treated as write-in when it carries no catalogue supply ID, by whatever
     * AscUtils.isEmpty counts as empty.
     */
    @Override
    public boolean isWriteIn() {
        return AscUtils.isEmpty(this.getSupplyID());
    }

    @Override
    public String getID() {
        return this.getJobKitSupplyID();
    }

    @Override
    public String getPartNumber() {
        return this.partNumber;
    }

    @Override
    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    @Override
    public String getSupplyDescription() {
        return this.supplyDescription;
    }

    @Override
    public void setSupplyDescription(String supplyDescription) {
        this.supplyDescription = supplyDescription;
    }

    @Override
    public String getUnitCostExTax() {
        return this.unitCostExTax;
    }

    @Override
    public void setUnitCostExTax(String unitCostExTax) {
        this.unitCostExTax = unitCostExTax;
    }

    @Override
    public String getMarkup() {
        return this.markup;
    }

    @Override
    public void setMarkup(String markup) {
        this.markup = markup;
    }

    @Override
    public String getUnitSellPriceExTax() {
        return this.unitSellPriceExTax;
    }

    @Override
    public void setUnitSellPriceExTax(String unitSellPriceExTax) {
        this.unitSellPriceExTax = unitSellPriceExTax;
    }

    @Override
    public Boolean getIsTaxable() {
        return this.isTaxable;
    }

    public void setIsTaxable(Boolean isTaxable) {
        this.isTaxable = isTaxable;
    }

    @Override
    public String getQuantity() {
        return this.quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    @Override
    public String getTotalAmountExTax() {
        return this.totalAmountExTax;
    }

    @Override
    public void setTotalAmountExTax(String totalAmountExTax) {
        this.totalAmountExTax = totalAmountExTax;
    }

    public String getTotalTax() {
        return this.totalTax;
    }

    @Override
    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    @Override
    public Boolean getMustBeOrdered() {
        return this.mustBeOrdered;
    }

    @Override
    public void setMustBeOrdered(Boolean mustBeOrdered) {
        this.mustBeOrdered = mustBeOrdered;
    }

    @Override
    public Integer getDisplayOrder() {
        return this.displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getUnitOfMeasureID() {
        return this.unitOfMeasureID;
    }

    public void setUnitOfMeasureID(String unitOfMeasureID) {
        this.unitOfMeasureID = unitOfMeasureID;
    }

    public Boolean getIsSyncedWithServer() {
        return this.isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
    }

    public Boolean getArchived() {
        return this.archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public Date getArchivedOn() {
        return this.archivedOn;
    }

    public void setArchivedOn(Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    public String getLastModifiedByUser() {
        return this.lastModifiedByUser;
    }

    @Override
    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    @Override
    public Date getLocalModifiedOn() {
        return this.localModifiedOn;
    }

    @Override
    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    @Override
    public String getAnnotation() {
        return this.annotation;
    }

    @Override
    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    @Override
    public Date getCreatedOn() {
        return this.createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getJobKitID() {
        return this.jobKitID;
    }

    public void setJobKitID(String jobKitID) {
        this.jobKitID = jobKitID;
    }

    @Override
    public String getSupplierID() {
        return this.supplierID;
    }

    @Override
    public void setSupplierID(String supplierID) {
        this.supplierID = supplierID;
    }

    @Override
    public String getCategoryID() {
        return this.categoryID;
    }

    @Override
    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    @Override
    public String getSupplyID() {
        return this.supplyID;
    }

    public void setSupplyID(String supplyID) {
        this.supplyID = supplyID;
    }

    // Quantity multiplied by the parent kit's quantity, when the kit can be found
    @Override
    public  String getKitSafeQuantity() {
        // A null kit ID is turned into an empty string so the lookup always receives a non-null
        // key; what an empty key returns is up to the job kit API.
        com.db.entities.JobKit jobKit = AscoraApp.getJobKitApi().getJobKit(this.getJobKitID() == null ? "" : this.getJobKitID());
        if (jobKit != null) {
            // Example: quantity "2.50" in a kit of quantity 3 gives 7.50, stripTrailingZeros makes
            // it 7.5, and the result is "7.5". toPlainString matters after stripping: 10 times 10
            // strips to 1E+2, which toPlainString writes back as "100". Both this line's quantity
            // and the kit's quantity must be numeric here, or the BigDecimal constructor throws.
            return new BigDecimal(this.quantity).multiply(new BigDecimal(jobKit.getQuantity())).stripTrailingZeros().toPlainString();
        }
        // With no parent kit found, the stored quantity is returned unchanged and unscaled,
        // including a null one.
        return this.quantity;
    }

    @Override
    public void update() {
        // Setters only change fields in memory, so edits stay unsaved until this passes the object
        // to the job kit supply API.
        AscoraApp.getJobKitSupplyApi().updateJobKitSupply(this);
    }

    @Override
    public boolean isTaxable() {
        // Null-safe unboxing: a missing flag counts as not taxable instead of throwing on
        // unboxing.
        return this.isTaxable != null && this.isTaxable;
    }

    @Override
    public void setTotalCost(String TotalCost) {

    }

    @Override
    public Boolean getIsFavourite() {
        return null;
    }

    @Override
    public void setIsFavourite(Boolean isFavourite) {

    }

    /**
     * Kit lines are never optional and can never be made optional, whatever their field values.
     */
    @Override
    public boolean isOptional() {
        return false;
    }

    @Override
    public boolean canBeOptional() {
        return false;
    }
}
