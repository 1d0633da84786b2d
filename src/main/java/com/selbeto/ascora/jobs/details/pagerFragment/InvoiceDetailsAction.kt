/*
 * RxJava Action that opens the details screen for one invoice ID through the listener's fragment
 * activity.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import io.reactivex.functions.Action

internal class InvoiceDetailsAction(private val listener: RemainingInvoiceListener, private val invoiceID: String) : Action {
    @Throws(Exception::class)
    override fun run() {
        // Does nothing when ascActivity is null.
        listener.fragment.ascActivity?.showInvoiceDetails(invoiceID)
    }
}
