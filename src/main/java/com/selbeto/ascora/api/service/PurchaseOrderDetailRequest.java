/*
 * Plain data holder for a purchase order's header: supplier contact details, delivery address,
 * dates and notes, all kept as public strings with no behaviour.
 */
package com.selbeto.ascora.api.service;

public class PurchaseOrderDetailRequest {

    public String purchaseOrderID;
    public String OrderedByID;
    public String purchaseOrderNumber;
    public String dateSent;
    public String supplierPhone;
    public String dateRequired;
    public String supplierFax;
    public String reference;
    public String deliveryAddressLine1;
    public String deliveryAddressLine2;
    public String instructions;
    public String notes;
    public String supplierName;
}
