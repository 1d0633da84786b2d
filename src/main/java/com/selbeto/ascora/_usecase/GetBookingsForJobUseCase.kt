/*
 * Fetches the bookings for the schedule through the app's booking API, wrapped by buildUseCase so
 * callers receive a SingleWrapper; the flag is passed through unchanged.
 */
package com.selbeto.ascora._usecase

import com.android.maiway.mvvm.common.SingleUseCaseWrapper
import com.android.maiway.mvvm.common.SingleWrapper
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.IAscBooking

import dagger.Reusable

@Reusable
class GetBookingsForJobUseCase : SingleUseCaseWrapper() {
    operator fun invoke(filterForMyUnscheduled: Boolean): SingleWrapper<List<IAscBooking>> {
        return buildUseCase {
            AscoraApp.getBookingApi().getBookingsForSchedule(filterForMyUnscheduled)
        }
    }
}
