/*
 * Receives the result of invoice generation for a JobDetailPagerFragment2: success starts a data
 * sync and hands the new invoice ID to the activity's repairEntityIfApplicable with an
 * InvoiceDetailsAction, while errors show a no-invoice-number alert and are logged.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import android.app.AlertDialog
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.api.InvoiceApi
import com.selbeto.ascora.entityOwner.EntityOwnerType

class RemainingInvoiceListener internal constructor(internal val fragment: JobDetailPagerFragment2) : InvoiceApi.GenerateInvoiceListener {
    override fun onSuccess(invoiceID: String) {
        AscoraApp.getConnectionApi().startSyncData()

        fragment.ascActivity?.repairEntityIfApplicable(invoiceID, EntityOwnerType.Invoice, InvoiceDetailsAction(this, invoiceID))
    }

    override fun onError(errorMessage: String) {
        // With no context no alert is built, but the error is still logged below.
        if (fragment.context != null) {
            val builder = AlertDialog.Builder(fragment.context)

            builder.setTitle("Ascora")
            builder.setMessage(fragment.getString(R.string.no_invoice_number))
            if (!fragment.isRemoving) {
                builder.show()
            }
        }
        LogAsc.i(errorMessage)
    }
}
