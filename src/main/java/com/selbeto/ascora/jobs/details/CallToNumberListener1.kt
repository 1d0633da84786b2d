/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package com.selbeto.ascora.jobs.details

import android.content.DialogInterface

object CallToNumberListener1 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
