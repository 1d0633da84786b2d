/*
 * Holds one kit record as plain fields, with money amounts kept as strings and flags and codes as
 * nullable wrappers, and adds values derived on demand. Each price method fetches the ex-tax
 * amount for a pricing level from the kit API on the AscoraApp class, wraps it in AscDecimal, adds
 * AscCalc.countTotalTax for the inc-tax variants, and returns either a plain number string or a
 * display currency string. The labour and supply lists are looked up by kitID on every call
 * instead of being stored. The optional-item methods from IAscKit are fixed, so a kit never
 * reports itself as optional.
 */
package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.AscCheckable;
import com.selbeto.ascora.ascobjects.IAscKit;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.KitPricingMethodEnum;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;

import java.util.Date;
import java.util.List;

public class Kit extends AscCheckable implements IAscKit {
    private String kitID;
    private String partNumber;
    private String name;
    private String kitDescription;
    /**
     * Amounts are held as strings; only the pricing-level methods turn a price into an AscDecimal
     * for arithmetic.
     */
    private String markup;
    private String totalAmountExTax;
    private String totalTax;
    private String unitOfMeasureID;
    /**
     * An integer code that getKitPricingMethodEnum converts through KitPricingMethodEnum.fromInt;
     * it may be null.
     */
    private Integer pricingMethod;
    /**
     * A nullable flag; isTaxable and safeGetIsTaxable both read null as not taxable.
     */
    private Boolean isTaxable;
    private Boolean archived;
    private java.util.Date archivedOn;
    private String lastModifiedByUser;
    private Date localModifiedOn;
    private Boolean isSyncedWithServer;
    private Boolean isFavourite;
    private String categoryID;
    private String subCategoryID;
    private String categoryTwoID;
    private String subCategoryTwoID;


    public Kit(String kitID, String partNumber, String name, String kitDescription, String markup, String totalAmountExTax, String totalTax, String unitOfMeasureID, Integer pricingMethod, Boolean isTaxable, Boolean archived, Date archivedOn, String lastModifiedByUser, Date localModifiedOn, Boolean isSyncedWithServer, Boolean isFavourite, String categoryID, String subCategoryID, String categoryTwoID, String subCategoryTwoID) {
        this.kitID = kitID;
        this.partNumber = partNumber;
        this.name = name;
        this.kitDescription = kitDescription;
        this.markup = markup;
        this.totalAmountExTax = totalAmountExTax;
        this.totalTax = totalTax;
        this.unitOfMeasureID = unitOfMeasureID;
        this.pricingMethod = pricingMethod;
        this.isTaxable = isTaxable;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.isSyncedWithServer = isSyncedWithServer;
        this.isFavourite = isFavourite;
        this.categoryID = categoryID;
        this.subCategoryID = subCategoryID;
        this.categoryTwoID = categoryTwoID;
        this.subCategoryTwoID = subCategoryTwoID;
    }

    public Kit() {
    }

    public Kit(String kitID) {
        this.kitID = kitID;
    }

    @Override
    public String getKitID() {
        return this.kitID;
    }

