package com.selbeto.ascora.expenses.expensesListFragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selbeto.ascora._usecase.RequestBuilderUseCase

class ExpensesListViewModelFactory(private val entityID: String) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Always builds an ExpensesListViewModel whatever modelClass asks for; the cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        return ExpensesListViewModel(entityID, RequestBuilderUseCase()) as T
    }
}
