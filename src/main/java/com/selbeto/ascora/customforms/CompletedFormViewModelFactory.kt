package com.selbeto.ascora.customforms

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import android.os.Bundle

class CompletedFormViewModelFactory(private val arguments: Bundle?) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Always builds a CompletedFormViewModel whatever modelClass asks for; the cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        return CompletedFormViewModel(arguments) as T
    }
}
