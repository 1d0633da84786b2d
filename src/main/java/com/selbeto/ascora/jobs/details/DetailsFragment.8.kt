package com.selbeto.ascora.jobs.details

import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora._usecase.JobRequiresRepairUseCase
import com.selbeto.ascora.ascobjects.IAscBooking
import com.selbeto.ascora.db_helpers.PricingMethodEnum
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.Job
import com.db.entities.User
import com.melnykov.fab.ObservableScrollView
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class DetailsFragment : Hilt_DetailsFragment() {

    interface Callback {
        fun onReloadDetailPager()
    }

    private val pricingMethodListener: View.OnClickListener = PricingMethodListener(this)
    private var updateMapOnSync = true
    private lateinit var bookingsListener: View.OnClickListener

    private fun isSiteEmailAvailable(): Boolean {
        // The primary email counts only when it is non-empty and matches the platform email
        // pattern, and the second email is tried only when canUseEmail2() allows it.
        if (view!!.findViewById<TextView>(R.id.site_email).let { !AscUtils.isEmpty(it.text) && Patterns.EMAIL_ADDRESS.matcher(it.text).matches() })
            return true
        if (canUseEmail2()) {
            if (view!!.findViewById<TextView>(R.id.site_email_2).let { !AscUtils.isEmpty(it.text) && Patterns.EMAIL_ADDRESS.matcher(it.text).matches() })
                return true
        }
        return false
    }

    /**
     * A non-empty site phone is enough. Otherwise phone 2 (if allowed), the mobile, or mobile 2
     * (if allowed) can stand in for it.
     */
    private fun isSitePhoneAvailable(): Boolean {
        if (AscUtils.isEmpty(view!!.findViewById<TextView>(R.id.site_phone).text)) {
            if (canUsePhone2()) {
                if (!AscUtils.isEmpty(view!!.findViewById<TextView>(R.id.site_phone_2).text))
                    return true
            }
            if (AscUtils.isEmpty(view!!.findViewById<TextView>(R.id.site_mobile).text)) {
                if (canUseMobile2()) {
                    if (!AscUtils.isEmpty(view!!.findViewById<TextView>(R.id.site_mobile_2).text))
                        return true
                }
                return false
            }
        }
        return true
    }

    private fun isBillingMobileAvailable(): Boolean {
        if (AscUtils.isEmpty(view!!.findViewById<TextView>(R.id.billing_mobile).text)) {
            if (canUseMobile2()) {
                if (!AscUtils.isEmpty(view!!.findViewById<TextView>(R.id.billing_mobile_2).text))
                    return true
            }
            return false
        }
        return true
    }

    private fun isBillingEmailAvailable(): Boolean {
        if (view!!.findViewById<TextView>(R.id.billing_email).let { !AscUtils.isEmpty(it.text) && Patterns.EMAIL_ADDRESS.matcher(it.text).matches() })
            return true
        if (canUseEmail2()) {
            if (view!!.findViewById<TextView>(R.id.billing_email_2).let { !AscUtils.isEmpty(it.text) && Patterns.EMAIL_ADDRESS.matcher(it.text).matches() })
                return true
        }
        return false
    }

    /**
     * The billing mobile and mobile 2 also count as a billing phone. Each of phone 2 and mobile 2
     * is consulted only when its canUse check allows it.
     */
    private fun isBillingPhoneAvailable(): Boolean {
        if (AscUtils.isEmpty(view!!.findViewById<TextView>(R.id.billing_phone).text)) {
            if (canUsePhone2()) {
                if (AscUtils.isEmpty(view!!.findViewById<TextView>(R.id.billing_phone_2).text)) {
                    if (AscUtils.isEmpty(view!!.findViewById<TextView>(R.id.billing_mobile).text)) {
                        if (canUseMobile2()) {
                            if (AscUtils.isEmpty(view!!.findViewById<TextView>(R.id.billing_mobile_2).text)) {
                                return false
                            }
                        } else {
                            return false
                        }
                    }
                }
            } else {
                if (AscUtils.isEmpty(view!!.findViewById<TextView>(R.id.billing_mobile).text)) {
                    if (canUseMobile2()) {
                        if (AscUtils.isEmpty(view!!.findViewById<TextView>(R.id.billing_mobile_2).text)) {
                            return false
                        }
                    } else {
                        return false
                    }
                }
            }
        }
        return true
    }

    // Only bookings linked to a job change the editable state; a job needing repair stays read-only
    private fun setEnableJob(current: IAscBooking) {
        var canEditJob = false
        // The booking must carry the id that matches its kind, but only job-linked bookings go on
        // to change the controls.
        if ((if (current.isLinkedToJob()) current.jobId else current.quotationID) != null) {
            if (current.isLinkedToJob()) {
                val job = getJob()
                if (job != null) {
                    // A locked job, or one that needs repair, stays read-only.
                    canEditJob = !job.isLocked() && !jobRequiresRepairUseCase(job.jobID)
                }
                // This also runs when the job cannot be loaded, and then disables every control.
                setEnableJob(canEditJob)
                // This must come after setEnableJob(Boolean), because that call sets job_type_btn
                // visibility and this step overrides it with GONE.
                if (job != null && jobRequiresRepairUseCase(job.jobID))
                    updateForRequiredFields()
            }
        }
    }

    private fun setEnableJob(canEdit: Boolean) {
        var canEditJob = canEdit
        // This is decided before the user checks below, so a timesheet-only user still sees start
        // travel on an editable job.
        view!!.findViewById<Button>(R.id.start_travel).visibility = if (canEditJob && isShowCheckIn()) View.VISIBLE else View.INVISIBLE
        val userApi = AscoraApp.getUserApi()
        val currentUser: User? = userApi.currentUser
        // With no current user, or a timesheet-only one, every control below is read-only.
        if (currentUser != null) {
            if (currentUser.getTimesheetOnly()) {
                canEditJob = false
            }
        } else {
            canEditJob = false
        }
        val canEditStatus = currentUser != null && currentUser.canEditSecondaryStatus()
        // GONE collapses the priority button's space, while the other buttons use INVISIBLE and
        // keep their layout slot.
        view!!.findViewById<Button>(R.id.priority_btn).visibility = if (canEditJob) View.VISIBLE else View.GONE
        view!!.findViewById<Button>(R.id.job_type_btn).let { it.visibility = if (canEditJob) View.VISIBLE else View.INVISIBLE; it.isEnabled = canEditJob }
        view!!.findViewById<Button>(R.id.job_extra_status_btn).let { it.visibility = if (canEditJob && canEditStatus) View.VISIBLE else View.INVISIBLE; it.isEnabled = canEditJob && canEditStatus }
        // The pricing button and the pricing text both require allowToUpdatePricingMethod() on top
        // of edit rights.
        view!!.findViewById<Button>(R.id.pricing_btn).let { it.visibility = if (canEditJob && currentUser != null && currentUser.allowToUpdatePricingMethod()) View.VISIBLE else View.INVISIBLE; it.isEnabled = canEditJob && currentUser != null && currentUser.allowToUpdatePricingMethod() }
        view!!.findViewById<TextView>(R.id.prising_method).setOnClickListener(if (canEditJob && currentUser != null && currentUser.allowToUpdatePricingMethod()) pricingMethodListener else null)
        view!!.findViewById<AppCompatCheckBox>(R.id.reattendance_required).isClickable = canEditJob
        view!!.findViewById<AppCompatCheckBox>(R.id.no_charge_labour).isClickable = canEditJob
        view!!.findViewById<AppCompatCheckBox>(R.id.no_charge_supplies).isClickable = canEditJob
        view!!.findViewById<LinearLayout>(R.id.bookings_layout).isClickable = canEditJob
        view!!.findViewById<EditText>(R.id.client_order_text).isEnabled = canEditJob
        view!!.findViewById<EditText>(R.id.purchase_order_text).isEnabled = canEditJob
        view!!.findViewById<EditText>(R.id.job_name_text).isEnabled = canEditJob
        view!!.findViewById<TextView>(R.id.job_address_field).let { it.isClickable = canEditJob; it.isEnabled = canEditJob }
        view!!.findViewById<TextView>(R.id.job_address_label).isClickable = canEditJob
        view!!.findViewById<Button>(R.id.btnSiteCustomer).isClickable = canEditJob
        view!!.findViewById<Button>(R.id.btnBillingCustomer).isClickable = canEditJob
        view!!.findViewById<TextView>(R.id.parent_field).isClickable = canEditJob
        // bookingsListener is read only when editing is allowed, so it must be initialised before
        // any editable call.
        view!!.findViewById<TextView>(R.id.booking_time).setOnClickListener(if (canEditJob) bookingsListener else null)
        view!!.findViewById<Button>(R.id.add_booking_btn).let {
            it.isEnabled = canEditJob && canCreateBooking()
            // Visibility follows the enabled state just set.
            it.visibility = if (it.isEnabled) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun updateForRequiredFields() {
        view!!.findViewById<Button>(R.id.change_billing_btn).visibility = View.GONE
        view!!.findViewById<Button>(R.id.change_site_btn).visibility = View.GONE
        view!!.findViewById<Button>(R.id.job_type_btn).visibility = View.GONE
    }

    /**
     * Job coordinates take precedence. Without a job, the booking needs both latitude and
     * longitude to be non-blank.
     */
    internal val isLocationAvailable: Boolean
        get() = if (currentJob != null)
            currentJob!!.hasLatitudeAndLongitude()
        else
            booking != null && !AscUtils.isBlank(if (booking != null) booking!!.addressLatitude else null) && !AscUtils.isBlank(if (booking != null) booking!!.addressLongitude else null)

    /**
     * Without a job, the booking needs both an address and a suburb.
     */
    internal val isAddressAvailable: Boolean
        get() = if (currentJob != null)
            !AscUtils.isEmpty(if (currentJob != null) currentJob!!.fullAddress else null)
        else
            booking != null && !AscUtils.isEmpty(if (booking != null) booking!!.address else null) && !AscUtils.isEmpty(if (booking != null) booking!!.suburb else null)

    private val isNotTimeSheetOnly: Boolean
        get() {
            val userApi = AscoraApp.getUserApi()
            val currentUser = userApi.currentUser
            return currentUser != null && !currentUser.isTimeSheetOnly()
        }

    override fun onStopTravelToWork() {
        super.onStopTravelToWork()

        setButtonSelection()
    }

    private fun setButtonSelection() {
        val selected = AscoraApp.getTimeSheetApi().isTravelToWork2(if (booking != null) booking!!.jobId else null, AscoraApp.getOrLoadUserId())
        // The travel state is queried first, but nothing is updated once the fragment has no
        // activity.
        if (ascActivity == null)
            return

        val button = view!!.findViewById<Button>(R.id.start_travel)
        button.isSelected = selected
        view!!.findViewById<Button>(R.id.start_travel).let {
            // The label names the action the next tap performs: start while unselected, stop while
            // selected.
            if (!it.isSelected)
                it.text = if (ascActivity != null) ascActivity!!.getString(R.string.start_travel_to_job, AscoraApp.getTranslationApi().getJobSingle()) else null
            else
                it.text = if (ascActivity != null) ascActivity!!.getString(R.string.stop_travel_to_job, AscoraApp.getTranslationApi().getJobSingle()) else null
        }
    }

    override fun onSyncFinished() {
        super.onSyncFinished()
        updateView()
        // A sync that finishes after onPause skips the map reload. Resetting the flag limits this
        // to that one sync.
        if (updateMapOnSync)
            loadMap()
        updateMapOnSync = true
    }

    override fun getScrollElement(): Any {
        return view!!.findViewById<ObservableScrollView>(R.id.scroll_view)
    }

    override fun onPause() {
        super.onPause()
        updateMapOnSync = false
    }

    // Check-in is hidden for bookings whose job is priced by sections or stages
    private fun isShowCheckIn(): Boolean {
        // Without a booking id, check-in is always shown.
        return !(bookingID != null && listOf(PricingMethodEnum.SECTIONS, PricingMethodEnum.STAGES).contains(booking?.getJobPricingMethod()))
    }
    companion object {
        @JvmStatic
        fun newInstance(bookingID: String?, callback: Callback): DetailsFragment {
            val args = Bundle().apply {
                putString(BOOKING_ID, bookingID)
            }
            return DetailsFragment().apply {
                arguments = args
                this.callback = callback
            }
        }

        private val DATE_FORMAT: SimpleDateFormat
            get() = SimpleDateFormat("EEE dd/MM/yyyy", Locale.getDefault())

        private val TIME_FORMAT: SimpleDateFormat
            get() = SimpleDateFormat("hh:mm a", Locale.getDefault())

        private const val BOOKING_ID = "bookingID"
    }

    var booking: IAscBooking? = null
        internal set

    private var bookingID: String? = null
    lateinit var callback: DetailsFragment.Callback
    internal var currentJob: Job? = null

    @Inject
    lateinit var jobRequiresRepairUseCase: JobRequiresRepairUseCase
}
