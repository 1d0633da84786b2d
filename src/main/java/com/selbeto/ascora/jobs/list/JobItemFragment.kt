/*
 * Shows job bookings in a RecyclerView, loading them through a view model shared with the host
 * activity and narrowing them by search text. onViewCreated builds the adapter, observes
 * bookingResponse and filterListResponse, then starts a load. A booking success stores the raw
 * list and asks the view model to filter it by the current searchQuery. A filter success is posted
 * to the handler and then goes to setData, which fills the adapter and shows or hides the
 * empty-list text. The loader follows each Progress event from either stream.
 */
package com.selbeto.ascora.jobs.list

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora._core.RequestResponse
import com.selbeto.ascora.ascobjects.IAscBooking

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.rxjava3.disposables.CompositeDisposable

@AndroidEntryPoint
class JobItemFragment : Hilt_JobItemFragment()
    {

        companion object {

            @JvmStatic
            fun newInstance(): JobItemFragment
            {
                return JobItemFragment()
            }
        }

        private var jobItemAdapter: JobItemRecyclerAdapter? = null

        private var disposables: CompositeDisposable? = null

        /**
         * Scoped to the activity, so selectedStatus, selectedCustomStateID and selectedUser set
         * elsewhere in that activity are what this fragment reads when it builds labels.
         */
        val viewModel: JobItemViewModel by activityViewModels()
        /**
         * Uses the looper of the thread that creates the fragment, so filtered results reach
         * setData in a later message rather than inside the observer callback.
         */
        val handler = Handler()
        private val disposableLock = Object()

        /**
         * Holds the last text passed to onSearchJob and is reapplied on every reload or filter
         * change; onResume clears it.
         */
        private var searchQuery = ""
        private var searchDisposable: CompositeDisposable? = null
        private val searchDisposableLock = Object()
        /**
         * Holds the last non-null list from bookingResponse; onFilterJobsUpdated re-filters only
         * when it has at least one item.
         */
        private var rawBooking: List<IAscBooking>? = null

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View?
            {
                return inflater.inflate(R.layout.schedule_view, container, false)
            }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?)
            {
                super.onViewCreated(view, savedInstanceState)

                setActionBarTitle("Jobs")
                // The adapter starts empty; its labels come from the selections: the status text,
                // the custom state name looked up by ID, and the user's names joined by a space,
                // such as "Ann Lee". Each label is null when its selection is unset.
                jobItemAdapter = JobItemRecyclerAdapter(
                    mutableListOf(), viewModel.selectedStatus?.toString(),
                    viewModel.selectedCustomStateID?.let { AscoraApp.getCustomStateApi().getCustomStateName(it) },
                    viewModel.selectedUser?.let{"${it.firstName} ${it.lastName}"},
                    ascActivity!!
                )

                // Fills the translated plural word for jobs into the empty-list message.
                requireView().findViewById<TextView>(R.id.empty_list_element)?.text =
                    getString(
                        R.string.no_jobs_booked,
                        AscoraApp.getTranslationApi().jobPlural
                    )

                requireView().findViewById<RecyclerView>(R.id.jobsList)?.setHasFixedSize(true)
                requireView().findViewById<RecyclerView>(R.id.jobsList)?.adapter = jobItemAdapter
                requireView().findViewById<RecyclerView>(R.id.jobsList)?.layoutManager =
                    LinearLayoutManager(activity)
                (requireView().findViewById<RecyclerView>(R.id.jobsList)?.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations =
                    false

                viewModel.bookingResponse.observe(viewLifecycleOwner) { data ->
                    when (data){
                        is RequestResponse.Success ->{
                            // A success without items is treated like a failure and shows the same
                            // toast.
                            if (data.items == null){
                                Toast.makeText(requireContext(),
                                    getString(R.string.could_not_retrieve_bookings), Toast.LENGTH_LONG).show()
                            }
                            else{
                                // The list on screen never comes straight from here; it only
                                // arrives once the filter request below answers on
                                // filterListResponse.
                                rawBooking = data.items
                                filterByText(searchQuery)
                            }
                        }
                        is RequestResponse.Progress -> {
                            if (data.progress){
                                ascActivity?.showLoader()
                            }
                            else{
                                ascActivity?.hideLoader()
                            }
                        }
                        is RequestResponse.Failure -> {
                            Toast.makeText(requireContext(),
                                getString(R.string.could_not_retrieve_bookings), Toast.LENGTH_LONG).show()
                        }
                    }
                }

                viewModel.filterListResponse.observe(viewLifecycleOwner){data ->
                    when (data){
                        is RequestResponse.Success ->{
                            // A success with null items is ignored, so the previous list stays on
                            // screen.
                            data.items?.let {
                                handler.post {
                                    setData(it)
                                }

                            }
                        }
                        is RequestResponse.Progress -> {
                            if (data.progress){
                                ascActivity?.showLoader()
                            }
                            else{
                                ascActivity?.hideLoader()
                            }
                        }
                        is RequestResponse.Failure -> {
                            Toast.makeText(requireContext(),
                                getString(R.string.could_not_retrieve_bookings), Toast.LENGTH_LONG).show()
                        }
                    }
                }

                updateView()
            }

        /**
         * Hides the empty-list text until setData decides from the new item count whether it
         * should show again.
         */
        private fun updateView()
            {
                requireView().findViewById<TextView>(R.id.empty_list_element)?.visibility = View.GONE

                getData()
            }

        override fun onSortUpdated()
            {
                getData()
            }

        private fun getData()
            {
                viewModel.getBookingsForJobs(false)
            }

        override fun onStop()
            {
                super.onStop()

                // Under the lock, disposables is disposed only if it is set and still live, then
                // cleared, so repeated stops do no harm.
                synchronized(disposableLock)
                    {
                        if (disposables != null)
                            {
                                if (!disposables!!.isDisposed)
                                    {
                                        disposables!!.dispose()
                                    }
                            }

                        disposables = null
                    }
            }

        /**
         * Labels are recomputed from the current selections on each call, so a selection changed
         * since the view was created shows up here. When the adapter is null, itemCount is null,
         * the comparison is false and the empty text stays hidden.
         */
        internal fun setData(results: List<IAscBooking>)
            {
                ascActivity?.showLoader()

                jobItemAdapter?.setBookingsList(results, viewModel.selectedStatus?.toString(),
                    viewModel.selectedCustomStateID?.let { AscoraApp.getCustomStateApi().getCustomStateName(it) },
                    viewModel.selectedUser?.let{"${it.firstName} ${it.lastName}"})
                jobItemAdapter?.notifyDataSetChanged()

                view?.findViewById<TextView>(R.id.empty_list_element)?.visibility = if (jobItemAdapter?.itemCount == 0) View.VISIBLE else View.GONE
                ascActivity?.hideLoader()

            }

        override fun onSyncFinished()
            {
                super.onSyncFinished()

                updateView()
            }

        override fun onFilterJobsUpdated()
            {
                // Skips the filter request while no bookings have arrived or the last list was
                // empty.
                if (rawBooking != null && rawBooking!!.size != 0){
                    filterByText(searchQuery)
                }
            }

        fun onSearchJob(value: String)
            {
                // The query is stored before filtering, so later reloads and filter changes reuse
                // this text.
                searchQuery = value

                filterByText(value)
            }

        fun onFilterJob()
            {
                // Unlike onFilterJobsUpdated, this sends the filter request even when rawBooking
                // is null or empty.
                filterByText(searchQuery)
            }

        private fun filterByText(value: String)
            {
                viewModel.getFilterListForJobs(value)
            }

        override fun onDestroy()
            {

                // The search subscriptions are released before the superclass finishes destroying
                // the fragment.
                emptySearchDisposable()

                super.onDestroy()
            }

        private fun emptySearchDisposable()
            {
                synchronized(searchDisposableLock)
                    {
                        if (searchDisposable != null)
                            {
                                if (!searchDisposable!!.isDisposed)
                                    {
                                        searchDisposable!!.dispose()
                                    }
                            }

                        searchDisposable = null
                    }
            }

        override fun onResume()
            {
                super.onResume()

                // Clears the query on every resume without sending a new filter request; the next
                // reload or filter change then runs with empty text.
                searchQuery = ""
            }
    }
