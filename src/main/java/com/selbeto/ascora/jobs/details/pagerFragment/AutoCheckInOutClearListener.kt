/*
 * Dialog click handler that passes null to the auto check-in/out API's shared-preferences save,
 * whichever button was pressed.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import android.content.DialogInterface
import com.selbeto.ascora.AscoraApp

internal object AutoCheckInOutClearListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        AscoraApp.getAutoCheckInOutApi().saveToSharedPreferences(null)
    }
}
