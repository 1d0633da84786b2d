/*
 * Saves the scheduler's filter choices to SharedPreferences and reads them back, and turns those
 * choices plus search text into a list of jobs, quotes and invoices. Reading fills in defaults for
 * any key not yet stored. createContainer bundles the search terms, the record kinds to include,
 * the customer restriction and the filter parameters. retrieveBookings then runs one greenDAO
 * query per included kind, each built by ANDing a search condition with a filter condition on the
 * same query builder. The companion's keys are shared by the read and write methods, so both must
 * use the same key and encoding.
 */
package com.selbeto.ascora.api

import android.content.SharedPreferences

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.IAscBooking
import com.selbeto.ascora.ascobjects.schedulerFilter.ConditionHelperFilter
import com.selbeto.ascora.ascobjects.schedulerFilter.ConditionHelperSearch
import com.selbeto.ascora.ascobjects.schedulerFilter.ScheduleFilterContainer
import com.selbeto.ascora.ascobjects.schedulerFilter.ScheduleFilterDateRange
import com.selbeto.ascora.ascobjects.schedulerFilter.ScheduleFilterParameters
import com.selbeto.ascora.db_helpers.InvoiceStatus
import com.selbeto.ascora.db_helpers.JobStatusEnum
import com.selbeto.ascora.db_helpers.QuotationStatusEnum

class SchedulerFilterApi {

    //Retrieves the schedule filter parameters, falling back to all job types and all statuses (except closed jobs)
    fun retrieveScheduleFilterParameters(sharedPreferences: SharedPreferences) : ScheduleFilterParameters{
        // -1 means no date range: getOrNull(-1) gives null. A stored 2 selects the third
        // ScheduleFilterDateRange value.
        val dateRangeInt = sharedPreferences.getInt(SCHEDULER_FILTER_DATE_RANGE, -1)
        // Job types without an ID are dropped. This list is only used as the default when no job
        // type set has been saved.
        val currentJobTypes = AscoraApp.getJobTypeApi().jobTypes.map { it.jobTypeID }.filterNotNull()
        val jobTypeStringSet = sharedPreferences.getStringSet(SCHEDULER_FILTER_JOB_TYPE_LIST, currentJobTypes.toSet())
        //By default every job status except closed is included
        val jobSet = sharedPreferences.getStringSet(SCHEDULER_FILTER_JOB_STATUS_LIST, JobStatusEnum.values().filter { it != JobStatusEnum.CLOSED }.map { it.toString() }.toSet())

        // Quote and invoice statuses are stored as enum ordinal strings, so reordering either enum
        // changes what saved values mean. For example, "0" maps back to the first declared value.
        val quoteSet = sharedPreferences.getStringSet(
            SCHEDULER_FILTER_QUOTE_STATUS_LIST, QuotationStatusEnum.values().map {
            it.ordinal.toString()
        }.toSet())

        val invoiceSet = sharedPreferences.getStringSet(
            SCHEDULER_FILTER_INVOICE_STATUS_LIST, InvoiceStatus.values().map {
            it.ordinal.toString()
        }.toSet())

        // Each stored status string must parse to an int inside its enum's range. Job type IDs
        // that no longer resolve, or that resolve to archived types, are left out of the result.
        return ScheduleFilterParameters(
            ScheduleFilterDateRange.values().getOrNull(dateRangeInt),
            jobSet?.mapNotNull { JobStatusEnum.fromString(it) } ?: listOf(),
            quoteSet?.map { QuotationStatusEnum.values()[it.toInt()] } ?: listOf(),
            invoiceSet?.map { InvoiceStatus.values()[it.toInt()] } ?: listOf(),
            jobTypeStringSet?.map { AscoraApp.getJobTypeApi().getJobType(it)?.takeIf { !it.isArchived } }?.filterNotNull() ?: listOf()
        )
    }

    /**
     * Writes the same keys and encodings that retrieveScheduleFilterParameters reads. A null date
     * range is saved as -1 so that it reads back as null. commit writes synchronously and returns
     * whether the write succeeded.
     */
    fun updateScheduleFilterParameters(parameters : ScheduleFilterParameters, editor: SharedPreferences.Editor) : Boolean {
        editor.putInt(SCHEDULER_FILTER_DATE_RANGE, parameters.dateRange?.ordinal ?: -1)
        editor.putStringSet(SCHEDULER_FILTER_JOB_TYPE_LIST, parameters.getJobTypeStringSet())
        editor.putStringSet(SCHEDULER_FILTER_JOB_STATUS_LIST, parameters.getJobStatusStringSet())
        editor.putStringSet(SCHEDULER_FILTER_QUOTE_STATUS_LIST, parameters.getQuoteStatusStringSet())
        editor.putStringSet(SCHEDULER_FILTER_INVOICE_STATUS_LIST, parameters.getInvoiceStatusStringSet())

        return editor.commit()
    }

    fun createContainer(searchParameters : ArrayList<String>, includesBookings : Boolean, includesJobs : Boolean, includesQuotes : Boolean, includesInvoices : Boolean, filterByCustomer : Boolean, customerID : String?, filterParameters : ScheduleFilterParameters) : ScheduleFilterContainer{
        return ScheduleFilterContainer(searchParameters, includesBookings, includesJobs, includesQuotes, includesInvoices, filterByCustomer, customerID, filterParameters)
    }

