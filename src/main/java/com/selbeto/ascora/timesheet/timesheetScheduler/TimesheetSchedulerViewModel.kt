/*
 * Filters a fixed list of bookings by a search text into filteredList, sorts matches by number,
 * runs the completion action, and only then invokes the request-builder use case with Unit. The
 * list is cleared and refilled in place, so anyone holding its reference sees each new result.
 */
package com.selbeto.ascora.timesheet.timesheetScheduler

import androidx.lifecycle.ViewModel

import com.selbeto.ascora._usecase.RequestBuilderUseCase
import com.selbeto.ascora.ascobjects.IAscBooking

import io.reactivex.functions.Action

class TimesheetSchedulerViewModel(private val totalItems: List<IAscBooking>, private val requestBuilderUseCase: RequestBuilderUseCase) : ViewModel() {

    var filteredList = ArrayList<IAscBooking>()

    fun loadBookings(newText: String, onComplete: Action) {
        processBookings(newText, onComplete)
        requestBuilderUseCase.invoke(Unit)
    }

    private fun processBookings(newText: String, onComplete: Action) {
        filteredList.clear()

        // Keep bookings where any of the text fields contains the query, ignoring case
        val tempList = ArrayList<IAscBooking>()
        for (j in totalItems) {
            // Matching ignores case and skips null fields; an empty query keeps every booking with
            // at least one non-null field, since any string contains the empty string.
            if (listOf(
                    j.number,
                    j.siteCustomerName,
                    j.address,
                    j.suburb,
                    j.summary,
                    j.sectionName,
                    j.priorityName
                ).any { it?.contains(newText, true) == true }
            ) {
                tempList.add(j)
            }
        }
        filteredList.addAll(tempList)

        if (filteredList.size > 1) filteredList.sortBy { it.number }

        onComplete.run()
    }

}
