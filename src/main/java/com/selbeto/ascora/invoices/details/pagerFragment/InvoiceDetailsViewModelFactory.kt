package com.selbeto.ascora.invoices.details.pagerFragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InvoiceDetailsViewModelFactory(private val invoiceID: String) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Always builds an InvoiceDetailsViewModel whatever modelClass asks for; the cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        return InvoiceDetailsViewModel(invoiceID) as T
    }
}
