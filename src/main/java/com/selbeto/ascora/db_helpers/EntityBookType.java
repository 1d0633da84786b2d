/*
 * Lists five book kinds, and fromInt maps an ordinal straight to its constant.
 */
package com.selbeto.ascora.db_helpers;

public enum EntityBookType {
    JOB, QUOTE, INVOICE, PURCHASE_ORDER, STOCK_RECEIPT;

    public static EntityBookType fromInt(Integer integer) {
        return values()[integer];
    }
}
