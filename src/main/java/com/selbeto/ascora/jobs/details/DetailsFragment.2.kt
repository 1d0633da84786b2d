package com.selbeto.ascora.jobs.details

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.IAscBooking
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.Job
import com.db.entities.User
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt injects dependencies into this fragment.
 */
@AndroidEntryPoint
class DetailsFragment : BaseFragment() {
    /**
     * Exposed as a plain field, so Java code can read and set it without accessors.
     */
    @JvmField
    var booking: IAscBooking? = null

    @JvmField
    var currentJob: Job? = null
    private var bookingID: String? = null

    /**
     * Shared by the pricing-method text and the pricing button, so both open the same dialog.
     */
    private val pricingMethodListener: OnClickListener = object : OnClickListener{
        override fun onClick(view: View) {
            showPricingMethodDialog()
        }

    }

    private val bookingsListener: OnClickListener = object : OnClickListener {
        override fun onClick(view: View) {
            ViewBookingsDialog(this@DetailsFragment).show()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The booking is looked up again each time the view is created, and every click handler
        // below reads this field when it fires.
        booking = AscoraApp.getBookingApi().getBooking(bookingID)
        val jobText = requireView().findViewById<EditText>(R.id.job_name_text)
        // The hint is the translated singular job term followed by " Name".
        jobText.hint = AscoraApp.getTranslationApi().getJobSingle() + " Name"
        requireView().findViewById<TextView>(R.id.prising_method).setOnClickListener(pricingMethodListener)

        // Read once per view creation. The listeners below capture this value, so a later user
        // change is only seen once the view is created again.
        val currentUser: User? = AscoraApp.getUserApi().currentUser

        requireView().findViewById<Button>(R.id.add_booking_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                showCreateBookingsDialog()
            }
        })

        requireView().findViewById<Button>(R.id.pricing_btn).setOnClickListener(pricingMethodListener)

        requireView().findViewById<TextView>(R.id.booking_time).setOnClickListener(bookingsListener)

