/*
 * Holds the filter state for a job, quote or invoice search screen. loadParameters reads the saved
 * filter through the scheduler filter API on an IO coroutine and then publishes it to
 * parameterLiveDate on the main thread. The date-range and reset methods change that same object
 * in place, and they do nothing while it is still null, so loadParameters must finish first.
 * applyParameters writes a given parameters object through a SharedPreferences editor.
 */
package com.selbeto.ascora.ascobjects.searchIAscBookingFragment

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.schedulerFilter.ScheduleFilterDateRange
import com.selbeto.ascora.ascobjects.schedulerFilter.ScheduleFilterParameters
import com.selbeto.ascora.db_helpers.InvoiceStatus
import com.selbeto.ascora.db_helpers.JobStatusEnum
import com.selbeto.ascora.db_helpers.QuotationStatusEnum
import com.db.entities.JobType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchFilterViewModel(
        val searchFilterType: SearchFilterType
) : ViewModel(), CoroutineScope by CoroutineScope(Dispatchers.IO) {
    var schedulerFilterParameters: ScheduleFilterParameters? = null
    var parameterLiveDate: MutableLiveData<ScheduleFilterParameters> =
            MutableLiveData<ScheduleFilterParameters>()

    var nextMonth = false
    var next6Months = false
    var lastMonth = false
    var last6Months = false

    var showInvoiceStatus = false
    var showQuoteStatus = false
    var showJobStatus = false

    /**
     * schedulerFilterParameters is always null at this point, so the four date flags start false
     * and loadParameters does not recompute them. Only the show flags depend on the constructor
     * argument.
     */
    init {
        nextMonth =
                schedulerFilterParameters?.dateRange == ScheduleFilterDateRange.NextMonth

        next6Months =
                schedulerFilterParameters?.dateRange == ScheduleFilterDateRange.Next6Months

        lastMonth =
                schedulerFilterParameters?.dateRange == ScheduleFilterDateRange.LastMonth

        last6Months =
                schedulerFilterParameters?.dateRange == ScheduleFilterDateRange.Last6Months

        showInvoiceStatus = searchFilterType == SearchFilterType.Invoice
        showQuoteStatus = searchFilterType == SearchFilterType.Quote
        showJobStatus = searchFilterType == SearchFilterType.Job
    }

    /**
     * Runs on the IO dispatcher and returns the launched Job. The loaded object replaces any
     * earlier one before it is published.
     */
    fun loadParameters(sharedPreferences: SharedPreferences) = launch {
        schedulerFilterParameters = AscoraApp.getSchedulerFilterApi()
                .retrieveScheduleFilterParameters(sharedPreferences)

        updateLiveData()
    }

    private fun updateLiveData() {
        // LiveData.value may only be set on the main thread, so publishing hops from the IO
        // coroutine to Dispatchers.Main.
        CoroutineScope(Dispatchers.Main).launch {
            parameterLiveDate.value = schedulerFilterParameters
        }
    }

    /**
     * All four date-range setters use a safe call, so they are silent no-ops until parameters have
     * been loaded. They also do not publish to parameterLiveDate.
     */
    fun onLast6Months() {
        schedulerFilterParameters?.dateRange = ScheduleFilterDateRange.Last6Months
    }

    fun onLastMonth() {
        schedulerFilterParameters?.dateRange = ScheduleFilterDateRange.LastMonth
    }

    fun onNextMonth() {
        schedulerFilterParameters?.dateRange = ScheduleFilterDateRange.NextMonth
    }

    fun onNext6Months() {
        schedulerFilterParameters?.dateRange = ScheduleFilterDateRange.Next6Months
    }

    /**
     * Returns the API's result unchanged and does not touch schedulerFilterParameters or the
     * LiveData.
     */
    fun applyParameters(updatedParameters: ScheduleFilterParameters, editor: SharedPreferences.Editor): Boolean {
        return AscoraApp.getSchedulerFilterApi()
                .updateScheduleFilterParameters(updatedParameters, editor)
    }

    /**
     * Edits the loaded object in place without publishing it, so observers only see the reset
     * values through the shared object itself.
     */
    fun resetParameters() {
        schedulerFilterParameters?.dateRange = null

        when (searchFilterType) {
            SearchFilterType.Job -> {
                // With five job statuses, copyOfRange(0, 4) keeps indices 0 to 3.
                schedulerFilterParameters?.dateRange = null
                // All job statuses except the last one
                schedulerFilterParameters?.jobStatusList =
                        JobStatusEnum
                                .values()
                                .copyOfRange(0, JobStatusEnum.values().size - 1)
                                .toList()

                schedulerFilterParameters?.jobTypeList = getAllValidJobTypes()
            }

            SearchFilterType.Quote -> {
                schedulerFilterParameters?.dateRange = null
                // Unlike jobs, every quote status is included.
                schedulerFilterParameters?.quoteStatusList = QuotationStatusEnum.values().toList()
                schedulerFilterParameters?.jobTypeList = getAllValidJobTypes()
            }

            SearchFilterType.Invoice -> {
                schedulerFilterParameters?.dateRange = null
                // The invoice reset leaves jobTypeList as it was.
                schedulerFilterParameters?.invoiceStatusList = InvoiceStatus.values().toList()
            }

            else -> {
            }
        }
    }

    private fun getAllValidJobTypes(): List<JobType> {
        with(AscoraApp.getJobTypeApi()) {
            // Archived job types are dropped, so a reset never selects them.
            return jobTypes.filter { !it.isArchived }
        }
    }
}
