package com.selbeto.ascora.jobs.details.stages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class StageViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Always builds a StageViewModel whatever modelClass asks for; the cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        return StageViewModel() as T
    }
}
