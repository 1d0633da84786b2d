/*
 * Supply line with part number, description, supplier, category, annotation, and favourite and
 * must-be-ordered flags, with quantities and prices held as Strings. isJobSupply and
 * isJobKitSupply tell its kinds apart. update and calculateTotalAmountAndTax are calls separate
 * from the setters. Modification tracking runs through setLastModifiedByUser, which takes a
 * String, and a Date-based local modified time.
 */
package com.selbeto.ascora.ascobjects;

import java.util.Date;

public interface IAscSupply {
    void update();
    void calculateTotalAmountAndTax();
    String getID();
    String getPartNumber();
    String getQuantity();
    String getUnitSellPriceExTax();
    String getUnitCostExTax();
    String getSupplyID();
    String getMarkup();
    String getSupplierID();
    String getCategoryID();
    String getAnnotation();
    String getSupplyDescription();
    String getKitSafeQuantity();
    Boolean getIsFavourite();
    boolean isJobKitSupply();
    boolean isJobSupply();
    void setUnitCostExTax(String unitCostExTax);
    void setUnitSellPriceExTax(String unitSellPriceExTax);
    void setMarkup(String markup);
    void setPartNumber(String partNumber);
    void setSupplyDescription(String supplyDescription);
    void setSupplierID(String supplierId);
    void setAnnotation(String annotation);
    void setCategoryID(String categoryID);
    void setIsFavourite(Boolean isFavourite);
    void setLastModifiedByUser(String date);
    Date getLocalModifiedOn();
    void setLocalModifiedOn(Date date);
    Boolean getMustBeOrdered();
    void setMustBeOrdered(Boolean mustBeOrdered);
    boolean isWriteIn();
}
