/*
 * Searches bookings (jobs, quotes and invoices) from a search field in the action bar and hands
 * the results to subclasses through setData. Each text change calls getData, which stores the
 * query, disposes the previous load and subscribes to bookingLoader again. The loader runs off the
 * main thread and posts its results back to the UI thread. updateView and onSyncFinished reload
 * with an empty query. The current subscription is kept in disposable and cancelled in onStop.
 */
package com.selbeto.ascora.ascobjects.searchIAscBookingFragment

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import com.selbeto.ascora.AscDetailFragment
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.IAscBooking
import com.db.entities.InvoiceDao
import com.db.entities.JobDao
import com.db.entities.QuotationDao
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

abstract class SearchFragment : AscDetailFragment(), SearchView.OnQueryTextListener,
    View.OnFocusChangeListener {

    /**
     * Together with the include flags and filterByCustomer, this is passed into the filter
     * container that the loader builds on every subscription.
     */
    abstract val entityID: String
    /**
     * Runs on the UI thread with each completed load, including empty-query reloads from
     * updateView.
     */
    abstract fun setData(bookings: List<IAscBooking>)
    abstract val includeJobs: Boolean
    abstract val includeQuotes: Boolean
    abstract val includeInvoices: Boolean
    abstract val filterByCustomer: Boolean
    abstract override fun getScrollElement(): Any?
    abstract override fun getTabFragmentName(): String?
    abstract val searchType: SearchFilterType?
    private var queryText: String? = null
    /**
     * Holds the latest load. getData and onStop dispose it, so an outdated load's callbacks are
     * dropped.
     */
    private var disposable: Disposable? = null
    private var searchItem: MenuItem? = null
    private var filterItem: MenuItem? = null

    // Loads the bookings matching the current query, newest first
    private val bookingLoader: Observable<List<IAscBooking>> =
        Observable.create { e: ObservableEmitter<List<IAscBooking>> ->
            try {
                // Observable.create runs this block on each subscribe, so it reads the queryText
                // set just before by getData. A null query becomes an empty string.
                val schFilContainer = AscoraApp.getSchedulerFilterApi()
                    .createContainer(
                        arrayListOf(
                            queryText ?: ""
                        ),
                        false,
                        includeJobs,
                        includeQuotes,
                        includeInvoices,
                        filterByCustomer,
                        entityID,
                        AscoraApp.getSchedulerFilterApi()
                            .retrieveScheduleFilterParameters(AscoraApp.getSettingApi().sharedPreferences)
                    )
                // These orderings are assigned after the container is built, so they replace
                // whatever the stored filter parameters held. Each kind is ordered by its date
                // property first and its number second.
                schFilContainer.filterParameters.jobOrderDesc = arrayOf(
                    JobDao.Properties.CreatedOn,
                    JobDao.Properties.JobNumber
                )
                schFilContainer.filterParameters.quoteOrderDesc = arrayOf(
                    QuotationDao.Properties.QuotationDate,
                    QuotationDao.Properties.QuotationNumber
                )
                schFilContainer.filterParameters.invoiceOrderDesc = arrayOf(
                    InvoiceDao.Properties.InvoiceDate,
                    InvoiceDao.Properties.InvoiceNumber
                )
                e.onNext(AscoraApp.getSchedulerFilterApi().retrieveBookings(schFilContainer))
                e.onComplete()
            } catch (ex: Exception) {
                // The failure is logged and re-raised as a RuntimeException. The subscriber's
                // error handler only hides the loader.
                LogAsc.d(ex.message)
                e.onError(
                    RuntimeException(
                        "Exception thrown in booking Loader $ex"
                    )
                )
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the search and filter items never
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes any items already in the menu, so only the search and filter items remain.
        menu.clear()
        val context: Context? =
            ascActivity?.supportActionBar?.themedContext

        // Without a themed action bar context no search item is added, but the filter item still
        // is.
        context?.let {
            searchItem = menu.add(AscoraApp.getAppContext().getString(R.string.search_hint))
            searchItem?.setIcon(android.R.drawable.ic_menu_search)
            searchItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            val searchView = SearchView(it)
            searchView.setOnQueryTextListener(this)
            searchView.setOnQueryTextFocusChangeListener(this)
            searchItem?.actionView = searchView
            searchItem?.collapseActionView()
        }

        filterItem = menu.add(AscoraApp.getAppContext().getString(R.string.filter))
        filterItem?.icon = ContextCompat.getDrawable(
            AscoraApp.getAppContext(),
            R.drawable.icon_filter_status_white
        )
        filterItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        // The filter item is added hidden, so onOptionsItemSelected reaches showSearchFilter only
        // after it is shown and tapped.
        filterItem?.isVisible = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = false
        // Any other item, including the search item, returns false so it is handled elsewhere.
        if (item == filterItem) {
            showSearchFilter()
            handled = true
        }
        return handled
    }

    private fun showSearchFilter() {
        ascActivity?.showSearchFilter(searchType)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Leaving the search field collapses it back to its icon.
        if (!hasFocus) {
            searchItem?.collapseActionView()
        }
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Every keystroke starts a new load.
        getData(newText)
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Submitting adds nothing, because each change has already loaded its results.
        return false
    }

    override fun onStop() {
        super.onStop()
        // Cancels a load still running, so setData and hideLoader are not called after the
        // fragment stops.
        disposable?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    override fun updateView() {
        // The loader treats an empty query the same as a null one.
        getData("")
    }

    override fun onSyncFinished() {
        // A finished sync or customer history reloads the rows, as creating the tab does.
        updateView()
    }

    private fun getData(newText: String?) {
        // The loader indicator is shown before the old load is disposed. It is hidden only by the
        // load that finishes.
        ascActivity?.showLoader()
        queryText = newText

        disposable?.apply {
            if (!isDisposed) {
                dispose()
            }
        }

        // subscribeOn runs the query on an io thread, and observeOn delivers on a new thread,
        // which is why results go through runOnUiThread. For example, if the "a" load is still
        // running when "b" is typed, it is disposed and only the "ab" results reach setData.
        disposable = bookingLoader.observeOn(Schedulers.newThread())
            .subscribeOn(Schedulers.io())
            .doOnError { }
            .subscribe({ bookings: List<IAscBooking>? ->
                ascActivity?.runOnUiThread {
                    bookings?.apply {
                        setData(bookings)
                        ascActivity?.hideLoader()
                    }
                }
            }, {
                // On an error the earlier rows stay as they were.
                ascActivity?.runOnUiThread {
                    ascActivity?.hideLoader()
                }
            })
    }
}
