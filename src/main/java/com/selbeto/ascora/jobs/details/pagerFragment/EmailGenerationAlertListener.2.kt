package com.selbeto.ascora.jobs.details.pagerFragment

import android.content.DialogInterface

internal object EmailGenerationAlertListener : DialogInterface.OnClickListener {
    /**
     * The click has no effect beyond the dialog's own default handling.
     */
    override fun onClick(di: DialogInterface, i: Int) {
    }
}
