/*
 * Gives the ViewModelProvider a JobSectionsViewModel for one job ID and listener, with a fresh
 * JobRequiresRepairUseCase, cast to whatever class was requested.
 */
package com.selbeto.ascora.jobs.details.sectionsFragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.selbeto.ascora._usecase.JobRequiresRepairUseCase

class JobSectionsViewModelFactory(
    private val jobID: String,
    private val eventListener: JobSectionEventListener
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return JobSectionsViewModel(jobID, eventListener, JobRequiresRepairUseCase()) as T
    }
}
