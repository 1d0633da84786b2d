/*
 * Declares seventeen menu item constants in a fixed order, with no fields or methods.
 */
package com.selbeto.ascora.db_helpers;

public enum MenuItemEnum {
    Schedule,
    Map,
    Calendar,
    Jobs,
    Scheduler,
    CustomerList,
    QuotationsList,
    InvoicesList,
    SuppliesList,
    SuppliersList,
    KitsList,
    PurchaseOrders,
    Timesheets,
    Break,
    CheckInOrOut,
    Settings,
    Logout
}
