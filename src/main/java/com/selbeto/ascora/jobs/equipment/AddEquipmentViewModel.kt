/*
 * Loads a customer's equipment on a background thread, removes anything already on the job or
 * quotation, and shows the rest filtered by search text. The init block reads the IDs from the
 * arguments and starts GetCustomerEquipment. That task stores the result in fullList and then,
 * back on the main thread, starts a FilterListAsync. Each change to the search text starts another
 * FilterListAsync. Each filter task takes a new generation number, and only the newest one writes
 * its result to list and clears showLoader.
 */
package com.selbeto.ascora.jobs.equipment

import android.os.AsyncTask
import android.os.Bundle
import androidx.appcompat.widget.SearchView
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.Observable
import com.db.entities.Equipment
import java.util.ArrayList
import java.util.LinkedList

class AddEquipmentViewModel(arguments: Bundle): ViewModel(), SearchView.OnQueryTextListener {
    val list = MutableLiveData<List<Equipment>>()
    private var filterText = MutableLiveData<String>()
    /**
     * Raised once for each FilterListAsync that is built. For example, two quick keystrokes give
     * generations 1 and 2, and if task 1 finishes after task 2 its result is dropped.
     */
    private var filterGeneration = 0

    /**
     * Written on a pool thread by GetCustomerEquipment and read on another pool thread by
     * filterList, so filtering only sees the loaded data once loading has finished.
     */
    var fullList : List<Equipment> = LinkedList<Equipment>()
    private val showLoader = ObservableBoolean(false)

    var customerID: String? = null

    private var jobID: String? = null

    private var quotationID : String? = null

    init{
        customerID = arguments.getString(CUSTOMER_ID)
        jobID = arguments.getString(JOB_ID)
        quotationID = arguments.getString(QUOTATION_ID)

        // Runs on the thread pool, so the constructor returns before any data is loaded; true
        // clears every checked flag on the fetched items.
        GetCustomerEquipment(this, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    companion object {
        class GetCustomerEquipment(val viewModel:AddEquipmentViewModel, private val resetChecked: Boolean) : AsyncTask<Void, Void, Void>(){
            override fun onPreExecute() {
                super.onPreExecute()
                viewModel.showLoader.set(true)
            }
            override fun doInBackground(vararg params: Void?): Void? {

                // A null customer ID is sent as an empty string; the job and quotation IDs below
                // are handled the same way.
                val equipment = AscoraApp.getEquipmentApi().getEquipmentForCustomer(viewModel.customerID?: "")
                // Edits the fetched list in place before it is published to fullList.
                removeExistingItems(equipment)

                if(resetChecked)
                    viewModel.uncheckList(equipment)

                viewModel.fullList = equipment
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                viewModel.showLoader.set(false)

                // Started only after fullList is set, so the first list shown already uses
                // whatever filter text is current, which may still be null.
                FilterListAsync(viewModel).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }

            // Drops equipment that is already on the job or the quotation
            private fun removeExistingItems(list: MutableList<Equipment>) {
                // The contains checks keep each equipment only once when it is on both the job and
                // the quotation.
                val existingList: MutableList<Equipment> = ArrayList()
                AscoraApp.getEquipmentApi().getEquipmentOnJob(viewModel.jobID?: "").forEach{
                    if(it.equipment != null && !existingList.contains(it.equipment)){
                        existingList.add(it.equipment!!)
                    }
                }

                AscoraApp.getEquipmentApi().getEquipmentOnQuotation(viewModel.quotationID?: "").forEach{
                    if(it.equipment != null && !existingList.contains(it.equipment)){
                        existingList.add(it.equipment!!)
                    }
                }


                // Uses Equipment equality, so every fetched item equal to a job or quotation item
                // is removed.
                list.removeAll(existingList)
            }
        }
    }

    private fun uncheckList(list: List<Equipment>) {
        list.forEach{
            it.setIsChecked(false)
        }
    }

    /**
     * Both the unchecking and callback.notifyObservers() run on a pool thread, so observers are
     * notified off the main thread.
     */
    fun uncheckAll(list: List<Equipment>, viewModel: AddEquipmentViewModel, callback: Observable){
        UncheckAll(list, viewModel, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    class UncheckAll(val list: List<Equipment>, val viewModel: AddEquipmentViewModel, val callback: Observable): AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {
            viewModel.uncheckList(list)
            callback.notifyObservers()
            return null
        }
    }

    private fun filterList() : List<Equipment>{
        // filterText is set on the main thread in onQueryTextChange and read here on a pool
        // thread.
        return AscoraApp.getEquipmentApi().filterEquipment(fullList, filterText.value)
    }

    /**
     * Returning false leaves the submit to the SearchView's default handling.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        filterText.value = newText
        FilterListAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        return true
    }

    private class FilterListAsync(val viewModel: AddEquipmentViewModel) : AsyncTask<Void, Void, List<Equipment>>(){
        /**
         * Taken when the task is built on the calling thread, before it runs, so the order of
         * generations follows the order of keystrokes.
         */
        private val generation = ++viewModel.filterGeneration

        override fun onPreExecute() {
            super.onPreExecute()
            viewModel.showLoader.set(true)
        }

        override fun doInBackground(vararg params: Void?): List<Equipment> {
            return viewModel.filterList()
        }

        override fun onPostExecute(result: List<Equipment>?) {
            super.onPostExecute(result)
            // A stale task returns here and leaves both the loader and the list to the newer task.
            if (generation != viewModel.filterGeneration) return
            viewModel.showLoader.set(false)
            viewModel.list.value = result
        }
    }
}

/**
 * CUSTOMER_ID, JOB_ID and QUOTATION_ID are the argument keys read in the init block.
 */
const val CUSTOMER_ID = "CUSTOMER_ID"

const val JOB_ID = "JOB_ID"

const val LISTENER = "LISTENER"

const val QUOTATION_ID = "QUOTATION_ID"
