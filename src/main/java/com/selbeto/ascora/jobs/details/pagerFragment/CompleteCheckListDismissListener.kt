/*
 * Shared stateless dialog click handler that dismisses the dialog for any button index.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import android.content.DialogInterface

internal object CompleteCheckListDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
