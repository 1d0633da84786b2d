package com.selbeto.ascora.expenses.expensesFragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Factory for creating instances of [ExpensesViewModel].
 *
 * @property jobID - The ID of the job the expense belongs to.
 */
class ExpensesViewModelFactory(private val supplierInvoiceID: String?, private val isCreation: Boolean, val jobID: String?) : ViewModelProvider.Factory {

    /**
     * Creates a new instance of [ExpensesViewModel] for the given supplier invoice and job.
     *
     * @param modelClass - The class of the [ViewModel] that needs to be created.
     *
     * @return A new instance of [ExpensesViewModel].
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked. An ExpensesViewModel is built for any request, so the cast
        // holds only when ExpensesViewModel is asked for.
        @Suppress("UNCHECKED_CAST")
        return ExpensesViewModel(supplierInvoiceID, isCreation, jobID) as T
    }
}
