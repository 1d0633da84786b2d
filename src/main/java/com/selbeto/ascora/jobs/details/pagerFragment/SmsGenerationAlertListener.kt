/*
 * Singleton dialog click handler whose onClick is empty, so pressing the button runs no app code.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import android.content.DialogInterface

internal object SmsGenerationAlertListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
    }
}
