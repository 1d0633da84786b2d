/*
 * Stateless singleton dialog click handler that dismisses the dialog for any button pressed.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import android.content.DialogInterface

internal object ReopenJobPrimaryDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