    public void setKitID(String kitID) {
        this.kitID = kitID;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getKitDescription() {
        return this.kitDescription;
    }

    @Override
    public void setKitDescription(String kitDescription) {
        this.kitDescription = kitDescription;
    }

    public String getMarkup() {
        return this.markup;
    }

    public void setMarkup(String markup) {
        this.markup = markup;
    }

    public String getTotalAmountExTax() {
        return this.totalAmountExTax;
    }

    public void setTotalAmountExTax(String totalAmountExTax) {
        this.totalAmountExTax = totalAmountExTax;
    }

    public String getTotalTax() {
        return this.totalTax;
    }

    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    public String getUnitOfMeasureID() {
        return this.unitOfMeasureID;
    }

    public void setUnitOfMeasureID(String unitOfMeasureID) {
        this.unitOfMeasureID = unitOfMeasureID;
    }

    public Integer getPricingMethod() {
        return this.pricingMethod;
    }

    public void setPricingMethod(Integer pricingMethod) {
        this.pricingMethod = pricingMethod;
    }

    public Boolean getIsTaxable() {
        return this.isTaxable;
    }

    public void setIsTaxable(Boolean isTaxable) {
        this.isTaxable = isTaxable;
    }

    public Boolean getArchived() {
        return this.archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public java.util.Date getArchivedOn() {
        return this.archivedOn;
    }

    public void setArchivedOn(java.util.Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    public String getLastModifiedByUser() {
        return this.lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    public Date getLocalModifiedOn() {
        return this.localModifiedOn;
    }

    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    public Boolean getIsSyncedWithServer() {
        return this.isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
    }

    public String getKitNameFirstLetter() {
        // Returns an empty string when AscUtils.isEmpty reports the name empty; otherwise
        // substring(0, 1) cannot go out of range, and a name such as "boiler" yields "B".
        if(AscUtils.isEmpty(getName())) return "";

        return getName().substring(0, 1).toUpperCase();
    }

    /**
     * The price comes from the pricing level, not from the stored totalAmountExTax; trailing zeros
     * are stripped and plain notation is used, so "12.500" is returned as "12.5".
     */
    public String getTotalAmountExTax(String pricingLevelID) {
        String price = AscoraApp.getKitApi().getAmountExTaxFromPricingLevel(this, pricingLevelID);
        AscDecimal ascDecimal = new AscDecimal(price).stripTrailingZeros();
        return ascDecimal.toPlainString();
    }

    /**
     * Tax is computed from the same ex-tax string and this kit's taxable flag, then added before
     * trailing zeros are stripped, so the sum itself is normalised.
     */
    public String getTotalAmountIncTax(String pricingLevelID) {
        String price = AscoraApp.getKitApi().getAmountExTaxFromPricingLevel(this, pricingLevelID);
        AscDecimal ascDecimal = new AscDecimal(price)
                .add(AscCalc.countTotalTax(price, isTaxable()))
                .stripTrailingZeros();
        return ascDecimal.toPlainString();
    }

    /**
     * No zero stripping here; AscCalc.toDisplayCurrancy does all the formatting.
     */
    public String getTotalAmountExTaxCurrency(String pricingLevelID) {
        String price = AscoraApp.getKitApi().getAmountExTaxFromPricingLevel(this, pricingLevelID);
        return AscCalc.toDisplayCurrancy(new AscDecimal(price));
    }

    /**
     * Gives the same ex-tax plus tax sum as getTotalAmountIncTax, but formatted as display
     * currency rather than as a plain number.
     */
    public String getTotalAmountIncTaxCurrency(String pricingLevelID) {
        String price = AscoraApp.getKitApi().getAmountExTaxFromPricingLevel(this, pricingLevelID);
        AscDecimal ascDecimal = new AscDecimal(price).add(AscCalc.countTotalTax(price, isTaxable()));
        return AscCalc.toDisplayCurrancy(ascDecimal);
    }

    /**
     * Returns the stored field unchanged, with no pricing-level lookup, unlike the methods above.
     */
    public String getUnitSellPriceExTax() {
        return this.totalAmountExTax;
    }

    public KitPricingMethodEnum getKitPricingMethodEnum() {
        return KitPricingMethodEnum.fromInt(pricingMethod);
    }

    /**
     * Gives the same result as isTaxable; both treat null as false.
     */
    public boolean safeGetIsTaxable() {
        return getIsTaxable() != null && getIsTaxable();
    }

    public boolean isTaxable() {
        return getIsTaxable() != null && getIsTaxable();
    }

    public List<KitLabourItem> getKitLabourItems() {
        // Runs a fresh lookup by kitID on each call, so the result reflects current stored items,
        // and repeated calls repeat the query.
        return AscoraApp.getKitLabourApi().getKitLabourItems(kitID);
    }

    public List<KitSupply> getKitSupplyItems() {
        return AscoraApp.getKitSupplyApi().getKitSupplyItems(kitID);
    }

    /**
     * Returns the same value as getKitID, so the AscCheckable identifier equals the kit's ID.
     */
    @Override
    public String getID() {
        return kitID;
    }

    @Override
    public String getPartNumber() {
        return partNumber;
    }

    @Override
    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public Boolean getIsFavourite() {
        return this.isFavourite;
    }

    public void setIsFavourite(Boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getCategoryID() {
        return this.categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getSubCategoryID() {
        return this.subCategoryID;
    }

    public void setSubCategoryID(String subCategoryID) {
        this.subCategoryID = subCategoryID;
    }

    public String getCategoryTwoID() {
        return this.categoryTwoID;
    }

    public void setCategoryTwoID(String categoryTwoID) {
        this.categoryTwoID = categoryTwoID;
    }

    public String getSubCategoryTwoID() {
        return this.subCategoryTwoID;
    }

    public void setSubCategoryTwoID(String subCategoryTwoID) {
        this.subCategoryTwoID = subCategoryTwoID;
    }

    /**
     * A kit can never be optional: this returns false, isOptional returns false, and setIsOptional
     * ignores its argument.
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
     * The empty body discards the value, so isOptional still returns false afterwards.
     */
    @Override
    public void setIsOptional(Boolean isOptional) {

    }
}
