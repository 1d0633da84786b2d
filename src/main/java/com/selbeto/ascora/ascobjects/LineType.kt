/*
 * Pairs each invoice line kind with a display label and numeric code.
 */
package com.selbeto.ascora.ascobjects

enum class LineType(val label: String, val value: Int) {
    TaxInvoice("Tax Invoice", 1),
    CreditNote("Credit Note", 2)
}
