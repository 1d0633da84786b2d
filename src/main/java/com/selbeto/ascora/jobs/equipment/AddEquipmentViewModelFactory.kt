package com.selbeto.ascora.jobs.equipment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import android.os.Bundle

class AddEquipmentViewModelFactory(private val arguments: Bundle) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Always builds an AddEquipmentViewModel whatever modelClass asks for; the cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        return AddEquipmentViewModel(arguments) as T
    }
}
