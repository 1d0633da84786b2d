package com.selbeto.ascora.labour.viewmodels

import android.view.View
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora._core.BaseViewModel
import com.selbeto.ascora._usecase.CanEditOrDeleteTimeSheetEntryUseCase
import com.selbeto.ascora.ascobjects.AscCalloutFeeCalc
import com.selbeto.ascora.ascobjects.AscLabourItemCalc
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.db_helpers.TimesheetEntryTypeEnum
import com.selbeto.ascora.models.SelectionModel
import com.selbeto.ascora.utils.AscCalc
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.TimeSheetEntry
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class LabourViewModel(
    private val canEditOrDeleteTimeSheetEntryUseCase: CanEditOrDeleteTimeSheetEntryUseCase
) : BaseViewModel() {

    private val _events: PublishSubject<Event> = PublishSubject.create()

    private var timeSheetList: List<TimeSheetEntry> = emptyList()

    private fun getPrice(calc: AscCalloutFeeCalc): String {
        // The inc-tax total is used only when tax display is on and the item is taxable.
        return if (includeTax && calc.isTaxable) {
            calc.totalAmountIncTaxFormatted
        } else {
            calc.totalAmountExTaxFormatted
        }
    }

    fun toCallOutItem(calc: AscCalloutFeeCalc): ViewState.CallOutState.CalloutItem {
        return ViewState.CallOutState.CalloutItem(
            calc.id,
            calc.name,
            if (isJob) R.color.green else R.color.black,
            getPrice(calc),
            canViewPricing,
            calc.isChecked,
            !userIsTimesheetOnly && entityUnlocked
        )
    }

    private fun getPrice(calc: AscLabourItemCalc): String {
        return if (includeTax && calc.safeGetIsTaxable()) {
            calc.countedTotalIncTaxFormatted
        } else {
            calc.countedTotalExTaxFormatted
        }
    }

    private fun getDate(calc: AscLabourItemCalc): String {
        var date = ""
        // Quotes never show a date. A formatting failure is logged and yields "".
        if (!isQuote && calc.startDate != null) {
            try {
                // A fixed Locale.US keeps the digits and separators the same on every device.
                date = SimpleDateFormat(
                    "d/MM/yyyy",
                    Locale.US
                ).format(calc.startDate)
            } catch (e: Exception) {
                LogAsc.d(e.message)
            }
        }
        return date
    }

    /**
     * Kit types need canUserEditSupplies. Quotations, jobs and invoices need canUserEditLabour.
     * Every case also needs a non-timesheet-only user and an unlocked entity.
     */
    private val canEditLabourValue: Boolean
        get() = (!userIsTimesheetOnly
                && entityUnlocked
                && (isTypeOfKit && canUserEditSupplies
                || (listOf(
            EntityType.QUOTATION,
            EntityType.JOB,
            EntityType.INVOICE
        )
            .contains(entityType) && canUserEditLabour)))

    /**
     * @param item The labour item to check if it can be edited
     * @return The visibility of the labour item value: visible when it can be edited, otherwise invisible
     */
    private fun labourValueVisibility(item: AscLabourItemCalc): Int {
        // && binds tighter than ||. The value is hidden on a job the user cannot adjust, or on any
        // entity where canEditLabourValue is false.
        return if (isJob && !getCanAdjustLabour(item) || !canEditLabourValue) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }


    /**
     * Returns whether or not this labour item can be edited
     *
     *  1. Employees WITHOUT timesheet entries or checkins can edit them (based on can_edit_job_labour).
     *  2. Employees WITH timesheet entries or checkins must have allow_to_adjust_labour_items
     *     AND can_edit_job_labour enabled
     * @param calc the calc item being tested
     */
    private fun getCanAdjustLabour(calc: AscLabourItemCalc): Boolean {
        // Check if this labour item has a timesheet entry OR check in
        val timeSheetEntryForLabourItem =
            AscoraApp.getTimeSheetApi().getTimeSheetEntryForLabourItem(calc.labourID)
        val hasTimeSheetEntry = timeSheetEntryForLabourItem != null
        // With a timesheet entry, the check-in is looked up through that entry. Otherwise it is
        // looked up by labour ID, and a null labour ID counts as no check-in.
        val hasCheckIn =
            if (timeSheetEntryForLabourItem != null) {
                AscoraApp.getJobCheckInApi().getFirstCheckInForTimeSheetEntry(
                    timeSheetEntryForLabourItem.timesheetEntryID
                ) != null
            } else if (calc.labourID == null) false
            else AscoraApp.getJobCheckInApi().getJobCheckInForJobLabourItem(calc.labourID) != null


        // If no timesheet entry or check in, they need can_edit_job_labour
        if ((!hasTimeSheetEntry && !hasCheckIn) && currentUser?.canEditJobLabour() != true) return false
        // Otherwise, they also need allow_to_adjust_labour_items
        else if ((hasTimeSheetEntry || hasCheckIn) && currentUser?.allowToAdjustLabourItems() != true) {
            return false
        } else if (currentUser?.canEditJobLabour() != true) {
            return false
        }

        return true // We've covered all of the cases where someone cannot adjust labour
    }

    private fun getPricePerHour(calc: AscLabourItemCalc): String {
        // The "" fallback binds only to the ex-tax branch. The inc-tax rate is passed through as
        // it is.
        return String.format(
            "%s/Hr", AscCalc.toDisplayCurrancy(
                if (includeTax) calc.hourlyRateIncTax else calc.hourlyRateExTax ?: ""
            )
        )
    }

    /**
     * Quotes show the hourly rate in the second rate slot and jobs/invoices in the first. Only one
     * slot is ever filled and visible.
     */
    fun toLabourItem(calc: AscLabourItemCalc): ViewState.LabourViewState.LabourItem {
        return ViewState.LabourViewState.LabourItem(
            calc.id ?: "",
            calc.description ?: "",
            if (isQuote) "" else getPricePerHour(calc),
            !isQuote && calc.isChargeable && canViewPricing,
            if (isQuote) getPricePerHour(calc) else "",
            isQuote && calc.isChargeable && canViewPricing,
            !calc.isChargeable,
            calc.isChecked == true,
            !userIsTimesheetOnly && entityUnlocked && (!isJob || getCanAdjustLabour(calc)),
            listOfNotNull(calc.userName, calc.userSurname)
                .joinToString(" "),
            (isJob || isInvoice),
            calc.roleName ?: "",
            true,
            getPrice(calc),
            calc.isChargeable && canViewPricing,
            getDate(calc),
            (!isQuote && calc.startDate != null),
            calc.numberOfHours ?: "0",
            AscoraApp.getDefaultValueApi().getLabourChargeIntervalMinutes(),
            labourValueVisibility(calc),
            if (isJob) R.color.blue else R.color.black
        )
    }

    private fun getUsername(entry: TimeSheetEntry) =
        AscoraApp.getUserApi().getUser(entry.userID)?.label ?: ""

    private fun getType(entry: TimeSheetEntry) =
        TimesheetEntryTypeEnum.fromInt(entry.entryType)?.toString() ?: ""

    private fun getTimeSheetEndTime(entry: TimeSheetEntry): Date? {
        var endTime = entry.endTime
        if (endTime == null) {
            endTime = entry.checkedOut
            // A missing end time falls back to checkedOut only when the check-in ran longer than
            // 24 hours. Otherwise the result stays null.
            if (endTime == null || !AscoraApp.getTimeSheetApi().isTimesheetLongerThan24hrsForCheckIn(entry)) {
                endTime = null
            }
        }
        return endTime
    }

    /**
     * Method used to determine if the timesheet entry has a checkout
     *
     * @return Boolean If the timesheet entry has a checkout
     */
    private fun TimeSheetEntry.getHasCheckedOut(): Boolean {
        return when {
            isForJob ->
                AscoraApp.getJobCheckInApi().getJobCheckInForTimeSheet(this)?.checkedOut != null

            isForQuotation ->
                AscoraApp.getQuotationCheckInApi().getQuotationCheckInForTimeSheet(this)?.checkedOut != null

            else -> false
        }
    }

    /**
     * Method used to grab the duration of a timesheet entry
     *
     * @return Long The duration of the timesheet entry
     */
    private fun getTimeSheetDuration(entry: TimeSheetEntry): Long {
        // Check if the timesheet entry has ended, is just started without checkouts or is a check in without a checkout
        return if (entry.endTime == null) {
            // Duration of a check in running for more than 24hrs
            var effectiveDuration: Long? = entry.durationMoreThan24Hrs.toLong()

            // Only use it when the check in is longer than 24hrs
            if (!AscoraApp.getTimeSheetApi().isTimesheetLongerThan24hrsForCheckIn(entry)) {
                // durationMoreThan24Hrs only counts for check-ins over 24 hours. A shorter open
                // entry has a duration of 0.
                effectiveDuration = null
            }

            // Otherwise the duration is 0
            effectiveDuration ?: 0L
        } else if (getDurationIsAvailable(entry)) {

            // If the end time is available then the duration is valid
            entry.duration
        } else {
            0 // Otherwise set it as no duration
        }
    }

    /**
     * Method used to get the full text of the duration
     */
    private fun getFullDurationText(entry: TimeSheetEntry): String {
        // A 0L end time means there is no end, and the result is "0s".
        val endTime = getTimeSheetEndTime(entry)?.time ?: 0L

        // Check if an end time is available
        return if (endTime != 0L) {
            val duration = getTimeSheetDuration(entry)

            // If the duration is greater than 0 then we can show the duration
            if (duration > 0L) {
                val hours = TimeUnit.MILLISECONDS.toHours(duration)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(duration - TimeUnit.HOURS.toMillis(hours))
                // This subtracts only the minutes, not the hours, so it is the true seconds
                // remainder only when hours is 0. Seconds are displayed only in that case. For
                // example, 125000 ms gives 0h, 2m, 5s, which shows as "2m 5s".
                val seconds = TimeUnit.MILLISECONDS.toSeconds(duration - TimeUnit.MINUTES.toMillis(minutes))
                val stringBuilder = StringBuilder()

                // If the hours are greater than 0, then we can show the hours
                if (hours > 0L) {
                    stringBuilder.append(hours).append("h ")
                }

                // If the minutes are greater than 0, then we can show the minutes
                if (minutes > 0L) {
                    stringBuilder.append(minutes).append("m ")
                }

                // Seconds are only shown for durations under an hour
                if (seconds >= 0L && hours < 1L) {
                    // Under an hour, seconds are always appended, even when 0. For example, 120000
                    // ms gives "2m 0s", and 3725000 ms gives "1h 2m " with no seconds.
                    stringBuilder.apply {
                        if (minutes > 0L && seconds > 0L) append(seconds).append("s")
                        else append(seconds).append("s")
                    }
                }

                // Return the string
                stringBuilder.toString()
            } else {
                "0s" // Otherwise set the duration as 0s
            }
        } else {
            "0s" // Otherwise set the duration as 0s
        }
    }

    /**
     * Method used to determine if the duration time is available to show
     *
     * @return Boolean If the duration time is available/valid
     */
    private fun getDurationIsAvailable(entry: TimeSheetEntry): Boolean = entry.startTime != null && (entry.endTime != null || entry.getHasCheckedOut())

    private fun getPeriod(entry: TimeSheetEntry): String {
        val builder = StringBuilder()
        builder.append(if (entry.startTime == null) "" else AscUtils.TIME_FORMAT.format(entry.startTime))
        // A non-negative duration always adds the separator. With no end time, the text ends in "
        // - " with a blank end.
        if (entry.duration >= 0) {
            builder.append(" - ")
                .append(if (entry.endTime != null)
                    AscUtils.TIME_FORMAT.format(entry.endTime)
                else
                    "")
        }
        return builder.toString()
    }

    /**
     * A positive duration dates the entry by its end time. Otherwise the start time is used, and
     * the result is empty if that is missing.
     */
    private fun getDate(entry: TimeSheetEntry): String =
        ((if (entry.duration > 0)
            getTimeSheetEndTime(entry)
        else
            entry.startTime)?.let(AscUtils.DATE_FORMAT::format)) ?: ""

    fun toTimesheetItem(entry: TimeSheetEntry): ViewState.TimeSheetState.TimesheetItem {
        return ViewState.TimeSheetState.TimesheetItem(
            entry.id,
            getUsername(entry),
            getType(entry),
            if (getDurationIsAvailable(entry)) getFullDurationText(entry) else null,
            if (getDurationIsAvailable(entry)) null else (entry.startTime
                ?: Date()).time,
            getPeriod(entry),
            getDate(entry),
            entry.mealBreakIncluded(),
            if (canEditOrDeleteTimeSheetEntryUseCase.invoke(entry)) {
                View.VISIBLE
            } else if (isJob) {
                View.INVISIBLE
            } else {
                View.GONE
            }, entry.isChecked
        )
    }

    fun onTimeSheetToggled(id: String, isChecked: Boolean) {
        // An id not in timeSheetList is ignored and emits no events.
        timeSheetList.firstOrNull { it.id == id }?.let { entry ->
            entry.setIsChecked(isChecked)
            // The edit-icon event is always emitted before the action-mode add or remove event.
            _events.onNext(Event.ShouldShowEditMenuIcon(isChecked))
            if (isChecked) {
                _events.onNext(Event.AddToActionMode(entry))
            } else {
                _events.onNext(Event.RemoveFromActionMode(entry))
            }
        }
    }

    fun onAddCallOut() {
        _events.onNext(Event.AddCallOut(AscoraApp.getCalloutApi().getCallOutFees().map {
            SelectionModel(it.calloutFeeID, it.name)
        }))
    }

    fun onAddLabour() {
        // updateLabourData is passed as the callback for when labour changes.
        _events.onNext(Event.AddLabour(entityId, entityType, ::updateLabourData))
    }
}
