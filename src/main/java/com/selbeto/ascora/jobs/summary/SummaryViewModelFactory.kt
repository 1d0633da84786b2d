/*
 * Lets ViewModelProviders build SummaryViewModel with constructor arguments, which the default
 * factory cannot pass.
 */
package com.selbeto.ascora.jobs.summary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SummaryViewModelFactory (
        val jobID: String?,
        val bookingID: String?,
        val eventListener : SummaryEventListener
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored, so the unchecked cast holds only when SummaryViewModel is the class
     * requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SummaryViewModel(jobID, bookingID, eventListener) as T
    }

}
