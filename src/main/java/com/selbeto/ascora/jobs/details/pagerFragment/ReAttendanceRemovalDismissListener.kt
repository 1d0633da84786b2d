/*
 * Singleton click handler that dismisses its dialog and ignores the index of the clicked button.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import android.content.DialogInterface

internal object ReAttendanceRemovalDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
