/*
 * Builds the JobDetailViewModel for one booking and pager position, giving it fresh
 * RequestBuilderUseCase and JobRequiresRepairUseCase instances each time.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selbeto.ascora._usecase.JobRequiresRepairUseCase
import com.selbeto.ascora._usecase.RequestBuilderUseCase

/**
 * bookingID may be null; both values reach the view model unchanged.
 */
class JobDetailViewModelFactory(private val bookingID: String?, private val position: Int) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Always builds a JobDetailViewModel whatever modelClass asks for; the cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        return JobDetailViewModel(bookingID, position, RequestBuilderUseCase(), JobRequiresRepairUseCase()) as T
    }
}
