/*
 * Dialog button handler that opens the custom forms a job type requires. It clears the host view
 * model's saved dialog reference, reloads the job by ID, and collects the required forms' IDs in
 * list order. It then hands the IDs to the activity's showCustomForm together with the given
 * completion title and listener.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import android.content.DialogInterface
import com.selbeto.ascora.ASCActivity
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.OnCompleteListener
import com.selbeto.ascora.ascobjects.RequiredFormType
import com.db.entities.CustomForm
import java.util.LinkedList

internal class JobTypeRequiredFormsClickListener(
    private val activity: ASCActivity,
    private val completeTitle: String,
    private val fragment: JobDetailPagerHost,
    private val type: Array<out RequiredFormType>,
    private val requiredForms: List<CustomForm>,
    private val jobID: String?,
    private val onCompleteListener: OnCompleteListener
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        // The reference is cleared before the lookup, so it is dropped even when no job is found.
        fragment.viewModel?.dialogWeakReference = null
        val job = AscoraApp.getJobApi().getJob(jobID)
        // When getJob finds nothing, the click ends without showing any form.
        if (job != null) {
            val list = LinkedList<String>()
            // The list keeps the order of requiredForms. For an empty requiredForms,
            // showCustomForm still receives an empty list.
            for (mForm in requiredForms) {
                list.add(mForm.customFormID)
            }

            activity.showCustomForm(
                false,
                list,
                job,
                onCompleteListener,
                completeTitle,
                null,
                true
            )
        }
    }
}
