/*
 * Closes the on-approach dialog when its button is pressed, with no other effect.
 */
package com.selbeto.ascora.jobs.details

import android.content.DialogInterface

internal object DetailsFragmentOnApproachDismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }
}
