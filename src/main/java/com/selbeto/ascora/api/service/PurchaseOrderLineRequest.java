/*
 * Plain data holder for one purchase order line. Price and quantity are strings, so their number
 * format is up to whoever fills or reads them.
 */
package com.selbeto.ascora.api.service;

public class PurchaseOrderLineRequest {

    public String partNumber;
    public String description;
    public boolean isTaxable;
    public String unitPrice;
    public String quantity;

    public PurchaseOrderLineRequest() {

    }

    /**
     * The argument order puts unitPrice before isTaxable, which is not the field order, so check
     * the order at each call.
     */
    public PurchaseOrderLineRequest(String partNumber, String description, String unitPrice, boolean isTaxable, String quantity) {
       this.partNumber = partNumber;
       this.description = description;
       this.unitPrice = unitPrice;
       this.isTaxable = isTaxable;
       this.quantity = quantity;

    }
}
