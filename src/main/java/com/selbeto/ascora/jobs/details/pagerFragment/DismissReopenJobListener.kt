/*
 * Singleton dialog click handler that closes the dialog through dismiss(), without going through
 * cancel().
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import android.content.DialogInterface

private object DismissReopenJobListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
