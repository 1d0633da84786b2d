package com.selbeto.ascora.customers.pagerFragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selbeto.ascora.CustomerSelectionCallback

class CustomerDetailViewModelFactory(private val customerID: String?, private val callback: CustomerSelectionCallback?, private val uuid: String?) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Always builds a CustomerDetailViewModel whatever modelClass asks for; the cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        return CustomerDetailViewModel(customerID, callback, uuid) as T
    }
}
