/*
 * Holds one schedule search: the search terms, which record kinds to include, the optional
 * customer restriction and the filter parameters.
 */
package com.selbeto.ascora.ascobjects.schedulerFilter

class ScheduleFilterContainer(
    val searchParameters: ArrayList<String>,
    val includesBookings: Boolean,
    val includesJobs: Boolean,
    val includesQuotes: Boolean,
    val includesInvoices: Boolean,
    val filterByCustomer: Boolean,
    val customerID: String?,
    val filterParameters: ScheduleFilterParameters,
) {
}
