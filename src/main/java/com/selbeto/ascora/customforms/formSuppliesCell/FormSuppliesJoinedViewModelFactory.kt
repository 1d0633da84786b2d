package com.selbeto.ascora.customforms.formSuppliesCell

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FormSuppliesJoinedViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Always builds a FormSuppliesJoinedViewModel whatever modelClass asks for; the cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        return FormSuppliesJoinedViewModel() as T
    }
}
