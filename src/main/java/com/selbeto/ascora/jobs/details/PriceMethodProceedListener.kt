/*
 * Dialog button handler that passes false to the supplied consumer and then dismisses the dialog.
 */
package com.selbeto.ascora.jobs.details

import android.content.DialogInterface

import io.reactivex.functions.Consumer

class PriceMethodProceedListener(
    private val onProceed: Consumer<Boolean>) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // The catch prints any exception from the consumer, so the dismiss below still runs.
        try {
            onProceed.accept(false)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        dialog.dismiss()
    }
}
