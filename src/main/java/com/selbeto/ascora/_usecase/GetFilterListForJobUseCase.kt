/*
 * Searches jobs by text through the booking API and returns the matching bookings, wrapped by
 * buildUseCase as a SingleWrapper. The nullable status, custom state ID and user ID filters are
 * forwarded to the API exactly as given.
 */
package com.selbeto.ascora._usecase

import com.android.maiway.mvvm.common.SingleUseCaseWrapper
import com.android.maiway.mvvm.common.SingleWrapper
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.IAscBooking
import com.selbeto.ascora.db_helpers.JobStatusEnum

import dagger.Reusable

@Reusable
class GetFilterListForJobUseCase : SingleUseCaseWrapper() {
    operator fun invoke(filterText: String, selectedStatus: JobStatusEnum?, selectedCustomStateID: String?, userID: String?): SingleWrapper<List<IAscBooking>> {
        return buildUseCase {
            AscoraApp.getBookingApi().getJobsForSearchedText(filterText, selectedStatus, selectedCustomStateID, userID)
        }
    }
}
