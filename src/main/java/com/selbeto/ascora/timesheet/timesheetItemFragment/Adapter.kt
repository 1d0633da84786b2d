/*
 * Feeds an expandable RecyclerView list of timesheet rows. Header rows summarise a day with its
 * weekday, entry count and total duration. Entry rows show one timesheet entry's times, type,
 * details, customer name, duration, lock and meal-break icons and a selection checkbox.
 * onCreateViewHolder picks a layout by view type, onBindViewHolder casts the holder back by the
 * same type, and each holder reads its item from the base class's visibleItems under syncLock.
 * Duration text shows a fixed length for finished entries and a live elapsed time for running
 * ones, and checkbox changes are written onto the entry and passed to the listener given to
 * setListener.
 */
package com.selbeto.ascora.timesheet.timesheetItemFragment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora._usecase.CanEditOrDeleteTimeSheetEntryUseCase
import com.selbeto.ascora.api.UserApi
import com.selbeto.ascora.ascobjects.ExpandableRecyclerView.ExpandableAbstractRecyclerAdapter
import com.selbeto.ascora.db_helpers.TimesheetEntryTypeEnum
import com.selbeto.ascora.timesheet.AscTimeSheetEntry
import com.selbeto.ascora.timesheet.TimesheetType
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.TimeSheetEntry

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class Adapter(context: Context, private val recyclerView: RecyclerView, private val canEditOrDeleteTimeSheetEntryUseCase: CanEditOrDeleteTimeSheetEntryUseCase) : ExpandableAbstractRecyclerAdapter<TimeSheetListItem>(context) {
    /**
     * Permission flags, each false until notifyDataChanged reads them from the current user, and
     * false whenever there is no current user.
     */
    private var isNotTimeSheetOnlyUser = false
    private var canDeleteTimeSheetsOnJob = false
    private var canCreateManualTimeSheetEntries = false
    private var canEditLabour = false
    private var listener: TimeSheetItemListener? = null
    fun setList(entryList: List<TimeSheetListItem>) {
        setItems(entryList, true)
    }

    fun setListener(listener: TimeSheetItemListener) {
        this.listener = listener
    }

    /**
     * Refreshes the permission flags before redrawing, so call this instead of
     * notifyDataSetChanged after the user or list changes. The redraw is skipped while
     * RecyclerView is computing a layout, because RecyclerView rejects data-change notifications
     * at that point; the flags are still updated, but rows are not rebound until a later call.
     */
    fun notifyDataChanged() {
        val userApi: UserApi = AscoraApp.getUserApi()
        val currentUser = userApi.currentUser
        canDeleteTimeSheetsOnJob = currentUser != null && currentUser.allowToDeleteCheckIn()
        canCreateManualTimeSheetEntries = currentUser != null && currentUser.canCreateManualTimeEntries()
        isNotTimeSheetOnlyUser = currentUser != null && !currentUser.timesheetOnly
        canEditLabour = currentUser != null && currentUser.canEditJobLabour()
        if (!recyclerView.isComputingLayout) {
            try {
                super.notifyDataSetChanged()
            } catch (e: Exception) {
                LogAsc.d(e.message)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder: ViewHolder
        // Only TYPE_HEADER gets the header layout; TYPE_TIME_SHEET and any other type share the
        // entry layout and holder, so a new row type needs its own branch here and in
        // onBindViewHolder.
        when (viewType) {
            // header row
            ExpandableAbstractRecyclerAdapter.TYPE_HEADER -> {
                val v = inflate(R.layout.timeseet_item_header, parent)
                holder = HeaderViewHolder(v)
            }
            TYPE_TIME_SHEET -> {
                val view = inflate(R.layout.timeseet_item, parent)
                holder = EntryViewHolder(view)
            }
            else -> {
                val view1 = inflate(R.layout.timeseet_item, parent)
                holder = EntryViewHolder(view1)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ExpandableAbstractRecyclerAdapter<*>.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // These casts must match onCreateViewHolder: a header-typed position received a
        // HeaderViewHolder, and every other type received an EntryViewHolder.
        when (viewType) {
            // header row
            ExpandableAbstractRecyclerAdapter.TYPE_HEADER -> (holder as HeaderViewHolder).bind(position)
            TYPE_TIME_SHEET -> (holder as EntryViewHolder).bind(position)
            else -> (holder as EntryViewHolder).bind(position)
        }
    }

    /**
     * Passes the stored duration only when both start and end times are set; otherwise it passes
     * 0, which the overload below ignores because it then shows elapsed time instead.
     */
    private fun createDuration(entry: AscTimeSheetEntry?): String {
        return createDuration(entry as TimeSheetEntry, if (durationIsAvailable(entry)) entry.duration else 0)
    }

    private fun durationIsAvailable(entry: TimeSheetEntry): Boolean {
        return entry.endTime != null && entry.startTime != null
    }

    /**
     * Entries with both start and end times show their stored duration; an entry missing either
     * time shows the live time since it started.
     */
    private fun createDuration(timeSheetEntry: TimeSheetEntry, duration: Long): String {
        return if (durationIsAvailable(timeSheetEntry)) {
            createFullDuration(timeSheetEntry, duration)
        } else {
            createElapsedDuration(timeSheetEntry)
        }
    }

    /**
     * Measures from startTime to the current clock, so the text only advances when the row is
     * rebound. For example, 125,000 ms gives hours 0, minutes 2 and seconds 5, producing "Elapsed
     * - 2m 5s". From one hour up, seconds are dropped, so 3,725,000 ms gives "Elapsed - 1h 2m ".
     * Under one second, or with a start time in the future, no part is positive and only "Elapsed
     * - " remains.
     */
    private fun createElapsedDuration(timeSheetEntry: TimeSheetEntry): String {
        val startTime = timeSheetEntry.startTime
                ?: // nothing we can do it's empty
                return "Elapsed - 0m"
        val dateNow = Date()
        val nowTime = dateNow.time
        val duration = nowTime - startTime.time
        val hours = TimeUnit.MILLISECONDS.toHours(duration)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(duration - TimeUnit.HOURS.toMillis(hours))
        val seconds = TimeUnit.MILLISECONDS.toSeconds(duration - TimeUnit.MINUTES.toMillis(minutes))
        val hms = StringBuilder()
        hms.append("Elapsed - ")
        if (hours > 0) {
            hms.append(hours).append("h ")
        }
        if (minutes > 0) {
            hms.append(minutes).append("m ")
        }
        if (seconds > 0 && hours < 1) {
            hms.append(seconds).append("s")
        }
        return hms.toString()
    }

    /**
     * A missing or zero end time, or a non-positive duration, gives "0s". The duration is read as
     * milliseconds, and seconds appear only under one hour, even when they are zero. For example,
     * 65,000 ms gives "1m 5s", 120,000 ms gives "2m 0s", and 3,725,000 ms gives "1h 2m " with a
     * trailing space.
     */
    private fun createFullDuration(timeSheetEntry: TimeSheetEntry, duration: Long): String {
        return if (timeSheetEntry.endTime == null || timeSheetEntry.endTime!!.time == 0L || duration <= 0) "0s" else {
            val hours = TimeUnit.MILLISECONDS.toHours(duration)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(duration - TimeUnit.HOURS.toMillis(hours))
            val seconds = TimeUnit.MILLISECONDS.toSeconds(duration - TimeUnit.MINUTES.toMillis(minutes))
            val hmsTimeFormatter = StringBuilder()
            if (hours > 0) {
                hmsTimeFormatter.append(hours).append("h ")
            }
            if (minutes > 0) {
                hmsTimeFormatter.append(minutes).append("m ")
            }
            if (seconds >= 0 && hours < 1) {
                if (minutes > 0 && seconds > 0) {
                    hmsTimeFormatter.append(seconds).append("s")
                } else {
                    hmsTimeFormatter.append(seconds).append("s")
                }
            }
            hmsTimeFormatter.toString()
        }
    }

    /**
     * Day header row: the date from item.setDate with its entry count, plus the total duration.
     */
    inner class HeaderViewHolder(view: View) : ExpandableAbstractRecyclerAdapter<TimeSheetListItem>.HeaderViewHolder(view) {
        internal var day: TextView
        internal var duration: TextView
        override fun bind(position: Int) {
            super.bind(position)
            // Reads the item under the base adapter's syncLock, the same lock the entry holder
            // uses; a null item leaves the views as they were.
            val item: TimeSheetListItem = synchronized(syncLock) {
                visibleItems[position]
            } ?: return
            try {
                if (item.type != null) {
                    val calendar = Calendar.getInstance()
                    val now = Date()
                    calendar.time = now
                    when (item.type) {
                        TimesheetType.LAST_WEEK -> {
                            calendar.add(Calendar.DAY_OF_YEAR, -7)
                            calendar[Calendar.DAY_OF_WEEK] = item.id.toInt()
                            calendar.time
                        }
                        TimesheetType.THIS_WEEK -> {
                            calendar[Calendar.DAY_OF_WEEK] = item.id.toInt()
                            calendar.time
                        }
                        else -> {
                            calendar.add(Calendar.DAY_OF_YEAR, -14)
                            calendar[Calendar.DAY_OF_WEEK] = item.id.toInt()
                            calendar.time
                        }
                    }
                    // Shows the full English weekday, a two-digit day and the full month name,
                    // followed by the entry count in parentheses. A header with no type gets an
                    // empty day label but still shows its duration.
                    day.text = String.format("%s (%s)", DATE_FORMAT.format(item.setDate), item.timeSheetCount)
                } else {
                    day.text = ""
                }
                duration.text = AscUtils.getDurationForDisplay(item.duration)
            } catch (e: Exception) {
                LogAsc.d(e.message)
            }
        }

        init {
            day = view.findViewById(R.id.day)
            duration = view.findViewById(R.id.total_duration)
        }
    }

    inner class EntryViewHolder(view: View) : ExpandableAbstractRecyclerAdapter<TimeSheetListItem>.ViewHolder(view) {
        private val startTime: TextView = view.findViewById(R.id.start_time)
        private val endTime: TextView = view.findViewById(R.id.end_time)
        private val type: TextView = view.findViewById(R.id.type)
        private val description: TextView = view.findViewById(R.id.description)
        private val duration: TextView = view.findViewById(R.id.duration)
        private val checkBox: CheckBox = view.findViewById(R.id.timesheet_entry_check_box)
        private val name: TextView = view.findViewById(R.id.name)
        private val lock: ImageView = view.findViewById(R.id.lock)
        private val mealBreak: ImageView = view.findViewById(R.id.meal_break_image)
        fun bind(position: Int) {
            val item: TimeSheetListItem = synchronized(syncLock) {
                visibleItems[position]
            }
            // Rows whose item has no entry are left unbound.
            val entry = item.entry ?: return
            try {
                startTime.text = TIME_FORMAT.format(entry.startTime)
                // An entry that is still running has no end time and gets a blank end label; its
                // duration then shows as live elapsed text.
                val endTimeText: String = if (entry.endTime != null) TIME_FORMAT.format(entry.endTime) else ""
                endTime.text = endTimeText
                // Entry type codes that fromInt does not recognise (a null result) show an empty
                // type label.
                val timesheetEntryType = TimesheetEntryTypeEnum.fromInt(entry.entryType)
                val typeText: String = if (timesheetEntryType == null) "" else timesheetEntryType.toString()
                type.text = typeText
                description.text = entry.details
                val durationText = createDuration(entry)
                duration.text = durationText
                name.text = generateTimeSheetName(entry)
                // The name row collapses when no customer name is found, so the layout keeps no
                // empty gap.
                val hasName = name.text.isNotEmpty()
                name.visibility = if (hasName) View.VISIBLE else View.GONE
                lock.visibility = if (entry.isLocked) View.VISIBLE else View.GONE
                mealBreak.visibility = if (entry.mealBreakIncluded()) View.VISIBLE else View.GONE
                updateCheckBox(entry)
            } catch (e: Exception) {
                // As in the header, any failure is only logged, which can leave this row partly
                // showing a previous entry's values.
                LogAsc.d(e.message)
            }
        }

        /**
         * The old listener must be removed before setting isChecked. A recycled holder still
         * carries the listener of the entry it showed before, which would otherwise mark that
         * entry and notify the listener as if the user had tapped it.
         */
        private fun updateCheckBox(entry: TimeSheetEntry) {
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = entry.isChecked
            // Only user taps reach here. The new state is stored on the entry itself, so it
            // survives rebinding, and is then reported to the listener if one is set.
            checkBox.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                entry.setIsChecked(isChecked)
                listener?.onItemSelected(entry, isChecked)
            }
            // Entries the use case rejects get a hidden checkbox, not a disabled one; their stored
            // checked state is still applied above.
            val canEditOrDelete = canEditOrDeleteTimeSheetEntryUseCase(entry)
            checkBox.visibility = if (canEditOrDelete) View.VISIBLE else View.GONE
        }
    }

    /**
     * Looks up entityID both as a job and as a quotation, preferring the job's site customer and
     * falling back to the quotation's. It returns an empty string when neither lookup yields a
     * customer, and both lookups run on every entry bind.
     */
    private fun generateTimeSheetName(item: TimeSheetEntry?): String {
        if (item == null) {
            return ""
        }
        val jobID = item.entityID
        val job = AscoraApp.getJobApi().getJob(jobID)
        val quotation = AscoraApp.getQuotationApi().getQuotation(jobID)
        if (job != null) {
            val customer = AscoraApp.getCustomerApi().getCustomer(job.siteCustomerID)
            if (customer != null) {
                return customer.customerName
            }
        }
        if (quotation != null) {
            val customer = AscoraApp.getCustomerApi().getCustomer(quotation.siteCustomerID)
            if (customer != null) {
                return customer.customerName
            }
        }
        return ""
    }

    companion object {
        /**
         * View type for entry rows; onCreateViewHolder and onBindViewHolder treat any non-header
         * type the same way.
         */
        const val TYPE_TIME_SHEET = 1002
        /**
         * Fixed to Locale.US so weekday, month and AM/PM text stay in English whatever the device
         * language; TIME_FORMAT uses a 12-hour clock, such as "09:05 PM".
         */
        private val DATE_FORMAT = SimpleDateFormat("EEEE, dd MMMM", Locale.US)
        private val TIME_FORMAT = SimpleDateFormat("hh:mm aa", Locale.US)
    }
}
