/*
 * Holds the state behind a searchable supplies list: on creation it loads all supplies in the
 * background, then runs a chain of background tasks that filter the full list and turn the result
 * into display items. Loading flows from GetSupplies into FilterListAsync into CreateListItemList,
 * each setting showLoader while it runs and publishing through LiveData on the main thread. Search
 * text changes and toggles of favourites or inventory restart the chain from filtering. A shared
 * generation counter lets only the newest filter run publish its results.
 */
package com.selbeto.ascora.supply.suppliesListFragment

import android.os.AsyncTask
import android.os.Bundle

import androidx.appcompat.widget.SearchView
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.db_helpers.EntityType
import com.db.entities.Supply

import java.util.LinkedList

class SuppliesListViewModel(arguments: Bundle) : ViewModel(), SearchView.OnQueryTextListener
{
    companion object {
        /**
         * Fetches every supply off the main thread, stores it as fullList and then starts
         * filtering, so the views are rebuilt from fresh data.
         */
        class GetSupplies(val viewModel: SuppliesListViewModel, private val resetChecked : Boolean) : AsyncTask<Void, Void, Void>()
        {
            override fun onPreExecute() {
                super.onPreExecute()
                viewModel.showLoader.set(true)
            }

            override fun doInBackground(vararg params: Void?): Void?
            {
                val supplyApi = AscoraApp.getSupplyApi()
                val supplies = supplyApi.getSupplies()

                // Only the load started from init passes true, so the list opens with nothing
                // checked.
                if (resetChecked)
                    viewModel.uncheckList(supplies)

                viewModel.fullList = supplies

                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                viewModel.showLoader.set(false)
                FilterListAsync(viewModel).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }
    }

    var entityID = MutableLiveData<String>()
    var entityType = MutableLiveData<EntityType>()
    private val showLoader = ObservableBoolean(false)
    val favourites = ObservableBoolean(false)
    val inventory = ObservableBoolean(false)
    private var filterText = MutableLiveData<String>()
    // Each FilterListAsync increments this when it is built. Tasks compare the value they captured
    // with it before publishing, so results from superseded runs are dropped.
    private var filterGeneration = 0
    val itemList = MutableLiveData<List<SupplyListItem>>()

    val list = MutableLiveData<List<Supply>?>()
    // Holds the unfiltered supplies from the last load. It starts empty, so a filter run before
    // loading finishes works on an empty list.
    var fullList: List<Supply> = LinkedList()

    // Both toggles share this callback, so flipping either one refilters using the current values
    // of both flags.
    private val callback = object: androidx.databinding.Observable.OnPropertyChangedCallback()
    {
        override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
            FilterListAsync(this@SuppliesListViewModel).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    init {
        entityID.value   = arguments.getString("entityID")
        // A missing key reads as 0 through getInt, and JOB is used whenever fromInt gives null.
        entityType.value = EntityType.fromInt(arguments.getInt("entityType")) ?: EntityType.JOB
        favourites.addOnPropertyChangedCallback(callback)
        inventory.addOnPropertyChangedCallback(callback)
        GetSupplies(this, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        filterText.value = newText
        FilterListAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        return true
    }

    // Returning false leaves submit handling to the SearchView's default behaviour; filtering
    // already happens on every text change.
    override fun onQueryTextSubmit(query: String?): Boolean = false

    private fun uncheckList(list: List<Supply>)
    {
        for(supply in list)
            supply.setIsChecked(false)
    }

    // Builds items from the filtered list, not fullList, so it has to run after FilterListAsync
    // has published list.
    private fun createSupplyListItemList() : List<SupplyListItem>
    {
        return AscoraApp.getSupplyApi().getSupplyListItems(list.value)
    }

    private fun filterList(): List<Supply>
    {
        return AscoraApp.getSupplyApi().filterSupplies(fullList, filterText.value, favourites.get(), inventory.get())
    }

    // Clears the checked flags of the given list in the background, then notifies the callback's
    // observers from that worker thread.
    fun uncheckAll(list: List<Supply>, viewModel: SuppliesListViewModel, callback: com.selbeto.ascora.ascobjects.Observable)
    {
        UncheckAll(list, viewModel, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    class UncheckAll(val list: List<Supply>, val viewModel: SuppliesListViewModel, val callback: com.selbeto.ascora.ascobjects.Observable) : AsyncTask<Void, Void, Void>()
    {
        override fun doInBackground(vararg params: Void?): Void? {
            viewModel.uncheckList(list)
            callback.notifyObservers()
            return null
        }
    }

    private class FilterListAsync(val viewModel: SuppliesListViewModel) : AsyncTask<Void, Void, List<Supply>>()
    {
        /**
         * The counter is incremented while the task is constructed, so a later task always holds a
         * larger number. For example, typing "a" then "ab" gives generations 1 and 2, and task 1
         * returns early if it finishes after task 2 was created.
         */
        private val generation = ++viewModel.filterGeneration

        override fun onPreExecute() {
            super.onPreExecute()
            viewModel.showLoader.set(true)
        }

        override fun doInBackground(vararg params: Void?): List<Supply> = viewModel.filterList()

        override fun onPostExecute(result: List<Supply>?) {
            super.onPostExecute(result)
            // A stale task returns before touching showLoader or list, leaving both to the newer
            // task.
            if (generation != viewModel.filterGeneration) return
            viewModel.showLoader.set(false)
            viewModel.list.value = result
            CreateListItemList(viewModel).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    private class CreateListItemList(val viewModel: SuppliesListViewModel) : AsyncTask<Void, Void, List<SupplyListItem>>()
    {
        /**
         * The generation is captured without incrementing, so this task belongs to the filter run
         * that started it and is discarded if another filter run begins before it finishes.
         */
        private val generation = viewModel.filterGeneration

        override fun onPreExecute() {
            super.onPreExecute()
            viewModel.showLoader.set(true)
        }

        override fun doInBackground(vararg params: Void?): List<SupplyListItem> = viewModel.createSupplyListItemList()

        override fun onPostExecute(result: List<SupplyListItem>?) {
            super.onPostExecute(result)
            if (generation != viewModel.filterGeneration) return
            viewModel.showLoader.set(false)
            viewModel.itemList.value = result
        }
    }
}
