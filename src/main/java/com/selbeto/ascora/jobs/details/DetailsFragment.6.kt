package com.selbeto.ascora.jobs.details

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.IAscBooking
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.Booking
import com.db.entities.Job
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date

@AndroidEntryPoint
class DetailsFragment : Hilt_DetailsFragment() {

    var booking: IAscBooking? = null
    var currentJob: Job? = null
    private var bookingID: String? = null

    /**
     * Reloads the booking and its job, then fills every field. If either lookup returns null, the
     * method returns before anything is cleared, so the view keeps what it showed before.
     */
    override fun updateView() {
        booking = AscoraApp.getBookingApi().getBooking(bookingID)
        if (booking == null) return

        currentJob = AscoraApp.getJobApi().getJob(booking?.jobId)
        if (currentJob == null) return

        clearSiteDetails()
        updateNoChargeCheckBoxes(currentJob!!)

        setButtonSelection()

        val siteCustomerObj = booking?.siteCustomerObj
        // getString needs the fragment to be attached, so name fields that use a string resource
        // are guarded by the context check.
        if (siteCustomerObj != null && context != null) {
            if (!AscUtils.isBlank(siteCustomerObj.companyName)) {
                requireView().findViewById<TextView>(R.id.site_customer_name).text =
                    siteCustomerObj.companyName
            } else {
                requireView().findViewById<TextView>(R.id.site_customer_name).text =
                    getString(
                        R.string.full_name,
                        siteCustomerObj.contactFirstName,
                        siteCustomerObj.contactLastName
                    )
            }
        }

        val customer = booking?.siteCustomerContactObj
        // Without a separate site contact, the contact name, phone, mobile and email fall back to
        // the site customer's own details.
        if (customer == null) {
            if (siteCustomerObj != null && context != null) {
                requireView().findViewById<TextView>(R.id.site_customer_contact).text =
                    getString(
                        R.string.full_name,
                        siteCustomerObj.contactFirstName,
                        siteCustomerObj.contactLastName
                    )

                requireView().findViewById<TextView>(R.id.site_phone).text =
                    siteCustomerObj.phoneNumber

                requireView().findViewById<TextView>(R.id.site_mobile).text =
                    siteCustomerObj.mobileNumber

                requireView().findViewById<TextView>(R.id.site_email).text =
                    siteCustomerObj.emailAddress
            }
        } else {
            if (context != null) {
                requireView().findViewById<TextView>(R.id.site_customer_contact).text =
                    getString(
                        R.string.full_name,
                        customer.firstName,
                        customer.lastName
                    )

                requireView().findViewById<TextView>(R.id.site_phone).text =
                    customer.phoneNumber

                requireView().findViewById<TextView>(R.id.site_mobile).text =
                    customer.mobileNumber

                requireView().findViewById<TextView>(R.id.site_email).text =
                    customer.emailAddress
            }
        }

        // The second phone, mobile and email always come from the site customer, whichever contact
        // filled the first set.
        if (siteCustomerObj != null) {
            requireView().findViewById<TextView>(R.id.site_phone_2).text =
                siteCustomerObj.phoneNumber2

            requireView().findViewById<TextView>(R.id.site_mobile_2).text =
                siteCustomerObj.mobileNumber2

            requireView().findViewById<TextView>(R.id.site_email_2).text =
                siteCustomerObj.emailAddress2
        }

        val smsButton = requireView().findViewById<ImageButton>(R.id.site_message_btn)
        val phoneButton = requireView().findViewById<ImageButton>(R.id.site_call_btn)
        val emailButton = requireView().findViewById<ImageButton>(R.id.site_email_btn)

        val settingsManager = AscoraApp.getUserApi()
        val currentUser = settingsManager.currentUser

        // SMS and email buttons also need the current user's permission. The call button depends
        // only on a number being available.
        smsButton.visibility =
            if (currentUser != null && currentUser.canSendSMS() &&
                isSiteMobileAvailable()
            ) View.VISIBLE else View.GONE

        phoneButton.visibility = if (isSitePhoneAvailable()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        emailButton.visibility = if (isSiteEmailAvailable() && currentUser != null &&
            currentUser.allowToSendEmails()
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }

        clearBillingDetails()

        val billingCustomerObj = booking?.billingCustomerObj
        if (billingCustomerObj != null) {
            if (!AscUtils.isBlank(billingCustomerObj.companyName)) {
                requireView().findViewById<TextView>(R.id.billing_customer_name).text =
                    billingCustomerObj.companyName
            } else {
                // String.format turns a null part into the text "null". For example, first name
                // "Ann" with no last name shows "Ann null".
                requireView().findViewById<TextView>(R.id.billing_customer_name).text =
                    String.format(
                        "%s %s",
                        billingCustomerObj.contactFirstName,
                        billingCustomerObj.contactLastName
                    )
            }
        }

        val jobCustomer = booking?.billingCustomerContactObj
        if (jobCustomer == null) {
            // No context check is needed here, since String.format does not read resources.
            if (billingCustomerObj != null) {
                requireView().findViewById<TextView>(R.id.billing_customer_contact).text =
                    String.format(
                        "%s %s",
                        billingCustomerObj.contactFirstName,
                        billingCustomerObj.contactLastName
                    )

                requireView().findViewById<TextView>(R.id.billing_phone).text =
                    billingCustomerObj.phoneNumber

                requireView().findViewById<TextView>(R.id.billing_mobile).text =
                    billingCustomerObj.mobileNumber

                requireView().findViewById<TextView>(R.id.billing_email).text =
                    billingCustomerObj.emailAddress
            }
        } else {
            if (context != null) {
                requireView().findViewById<TextView>(R.id.billing_customer_contact).text =
                    getString(
                        R.string.full_name,
                        jobCustomer.firstName,
                        jobCustomer.lastName
                    )

                requireView().findViewById<TextView>(R.id.billing_phone).text =
                    jobCustomer.phoneNumber

                requireView().findViewById<TextView>(R.id.billing_mobile).text =
                    jobCustomer.mobileNumber

                requireView().findViewById<TextView>(R.id.billing_email).text =
                    jobCustomer.emailAddress
            }
        }

        if (billingCustomerObj != null) {
            requireView().findViewById<TextView>(R.id.billing_phone_2).text =
                billingCustomerObj.phoneNumber2

            requireView().findViewById<TextView>(R.id.billing_mobile_2).text =
                billingCustomerObj.mobileNumber2

            requireView().findViewById<TextView>(R.id.billing_email_2).text =
                billingCustomerObj.emailAddress2
        }

        val billingSmsButton = requireView().findViewById<ImageButton>(R.id.billing_message_btn)
        val billingPhoneButton = requireView().findViewById<ImageButton>(R.id.billing_call_btn)
        val billingEmailButton = requireView().findViewById<ImageButton>(R.id.billing_email_btn)

        billingSmsButton.visibility =
            if (currentUser != null && currentUser.canSendSMS() &&
                isBillingMobileAvailable()
            ) View.VISIBLE else View.GONE

        billingPhoneButton.visibility = if (isBillingPhoneAvailable()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        billingEmailButton.visibility = if (isBillingEmailAvailable() && currentUser != null &&
            currentUser.allowToSendEmails()
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // booking was checked for null at the top of this method, so the non-null assertions below
        // rely on that check.
        requireView().findViewById<TextView>(R.id.job_status).text = createJobStatusString(booking!!)

        // Only a concrete Booking gets a time line. Other IAscBooking types show an empty booking
        // time.
        if (booking is Booking) {
            val bookingPrefix = createBookingPrefix(booking as Booking)
            val bookingSufix = createBookingSuffix(booking!!)

            val timeWindow = booking?.timeWindow
            if (!AscUtils.isBlank(timeWindow)) {
                requireView().findViewById<TextView>(R.id.booking_time).text =
                    String.format("%s %s", bookingPrefix, timeWindow)
            } else {
                requireView().findViewById<TextView>(R.id.booking_time).text =
                    String.format("%s %s", bookingPrefix, bookingSufix)
            }

            // If time is null, the date part falls back to the current date.
            var time = booking?.time

            // Without a time window the booking time is shown instead
            requireView().findViewById<TextView>(R.id.booking_time).text =
                AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(time ?: Date()) + " " +
                if (AscUtils.isEmpty(booking?.timeWindow) && time != null) {
                    AscUtils.TIME_FORMAT.format(time)
                } else {
                    booking?.timeWindow
                }
        } else {
            requireView().findViewById<TextView>(R.id.booking_time).text = ""
        }

        // Kotlin's toString on a null value gives "null", so a job without a pricing method shows
        // that text.
        requireView().findViewById<TextView>(R.id.prising_method).text =
            currentJob?.jobPricingMethod.toString()

        requireView().findViewById<AppCompatCheckBox>(R.id.reattendance_required).isChecked =
            currentJob?.isReattendanceRequired ?: false

        // Skips the check animation, so a refresh sets the box state without animating it.
        requireView().findViewById<AppCompatCheckBox>(R.id.reattendance_required)
            .jumpDrawablesToCurrentState()

        // Map and navigate buttons need either a location or an address; they share this
        // condition.
        requireView().findViewById<ImageButton>(R.id.show_map).visibility =
            if (this.isLocationAvailable() || this.isAddressAvailable()) {
                View.VISIBLE
            } else {
                View.GONE
            }

        requireView().findViewById<ImageButton>(R.id.navigate).visibility =
            if (this.isLocationAvailable() || this.isAddressAvailable()) {
                View.VISIBLE
            } else {
                View.GONE
            }

        setJobTypeField(booking)

        requireView().findViewById<TextView>(R.id.priority_text).text = booking?.priorityName

        setJobAddress(booking!!)

        setEnableJob(booking!!)

        // Read-only jobs show the order numbers as plain text and hide the editors. Editable jobs
        // hide the plain text and keep the editors.
        if (AscoraApp.getUserApi().isJobReadonlyForCurrentUser(currentJob)) {
            requireView().findViewById<EditText>(R.id.purchase_order_text).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.client_order_text).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.purchase_order).text = booking?.purchaseOrder
            requireView().findViewById<TextView>(R.id.client_order).text = booking?.clientOrder
        } else {
            requireView().findViewById<TextView>(R.id.purchase_order).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.client_order).visibility = View.GONE

            // Watchers are removed before setText and added back after it, so filling the field in
            // code is not passed to them as a user edit.
            requireView().findViewById<EditText>(R.id.purchase_order_text)
                .removeTextChangedListener(purchaseOrderTextWatcher)
            requireView().findViewById<EditText>(R.id.client_order_text)
                .removeTextChangedListener(clientOrderTextWatcher)

            requireView().findViewById<EditText>(R.id.purchase_order_text).setText(
                booking?.purchaseOrder
            )
            requireView().findViewById<EditText>(R.id.client_order_text)
                .setText(booking?.clientOrder)

            requireView().findViewById<EditText>(R.id.purchase_order_text)
                .addTextChangedListener(purchaseOrderTextWatcher)
            requireView().findViewById<EditText>(R.id.client_order_text)
                .addTextChangedListener(clientOrderTextWatcher)
        }

        // Same detach, set, reattach order as the order fields, so loading the section name does
        // not reach jobNameTextWatcher as an edit.
        requireView().findViewById<EditText>(R.id.job_name_text)
            .removeTextChangedListener(jobNameTextWatcher)
        requireView().findViewById<EditText>(R.id.job_name_text).setText(currentJob?.sectionName)
        requireView().findViewById<EditText>(R.id.job_name_text)
            .addTextChangedListener(jobNameTextWatcher)

        requireView().findViewById<TextView>(R.id.job_extra_status_title).text =
            AscoraApp.getTranslationApi().secondaryStatus
        val customState = AscoraApp.getCustomStateApi().getCustomState(currentJob?.customStateID)
        // With no matching custom state, the secondary status is left empty.
        requireView().findViewById<TextView>(R.id.job_extra_status).text =
            if (customState == null) "" else customState.name

        createBookingsCells()

        updateParentLabels()

        updateViewQuotationLabels()

        updateTranslations()

        ascActivity?.hideLoader()
    }

    /**
     * Returns the booking date without a time window. Returns "" when there is no time or
     * formatting throws; the exception message is only logged at debug level.
     */
    private fun createBookingPrefix(booking: IAscBooking): String {
        try {
            return if (booking.time != null) {
                return AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(booking.time)
            } else ""
        } catch (ex: Exception) {
            LogAsc.d(ex.message)
        }

        return ""
    }

}
