/*
 * Dialog click handler that cancels rather than dismisses, so any cancel listener also runs.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import android.content.DialogInterface

internal object GenerateAlertDialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.cancel()
    }
}
