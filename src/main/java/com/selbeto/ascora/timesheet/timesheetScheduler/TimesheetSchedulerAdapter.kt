/*
 * Shows bookings as RecyclerView rows inflated from job_item, each filled by a JobHolder from the
 * list passed to setItems. JobHolder writes a booking's number, customer, address, dates, phones,
 * colours and icon into views it looks up once. Clicks go through a Listener held in the companion
 * object, so one listener serves every adapter and holder. The date formatters and the context
 * used for colours are shared there too.
 */
package com.selbeto.ascora.timesheet.timesheetScheduler

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.IAscBooking
import com.selbeto.ascora.utils.AscUtils

import java.text.SimpleDateFormat
import java.util.Locale

class TimesheetSchedulerAdapter : RecyclerView.Adapter<TimesheetSchedulerAdapter.JobHolder>() {

    /**
     * Holds the list reference passed to setItems rather than a copy, so changes made to that list
     * are seen on the next bind and in getItemCount.
     */
    private var filteredList = ArrayList<IAscBooking>()

    fun setItems(filteredList: ArrayList<IAscBooking>) {
        this.filteredList = filteredList;
    }

    /**
     * Replaces the one listener shared by all instances, so setting it on any adapter changes
     * where every row's clicks go.
     */
    fun setOnItemSelected(listener: Listener) {
        Companion.listener = listener
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): JobHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.job_item, viewGroup, false)
        return JobHolder(view)
    }

    override fun onBindViewHolder(job: JobHolder, i: Int) {
        job.bind(filteredList[i])
    }

    interface Listener {
        fun onItemSelected(iAscBooking: IAscBooking)
    }

    class JobHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private lateinit var currentItem: IAscBooking

        private val bookingImage: ImageView
        private val leftBorder: View

        private val jobHeader: View
        private val jobNumber: TextView
        private val jobTime: TextView
        private val jobCompanyName: TextView
        private val jobSuburb: TextView
        private val jobAddress: TextView

        private val jobSummary: TextView
        private val jobSectionName: TextView

        private val dayNumberField: TextView
        private val dayField: TextView
        private val timeField: TextView
        private val yearField: TextView

        private val phoneField: TextView
        private val mobileField: TextView
        private val jobType: TextView
        private val background: View

        init {
            bookingImage = itemView.findViewById(R.id.jobImg)
            leftBorder = itemView.findViewById(R.id.left_strip)

            jobHeader = itemView.findViewById(R.id.jobHeader)
            jobNumber = itemView.findViewById(R.id.jobNo)
            jobTime = itemView.findViewById(R.id.time)
            jobCompanyName = itemView.findViewById(R.id.jobCompanyName)
            jobSuburb = itemView.findViewById(R.id.suburb)
            jobAddress = itemView.findViewById(R.id.address)
            jobSummary = itemView.findViewById(R.id.summary)
            jobSectionName = itemView.findViewById(R.id.jobSection)

            dayNumberField = itemView.findViewById(R.id.dayNumber)
            dayField = itemView.findViewById(R.id.day)
            timeField = itemView.findViewById(R.id.time2)
            yearField = itemView.findViewById(R.id.year)

            phoneField = itemView.findViewById(R.id.phoneNo)
            mobileField = itemView.findViewById(R.id.mobileNo)
            jobType = itemView.findViewById(R.id.jobTypeCategory)

            background = itemView.findViewById(R.id.linearlayout)
            itemView.findViewById<View>(R.id.note).visibility = View.GONE

            // currentItem is read at click time, so the callback gets the booking most recently
            // bound to this recycled row; clicks report nothing while no listener is set.
            itemView.setOnClickListener { v -> listener?.onItemSelected(currentItem) }
        }

        /**
         * Sets currentItem first so a click matches the shown booking, then writes icon, text,
         * colours and section visibility; each of these views is set in every branch, so a
         * recycled row keeps none of its previous booking's values.
         */
        fun bind(booking: IAscBooking) {
            currentItem = booking
            updateImage(booking)
            updateText(booking)
            updateColors(booking)
            updateVisibility(booking)
        }

        private fun updateVisibility(booking: IAscBooking) {
            val sectionName = booking.sectionName
            // Whitespace-only names count as blank, so the section line is hidden for them as well
            // as for null or empty ones.
            if (sectionName.isNullOrBlank()) {
                jobSectionName.visibility = View.GONE
            } else {
                jobSectionName.visibility = View.VISIBLE
            }
        }

        private fun updateImage(booking: IAscBooking) {
            if (booking.isLinkedToJob) {
                bookingImage.setImageResource(R.drawable.icon_jobs_spanner)
            } else {
                bookingImage.setImageResource(R.drawable.icon_quote)
            }
        }

        private fun updateColors(booking: IAscBooking) {
            // Header, left strip, address, customer name and section share one booking colour
            // looked up with the shared application context, while the row background takes the
            // job-type colour.
            val color = AscoraApp.getBookingApi().getColorForBooking(booking, ctx)
            jobHeader.setBackgroundColor(color)
            jobAddress.setTextColor(color)
            jobCompanyName.setTextColor(color)
            jobSectionName.setTextColor(color)
            leftBorder.setBackgroundColor(color)
            background.setBackgroundColor(AscoraApp.getJobTypeApi().getColorForJobType(booking))
        }

        private fun updateText(booking: IAscBooking) {
            jobType.text = booking.jobType?.name ?: ""

            jobNumber.text = booking.number
            jobSuburb.text = booking.suburb
            jobAddress.text = booking.address
            jobSummary.text = booking.summary
            jobSectionName.text = booking.sectionName
            jobCompanyName.text = booking.siteCustomerName

            val date = booking.time
            // With a time, the patterns EEE, dd, MMM yy and h:mm aa give forms like Mon, 07, Mar
            // 22 and 9:05 AM; without one the three date fields are cleared and the time field
            // shows ---.
            if (date != null) {
                dayField.text = dayDateFormat.format(date)
                dayNumberField.text = dayNumberFormat.format(date)
                yearField.text = yearDateFormat.format(date)
                timeField.text = timeDateFormat.format(date)
            }
            else {
                dayField.text = ""
                dayNumberField.text = ""
                yearField.text = ""
                timeField.text = "---"
            }

            // Values that AscUtils.isEmpty rejects are shown as a spaced dash placeholder.
            phoneField.text =
                if (AscUtils.isEmpty(booking.siteCustomerPhone)) " - " else booking.siteCustomerPhone
            mobileField.text =
                if (AscUtils.isEmpty(booking.siteCustomerMobile)) " - " else booking.siteCustomerMobile

            // Three cases: a time with no window uses DATE_FORMAT alone; a time with a window such
            // as 8-10 uses DATE_FORMAT_WITHOUT_TIME_WINDOW, a space, then 8-10; with no time the
            // label is empty even if a window is set.
            if (AscUtils.isEmpty(booking.timeWindow) && date != null) {
                jobTime.text = AscUtils.DATE_FORMAT.format(date)
            } else if (!AscUtils.isEmpty(booking.timeWindow) && date != null) {
                val result =
                    AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(date) + " " + booking.timeWindow
                jobTime.text = result
            } else {
                jobTime.text = ""
            }
        }

    }

    override fun getItemCount(): Int {
        return filteredList.size
    }

    companion object {

        /**
         * Null until setOnItemSelected runs.
         */
        private var listener: Listener? = null

        /**
         * Read once when the companion is first initialised and used for every booking colour
         * lookup.
         */
        private var ctx: Context = AscoraApp.getAppContext()

        /**
         * Locale.US keeps day and month names in English whatever the device language.
         */
        private val dayDateFormat = SimpleDateFormat("EEE", Locale.US)
        private val dayNumberFormat = SimpleDateFormat("dd", Locale.US)
        private val yearDateFormat = SimpleDateFormat("MMM yy", Locale.US)
        private val timeDateFormat = SimpleDateFormat("h:mm aa", Locale.US)
    }

}
