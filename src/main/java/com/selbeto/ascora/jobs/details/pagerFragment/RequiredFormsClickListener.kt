package com.selbeto.ascora.jobs.details.pagerFragment

import android.content.DialogInterface
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.PreSyncCallback
import com.selbeto.ascora.ascobjects.RequiredFormType
import com.db.entities.CustomForm
import com.db.entities.RescheduleReasons

/**
 * Only the CouldNotComplete type opens forms; every other type makes a click do nothing.
 */
private class RequiredFormsClickListener(private val fragment: JobDetailPagerFragment, private val type: RequiredFormType, private val requiredForms: List<CustomForm>, private val jobID: String, private val selectedReasons: RescheduleReasons) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Nothing happens if the job is missing or the fragment has no activity.
        AscoraApp.getJobApi().getJob(jobID)?.let { job ->
            fragment.ascActivity?.let { ascActivity ->
                fragment.selectedReason = selectedReasons
                fragment.jobID = jobID
                if (type === RequiredFormType.CouldNotComplete) {
                    ascActivity.showCustomForm(
                        false,
                        requiredForms.map { it.customFormID }.toList(),
                        job,
                        fragment.markAsIncompleteListener,
                        "Process",
                        object : PreSyncCallback {
                            // Reads fragment.selectedReason when this callback runs, not when it
                            // was created.
                            override fun onPreSync(customForm: CustomForm) {
                                AscoraApp.getJobApi()
                                    .markAsIncomplete(
                                        jobID,
                                        fragment.selectedReason
                                    )
                            }
                        },
                        true
                    )
                }
            }
        }
    }

}
