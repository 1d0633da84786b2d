/*
 * Declares three invoice status constants with no fields or methods.
 */
package com.selbeto.ascora.db_helpers;

public enum InvoiceStatus {
    OUTSTANDING,
    CANCELLED,
    PAID_IN_FULL
}
