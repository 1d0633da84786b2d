/*
 * Handles the on-approach prompt's button: it dismisses the dialog first, then asks the
 * on-approach API to notify for the job given at construction.
 */
package com.selbeto.ascora.jobs.details

import android.content.DialogInterface
import com.selbeto.ascora.AscoraApp
import com.db.entities.Job

internal class DetailsFragmentOnApproachPromptListener(private val job: Job) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
        AscoraApp.getOnApproachApi().notifyOnApproach(job)
    }
}
