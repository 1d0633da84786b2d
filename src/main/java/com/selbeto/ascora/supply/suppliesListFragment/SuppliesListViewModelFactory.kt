package com.selbeto.ascora.supply.suppliesListFragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import android.os.Bundle

class SuppliesListViewModelFactory(private val arguments: Bundle) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Always builds a SuppliesListViewModel whatever modelClass asks for; the cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        return SuppliesListViewModel(arguments) as T
    }
}
