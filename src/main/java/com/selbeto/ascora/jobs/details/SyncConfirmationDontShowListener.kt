/*
 * Turns the don't-show-again checkbox into a setting. Checking it stores the sync confirmation
 * window as not visible, and unchecking stores it as visible.
 */
package com.selbeto.ascora.jobs.details

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.components.AscAlertDialog

object SyncConfirmationDontShowListener : AscAlertDialog.DontShowItAgainListener {

    override fun onCheckedChanged(checked: Boolean) {
        AscoraApp.getSettingApi().setSyncConfirmationWindowVisible(!checked)
    }
}
