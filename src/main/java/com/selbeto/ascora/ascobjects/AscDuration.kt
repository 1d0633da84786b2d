/*
 * Compound view, inflated from R.layout.duration, that edits a start, an end and a duration in
 * hours and minutes, keeping the end equal to the start plus the duration. Picking a start moves
 * the end by the current duration. Picking an end recomputes the duration, and typing hours or
 * minutes moves the end after a one-second pause. The duration stays between 5 minutes and
 * mMaxHours hours; going over the top pins the end and moves the start back. Callers must set the
 * start and end before any picker or getter runs, and setActivity enables the typing and calendar
 * paths.
 */
package com.selbeto.ascora.ascobjects

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.MainActivity
import com.selbeto.ascora.R
import com.selbeto.ascora.TimeSelectionCallback
import com.selbeto.ascora.utils.AscUtils
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.Duration

private const val DIALOG_THEME = 2131820803

class AscDuration(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private lateinit var startTimeView: TextView
    private lateinit var startDateView: TextView
    private lateinit var endTimeView: TextView
    private lateinit var endDateView: TextView
    /**
     * Debounce timer for typed durations: each text change cancels the previous timer and
     * schedules a new task, so only the last edit within 1000 ms moves the end date.
     */
    internal var timer: Timer? = null
    /**
     * Upper bound of the duration in hours, 24 unless setMaxHours changes it. Its digit count also
     * caps how many characters the hours field keeps.
     */
    private var mMaxHours: Int = 0
    /**
     * Needed to return to the UI thread from the timer and to open the calendar. While it is null,
     * typed durations never reach updateEndDates through the timer.
     */
    private var mActivity: Activity? = null
    private var mTimeSelectionCallback: TimeSelectionCallback? = null
    /**
     * Passed unchanged to showCalendarSelection when the calendar button is pressed, and may be
     * null.
     */
    var calendarUserID: String? = null
    /**
     * When true, both date pickers ask the metadata API whether the picked day is locked. If it
     * is, the old date is kept and mDateSelectLockCallback is notified.
     */
    private var lockDateSelection = false
    internal var mDateSelectLockCallback: DateSelectLockCallback? = null

    // Min date
    internal var mMinDate: Date? = null

    private lateinit var minutes: EditText
    private lateinit var hours: EditText
    private lateinit var tStartTime: TextView
    private lateinit var tFinishTime: TextView
    private lateinit var tStartDate: TextView
    private lateinit var tFinishDate: TextView
    private lateinit var tDuration: TextView
    private lateinit var calendar: Button

    /**
     * Both dates are lateinit, so opening a picker or reading them before setStartDate and
     * setEndDate throws UninitializedPropertyAccessException.
     */
    private lateinit var mEndDate: Date
    private lateinit var mStartDate: Date
    /**
     * One watcher is shared by both fields and is detached around every programmatic setText, so
     * those writes do not re-enter afterTextChanged.
     */
    private lateinit var watcher: TextWatcher

    // Total duration of the event in minutes (Between start and end times)
    private var mDuration: Long = 0

    /**
     * update() must run after inflate because it looks up the inflated children; mMaxHours is only
     * read later, from listeners and setters.
     */
    init {
        inflate(getContext(), R.layout.duration, this)
        update()

        mMaxHours = 24
    }

    fun setActivity(activity: Activity?) {
        this.mActivity = activity
    }

    fun setLockDateSelection(lock: Boolean) {
        this.lockDateSelection = lock
    }

    /**
     * Only the start and its text change; the end and the duration stay as they were until another
     * update runs.
     */
    fun setStartDate(startDate: Date) {
        this.mStartDate = startDate
        updateStartTime()
        updateStartDate()
    }

    fun setMinDate(minDate: Date) {
        this.mMinDate = minDate
    }

    /**
     * Takes minutes, writes them to the fields, then rebuilds the end from the current start, so
     * setStartDate must come first. The value is clamped to the 5 minute minimum and the hour cap
     * on the way.
     */
    fun setDuration(duration: Long) {
        this.mDuration = duration
        setDisplayFromDuration()
        updateEndDates()
    }

    /**
     * The duration is derived from this end and the current start, so setStartDate must be called
     * first. An end at or before the start is treated as a 5 minute duration.
     */
    fun setEndDate(endDate: Date) {
        this.mEndDate = endDate
        updateEndTime()
        updateEndDate()
        updateDurationTime()
    }

    fun setTextColor(color: Int) {
        setTextColorForViews(ContextCompat.getColor(context, color))
    }

    fun setHeaderTextColor(color: Int) {
        setHeaderTextColorForViews(ContextCompat.getColor(context, color))
    }

    fun setHeadersBold(boldHeaders: Boolean) {
        setHeaderToBold(boldHeaders)
    }

    fun setEndDateVisible(visible: Boolean) {
        setEndDateVisibility(visible)
    }

    fun setStartDateVisible(visible: Boolean) {
        setStartDateVisibility(visible)
    }

    /**
     * Passing false hides both dates and both times, leaving the duration fields shown.
     */
    fun setOnlyDuration(visible: Boolean) {
        setEndDateVisibility(visible)
        setEndTimeVisible(visible)
        setStartDateVisible(visible)
        setStartTimeVisible(visible)
    }

    fun setStartTimeVisible(visible: Boolean) {
        setStartTimeVisibility(visible)
    }

    fun setEndTimeVisible(visible: Boolean) {
        setEndTimeVisibility(visible)
    }

    fun setCalendarVisible(visible: Boolean) {
        setCalendarVisibility(visible)
    }

    fun setTimeSelectionCallback(timeSelectionCallback: TimeSelectionCallback) {
        this.mTimeSelectionCallback = timeSelectionCallback
    }

    fun setDateSelectLockCallback(callback: DateSelectLockCallback) {
        this.mDateSelectLockCallback = callback
    }

    fun setMaxHours(maxHours: Int) {
        this.mMaxHours = maxHours
    }

    fun getStartDate(): Date {
        return mStartDate
    }

    fun getEndDate(): Date {
        return mEndDate
    }

    /**
     * Returns milliseconds, unlike mDuration, which holds minutes. Subtracting the start's epoch
     * millis from the end instant leaves their difference, so 09:00 to 10:30 gives 5,400,000. Any
     * exception, such as unset dates, yields 0.
     */
    fun getDuration(): Long {
        try {
            val end = DateTime(mEndDate)
            val duration = end.minus(mStartDate.time)
            return duration.millis
        } catch (e: Exception) {
            return 0
        }
    }

    private fun setCalendarVisibility(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        this.calendar.visibility = visibility
    }

    private fun setEndDateVisibility(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        this.tFinishDate.visibility = visibility
        this.endDateView.visibility = visibility
    }

    private fun setStartDateVisibility(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        this.tStartDate.visibility = visibility
        this.startDateView.visibility = visibility
    }

    private fun setStartTimeVisibility(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        this.tStartTime.visibility = visibility
        this.startTimeView.visibility = visibility
    }

    private fun setEndTimeVisibility(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        this.tFinishTime.visibility = visibility
        this.endTimeView.visibility = visibility
    }

    private fun setHeaderToBold(boldHeaders: Boolean) {
        var typeface = Typeface.DEFAULT
        if (boldHeaders) {
            typeface = Typeface.DEFAULT_BOLD
        }
        this.tStartTime.typeface = typeface
        this.tFinishTime.typeface = typeface
        this.tStartDate.typeface = typeface
        this.tFinishDate.typeface = typeface
        this.tDuration.typeface = typeface
    }

    private fun setTextColorForViews(color: Int) {
        this.startTimeView.setTextColor(color)
        this.endTimeView.setTextColor(color)
        this.startDateView.setTextColor(color)
        this.endDateView.setTextColor(color)
        this.hours.setTextColor(color)
        this.minutes.setTextColor(color)
    }

    private fun setHeaderTextColorForViews(color: Int) {
        this.tStartTime.setTextColor(color)
        this.tFinishTime.setTextColor(color)
        this.tStartDate.setTextColor(color)
        this.tFinishDate.setTextColor(color)
        this.tDuration.setTextColor(color)
    }

    /**
     * Binds every child view and builds the watcher before it is attached below. It then wires the
     * picker, touch and calendar listeners.
     */
    private fun update() {
        startTimeView = findViewById(R.id.startTime)
        startDateView = findViewById(R.id.startDate)
        endTimeView = findViewById(R.id.endTime)
        endDateView = findViewById(R.id.endDate)
        hours = findViewById(R.id.hours)
        minutes = findViewById(R.id.minutes)
        initWatcher()

        tStartTime = findViewById(R.id.start_field)
        tFinishTime = findViewById(R.id.finish_field)
        tStartDate = findViewById(R.id.start_date_field)
        tFinishDate = findViewById(R.id.end_date_field)
        tDuration = findViewById(R.id.duration_field)
        calendar = findViewById(R.id.select_calendar_button)


        // Replaces only the hour and minute of the start, keeping its day; updateEndDates then
        // moves the end so the duration is unchanged. The dialog uses 12-hour mode.
        this.startTimeView.setOnClickListener {
            val cal = Calendar.getInstance()
            cal.time = mStartDate

            val listener = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                cal.set(Calendar.HOUR_OF_DAY, hourOfDay)
                cal.set(Calendar.MINUTE, minute)
                mStartDate = cal.time
                startTimeView.text = AscUtils.TIME_FORMAT.format(mStartDate).toString()
                updateEndDates()
            }

            val dialog = TimePickerDialog(getContext(), R.style.DialogTheme, listener, cal.get(Calendar.HOUR_OF_DAY),
                    cal.get(Calendar.MINUTE), false)

            dialog.show()

        }

        this.startDateView.setOnClickListener {
            val cal = Calendar.getInstance()
            cal.time = mStartDate

            val listener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                val c = Calendar.getInstance()
                // The new day is applied to a copy built from the start, so the time of day is
                // kept and a rejected day leaves mStartDate untouched.
                c.time = mStartDate
                c.set(Calendar.YEAR, year)
                c.set(Calendar.MONTH, monthOfYear)
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                if (lockDateSelection && AscoraApp.getMetaDataApi().lockTimesheetWithDate(c.time)) {
                    if (mDateSelectLockCallback != null) {
                        mDateSelectLockCallback!!.isDateSelectionLocked()
                    }
                } else {
                    mStartDate = c.time
                    startDateView.text = AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(mStartDate)
                    updateEndDates()
                }
            }

            val dialog = DatePickerDialog(context, R.style.DialogTheme, listener,
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
            // Days before mMinDate are disabled in the picker.
            if (mMinDate != null) {
                dialog.datePicker.minDate = (if (mMinDate != null) mMinDate!!.time else null)!!
            }
            dialog.show()

        }


        // Changes only the end; updateDurationTime recomputes the duration from the start, which
        // stays put unless the result exceeds the cap.
        this.endTimeView.setOnClickListener {
            val cal = Calendar.getInstance()
            cal.time = mEndDate

            val listener = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                cal.set(Calendar.HOUR_OF_DAY, hourOfDay)
                cal.set(Calendar.MINUTE, minute)
                mEndDate = cal.time
                endTimeView.text = AscUtils.TIME_FORMAT.format(mEndDate).toString()
                updateDurationTime()
            }

            val dialog = TimePickerDialog(getContext(), R.style.DialogTheme, listener, cal.get(Calendar.HOUR_OF_DAY),
                    cal.get(Calendar.MINUTE), false)

            dialog.show()

        }

        // Same lock rule as the start date, but an accepted day changes the end, and the duration
        // is recomputed instead of moving the start.
        this.endDateView.setOnClickListener {
            val cal = Calendar.getInstance()
            cal.time = mEndDate

            val listener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                val c = Calendar.getInstance()
                c.time = mEndDate
                c.set(Calendar.YEAR, year)
                c.set(Calendar.MONTH, monthOfYear)
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                if (lockDateSelection && AscoraApp.getMetaDataApi().lockTimesheetWithDate(c.time)) {
                    if (mDateSelectLockCallback != null) {
                        mDateSelectLockCallback!!.isDateSelectionLocked()
                    }
                } else {
                    mEndDate = c.time
                    endDateView.text = AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(mEndDate)
                    updateDurationTime()
                }
            }

            val dialog = DatePickerDialog(context, R.style.DialogTheme, listener,
                    cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
            if (mMinDate != null) {
                dialog.datePicker.minDate = (if (mMinDate != null) mMinDate!!.time else null)!!
            }
            dialog.show()
        }

        this.minutes.addTextChangedListener(watcher)
        this.hours.addTextChangedListener(watcher)

        // Listeners added here to see if the user touched the EditText
        this.minutes.setOnTouchListener(View.OnTouchListener { v, event ->
            mTriggered = true
            if (v != null) v.onTouchEvent(event) else true
        })

        this.hours.setOnTouchListener(View.OnTouchListener { v, event ->
            mTriggered = true
            if (v != null) v.onTouchEvent(event) else true
        })

        this.calendar.setOnClickListener { selectFromCalendar(calendarUserID) }

    }

    private fun updateStartTime() {
        val timeFormat = AscUtils.TIME_FORMAT
        this.startTimeView.text = timeFormat.format(mStartDate).toString()
    }

    private fun updateStartDate() {
        val dateFormat = AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW
        this.startDateView.text = dateFormat.format(mStartDate)
    }

    private fun updateEndTime() {
        val timeFormat = AscUtils.TIME_FORMAT
        this.endTimeView.text = timeFormat.format(mEndDate).toString()
    }

    private fun updateEndDate() {
        val dateFormat = AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW
        this.endDateView.text = dateFormat.format(mEndDate)
    }

    private fun initWatcher() {
        watcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Before any touch, a text change re-derives the duration from the dates and rewrites
            // the fields. After a touch, only the debounced end update runs.
            override fun afterTextChanged(s: Editable) {
                if (!mTriggered) {
                    updateDurationTime()
                }
                if (this@AscDuration.timer != null && this@AscDuration.timer != null) {
                    this@AscDuration.timer!!.cancel()
                }
                this@AscDuration.timer = Timer()
                if (this@AscDuration.timer != null) {
                    // TimerTask runs on the timer's background thread, so the end update is posted
                    // to the UI thread through mActivity.
                    this@AscDuration.timer!!.schedule(object : TimerTask() {
                        override fun run() {
                            if (mActivity != null) {
                                (mActivity as Activity).runOnUiThread(object : Runnable {
                                    override fun run() {
                                        updateEndDates()
                                    }
                                })
                            }
                        }
                    }, 1000)
                }
            }

        }
    }

    /**
     * Keeps the end fixed and moves the start back by the duration read from the fields.
     * Calendar.add takes an int, so the BigDecimal loop subtracts in chunks of Integer.MAX_VALUE.
     * A 90 minute duration takes one pass, moving the start to 09:00 for a 10:30 end.
     */
    private fun updateStartDates() {
        calculateDurationTime()
        // Start date should be the EndDate MINUS the DURATION
        val cal = Calendar.getInstance()
        cal.time = mEndDate

        var remainingMinutes = BigDecimal(mDuration.toString())

        val max = BigDecimal(Integer.MAX_VALUE)
        while (remainingMinutes != BigDecimal.ZERO) {
            if (remainingMinutes.compareTo(max) > 0) {
                cal.add(Calendar.MINUTE, -Integer.MAX_VALUE)
                remainingMinutes = remainingMinutes.subtract(max)
            } else {
                cal.add(Calendar.MINUTE, remainingMinutes.toInt() * -1)
                remainingMinutes = remainingMinutes.subtract(remainingMinutes)
            }
        }
        mStartDate = cal.time
        startTimeView.text = AscUtils.TIME_FORMAT.format(mStartDate)
        startDateView.text = AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(mStartDate)
    }

    /**
     * Keeps the start fixed and moves the end forward by the field duration: a 09:00 start with 1
     * hour and 30 minutes gives 90 and an end of 10:30. calculateDurationTime may call back into
     * this method when clamping up to 5 minutes. The fields then read 0 and 5, so the inner call
     * does not recurse again.
     */
    internal fun updateEndDates() {
        calculateDurationTime()
        // End date should be the StartDate PLUS the DURATION
        val cal = Calendar.getInstance()
        cal.time = mStartDate

        var remainingMinutes = BigDecimal(mDuration.toString())

        val max = BigDecimal(Integer.MAX_VALUE)
        while (remainingMinutes != BigDecimal.ZERO) {
            if (remainingMinutes.compareTo(max) > 0) {
                cal.add(Calendar.MINUTE, Integer.MAX_VALUE)
                remainingMinutes = remainingMinutes.subtract(max)
            } else {
                cal.add(Calendar.MINUTE, remainingMinutes.toInt())
                remainingMinutes = remainingMinutes.subtract(remainingMinutes)
            }
        }
        mEndDate = cal.time
        endTimeView.text = AscUtils.TIME_FORMAT.format(mEndDate)
        endDateView.text = AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(mEndDate)
    }

    private fun removeDurationListeners() {
        this.hours.removeTextChangedListener(watcher)
        this.minutes.removeTextChangedListener(watcher)
    }

    private fun addDurationListeners() {
        this.hours.addTextChangedListener(watcher)
        this.minutes.addTextChangedListener(watcher)
    }

    /**
     * Normalises the typed fields before reading them, with the listeners detached so the edits do
     * not re-enter the watcher. With mMaxHours 24, hours "245" is cut to "24", and any hours of 24
     * or more become 24 with minutes 0. Minutes keep at most two characters, so "125" becomes
     * "12".
     */
    private fun calculateDurationTime() {
        removeDurationListeners()
        val maxHourLength = mMaxHours.toString().length
        if (hours.length() > maxHourLength || (if (hours.text.length > 0) hours.text.toString() else "0").toInt() >= mMaxHours) {
            if (hours.text.length > maxHourLength) {
                hours.setText(hours.text.subSequence(0, maxHourLength))
            }
            if (hours.text.toString().toInt() >= mMaxHours) {
                hours.setText(mMaxHours.toString())
                minutes.setText("0")
            }
        }

        if (minutes.length() > 2) {
            minutes.setText(minutes.text.subSequence(0, 2))
        }
        addDurationListeners()

        this.mDuration = getDurationFromDisplay()
        // Below 5 minutes the fields are forced to 0 hours and 5 minutes, and the end is moved to
        // the start plus 5.
        if (this.mDuration < 5) {
            removeDurationListeners()
            hours.setText("0")
            minutes.setText("5")
            addDurationListeners()
            updateEndDates()
        }

        // Minutes can still push past the cap, as 23 hours 99 minutes is 1479, over 1440. The
        // fields then become the maximum and the start is moved back from the fixed end.
        if (this.mDuration > TimeUnit.HOURS.toMinutes(mMaxHours.toLong())) {
            removeDurationListeners()
            hours.setText(mMaxHours.toString())
            minutes.setText("0")
            addDurationListeners()
            updateStartDates()
        }
    }

    /**
     * Empty fields count as zero; 2 hours and 15 minutes give 135.
     */
    private fun getDurationFromDisplay(): Long {
        val hr = (if (hours.text.length == 0) "0" else hours.text.toString()).toLong()
        val mn = (if (minutes.text.length == 0) "0" else minutes.text.toString()).toLong()
        var duration = Duration(0L)
        duration = duration.plus(Duration.standardHours(hr))
        duration = duration.plus(Duration.standardMinutes(mn))
        return duration.standardMinutes
    }

    /**
     * Splits mDuration into the two fields through the AscUtils helpers without triggering the
     * watcher.
     */
    private fun setDisplayFromDuration() {
        removeDurationListeners()
        hours.setText(AscUtils.getDurationHours(mDuration).toString())
        minutes.setText(AscUtils.getDurationMinutes(mDuration).toString())
        addDurationListeners()
    }

    /**
     * Truncates both instants to whole epoch minutes before subtracting, so seconds are ignored.
     * An end at or before the start gives 5, as with a 09:00 start and 08:00 end: -60 becomes 5.
     * updateEndDates then rebuilds the end from the fields just written.
     */
    internal fun updateDurationTime() {
        mDuration = TimeUnit.MILLISECONDS.toMinutes(mEndDate.time) - TimeUnit.MILLISECONDS.toMinutes(mStartDate.time)
        if (mDuration <= 0) {
            mDuration = 5
        }
        removeDurationListeners()
        hours.setText(AscUtils.getDurationHours(mDuration).toString())
        minutes.setText(AscUtils.getDurationMinutes(mDuration).toString())
        addDurationListeners()
        if (mDuration == 5L) {
            updateEndDates()
        }
        // Over the cap, the fields become the maximum and updateStartDates keeps this end while
        // moving the start back. With 26 hours and mMaxHours 24, the start ends up 24 hours before
        // the end.
        if (mDuration > TimeUnit.HOURS.toMinutes(mMaxHours.toLong())) {
            removeDurationListeners()
            hours.setText(mMaxHours.toString())
            minutes.setText("0")
            addDurationListeners()
            updateStartDates()
        }
    }

    /**
     * Works only when mActivity is a MainActivity. The chosen slot is rounded to the nearest
     * quarter hour and handed to mTimeSelectionCallback without changing this view's dates.
     */
    private fun selectFromCalendar(userID: String?) {
        // Open the Calendar
        if (mActivity is MainActivity) {
            (mActivity as MainActivity).showCalendarSelection(object : TimeSelectionCallback() {
                override fun TimeslotSelected(timeslot: Date) {
                    val cal = Calendar.getInstance()
                    cal.time = timeslot
                    // Round to the nearest quarter hour
                    val currentMin = cal.get(Calendar.MINUTE)
                    // Minutes 0 to 7 past a quarter round down and 8 to 14 round up: 10:07 becomes
                    // 10:00, 10:08 becomes 10:15, 10:52 becomes 10:45.
                    var diff = currentMin % 15
                    diff = if (diff < 8) -diff else 15 - diff
                    cal.add(Calendar.MINUTE, diff)
                    if (mTimeSelectionCallback != null) {
                        mTimeSelectionCallback!!.onDateSelected(cal.time)
                    }
                }
            }, userID)
        }
    }

    // Used to detect if the user changed the value or if it was done programmatically
    // This will help with changing the time or duration accordingly
    private var mTriggered: Boolean = false

    /**
     * Notified when a date picker rejects a day because lockTimesheetWithDate reports it locked.
     */
    interface DateSelectLockCallback {
        fun isDateSelectionLocked()
    }

}
