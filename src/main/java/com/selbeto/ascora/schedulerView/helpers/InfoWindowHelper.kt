/*
 * Builds the label strings and size limits for a booking's info window in the scheduler. The text
 * methods read the booking and choose job or quote wording from the translation API. The size
 * methods compare dimension resources against the space the caller passes in. infoButtonRects is
 * set from outside.
 */
package com.selbeto.ascora.schedulerView.helpers

import android.content.Context
import android.util.DisplayMetrics
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.IAscBooking
import com.selbeto.ascora.schedulerView.objects.InfoButtonRect

class InfoWindowHelper(private val metrics: DisplayMetrics) {

    /**
     * Stays null until a caller assigns it, so readers must handle null.
     */
    var infoButtonRects: ArrayList<InfoButtonRect>? = null

    fun getHeaderText(booking: IAscBooking) = "${booking.number} - ${booking.fullAddress}"

    fun getOpenText(booking: IAscBooking) = if (booking.isLinkedToJob) "Open ${AscoraApp.getTranslationApi().jobSingle}" else "Open ${AscoraApp.getTranslationApi().quoteSingle}"

    /**
     * Travel state is checked against both the job id and the quotation id, so "Stop" is shown if
     * either one is travelling. The job or quote wording still follows isLinkedToJob alone.
     */
    fun getActionText(booking: IAscBooking) = if (AscoraApp.getTimeSheetApi().isTravelToWork(booking.jobId, booking.user) || AscoraApp.getTimeSheetApi().isTravelToWork(booking.quotationID, booking.user))
        if (booking.isLinkedToJob) "Stop Travelling to ${AscoraApp.getTranslationApi().jobSingle}" else "Stop Travelling to ${AscoraApp.getTranslationApi().quoteSingle}"
    else
        if (booking.isLinkedToJob) "Start Travelling to ${AscoraApp.getTranslationApi().jobSingle}" else "Start Travelling to ${AscoraApp.getTranslationApi().quoteSingle}"

    fun getUnscheduleText(booking: IAscBooking) = if (booking.isLinkedToJob) "Unschedule ${AscoraApp.getTranslationApi().jobSingle}" else "Unschedule ${AscoraApp.getTranslationApi().quoteSingle}"

    /**
     * Unlike the desired sizes, this is not capped; it only scales by scaledDensity, for example
     * 200 at 2.0 gives 400.
     */
    fun getWindowHeight(availableHeight: Int) = metrics.scaledDensity * availableHeight

    /**
     * getDimension returns pixels, and the result is the smaller of that and the available width.
     * For example, a 300 px resource with 250 available gives 250.
     */
    fun getDesiredWindowWidth(context: Context, availableWidth: Int): Float {
        val desiredWidth = context.resources.getDimension(R.dimen.scheduler_view_info_window_width)
        return if (desiredWidth > availableWidth) availableWidth.toFloat() else desiredWidth
    }

    fun getDesiredWindowHeight(context: Context, availableHeight: Int): Float {
        val desiredHeight = context.resources.getDimension(R.dimen.scheduler_view_info_window_height)
        return if (desiredHeight > availableHeight) availableHeight.toFloat() else desiredHeight
    }

}
