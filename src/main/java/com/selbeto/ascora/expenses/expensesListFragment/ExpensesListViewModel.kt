/*
 * Holds the supplier invoices of one job and reloads them through the request builder use case.
 * When a load finishes it notifies listObservable, the fragment's signal to refresh. Removal runs
 * in a coroutine and always triggers a reload afterwards.
 */
package com.selbeto.ascora.expenses.expensesListFragment

import androidx.lifecycle.viewModelScope
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora._core.BaseViewModel
import com.selbeto.ascora._usecase.RequestBuilderUseCase
import com.selbeto.ascora.ascobjects.Observable
import com.db.entities.SupplierInvoice
import io.reactivex.functions.Action
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExpensesListViewModel(val entityID: String,
                            val requestBuilder: RequestBuilderUseCase): BaseViewModel() {


    /**
     * Each load replaces the whole list instead of changing it in place.
     */
    var list = ArrayList<SupplierInvoice>()
    val listObservable = Observable()

    init {
        // Loading starts on construction, so the fragment gets data without asking for it.
        loadSupplierInvoices()
    }

    fun loadSupplierInvoices(){
        // getSupplierInvoices() runs inside the use case, on the io scheduler; the observers are
        // told on the main thread.
        requestBuilder.buildUseCase { getSupplierInvoices() }.subscribe(this, onComplete = Action {
            listObservable.notifyObservers()
        })
    }

    private fun getSupplierInvoices(){
        list = AscoraApp.getSupplierInvoiceApi().getSupplierInvoicesForJob(entityID)
    }

    fun removeSupplierInvoices(list: List<SupplierInvoice>){
       viewModelScope.launch(Dispatchers.IO)  {
           AscoraApp.getSupplierInvoiceApi().removeSupplierInvoices(list)
       }.invokeOnCompletion {
           loadSupplierInvoices()
       }
    }
}
