/*
 * Lists record types, each with a display name that toString returns. fromInt returns null for
 * indexes at or past the end. fromString matches display names ignoring case and returns the first
 * hit. Since SUPPLY, QUOTATIONSUPPLY and JOBSUPPLY all carry "Supply", fromString("supply") always
 * yields SUPPLY.
 */
package com.selbeto.ascora.db_helpers;

public enum EntityType {
    GENERAL("General"),
    KIT("Kit"),
    QUOTATION_KIT("Quotation Kit"),
    JOB_KIT("Job Kit"),
    QUOTATION("Quotation"),
    JOB("Job"),
    INVOICE("Invoice"),
    CUSTOMER("Customer"),
    EQUIPMENT("Equipment"),
    CUSTOM_FORM("Custom Form"),
    TIME_SHEET("TimeSheet"),
    SUPPLIER("Supplier"),
    SUPPLY("Supply"),
    QUOTATIONSUPPLY("Supply"),
    JOBSUPPLY("Supply"),
    QUOTATIONKIT("QuotationKit"),
    JOBKIT("JobKit"),
    SUPPLIER_INVOICE("SupplierInvoice");


    private String tableName;

    EntityType(String tableName) {
        this.tableName = tableName;
    }

    public static EntityType fromInt(int i) {
        if (i < EntityType.values().length) {
            return EntityType.values()[i];
        }
        return null;
    }

    public String toString() {
        return tableName;
    }

    public static EntityType fromString(String s) {
        for (EntityType type : EntityType.values()) {
            if (type.toString().compareToIgnoreCase(s) == 0) {
                return type;
            }
        }
        return null;
    }
}