    /**
     * Results are appended in the order jobs, quotes, invoices. Each group is sorted only within
     * itself, so the combined list is not ordered as a whole.
     */
    fun retrieveBookings(scheduleFilterContainer: ScheduleFilterContainer) : List<IAscBooking> {
        val bookings = mutableListOf<IAscBooking>()
        scheduleFilterContainer.let {
            if (it.includesBookings){

            }

            if (it.includesJobs){
                bookings.addAll(retrieveJobs(it.searchParameters, it.filterByCustomer, it.customerID, it.filterParameters))
            }

            if (it.includesQuotes){
                bookings.addAll(retrieveQuotes(it.searchParameters, it.filterByCustomer, it.customerID, it.filterParameters))
            }

            if (it.includesInvoices){
                bookings.addAll(retrieveInvoices(it.searchParameters, it.filterByCustomer, it.customerID, it.filterParameters))
            }
        }

        return bookings
    }

    /**
     * With no current user nothing is returned. Otherwise only invoices whose jobId the job API
     * reports as linked to that user are kept.
     */
    private fun filterInvoicesForUser(invoices : List<IAscBooking>) : Collection<IAscBooking>{
        val user = AscoraApp.getUserApi().getCurrentUser()
        if(user == null){
            return emptyList()
        }

        // This check runs in memory after the database query, one isLinkedToJob call per invoice.
        return invoices.filter{ AscoraApp.getJobApi().isLinkedToJob(it.jobId, user.userID)}
    }

    private fun retrieveInvoices(searchParameters: ArrayList<String>, filterByCustomer: Boolean, customerID: String?, parameters: ScheduleFilterParameters) : Collection<IAscBooking> {
        //Query the invoices matching the search and filter conditions, then keep only those linked to the current user
        val queryBuilder = AscoraApp.getDaoSession().invoiceDao.queryBuilder()
        // Both conditions are built from this same queryBuilder, because greenDAO composite
        // conditions have to be created through the builder they are used with.
        val searchCondition = ConditionHelperSearch.createInvoiceSearchCondition(
            searchParameters,
            filterByCustomer,
            customerID,
            queryBuilder
        )
        val filterCondition = ConditionHelperFilter.createInvoiceFilterParameters(
            parameters,
            filterByCustomer, customerID,
            queryBuilder
        )
        // greenDAO's where ANDs the search and filter conditions. Rows are ordered by the invoice
        // sort properties, converted to bookings, then narrowed to the current user.
        return filterInvoicesForUser(AscoraApp.getBookingApi().convertInvoicesToIAscBookings(queryBuilder.where(searchCondition, filterCondition).orderDesc(*parameters.invoiceOrderDesc).list()))
    }

    private fun retrieveQuotes(searchParameters: ArrayList<String>, filterByCustomer: Boolean, customerID: String?, parameters: ScheduleFilterParameters) : Collection<IAscBooking> {
        //Query the quotes matching the search and filter conditions
        val queryBuilder = AscoraApp.getDaoSession().quotationDao.queryBuilder()
        // The search and filter conditions are ANDed. Both take the customer restriction, so it
        // can appear in either one.
        val filteredQueryBuilder = queryBuilder.where(
            ConditionHelperSearch.createQuoteSearchCondition(
                searchParameters,
                filterByCustomer,
                customerID,
                queryBuilder
            ),
            ConditionHelperFilter.createQuoteFilterParameters(
                parameters,
                filterByCustomer, customerID,
                queryBuilder
            )
        )

        // The spread passes every quote sort property as a separate orderDesc argument. Earlier
        // properties take sort precedence.
        return filteredQueryBuilder.orderDesc(*parameters.quoteOrderDesc).list()
    }

    private fun retrieveJobs(searchParameters: ArrayList<String>, filterByCustomer: Boolean, customerID: String?, parameters: ScheduleFilterParameters) : Collection<IAscBooking> {
        //Query the jobs matching the search and filter conditions
        val queryBuilder = AscoraApp.getDaoSession().jobDao.queryBuilder()
        // Same pattern as quotes: the search and filter conditions are ANDed on the job query
        // builder.
        val filteredQueryBuilder = queryBuilder.where(
            ConditionHelperSearch.createJobSearchCondition(
                searchParameters,
                filterByCustomer,
                customerID,
                queryBuilder
            ),
            ConditionHelperFilter.createJobFilterParameters(
                parameters,
                filterByCustomer, customerID,
                queryBuilder
            )
        )

        // The entities are returned directly with no conversion step. Unlike invoices, jobs are
        // not filtered by user here.
        return filteredQueryBuilder.orderDesc(*parameters.jobOrderDesc).list()
    }

    companion object {
        /**
         * The preference key names double as their values. Renaming a value would orphan
         * previously saved settings, and reads would fall back to the defaults.
         */
        const val SCHEDULER_FILTER_DATE_RANGE = "SCHEDULER_FILTER_DATE_RANGE"
        const val SCHEDULER_FILTER_JOB_TYPE_LIST = "SCHEDULER_FILTER_JOB_TYPE_LIST"
        const val SCHEDULER_FILTER_JOB_STATUS_LIST = "SCHEDULER_FILTER_JOB_STATUS_LIST"
         const val SCHEDULER_FILTER_QUOTE_STATUS_LIST = "SCHEDULER_FILTER_QUOTE_STATUS_LIST"
        const val SCHEDULER_FILTER_INVOICE_STATUS_LIST = "SCHEDULER_FILTER_INVOICE_STATUS_LIST"
    }
}
