package com.selbeto.ascora.supply.filter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SupplyFilterViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Always builds a SupplyFilterViewModel whatever modelClass asks for; the cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        return SupplyFilterViewModel() as T
    }
}
