/*
 * Turns stored leave records into display text and looks up leave for the schedule screen. Dates
 * and durations are formatted from a leave's start and end dates. The private Date and Leave
 * extensions at the end decide whether a time sits at 00:00:00 or 23:59:59, and whether a leave
 * spans exactly one whole calendar day. Filtering builds a greenDAO start-date condition, either
 * from the advanced from/to settings or from the standard past/today/tomorrow/week toggles. It
 * then runs one of two leave queries, chosen by whether the current user is timesheet-only.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.models.ScheduleFilter
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.Leave
import com.db.entities.LeaveDao
import com.db.entities.LeaveTypeDao
import org.greenrobot.greendao.query.WhereCondition
import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.PeriodType
import java.util.Date

class LeaveApi {

    /**
     * A leave that fills one whole day shows just its date. Anything else shows the start, a
     * newline, then "To " and the end, each formatted by dateToString.
     */
    fun getLeaveDate(leave: Leave): String {
        return if (leave.isOverEntireSingleDay()) {
            getLeaveDateForEntireSingleDay(leave)
        } else {
            getLeaveDateForPeriod(leave)
        }
    }

    private fun getLeaveDateForPeriod(leave: Leave): String {
        val startDate = dateToString(leave.startDate)
        val endDate = "To " + dateToString(leave.endDate)
        return "$startDate\n$endDate"
    }

    private fun getLeaveDateForEntireSingleDay(leave: Leave): String {
        return dateToString(leave.startDate)
    }

    /**
     * A null date gives an empty string, and so does any formatting exception, which is only
     * logged. Times at 00:00:00 or 23:59:59 count as whole-day boundaries and get the date-only
     * format; any other time gets the format that includes the time.
     */
    private fun dateToString(date: Date?): String {
        var dateString = ""
        try {
            if (date != null) {
                dateString = when {
                    date.isStartOfDay() -> AscUtils.DATE_FORMAT.format(date)
                    date.isEndOfDay() -> AscUtils.DATE_FORMAT.format(DateTime(date).toDate())
                    else -> AscUtils.TIME_DATE_FORMAT.format(date)
                }
            }
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
        return dateString
    }

    /**
     * Falls back to "Leave" when the leave has no type ID, when no non-archived leave type matches
     * it, or when the matching type's name is blank. If several types match, the first in the
     * query's list wins.
     */
    fun getLeaveHeader(leave: Leave): String {
        var header = "Leave"
        if (!leave.leaveTypeID.isNullOrBlank()) {
            val daoSession = AscoraApp.getDaoSession()
            val leaveTypes = daoSession.leaveTypeDao
                    .queryBuilder()
                    .where(LeaveTypeDao.Properties.Archived.eq(false),
                            LeaveTypeDao.Properties.LeaveTypeID.eq(leave.leaveTypeID))
                    .list()
            val leaveType = leaveTypes.firstOrNull()?.leaveType
            if (!leaveType.isNullOrBlank()) {
                header = leaveType
            }
        }
        return header
    }

    /**
     * Gives the duration text from getLeavePeriod, followed by " - " and the description only when
     * the description is not blank, e.g. "2 Days - Annual".
     */
    fun getLeaveNotes(leave: Leave): String {
        val period = getLeavePeriod(leave)
        val description = leave.leaveDescription
        return if (description.isNullOrBlank()) {
            period
        } else {
            "$period - $description"
        }
    }

    /**
     * Builds the text from the whole-day count plus the time left over. With no leftover the day
     * count is shown as is, so 00:00 Monday to 00:00 Wednesday gives "2 Days". A leftover of
     * 23:59:59 is taken to close a whole day and one is added, so 00:00:00 Monday to 23:59:59
     * Wednesday (2 days 23:59:59) gives "3 Days". Otherwise days, hours and minutes are listed,
     * zero parts are skipped and seconds never appear, e.g. 09:00 to 17:30 gives "8 Hours 30
     * Minutes".
     */
    private fun getLeavePeriod(leave: Leave): String {
        if (leave.isOverEntireSingleDay()) {
            return "1 Day"
        }

        val startDate = DateTime(leave.startDate)
        val endDate = DateTime(leave.endDate)
        // Counted in days and time only, so weeks, months and years are part of the day count.
        val period = Period(startDate, endDate, PeriodType.dayTime())

        val notes = StringBuilder()
        // Month and day are 1 because the DateTime constructor rejects 0 for those fields and the
        // day count can pass the length of a month. The hour-and-below fields carry the part of
        // the period left over after whole days.
        val day = DateTime(
                period.years,
                if (period.months > 0) period.months else 1,
                1,
                if (period.hours > 0) period.hours else 0,
                if (period.minutes > 0) period.minutes else 0,
                if (period.seconds > 0) period.seconds else 0,
                if (period.millis > 0) period.millis else 0
        ).toDate()

        // The hour-and-below fields of this built time equal the leftover after whole days, so
        // these checks test whether that leftover is zero or exactly 23:59:59.
        if (day.isEndOfDay() || day.isStartOfDay()) {
            val string = if (period.days > 1) "Days" else "Day"
            if (day.isStartOfDay()) {
                notes.append("${period.days} $string")
            } else {
                notes.append("${period.days + 1} $string")
            }
        } else {
            if (period.days > 0) {
                val date = if (period.days > 1) "Days" else "Day"
                notes.append("${period.days} $date")
            }

            if (period.hours > 0) {
                val hour = if (period.hours > 1) "Hours" else "Hour"
                // A leading space is added only once an earlier part exists, so a period with no
                // whole days starts with no space.
                if (notes.isNotEmpty()) {
                    notes.append(" ${period.hours} $hour")
                } else {
                    notes.append("${period.hours} $hour")
                }
            }

            if (period.minutes > 0) {
                val minute = if (period.minutes > 1) "Minutes" else "Minute"
                // A leftover of 59 minutes is shown as 60, e.g. 09:00:00 to 10:59:59 (1 hour 59
                // minutes 59 seconds) gives "1 Hour 60 Minutes".
                val minutes = if (period.minutes == 59) {
                    period.minutes + 1
                } else {
                    period.minutes
                }
                if (notes.isNotEmpty()) {
                    notes.append(" $minutes $minute")
                } else {
                    notes.append("$minutes $minute")
                }
            }
        }
        return notes.toString()
    }

    /**
     * Timesheet-only users see only their own non-archived leave, with a null user ID compared as
     * an empty string. Everyone else sees leave for the user IDs chosen in the filter, and a null
     * ID list is replaced by an empty one. Both queries apply the same start-date condition and
     * list the latest start first.
     */
    fun getFilteredLeave(filter: ScheduleFilter): List<Leave> {
        val startDateFilter = getFilterStartDate(filter)
        val currentUser = AscoraApp.getUserApi().currentUser
        val results = if (currentUser?.isTimeSheetOnly == true) {
            AscoraApp.getDaoSession().leaveDao
                    .queryBuilder()
                    .where(LeaveDao.Properties.Archived.eq(false),
                            LeaveDao.Properties.UserID.eq(currentUser.userID ?: ""),
                            startDateFilter)
                    .orderDesc(LeaveDao.Properties.StartDate)
                    .list()

        } else {
            AscoraApp.getDaoSession().leaveDao
                    .queryBuilder()
                    .where(LeaveDao.Properties.Archived.eq(false),
                            LeaveDao.Properties.UserID.`in`(filter.filterByUsersID ?: emptyList<String>()),
                            startDateFilter)
                    .orderDesc(LeaveDao.Properties.StartDate)
                    .list()
        }

        return results
    }

    private fun getFilterStartDate(filter: ScheduleFilter): WhereCondition {
        return if (AscoraApp.getSettingFilterApi().filterAdvancedChecked) {
            getFilterStartDateForAdvancedFilter(filter)
        } else {
            getFilterStartDateForStandardFilter(filter)
        }
    }

    /**
     * Each selected toggle adds one condition, and combineOrFilter folds them in one at a time,
     * starting from null and taking the running result and the next condition. "Past" means a
     * start before the start of today. This week runs from the start of the getLastSunday date to
     * the start of the getNextSunday date, and next week from there to the end of the
     * getNextNextSunday date. With no toggle on, the result is a StartDate IS NULL condition, so
     * only leave without a start date can match.
     */
    private fun getFilterStartDateForStandardFilter(filter: ScheduleFilter): WhereCondition {
        var startDateFilter: WhereCondition? = null

        val queryBuilder = AscoraApp.getDaoSession().leaveDao.queryBuilder()
        val filters = ArrayList<WhereCondition>()
        if (filter.showPast) {
            val todayWhere = LeaveDao.Properties.StartDate.lt(AscUtils.getStartOfToday())
            filters.add(todayWhere)
        }
        if (filter.showToday) {
            val todayWhere = AscoraApp.getBookingApi().createLeaveDateFilter(
                    filter, AscUtils.getStartOfToday(), AscUtils.getEndOfToday())
            filters.add(todayWhere)
        }
        if (filter.showTomorrow) {
            val start = AscUtils.getStartOfDate(AscUtils.getTomorrow())
            val end = AscUtils.getEndOfDate(AscUtils.getTomorrow())
            val tomorrowWhere = AscoraApp.getBookingApi().createLeaveDateFilter(filter, start, end)
            filters.add(tomorrowWhere)
        }
        if (filter.showThisWeek) {
            val start = AscUtils.getStartOfDate(AscUtils.getLastSunday())
            val end = AscUtils.getStartOfDate(AscUtils.getNextSunday())
            val thisWeekWhere = AscoraApp.getBookingApi().createLeaveDateFilter(filter, start, end)
            filters.add(thisWeekWhere)
        }
        if (filter.showNextWeek) {
            val start = AscUtils.getStartOfDate(AscUtils.getNextSunday())
            val end = AscUtils.getEndOfDate(AscUtils.getNextNextSunday())
            val nextWeekWhere = AscoraApp.getBookingApi().createLeaveDateFilter(filter, start, end)
            filters.add(nextWeekWhere)
        }
        for (f in filters) {
            startDateFilter = AscoraApp.getFilterApi().combineOrFilter(queryBuilder, startDateFilter, f)
        }

        if (startDateFilter == null) {
            startDateFilter = LeaveDao.Properties.StartDate.isNull
        }
        return startDateFilter
    }

    /**
     * Passes the from and to dates stored in the advanced filter settings, unchanged, to the
     * booking API's leave date filter.
     */
    private fun getFilterStartDateForAdvancedFilter(filter: ScheduleFilter): WhereCondition {
        val fromDate = AscoraApp.getSettingFilterApi().filterAdvancedFromDate
        val toDate = AscoraApp.getSettingFilterApi().filterAdvancedToDate
        return AscoraApp.getBookingApi().createLeaveDateFilter(filter, fromDate, toDate)
    }
}

/**
 * True only at 23:59:59, the single second of the day above 86398, whatever the milliseconds.
 */
private fun Date.isEndOfDay(): Boolean {
    val date = DateTime(this)
    return date.secondOfDay().get() > 86398
}

/**
 * True only at 00:00:00 to the second, whatever the milliseconds.
 */
private fun Date.isStartOfDay(): Boolean {
    val date = DateTime(this)
    return date.secondOfDay().get() == 0
}

/**
 * Both dates must fall on the same calendar day in the default time zone, with the start at
 * 00:00:00 and the end at 23:59:59. A leave covering two whole days fails the first test and is
 * described as a period instead.
 */
private fun Leave.isOverEntireSingleDay(): Boolean {
    val start = this.startDate
    val end = this.endDate
    return DateTime(start).withMillisOfDay(0).millis == DateTime(end).withMillisOfDay(0).millis &&
            start.isStartOfDay() &&
            end.isEndOfDay()
}
