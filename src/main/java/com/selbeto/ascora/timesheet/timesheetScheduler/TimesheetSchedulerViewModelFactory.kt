/*
 * Builds a TimesheetSchedulerViewModel from the given bookings and a new RequestBuilderUseCase on
 * each create, returning it cast to T whatever class was requested.
 */
package com.selbeto.ascora.timesheet.timesheetScheduler

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.selbeto.ascora._usecase.RequestBuilderUseCase
import com.selbeto.ascora.ascobjects.IAscBooking

class TimesheetSchedulerViewModelFactory(val items: List<IAscBooking>) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TimesheetSchedulerViewModel(items, RequestBuilderUseCase()) as T
    }
}
