/*
 * Singleton dialog click handler that closes the dialog with cancel(), which also notifies any
 * cancel listener set on that dialog.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import android.content.DialogInterface

private object CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
