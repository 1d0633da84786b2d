/*
 * Pairs each SMS template kind with a text label. Only Quote differs from its name, with the label
 * Quotation.
 */
package com.selbeto.ascora.ascobjects

enum class SmsTemplateType(val value: String)
{
    Customer("Customer"),
    Job("Job"),
    Quote("Quotation"),
    Invoice("Invoice"),
    Enquiry("Enquiry"),
    Booking("Booking")
}
