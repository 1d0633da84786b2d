package com.selbeto.ascora.timesheet.timesheetItemFragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TimeSheetItemViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Always builds a TimeSheetItemViewModel whatever modelClass asks for; the cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        return TimeSheetItemViewModel() as T
    }
}
