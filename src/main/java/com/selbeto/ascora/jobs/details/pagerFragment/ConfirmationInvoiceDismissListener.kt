/*
 * Stateless singleton click handler that simply dismisses its dialog, ignoring which button fired.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import android.content.DialogInterface

internal object ConfirmationInvoiceDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
