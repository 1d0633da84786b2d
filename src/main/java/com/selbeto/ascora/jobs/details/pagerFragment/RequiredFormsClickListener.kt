/*
 * Dialog button handler that shows the forms required before a job is marked as
 * could-not-complete. It loads the job, stores the chosen reschedule reason and job ID on the
 * host, and opens the forms only for the CouldNotComplete type. The forms are opened with the
 * host's markAsIncompleteListener and a RequiredFormsPreSyncCallback built from this listener and
 * the job.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import android.content.DialogInterface
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.RequiredFormType
import com.db.entities.CustomForm
import com.db.entities.RescheduleReasons
import java.util.LinkedList

internal class RequiredFormsClickListener(internal val fragment: JobDetailPagerHost,
                                          private val type: RequiredFormType,
                                          private val requiredForms: List<CustomForm>,
                                          internal val jobID: String?,
                                          private val selectedReasons: RescheduleReasons?) :
    DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        val job = AscoraApp.getJobApi().getJob(jobID)
        val activity = fragment.getAscActivity()
        // A missing activity or job ends the click before any host state changes.
        if (activity == null || job == null) {
            return
        }
        val list = LinkedList<String>()
        for (mForm in requiredForms) {
            list.add(mForm.customFormID)
        }
        // MarkAsIncompleteListener reads selectedReason and jobID from the host, so both are
        // stored before the forms open.
        fragment.selectedReason = selectedReasons
        fragment.jobID = jobID
        // For any other type, the host fields are still updated but no form is shown.
        if (type == RequiredFormType.CouldNotComplete) {
            activity.showCustomForm(
                false,
                list,
                job,
                fragment.markAsIncompleteListener,
                "Process",
                RequiredFormsPreSyncCallback(this, job),
                true
            )
        }
    }
}
