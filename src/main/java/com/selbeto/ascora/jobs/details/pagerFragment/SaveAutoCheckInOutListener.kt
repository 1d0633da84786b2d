/*
 * Singleton dialog click handler that passes null to the auto check-in/out API's
 * saveToSharedPreferences. It does not close the dialog itself.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import android.content.DialogInterface
import com.selbeto.ascora.AscoraApp

private object SaveAutoCheckInOutListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        AscoraApp.getAutoCheckInOutApi().saveToSharedPreferences(null)
    }
}
