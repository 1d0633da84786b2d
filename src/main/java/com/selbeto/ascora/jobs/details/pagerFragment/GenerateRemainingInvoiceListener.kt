/*
 * Receives the result of an invoice generation request made for a job detail fragment. On success
 * it starts a data sync, has the fragment's activity repair the invoice entity where applicable,
 * and then opens that invoice's details. On error it shows an alert and logs the message.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import android.app.AlertDialog
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.api.InvoiceApi
import com.selbeto.ascora.entityOwner.EntityOwnerType

class GenerateRemainingInvoiceListener(private val fragment: JobDetailPagerFragment) :
    InvoiceApi.GenerateInvoiceListener {
    override fun onSuccess(invoiceID: String) {
        AscoraApp.getConnectionApi().startSyncData()
        // The details screen opens only from the repair callback, so nothing opens when
        // ascActivity is null.
        fragment.ascActivity?.repairEntityIfApplicable(
            invoiceID,
            EntityOwnerType.Invoice
        ) { fragment.ascActivity?.showInvoiceDetails(invoiceID) }
    }

    override fun onError(errorMessage: String) {
        // A fragment without a context gets no dialog, and only the log call runs.
        if (fragment.context != null) {
            val builder = AlertDialog.Builder(fragment.context)
            builder.setTitle("Ascora")
            builder.setMessage(fragment.getString(R.string.no_invoice_number))
            // The dialog is suppressed while the fragment is being removed, but the error is still
            // logged.
            if (!fragment.isRemoving) {
                builder.show()
            }
        }
        LogAsc.i(errorMessage)
    }


}
