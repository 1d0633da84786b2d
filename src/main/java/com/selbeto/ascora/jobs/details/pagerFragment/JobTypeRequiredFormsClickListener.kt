package com.selbeto.ascora.jobs.details.pagerFragment

import android.content.DialogInterface
import com.selbeto.ascora.ASCActivity
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.OnCompleteListener
import com.selbeto.ascora.ascobjects.RequiredFormType
import com.db.entities.CustomForm

/**
 * Opens the job's required custom forms when clicked. Completion is reported to
 * onCompleteListener, with no pre-sync callback.
 */
private class JobTypeRequiredFormsClickListener(
    private val activity: ASCActivity,
    private val completeTitle: String,
    private val fragment: JobDetailPagerFragment,
    private val type: Array<RequiredFormType>,
    private val requiredForms: List<CustomForm>,
    private val jobID: String,
    private val onCompleteListener: OnCompleteListener
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Clears the dialog reference held by the view model before opening the forms.
        fragment.viewModel?.dialogWeakReference = null
        // If no job matches jobID, no form is shown.
        AscoraApp.getJobApi().getJob(jobID)?.let { job ->
            activity.showCustomForm(false,
                requiredForms.map { it.customFormID }.toList(),
                job,
                onCompleteListener,
                completeTitle,
                null,
                true)
        }
    }
}
