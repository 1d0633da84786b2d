/*
 * Shows time-sheet entries in a RecyclerView between a fixed header row and a footer row that
 * prints the total duration. The view model passes in a new list through setList and sets
 * totalDuration, and must then call notifyDataSetChanged itself, because neither of them notifies.
 * getItemViewType maps each position to a header, entry or footer code. onCreateViewHolder
 * inflates the layout for that code, and onBindViewHolder shifts the position by one to reach the
 * entry.
 */
package com.selbeto.ascora.customforms.formTimeSheetsCell

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.TimeSheetEntry

import java.math.BigDecimal
import java.util.Date
import java.util.concurrent.TimeUnit

class FormTimeSheetsAdapter(var timeSheetItems: List<TimeSheetEntry>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Total shown in the footer. It is read as milliseconds and truncated to a whole Long when
     * bound, and it only reaches the screen the next time the footer is bound.
     */
    var totalDuration: BigDecimal = BigDecimal.ZERO

    /**
     * Replaces the backing list without telling RecyclerView, so callers follow with
     * notifyDataSetChanged, either directly or through the view model's details callback.
     */
    fun setList(newTimeSheetTimes: List<TimeSheetEntry>) {
        timeSheetItems = newTimeSheetTimes
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // These codes match getItemViewType: 6 is the header, 7 the footer, and any other code an
        // entry row.
        return when (viewType) {
            6 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.form_timesheets_adapter_header, parent, false)
                HeaderViewHolder(view)
            }
            7 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.form_timesheets_adapter_footer, parent, false)
                FooterViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.form_timesheets_adapter_item_cell, parent, false)
                TimeSheetViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        // One header, plus the entries, plus one footer, so 3 entries give 5 rows. A null list
        // gives only the header row.
        return timeSheetItems?.size?.plus(2) ?: 1
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> 6
            // The footer sits right after the last entry, at size + 1; with 3 entries, positions
            // 1–3 are entries and 4 is the footer. With a null list this comparison is never true,
            // so no footer appears.
            position == timeSheetItems?.size?.plus(1) -> 7
            else -> 8
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header has no data to bind, so it matches neither branch.
        when (holder) {
            is FooterViewHolder -> {
                holder.bind()
            }
            is TimeSheetViewHolder -> {
                try {
                    // Row 0 is the header, so entry i sits at adapter position i + 1. An
                    // out-of-range index throws and is only logged, which leaves the recycled row
                    // showing its old contents.
                    val media: TimeSheetEntry? = timeSheetItems?.get(position - 1)
                    holder.bind(media)
                } catch (e: Exception) {
                    LogAsc.d(e.message)
                }
            }
        }

    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val duration: TextView = itemView.findViewById(R.id.duration)

        fun bind() {
            // Splits the millisecond total into hours, the minutes left over and the seconds left
            // over. For example, 5,430,000 ms gives 1 h, 90 − 60 = 30 min and 5430 − 5400 = 30 s,
            // shown as 01:30:30.
            duration.text = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(totalDuration.toLong()),
                    TimeUnit.MILLISECONDS.toMinutes(totalDuration.toLong()) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(totalDuration.toLong())),
                    TimeUnit.MILLISECONDS.toSeconds(totalDuration.toLong()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalDuration.toLong()))
            )
        }

    }

    inner class TimeSheetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val start: TextView = itemView.findViewById(R.id.startDate)
        private val meal: ImageView = itemView.findViewById(R.id.meal)
        private val details: TextView = itemView.findViewById(R.id.details)
        private val duration: TextView = itemView.findViewById(R.id.duration)

        fun bind(timeSheetItem: TimeSheetEntry?) {
            if (timeSheetItem != null) {
                var detailsText = StringBuilder()
                detailsText.append(timeSheetItem.userLabel ?: "")
                if (timeSheetItem.details != null) {
                    detailsText.append(" - ${timeSheetItem.details}")
                }
                // INVISIBLE keeps the icon's layout space, unlike GONE.
                meal.visibility = if (timeSheetItem.mealBreakIncluded()) View.VISIBLE else View.INVISIBLE
                // A missing start time is shown as the current date.
                start.text = AscUtils.DATE_FORMAT.format(timeSheetItem.startTime ?: Date())
                details.text = detailsText.toString()
                // Entries rebuilt from a saved answer carry their duration in hours and format it
                // themselves. Live entries show a duration only once they are closed, so the cell
                // of an open entry stays blank.
                if (timeSheetItem is TimeSheetsItemWrapper) {
                    duration.text = timeSheetItem.getDurationForDisplay()
                } else {
                    if (timeSheetItem.isClosed) {
                        duration.text = AscUtils.getDurationForDisplay(timeSheetItem.duration)
                    } else {
                        duration.text = ""
                    }
                }
            } else {
                // Clears every view so a recycled row never shows the previous entry's values.
                meal.visibility = View.INVISIBLE
                start.text = ""
                details.text = ""
                duration.text = ""
            }
        }
    }
}
