/*
 * Closes the send-message dialog when its second button is pressed; nothing else happens.
 */
package com.selbeto.ascora.jobs.details

import android.content.DialogInterface

internal object DetailsFragmentSendMessageSecondListener : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }
}
