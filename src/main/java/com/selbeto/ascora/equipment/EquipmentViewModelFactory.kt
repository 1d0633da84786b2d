package com.selbeto.ascora.equipment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class EquipmentViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Always builds an EquipmentViewModel whatever modelClass asks for; the cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        return EquipmentViewModel() as T
    }
}
