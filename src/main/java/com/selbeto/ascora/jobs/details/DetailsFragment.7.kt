package com.selbeto.ascora.jobs.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.FragmentManager
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora._usecase.JobRequiresRepairUseCase
import com.selbeto.ascora.ascobjects.IAscBooking
import com.selbeto.ascora.db_helpers.JobStatusEnum
import com.selbeto.ascora.db_helpers.PricingMethodEnum
import com.selbeto.ascora.jobs.details.pagerFragment.JobDetailPagerFragment2
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.Job
import dagger.hilt.android.AndroidEntryPoint
import java.util.LinkedList
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class DetailsFragment : Hilt_DetailsFragment() {

    @Inject
    lateinit var jobRequiresRepairUseCase: JobRequiresRepairUseCase

    var currentJob: Job? = null

    private fun createBookingSuffix(booking: IAscBooking): String {
        // An empty suffix is returned when the booking has no time or formatting throws.
        try {
            if (booking.time != null) {
                return AscUtils.TIME_FORMAT.format(booking.time)
            }
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
        return ""
    }

    private fun updateNoChargeCheckBoxes(currentJob: Job) {
        val currentUser = AscoraApp.getUserApi().currentUser
        val noChargeAllowed = currentUser != null && currentUser.allowToAdjustZeroCharges()
        if (noChargeAllowed) {
            requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_supplies).visibility = View.VISIBLE
            requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_labour).visibility = View.VISIBLE
        } else {
            requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_supplies).visibility = View.GONE
            requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_labour).visibility = View.GONE
        }
        // clear out any existing listeners before we set the new state (so the listeners don't fire when we set the state)
        requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_labour).setOnCheckedChangeListener(null)
        requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_supplies).setOnCheckedChangeListener(null)
        // Listeners were cleared above so that setting isChecked here does not write back into the
        // job. The new listeners then update the job passed in, not the currentJob field.
        requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_labour).isChecked = currentJob.isZeroChargeLabour
        requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_supplies).isChecked = currentJob.isZeroChargeSupplies
        requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_labour).setOnCheckedChangeListener { _, isChecked ->
            currentJob.isZeroChargeLabour = isChecked
        }
        requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_supplies).setOnCheckedChangeListener { _, isChecked ->
            currentJob.isZeroChargeSupplies = isChecked
        }

        // only show for Time & Materials, and only to users allowed to adjust zero charges
        if (noChargeAllowed && currentJob.jobPricingMethod === PricingMethodEnum.TIME_AND_MATERIALS) {
            requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_labour).visibility = View.VISIBLE
            requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_supplies).visibility = View.VISIBLE
        } else {
            requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_labour).visibility = View.GONE
            requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_supplies).visibility = View.GONE
        }
    }

    // set the jobtype field from the db from the supplied booking
    private fun setJobTypeField(booking: IAscBooking?) {
        if (booking != null) {
            val jobType = AscoraApp.getJobTypeApi().getUnarchivedJobTypeFromJob(booking.jobId)
            if (jobType != null) {
                requireView().findViewById<TextView>(R.id.job_type).text = jobType.name
            } else {
                // Clearing the text lets the hint below show when no unarchived job type exists.
                requireView().findViewById<TextView>(R.id.job_type).text = null
            }
        } else {
            requireView().findViewById<TextView>(R.id.job_type).text = null
        }

        // The hint is set in every case, including when there is no booking.
        requireView().findViewById<TextView>(R.id.job_type).hint = getString(R.string.select_item, AscoraApp.getTranslationApi().getJobTypeTitle())
    }

    private fun updateViewQuotationLabels() {
        if (currentJob != null) {
            requireView().findViewById<TextView>(R.id.view_quotation_label).text = AscoraApp.getTranslationApi().getQuoteSingle()
            // The number is set even when there is no quotation ID. Visibility below hides it in
            // that case.
            requireView().findViewById<TextView>(R.id.view_quotation_field).text = AscoraApp.getQuotationApi().getQuotationNumber(currentJob?.quotationID_safely)
            val quotationID = currentJob?.quotationID_safely
            if (quotationID != null) {
                requireView().findViewById<TextView>(R.id.view_quotation_label).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.view_quotation_field).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.view_quotation_label).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.view_quotation_field).visibility = View.GONE
            }
        } else {
            requireView().findViewById<TextView>(R.id.view_quotation_label).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.view_quotation_field).visibility = View.GONE
        }
    }

    private fun updateParentLabels() {

        if (this.currentJob != null) {
            requireView().findViewById<TextView>(R.id.parent_field).text = this.currentJob?.jobNumber

            // The parent label and field show only when the job has a parent.
            if (this.currentJob?.hasParent() == true) {
                requireView().findViewById<TextView>(R.id.parent_label).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.parent_field).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.parent_label).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.parent_field).visibility = View.GONE
            }
        } else {
            requireView().findViewById<TextView>(R.id.parent_label).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.parent_field).visibility = View.GONE
        }
    }

    private fun multipleFragmentsOnBackStack(): Boolean {

        if (ascActivity != null) {
            // Entries with a null name are skipped. Two or more pager entries mean more than one
            // job detail screen is stacked.
            val count = (ascActivity?.backStack ?: ArrayList<FragmentManager.BackStackEntry>())
                    .filter { it.name != null && it.name!!.contains(JobDetailPagerFragment2::class.java.simpleName) }
                    .count()
            return count > 1
        }
        return false
    }

    private fun createBookingsCells() {

        // A null job or blank job ID falls back to an empty ID rather than skipping the lookup.
        val jobID = if (currentJob == null || AscUtils.isBlank(currentJob!!.jobID)) "" else currentJob!!.jobID
        var bookings = AscoraApp.getBookingApi().getBookingsForJob(jobID!!)

        AscoraApp.getBookingApi().SortForEarliestBookings(bookings)

        if (requireView().findViewById<View>(R.id.bookings_layout) != null) {
            // clear the layout of all elements
            requireView().findViewById<LinearLayout>(R.id.bookings_layout).removeAllViews()

            val trackingDates = LinkedList<String>()

            // top 10 only - if there are more than 10, show only the first 10
            if (bookings.size > 10)
                bookings = bookings.subList(0, 10)

            // inflate a cell for each booking
            for (booking in bookings) {

                var foundNewDate = false
                // The cast needs the fragment's root view to be a ViewGroup. It is passed only for
                // layout params; attachToRoot is false because the cell is added to
                // bookings_layout below.
                val cell = LayoutInflater.from(context).inflate(R.layout.jobs_booking_date_user_cell, requireView() as ViewGroup, false)
                // These padding values are raw pixels, not dp.
                cell.setPadding(0, 10, 0, 10)
                val dateText = cell.findViewById<View>(R.id.booking_date_label) as TextView
                val userText = cell.findViewById<View>(R.id.booking_user_text) as TextView
                val timetExt = cell.findViewById<View>(R.id.booking_time_text) as TextView
                val bookingUser = AscoraApp.getUserApi().getUser(booking?.assignedUserID)
                var dateString: String? = null

                try {
                    if (booking?.time != null)
                        dateString = DATE_FORMAT.format(booking.time)
                } catch (e: Exception) {
                    LogAsc.d(e.message)
                }

                // A date string is shown only on the first cell that produces it. Later bookings
                // with the same date string leave the label empty and get no divider.
                if (dateString != null && !trackingDates.contains(dateString)) {
                    dateText.text = dateString
                    trackingDates.add(dateString)
                    foundNewDate = true
                }
                if (bookingUser != null)
                    userText.text = bookingUser.label

                val user = AscoraApp.getUserApi().currentUser
                val bookingJob = getJob()
                // A job that getJob() cannot supply counts as not editable, so the cell gets no
                // click listener.
                val jobNotInRepair = bookingJob != null && !jobRequiresRepairUseCase(bookingJob.jobID)

                val isEnabledOnUser = user != null && user.canUpdateBookings()

                val isEnabledOnJob = user != null && AscoraApp.getBookingApi().userCanEditBooking(user.userID, booking)

                // All three checks must pass, otherwise the cell stays non-clickable.
                if (isEnabledOnJob && isEnabledOnUser && jobNotInRepair) {
                    cell.setOnClickListener { showBookingsDialog(false, booking) }
                }

                // the time text stays empty when the booking has no time
                if (booking?.time == null)
                    timetExt.text = ""
                else
                    timetExt.text = TIME_FORMAT.format(booking.time)

                if (foundNewDate) {
                    val divider = LayoutInflater.from(context).inflate(R.layout.job_booking_divider, requireView() as ViewGroup, false)
                    requireView().findViewById<LinearLayout>(R.id.bookings_layout).addView(divider)
                }
                requireView().findViewById<LinearLayout>(R.id.bookings_layout).addView(cell)
            }
            // with more than one child, drop the leading one
            if (requireView().findViewById<LinearLayout>(R.id.bookings_layout).childCount > 1) {
                requireView().findViewById<LinearLayout>(R.id.bookings_layout).removeViewAt(0)
            }
        }
    }

    private fun createJobStatusString(booking: IAscBooking): String {
        val ret = StringBuilder()
        ret.append(booking.jobStatus.toString())

        // Only a DEFERRED status with a non-empty reason gets a suffix, e.g. "DEFERRED - reason";
        // any other status is the status text alone.
        if (booking.jobStatus === JobStatusEnum.DEFERRED) {
            if (this.currentJob != null) {
                if (!AscUtils.isEmpty(this.currentJob?.deferReason)) {
                    ret.append(" - ").append(this.currentJob?.deferReason)
                }
            }
        }
        return ret.toString()
    }

    private fun setJobAddress(booking: IAscBooking) {

        // A booking linked to a job reads its address from the job, otherwise from the quotation.
        // A null key or a missing record leaves the field unchanged.
        val key = if (booking.isLinkedToJob) booking.jobId else booking.quotationID
        if (key != null) {
            if (booking.isLinkedToJob) {
                val job = AscoraApp.getJobApi().getJob(key)
                if (job != null) {
                    var address = job.address
                    if (!AscUtils.isEmpty(job.suburb)) {
                        // Suburb is upper-cased in the device locale and appended, e.g. "12 Main
                        // St" and "Northside" give "12 Main St, NORTHSIDE".
                        address = address + ", " + job.suburb.toUpperCase(Locale.getDefault())
                    }
                    requireView().findViewById<TextView>(R.id.job_address_field).text = address
                }
            } else {
                val quotation = AscoraApp.getQuotationApi().getQuotation(key)
                if (quotation != null) {
                    var address = quotation.address
                    if (!AscUtils.isEmpty(quotation.suburb)) {
                        address = address + ", " + quotation.suburb.toUpperCase(Locale.getDefault())
                    }
                    requireView().findViewById<TextView>(R.id.job_address_field).text = address
                }

            }
        }
    }

    override fun getTabFragmentName(): String {
        return AscoraApp.getAppContext().getString(R.string.details)
    }

    private fun isSiteMobileAvailable(): Boolean {
        // A non-empty first mobile is enough. Otherwise the second mobile counts only for users
        // allowed to use it.
        if (AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.site_mobile).text)) {
            // only if allowed to use mobile 2 should we show it
            if (canUseMobile2()) {
                // available when mobile 2 is not empty
                return !AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.site_mobile_2).text)
            } else
                return false
        } else return true
    }

}