        requireView().findViewById<AppCompatCheckBox>(R.id.reattendance_required).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // A checkbox click listener runs after the box has toggled, so isChecked is the
                // new value. With no booking the box still toggles, but nothing is saved.
                if (booking != null) {
                    AscoraApp.getJobApi().updateJobReattendance(booking?.jobId, requireView().findViewById<AppCompatCheckBox>(R.id.reattendance_required).isChecked)
                }
            }
        })

        requireView().findViewById<Button>(R.id.job_type_btn).setOnClickListener(JobTypeClickListener(this))
        requireView().findViewById<Button>(R.id.priority_btn).setOnClickListener(PriorityClickListener(this))

        requireView().findViewById<ImageButton>(R.id.navigate).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (booking != null && getAscActivity() != null) {
                    // Nothing happens without a full address, even if coordinates exist.
                    if (booking?.fullAddress != null) {
                        // Coordinates are used only when the metadata setting allows it and the
                        // booking has both values. Otherwise the address text is used.
                        if (AscoraApp.getMetaDataApi().showSiteAddressLatLong() && booking?.hasLatitudeAndLongitude() == true) {
                            AscoraApp.getNavigationApi().navigateTo(getAscActivity()!!, booking?.addressLatitude!!,
                                booking?.addressLongitude!!)
                        } else {
                            AscoraApp.getNavigationApi().navigateTo(getAscActivity()!!, booking?.fullAddress!!)
                        }
                    }
                }
            }
        })
        requireView().findViewById<ImageButton>(R.id.show_map).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // The job takes precedence over the booking.
                if (currentJob != null) {
                    launchMaps(currentJob!!)
                }else if (booking != null) {
                    launchMaps(booking!!)
                }
            }
        })
        requireView().findViewById<ImageButton>(R.id.billing_call_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // Tries numbers in this order: mobile, second mobile, phone, second phone. The
                // second numbers are used only when permitted. If all are empty, nothing happens.
                // The text is read from the views at click time.
                if (!AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.billing_mobile).text.toString())) {
                    callToNumber(requireView().findViewById<TextView>(R.id.billing_mobile).text.toString())
                } else if (canUseMobile2() && !AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.billing_mobile_2).text.toString())) {
                    callToNumber(requireView().findViewById<TextView>(R.id.billing_mobile_2).text.toString())
                } else if (!AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.billing_phone).text.toString())) {
                    callToNumber(requireView().findViewById<TextView>(R.id.billing_phone).text.toString())
                } else if (canUsePhone2() && !AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.billing_phone_2).text.toString())) {
                    callToNumber(requireView().findViewById<TextView>(R.id.billing_phone_2).text.toString())
                }
            }
        })
        requireView().findViewById<ImageButton>(R.id.billing_message_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // Same fallback order as the call button, so messages may go to a phone number.
                if (!AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.billing_mobile).text.toString())) {
                    sendMessage(requireView().findViewById<TextView>(R.id.billing_mobile).text.toString())
                } else if (canUseMobile2() && !AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.billing_mobile_2).text.toString())) {
                    sendMessage(requireView().findViewById<TextView>(R.id.billing_mobile_2).text.toString())
                } else if (!AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.billing_phone).text.toString())) {
                    sendMessage(requireView().findViewById<TextView>(R.id.billing_phone).text.toString())
                } else if (canUsePhone2() && !AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.billing_phone_2).text.toString())) {
                    sendMessage(requireView().findViewById<TextView>(R.id.billing_phone_2).text.toString())
                }
            }
        })
        requireView().findViewById<ImageButton>(R.id.billing_email_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // The second email is used only when the first is empty and it is permitted.
                if (!AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.billing_email).text.toString())) {
                    sendEmail(requireView().findViewById<TextView>(R.id.billing_email).text.toString())
                } else if (canUseEmail2() && !AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.billing_email_2).text.toString())) {
                    sendEmail(requireView().findViewById<TextView>(R.id.billing_email_2).text.toString())
                }
            }
        })
        requireView().findViewById<ImageButton>(R.id.site_call_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (!AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.site_mobile).text.toString())) {
                    callToNumber(requireView().findViewById<TextView>(R.id.site_mobile).text.toString())
                } else if (canUseMobile2() && !AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.site_mobile_2).text.toString())) {
                    callToNumber(requireView().findViewById<TextView>(R.id.site_mobile_2).text.toString())
                } else if (!AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.site_phone).text.toString())) {
                    callToNumber(requireView().findViewById<TextView>(R.id.site_phone).text.toString())
                } else if (canUsePhone2() && !AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.site_phone_2).text.toString())) {
                    callToNumber(requireView().findViewById<TextView>(R.id.site_phone_2).text.toString())
                }
            }
        })
        requireView().findViewById<ImageButton>(R.id.site_message_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (!AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.site_mobile).text.toString())) {
                    sendMessage(requireView().findViewById<TextView>(R.id.site_mobile).text.toString())
                } else if (canUseMobile2() && !AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.site_mobile_2).text.toString())) {
                    sendMessage(requireView().findViewById<TextView>(R.id.site_mobile_2).text.toString())
                } else if (!AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.site_phone).text.toString())) {
                    sendMessage(requireView().findViewById<TextView>(R.id.site_phone).text.toString())
                } else if (canUsePhone2() && !AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.site_phone_2).text.toString())) {
                    sendMessage(requireView().findViewById<TextView>(R.id.site_phone_2).text.toString())
                }
            }
        })
        requireView().findViewById<ImageButton>(R.id.site_email_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (!AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.site_email).text.toString())) {
                    sendEmail(requireView().findViewById<TextView>(R.id.site_email).text.toString())
                } else if (canUseEmail2() && !AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.site_email_2).text.toString())) {
                    sendEmail(requireView().findViewById<TextView>(R.id.site_email_2).text.toString())
                }
            }
        })
        requireView().findViewById<Button>(R.id.btnSiteCustomer).setOnClickListener(SiteCustomerClickListener(this, currentUser))
        // A null user hides the billing section, the same as a user without permission.
        requireView().findViewById<ConstraintLayout>(R.id.billing_customer_full_layout).visibility = if (currentUser != null && currentUser.canViewBillingCustomer()) View.VISIBLE else View.GONE
        requireView().findViewById<Button>(R.id.btnBillingCustomer).setOnClickListener(BillingCustomerClickListener(this, currentUser))
        // Without an activity, the map keeps the visibility set in the layout.
        if (getAscActivity() != null) {
            requireView().findViewById<ConstraintLayout>(R.id.map_container).visibility = if (getAscActivity()?.isPhone == true) View.VISIBLE else View.GONE
        }

        // Only the visibility changes. The listener below is still attached.
        if (!isShowCheckIn()) {
            requireView().findViewById<Button>(R.id.start_travel).visibility = View.GONE
        }

        requireView().findViewById<Button>(R.id.start_travel).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (getAscActivity() != null) {
                    // The selected state marks travel in progress, so a tap stops travel if it has
                    // started and starts it if not.
                    if (requireView().findViewById<Button>(R.id.start_travel).isSelected) {
                        getAscActivity()?.stopTravelToWork(AscoraApp.getOrLoadUserId())
                        setButtonSelection()
                    } else {
                        if (booking != null) {
                            getAscActivity()?.startTravelToJob(booking?.jobId, AscoraApp.getOrLoadUserId(), true)
                        }
                        // Runs even when there is no booking and no travel was started.
                        promptForOnApproachNotification()
                        setButtonSelection()
                    }
                }
            }
        })

        val allowToViewPricing = currentUser != null && currentUser.allowToViewPricing()
        // Pricing shows only when the job is not timesheet-only and the user may view pricing. A
        // null user hides it.
        if (!isNotTimeSheetOnly() || !allowToViewPricing) {
            requireView().findViewById<TextView>(R.id.pricing_method_label).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.prising_method).visibility = View.GONE
            requireView().findViewById<Button>(R.id.pricing_btn).visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.job_address_label).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // Address changes are blocked for timesheet-only users and when there is no user.
                // The field click below uses the same rule.
                if (currentUser != null && !currentUser.timesheetOnly) {
                    changeJobAddress()
                }
            }
        })

        requireView().findViewById<TextView>(R.id.job_address_field).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (currentUser != null && !currentUser.timesheetOnly) {
                    changeJobAddress()
                }
            }
        })

        requireView().findViewById<Button>(R.id.job_extra_status_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (currentUser != null && !currentUser.timesheetOnly) {
                    changeJobSecondaryStatus()
                }
            }
        })

        requireView().findViewById<TextView>(R.id.parent_field).setOnClickListener(createParentOnClick())
        requireView().findViewById<TextView>(R.id.view_quotation_field).setOnClickListener(createViewQuotationOnClick())

        requireView().findViewById<Button>(R.id.change_site_btn).setOnClickListener(createChangeSiteCustomer())
        requireView().findViewById<Button>(R.id.change_billing_btn).setOnClickListener(createChangeBillingCustomer())

        // Only updateView is timed. The label identifies this measurement.
        startTimer()
        // Runs after every listener is attached and every visibility is set, before the map is
        // loaded.
        updateView()
        stopTimer("DetailsFragment updateView()")
        loadMap()

        // Checking for the activity first keeps requireActivity from throwing when the fragment is
        // detached.
        if (getActivity() != null) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

}
