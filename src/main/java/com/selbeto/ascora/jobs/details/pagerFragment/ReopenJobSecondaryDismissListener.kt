/*
 * Shared click handler that dismisses its dialog, ignoring the index of the button clicked.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import android.content.DialogInterface

internal object ReopenJobSecondaryDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
