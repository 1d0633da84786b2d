/*
 * Email template kinds, each carrying a fixed integer code from 0 to 9 in declaration order.
 */
package com.selbeto.ascora.ascobjects

enum class EmailTemplateType(val value: Int) {
    Customer(0),
    Job(1),
    Quote(2),
    Invoice(3),
    InvoiceReceipt(4),
    Statement(5),
    Enquiry(6),
    PurchaseOrder(7),
    Payments(8),
    Bookings(9);
}
