package com.selbeto.ascora.ascobjects

enum class InvoiceDueDateType(val label: String) {
    // The order of these is significant: fromInt maps an index to an entry.
    FollowingMonth("of the following month"),
    CurrentMonth("of the current month"),
    AfterMonthEnd("day(s) after the end of the invoice date month"),
    AfterInvoiceDate("day(s) after the invoice date"),
    PaidOnDelivery("Cash On Delivery"),
    Prepaid("Prepaid");

    companion object {
        @JvmStatic
        fun fromInt(value: Int): InvoiceDueDateType {
            // Negative or too-large indices fall back to FollowingMonth rather than throwing; 6
            // and -1 both give it.
            return if (value in values().indices) values()[value] else FollowingMonth
        }
    }
}
