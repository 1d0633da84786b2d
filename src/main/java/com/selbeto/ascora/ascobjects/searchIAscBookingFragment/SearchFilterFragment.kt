/*
 * Shows a filter screen for one search type (job, quote or invoice), which newInstance passes in
 * through the arguments bundle. onCreate reads that type, which the lazy view model needs for its
 * factory. It then has the view model load parameters from the app's shared preferences and starts
 * observing its parameter LiveData. onCreateView inflates the layout and binds each toggle,
 * section view, list and button to the lateinit fields, and updateView runs on each parameter
 * change.
 */
package com.selbeto.ascora.ascobjects.searchIAscBookingFragment

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ToggleButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.ASCFragment
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.schedulerFilter.ScheduleFilterParameters

class SearchFilterFragment : ASCFragment() {
    /**
     * Set in onCreate from the arguments; reading it earlier, including by forcing viewModel,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var searchFilterType: SearchFilterType
    private lateinit var last6Months: ToggleButton
    private lateinit var lastMonth: ToggleButton
    private lateinit var nextMonth: ToggleButton
    private lateinit var next6Months: ToggleButton
    private lateinit var jobNew: ToggleButton
    private lateinit var inProgress: ToggleButton
    private lateinit var completed: ToggleButton
    private lateinit var jobCancelled: ToggleButton
    private lateinit var deferred: ToggleButton
    private lateinit var booked: ToggleButton
    private lateinit var unscheduled: ToggleButton
    private lateinit var readyToInvoice: ToggleButton
    private lateinit var closed: ToggleButton
    private lateinit var open: ToggleButton
    private lateinit var lost: ToggleButton
    private lateinit var convertToJob: ToggleButton
    private lateinit var sentToClient: ToggleButton
    private lateinit var outstanding: ToggleButton
    private lateinit var invoiceCancelled: ToggleButton
    private lateinit var paidInFull: ToggleButton
    private lateinit var searchFilterJobStatus : View
    private lateinit var searchFilterQuotationStatus: View
    private lateinit var searchFilterInvoiceStatus: View
    private lateinit var jobTypesHeader: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var cancelBtn : Button
    private lateinit var applyFiltersBtn : Button

    /**
     * Lazy so the factory is built only on first access, after searchFilterType is assigned;
     * ViewModelProviders keeps one instance for this fragment across configuration changes, and
     * the factory is used only when none exists yet.
     */
    private val viewModel: SearchFilterViewModel by lazy {
        ViewModelProviders.of(this, SearchFilterViewModelFactory(searchFilterType)).get(
            SearchFilterViewModel::class.java
        )
    }

    companion object {
        private const val SEARCH_TYPE = "SearchType"

        /**
         * Create the fragment through this method rather than the constructor, so the type
         * survives recreation; the system restores arguments but not fields.
         */
        fun newInstance(searchFilterType: SearchFilterType): SearchFilterFragment {
            return SearchFilterFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(SEARCH_TYPE, searchFilterType)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the arguments or the entry are missing, since null cannot be cast to
        // non-null SearchFilterType.
        searchFilterType = arguments?.getSerializable(SEARCH_TYPE) as SearchFilterType
        val settingApi = AscoraApp.getSettingApi()
        val sharedPreferences: SharedPreferences = settingApi.sharedPreferences
        // Must come after the assignment above, because this first use of viewModel triggers its
        // lazy creation.
        viewModel.loadParameters(sharedPreferences)
        setupListeners()

    }

    private fun setupListeners() {
        // Observes with the fragment as lifecycle owner, so values arrive only once it is started,
        // which is after onCreateView has bound the views; the new parameters are not passed on to
        // updateView.
        viewModel.parameterLiveDate.observe(this,
            Observer<ScheduleFilterParameters> { newParameters ->
                updateView()
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view: View = inflater.inflate(R.layout.search_filter_fragment, container, false)
        last6Months = view.findViewById(R.id.last_6_months)
        lastMonth = view.findViewById(R.id.last_month)
        nextMonth = view.findViewById(R.id.next_month)
        next6Months = view.findViewById(R.id.next_6_months)
        // The id carries a trailing underscore because new is a reserved word and cannot name an R
        // field.
        jobNew = view.findViewById(R.id.new_)
        inProgress = view.findViewById(R.id.in_progress)
        completed = view.findViewById(R.id.completed)
        jobCancelled = view.findViewById(R.id.job_cancelled)
        deferred = view.findViewById(R.id.deferred)
        booked = view.findViewById(R.id.booked)
        unscheduled = view.findViewById(R.id.unscheduled)
        readyToInvoice = view.findViewById(R.id.ready_to_invoice)
        closed = view.findViewById(R.id.closed)
        open = view.findViewById(R.id.open)
        lost = view.findViewById(R.id.lost)
        convertToJob = view.findViewById(R.id.convert_to_job)
        sentToClient = view.findViewById(R.id.sent_to_client)
        outstanding = view.findViewById(R.id.outstanding)
        invoiceCancelled = view.findViewById(R.id.invoice_cancelled)
        paidInFull = view.findViewById(R.id.paid_in_full)
        searchFilterJobStatus = view.findViewById(R.id.search_filter_job_status)
        searchFilterQuotationStatus = view.findViewById(R.id.search_filter_quotation_status)
        searchFilterInvoiceStatus = view.findViewById(R.id.search_filter_invoice_status)
        jobTypesHeader = view.findViewById(R.id.job_types_header)
        recyclerView = view.findViewById(R.id.recyclerView)
        cancelBtn = view.findViewById(R.id.cancel_btn)
        applyFiltersBtn = view.findViewById(R.id.apply_filters_btn)

        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing removes items added by the activity or other fragments, so only Reset All
        // remains; added by title alone, it has no item id.
        menu.clear()
        menu.add("Reset All")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Called by the parameter observer each time the LiveData value changes.
     */
    private fun updateView() {

    }

}
