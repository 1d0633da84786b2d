package com.selbeto.ascora.jobs.details.pagerFragment

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.PreSyncCallback
import com.db.entities.CustomForm
import com.db.entities.Job

/**
 * jobID and selectedReason are read from the listener and fragment when sync starts, not at
 * construction.
 */
internal class RequiredFormsPreSyncCallback(private val listener: RequiredFormsClickListener, private val job: Job) : PreSyncCallback {
    // Marks the job as incomplete with the selected reason before the form is synced
    override fun onPreSync(customForm: CustomForm) {
        AscoraApp.getJobApi().markAsIncomplete(listener.jobID, listener.fragment.selectedReason)
    }
}
