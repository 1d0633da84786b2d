/*
 * Shows and edits the details of one booking's job: customer contacts, status, pricing method, a
 * list of the job's bookings, the address and a small map. The booking ID comes from the
 * arguments. updateView reloads the booking and its job from the app APIs and refills every field;
 * it runs when the view is created, after a sync and after most edits. Edits go straight to the
 * job API through text watchers, click listeners and dialogs. A pricing-method change can also
 * move the job's records between the parent job and a stage or section, then asks the callback to
 * reload the pager. The map loads in two RxJava steps that share one disposable, which onStop
 * disposes.
 */
package com.selbeto.ascora.jobs.details

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora._usecase.JobRequiresRepairUseCase
import com.selbeto.ascora._usecase.UpdateJobForNewJobType
import com.selbeto.ascora.ascobjects.IAscBooking
import com.selbeto.ascora.ascobjects.SnackHelper
import com.selbeto.ascora.ascobjects.customField.CustomFieldEntityType
import com.selbeto.ascora.ascobjects.customField.DisplaySection
import com.selbeto.ascora.customFields.CustomDetails
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.Job
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import kotlin.jvm.JvmStatic
import android.content.pm.ActivityInfo
import android.view.View.OnClickListener
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import com.db.entities.User
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.MainActivity
import com.selbeto.ascora.components.AscAlertDialog
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.db_helpers.PricingMethodEnum
import com.selbeto.ascora.entityOwner.EntityOwnerType
import com.google.android.gms.maps.OnMapReadyCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import android.telephony.PhoneNumberUtils
import androidx.appcompat.app.AlertDialog
import com.selbeto.ascora.ASCFragment
import com.selbeto.ascora.ascobjects.AddressDetails
import com.selbeto.ascora.ascobjects.AddressEntity
import com.selbeto.ascora.ascobjects.AddressFragment
import com.selbeto.ascora.ascobjects.IAscListElement
import com.selbeto.ascora.ascobjects.SelectionDialogFragment
import com.selbeto.ascora.models.SelectionModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import java.io.IOException
import java.util.LinkedList
import com.db.entities.Booking
import java.util.Date
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.selbeto.ascora.db_helpers.JobStatusEnum
import com.selbeto.ascora.jobs.details.pagerFragment.JobDetailPagerFragment2
import android.util.Patterns
import com.melnykov.fab.ObservableScrollView

/**
 * Hilt injects the two use cases before onCreate runs. booking and currentJob are held in fields,
 * but updateView replaces both from the APIs. So any change made to them in memory and not written
 * through the job API is replaced on the next refresh.
 */
@AndroidEntryPoint
class DetailsFragment : Hilt_DetailsFragment() {
    
    companion object {
        /**
         * Bundle key under which newInstance stores the booking ID and onCreate reads it back.
         */
        private const val ARG_PARAM1 = "bookingID"
        
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment DetailsFragment.
         */
        @JvmStatic
        fun newInstance(bookingID: String?, callback: DetailsFragment.Callback): DetailsFragment {
            // The booking ID travels in the arguments bundle, but the callback is only assigned to
            // the field. callback is lateinit, so it must be set before reloadJobDetailPager calls
            // it; in this code it is set only here.
            val fragment = DetailsFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, bookingID)
            fragment.arguments = args
            fragment.callback = callback
            return fragment
        }

        /**
         * Each read builds a new SimpleDateFormat with the current default locale, so no formatter
         * instance is shared between callers. The pattern gives weekday plus day/month/year and is
         * used to group the booking cells by date.
         */
        private val DATE_FORMAT: SimpleDateFormat
            get() = SimpleDateFormat("EEE dd/MM/yyyy", Locale.getDefault())
        /**
         * Also built fresh on each read. It gives a 12-hour clock with an AM/PM marker and is used
         * for each booking cell's time.
         */
        private val TIME_FORMAT: SimpleDateFormat
            get() = SimpleDateFormat("hh:mm a", Locale.getDefault())
    }

    /**
     * Lets the host rebuild the detail pager after a pricing-method change has moved records
     * between the job and its stages or sections.
     */
    interface Callback {
        fun onReloadDetailPager()
    }

    /**
     * Read from the arguments in onCreate and reassigned when the booking dialog saves. Later
     * updateView calls can therefore show a different booking from the one the fragment was
     * created with.
     */
    private var bookingID: String? = null
    lateinit var callback: Callback

    /**
     * Set only inside this class: by updateView and changeJobAddress here, and by onViewCreated
     * and updateView for booking. Each stays null until the first successful load, which is why
     * most handlers null-check them.
     */
    var currentJob: Job? = null
        private set
    var booking: IAscBooking? = null
        private set
     /**
      * mapFragment decides which path loadMap takes. map is filled once by the async callback and
      * then reused by the post loader.
      */
     var mapFragment: SupportMapFragment? = null
     var map: GoogleMap? = null
    /**
     * Holds the last number passed to sendMessage or callToNumber. sendMessage builds its smsto
     * URI from this field rather than from its parameter, so the assignment must come first.
     */
    private var numberToDial: String? = null
    /**
     * A single slot for whichever map loader subscription is running. Each new subscription
     * disposes the previous one first, and onStop disposes it.
     */
    private var disposable: Disposable? = null
    /**
     * Cleared in onPause and set back to true after each sync. So the first sync that finishes
     * after a pause refreshes the fields but skips reloading the map.
     */
    private var updateMapOnSync = true

    @Inject
    lateinit var jobRequiresRepairUseCase: JobRequiresRepairUseCase

    @Inject
    lateinit var updateJobForNewJobType: UpdateJobForNewJobType

    /**
     * Writes the purchase order number on every keystroke. updateView detaches this watcher while
     * it fills the field, so loading a value does not write it back. When currentJob is null the
     * job API receives a null ID.
     */
    private val purchaseOrderTextWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val jobApi = AscoraApp.getJobApi()
            jobApi.updatePurchaseOrderNumber(currentJob?.let { if (it != null) it.jobID else null }, s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) =
        Unit

        override fun afterTextChanged(s: Editable) =
        Unit
    }
    /**
     * The same per-keystroke write for the client order number, with the same detach-and-reattach
     * handling in updateView.
     */
    private val clientOrderTextWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val jobApi = AscoraApp.getJobApi()
            jobApi.updateClientOrderNumber(currentJob?.let { if (it != null) it.jobID else null }, s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) =
        Unit

        override fun afterTextChanged(s: Editable) =
       Unit
    }
    /**
     * Per-keystroke write of the job name. The field shows the job's sectionName, and updateView
     * detaches this watcher around its setText.
     */
    private val jobNameTextWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val jobApi = AscoraApp.getJobApi()
            jobApi.updateJobName(currentJob?.let { if (it != null) it.jobID else null }, s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) =
        Unit

        override fun afterTextChanged(s: Editable) =
        Unit
    }
    /**
     * Shared by the pricing label and the pricing button. setEnableJob later removes it from the
     * label when the user may not change the pricing method.
     */
    private val pricingMethodListener: View.OnClickListener = DetailsFragmentPricingMethodClickListener(this)

    /**
     * These observables are cold: nothing runs until loadMapPreLoader or startMapPostLoader
     * subscribes, and each subscription runs its source again.
     */
    private val mapPreLoader = Observable.create<Any>(MapPreLoader(this))

    private val mapPostLoader = Observable.create<Any>(MapPostLoader(this))

    /**
     * Opens the edit dialog for the booking being shown. setEnableJob attaches it to the booking
     * time only when the job is editable.
     */
    private val bookingsListener: View.OnClickListener =
        View.OnClickListener { view -> showBookingsDialog(false, booking) }

    /**
     * Reads the booking ID before building the custom-field child, because that child gets the job
     * ID, which is resolved through the booking ID.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            bookingID = requireArguments().getString(ARG_PARAM1)
        }
        // replace on the container ID means that a recreated fragment swaps in a fresh
        // custom-field child instead of stacking a second one.
        val fragmentTransaction = childFragmentManager.beginTransaction()
        val customDetails = createCustomFieldFragment()
        fragmentTransaction.replace(R.id.custom_field_fragment, customDetails)
        fragmentTransaction.commit()
        // Without this call onCreateOptionsMenu is not invoked, so the Create Booking item would
        // never appear.
        setHasOptionsMenu(true)
    }

    /**
     * The custom-field child is tied to the job, not to the booking. If no job ID is found it
     * receives an empty string.
     */
    private fun createCustomFieldFragment(): Fragment {
        return CustomDetails.newInstance(
            0,
            false,
            null,
            DisplaySection.Details,
            jobID,
            null,
            CustomFieldEntityType.Job
        )
    }

    /**
     * Looks the booking up again on every read. Example: if the booking is missing or its job ID
     * is blank, the result is ""; otherwise it is the booking's job ID.
     */
    private val jobID: String
        get() {
            val booking = AscoraApp.getBookingApi().getBooking(bookingID)
            return if (booking == null || AscUtils.isBlank(booking.getJobId())) "" else booking.getJobId()!!
        }

    /**
     * The item is added only if canCreateBooking holds when the menu is built. A later change of
     * job or lock state does not add or remove it until the menu is rebuilt. The item ID is
     * generated rather than fixed.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (canCreateBooking()) {
            val createMenu = menu.add(Menu.NONE, UUIDGenerator.generateInt(), Menu.NONE, "Create Booking")
            createMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            createMenu.setOnMenuItemClickListener { item: MenuItem? ->
                showCreateBookingsDialog()
                // Returning false leaves the click unconsumed, as the MenuItem listener contract
                // defines.
                false
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * A job that needs repair cannot get a new booking, so the user sees a snackbar instead. With
     * no job loaded, nothing happens.
     */
    private fun showCreateBookingsDialog() {
        if (currentJob != null && !jobRequiresRepairUseCase.invoke(currentJob?.jobID ?: "")) {
            showBookingsDialog(true, booking)
        } else if (currentJob != null) {
            SnackHelper.say(view, "Unable to create Booking for " + AscoraApp.getTranslationApi().jobSingle)
        }
    }

    /**
     * All four conditions must hold: a signed-in user, who is not timesheet-only, who may update
     * bookings, and a loaded job that is not locked. A null isLocked counts as unlocked; a missing
     * job counts as locked.
     */
    private fun canCreateBooking(): Boolean {
        // get current user
        val userApi = AscoraApp.getUserApi()
        val currentUser = userApi.currentUser
        // check if the current job is locked
        val currentJobIsUnlocked = if (currentJob != null) !(currentJob!!.isLocked ?: false) else false
        return currentUser != null && !currentUser.timesheetOnly && currentUser.canUpdateBookings() && currentJobIsUnlocked
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.job_item_detail, container, false)
    }

    /**
     * Wires every listener once, then fills the fields through updateView and starts the map.
     * booking is loaded first because isShowCheckIn and several listeners read it before
     * updateView runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        booking = AscoraApp.getBookingApi().getBooking(bookingID)
        val jobText = requireView().findViewById<EditText>(R.id.job_name_text)
        jobText.hint = AscoraApp.getTranslationApi().getJobSingle() + " Name"
        requireView().findViewById<TextView>(R.id.prising_method).setOnClickListener(pricingMethodListener)

        // Captured once. Listeners below that test this value keep using it even if the signed-in
        // user changes, whereas the canUse*2 checks read the user again on each call.
        val currentUser: User? = AscoraApp.getUserApi().currentUser

        requireView().findViewById<Button>(R.id.add_booking_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                showCreateBookingsDialog()
            }
        })

        requireView().findViewById<Button>(R.id.pricing_btn).setOnClickListener(pricingMethodListener)

        requireView().findViewById<TextView>(R.id.booking_time).setOnClickListener(bookingsListener)

        // Writes the checkbox's new state straight to the job. setEnableJob makes the checkbox
        // unclickable when the job cannot be edited.
        requireView().findViewById<AppCompatCheckBox>(R.id.reattendance_required).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (booking != null) {
                    AscoraApp.getJobApi().updateJobReattendance(booking?.jobId, requireView().findViewById<AppCompatCheckBox>(R.id.reattendance_required).isChecked)
                }
            }
        })

        requireView().findViewById<Button>(R.id.job_type_btn).setOnClickListener(DetailsFragmentJobTypeClickListener(this))
        requireView().findViewById<Button>(R.id.priority_btn).setOnClickListener(DetailsFragmentPriorityClickListener(this))

        // Uses coordinates when the metadata setting allows them and the booking has both;
        // otherwise it navigates by the full address. Without an address nothing happens, even if
        // coordinates exist.
        requireView().findViewById<ImageButton>(R.id.navigate).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (booking != null && getAscActivity() != null) {
                    if (booking?.fullAddress != null) {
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
        // The loaded job is used first; the booking is the fallback before updateView has loaded a
        // job. A Job is accepted here as an IAscBooking.
        requireView().findViewById<ImageButton>(R.id.show_map).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (currentJob != null) {
                    launchMaps(currentJob!!)
                }else if (booking != null) {
                    launchMaps(booking!!)
                }
            }
        })
        // Calls the first non-empty number in this order: mobile, second mobile if the user may
        // see it, phone, second phone if allowed. Example: mobile empty and second mobile not
        // permitted means the phone is dialled. The numbers are read from the screen, so they
        // reflect the last updateView.
        requireView().findViewById<ImageButton>(R.id.billing_call_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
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
        // Same order as the billing call button, but it opens an SMS composer instead of the
        // dialler.
        requireView().findViewById<ImageButton>(R.id.billing_message_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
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
        // Tries the main email first, then the second address if the user may see it. The text is
        // not checked against an email pattern here, whereas the button's visibility check does
        // use one.
        requireView().findViewById<ImageButton>(R.id.billing_email_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (!AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.billing_email).text.toString())) {
                    sendEmail(requireView().findViewById<TextView>(R.id.billing_email).text.toString())
                } else if (canUseEmail2() && !AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.billing_email_2).text.toString())) {
                    sendEmail(requireView().findViewById<TextView>(R.id.billing_email_2).text.toString())
                }
            }
        })
        // The site-contact version of the billing call button, using the same field order.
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
        // Site-contact SMS, in the same order as the site call button.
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
        // Site-contact email: the main address, then the second one if the user may see it.
        requireView().findViewById<ImageButton>(R.id.site_email_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (!AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.site_email).text.toString())) {
                    sendEmail(requireView().findViewById<TextView>(R.id.site_email).text.toString())
                } else if (canUseEmail2() && !AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.site_email_2).text.toString())) {
                    sendEmail(requireView().findViewById<TextView>(R.id.site_email_2).text.toString())
                }
            }
        })
        // The billing block is shown only to users allowed to view the billing customer; its
        // button listener is attached either way.
        requireView().findViewById<Button>(R.id.btnSiteCustomer).setOnClickListener(SiteCustomerClickListener(this, currentUser))
        requireView().findViewById<ConstraintLayout>(R.id.billing_customer_full_layout).visibility = if (currentUser != null && currentUser.canViewBillingCustomer()) View.VISIBLE else View.GONE
        requireView().findViewById<Button>(R.id.btnBillingCustomer).setOnClickListener(BillingCustomerClickListener(this, currentUser))
        // The inline map container is shown only on phones, which matches loadMap, since it does
        // nothing on other devices.
        if (getAscActivity() != null) {
            requireView().findViewById<ConstraintLayout>(R.id.map_container).visibility = if (getAscActivity()?.isPhone == true) View.VISIBLE else View.GONE
        }

        // Hidden here for jobs priced by sections or stages. setEnableJob then sets the same
        // button to VISIBLE or INVISIBLE on every refresh.
        if (!isShowCheckIn()) {
            requireView().findViewById<Button>(R.id.start_travel).visibility = View.GONE
        }

        // Toggles travel. If the button is selected, it stops the open travel entry; otherwise it
        // starts travel to the booking's job and may offer to notify the customer.
        // setButtonSelection then reads the timesheet again to set the label, instead of flipping
        // the state locally.
        requireView().findViewById<Button>(R.id.start_travel).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (getAscActivity() != null) {
                    if (requireView().findViewById<Button>(R.id.start_travel).isSelected) {
                        getAscActivity()?.stopTravelToWork(AscoraApp.getOrLoadUserId())
                        setButtonSelection()
                    } else {
                        if (booking != null) {
                            getAscActivity()?.startTravelToJob(booking?.jobId, AscoraApp.getOrLoadUserId(), true)
                        }
                        promptForOnApproachNotification()
                        setButtonSelection()
                    }
                }
            }
        })

        // Hides the pricing label, value and button unless the user is not timesheet-only and may
        // view pricing. setEnableJob later resets the button's visibility from its own checks, but
        // it does not reset the label or the value.
        val allowToViewPricing = currentUser != null && currentUser.allowToViewPricing()
        if (!isNotTimeSheetOnly || !allowToViewPricing) {
            requireView().findViewById<TextView>(R.id.pricing_method_label).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.prising_method).visibility = View.GONE
            requireView().findViewById<Button>(R.id.pricing_btn).visibility = View.GONE
        }

        // Address editing is blocked for timesheet-only users and when no user is signed in.
        // setEnableJob also makes these views unclickable for jobs that cannot be edited.
        requireView().findViewById<TextView>(R.id.job_address_label).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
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

        // Opens the secondary status picker. setEnableJob hides and disables this button unless
        // the user may edit the secondary status.
        requireView().findViewById<Button>(R.id.job_extra_status_btn).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                if (currentUser != null && !currentUser.timesheetOnly) {
                    changeJobSecondaryStatus()
                }
            }
        })

        // The parent and quotation links act only when the job has a parent ID or a quotation ID.
        requireView().findViewById<TextView>(R.id.parent_field).setOnClickListener(createParentOnClick())
        requireView().findViewById<TextView>(R.id.view_quotation_field).setOnClickListener(createViewQuotationOnClick())

        requireView().findViewById<Button>(R.id.change_site_btn).setOnClickListener(createChangeSiteCustomer())
        requireView().findViewById<Button>(R.id.change_billing_btn).setOnClickListener(createChangeBillingCustomer())

        // startTimer and stopTimer bracket the first full refresh and label the measurement.
        startTimer()
        updateView()
        stopTimer("DetailsFragment updateView()")
        loadMap()

        // Locks the host activity to portrait while this fragment is shown; nothing here restores
        // the previous orientation.
        if (getActivity() != null) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Each of the three canUse*2 checks reads the current user again on every call and returns
     * false when nobody is signed in.
     */
    private fun canUsePhone2(): Boolean {
        val u = AscoraApp.getUserApi().currentUser
        return u != null && u.canSeeSecondPhoneNumber()
    }

    private fun canUseMobile2(): Boolean {
        val u = AscoraApp.getUserApi().currentUser
        return u != null && u.canSeeSecondMobileNumber()
    }

    private fun canUseEmail2(): Boolean {
        val u = AscoraApp.getUserApi().currentUser
        return u != null && u.canSeeSecondEmailAddress()
    }

    private fun createChangeSiteCustomer(): View.OnClickListener = ChangeSiteCustomerListener(this)

    private fun createChangeBillingCustomer(): View.OnClickListener = ChangeBillingCustomerListener(this)

    /**
     * Shows a confirmation dialog whose OK button runs onProceed with true only when the
     * confirmation checkbox is ticked; otherwise a toast asks the user to tick it. Exceptions
     * thrown by onProceed are printed and swallowed inside the dialog callback.
     */
    internal fun confirmPriceMethodChange(onProceed: Consumer<Boolean>) {
        val alertDialog = AscAlertDialog(requireActivity(), getString(R.string.pricing_method_change))
        alertDialog.setTitle(getString(R.string.pricing_method_change))
        alertDialog.setMessage(getString(R.string.changing_the_pricing_method_on))
        alertDialog.setCheckBoxText("I understand and wish to proceed")
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), DialogInterface.OnClickListener { di, i ->
            try{
                if (alertDialog.isChecked) {
                    onProceed.accept(true)
                } else {
                    Toast.makeText(requireActivity(), "Please check the confirmation checkbox if you wish to proceed", Toast.LENGTH_LONG).show()
                }
            }
            catch (e: Exception){
                e.printStackTrace()
            }
        })

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.cancel), PriceMethodProceedListener(onProceed))
        alertDialog.setOnDontShowItAgainListener(SyncConfirmationDontShowListener)
        alertDialog.show()
    }

    /**
     * Saves the new pricing method and tells the activity. Records are then moved if the change
     * crosses between a flat method (time and materials or fixed prices) and stages or sections.
     * Example: STAGES to FIXED_PRICES dissolves the stages into the job and reloads the pager.
     * FIXED_PRICES to TIME_AND_MATERIALS only refreshes this view. SECTIONS to STAGES matches
     * neither inner case, so no records move and only the pager reloads.
     */
    internal fun pricingMethodChosen(newPricingMethod: PricingMethodEnum) {

        if (currentJob == null) return

        // A job with no pricing method is treated as time and materials when choosing the
        // conversion.
        val existingPricingMethod = currentJob!!.jobPricingMethod ?: PricingMethodEnum.TIME_AND_MATERIALS

        // Update the object
        AscoraApp.getJobApi().updatePricingMethod(if (currentJob != null) currentJob!!.jobID else null, newPricingMethod)
        // Tell the activity that the pricing method has changed
        if (ascActivity != null) {
            ascActivity?.pricingChanged()
        }

        if (existingPricingMethod == PricingMethodEnum.SECTIONS || existingPricingMethod == PricingMethodEnum.STAGES) {

            // Now lets migrate the objects into the new Pricing method.
            // 1) Conversion from Section to Time and Materials.
            // 2) Conversion for Stages to Time and Materials.
            // 3) Conversion for Time and Materials to Sections.
            // 4) Conversion for Time and Materials to Stages.

            if (existingPricingMethod == PricingMethodEnum.STAGES
                && (newPricingMethod == PricingMethodEnum.TIME_AND_MATERIALS
                    || newPricingMethod == PricingMethodEnum.FIXED_PRICES)
            ) {
                convertStageToTimeAndMaterials()
            } else if (existingPricingMethod == PricingMethodEnum.SECTIONS
                && (newPricingMethod == PricingMethodEnum.TIME_AND_MATERIALS
                || newPricingMethod == PricingMethodEnum.FIXED_PRICES)
            ) {
                convertSectionToTimeAndMaterials()
            }

            reloadJobDetailPager()

        } else if (newPricingMethod == PricingMethodEnum.SECTIONS || newPricingMethod == PricingMethodEnum.STAGES) {

            if (newPricingMethod == PricingMethodEnum.STAGES
                && (existingPricingMethod == PricingMethodEnum.TIME_AND_MATERIALS
                || existingPricingMethod == PricingMethodEnum.FIXED_PRICES)
            ) {
                convertTimeAndMaterialsToStages()
            } else if (newPricingMethod == PricingMethodEnum.SECTIONS
                && (existingPricingMethod == PricingMethodEnum.TIME_AND_MATERIALS
                || existingPricingMethod == PricingMethodEnum.FIXED_PRICES)
            ) {
                convertTimeAndMaterialsToSection()
            }

            reloadJobDetailPager()

        } else {

            // updateView hides the loader again at its end, except when it returns early because
            // the booking or job is missing.
            ascActivity?.showLoader()
            updateView()
        }
    }

    /**
     * Does nothing without an activity or a job. The loader stays visible while the host rebuilds
     * the pager.
     */
    private fun reloadJobDetailPager() {
        if (ascActivity != null && currentJob != null) {
            ascActivity?.showLoader()

            // Tell the Parent to update and reload the job;
            callback.onReloadDetailPager()
        }
    }

    /**
     * Adds a stage under the booking's job, using the custom stage's ID and name when one exists,
     * or else a new UUID and an empty name. It then moves callout fees, kit supplies, labour
     * items, supplies and timesheet entries from the job to the returned record. If the stage API
     * returns null, nothing is moved.
     */
    private fun convertTimeAndMaterialsToStages() {

        if (this.booking == null) return

        // get or create stage.
        val job = AscoraApp.getStageApi().addJobStage(
            if (booking != null) booking!!.jobId else null,
            if (AscoraApp.getStageApi().getCustomStage() != null) AscoraApp.getStageApi().getCustomStage()?.stageID ?: "" else UUIDGenerator.generate(),
            if (AscoraApp.getStageApi().getCustomStage() != null) AscoraApp.getStageApi().getCustomStage()?.name else "",
            0
        )

        if (job != null) {

            // Re map Callout fees
            AscoraApp.getJobApi().moveJobCalloutFees(if (booking != null) booking!!.jobId else null, job.jobID)

            // remap kit and supplies
            AscoraApp.getJobApi().moveJobKitSupplies(if (booking != null) booking!!.jobId else null, job.jobID)

            // remap Items
            AscoraApp.getJobApi().moveJobLabourItems(if (booking != null) booking!!.jobId else null, job.jobID)

            // remap Suupplies
            AscoraApp.getJobApi().moveJobSupplies(if (booking != null) booking!!.jobId else null, job.jobID)

            // remap  Timesheet Entries
            AscoraApp.getJobApi().moveJobTimeSheetEntries(if (booking != null) booking!!.jobId else null, job.jobID)
        }

    }

    /**
     * Creates an unnamed section under the booking's job and moves the same five kinds of records
     * into it, in a different order.
     */
    private fun convertTimeAndMaterialsToSection() {

        if (this.booking == null) return

        val job = AscoraApp.getSectionApi().createJobSection(
            if (booking != null) booking!!.jobId else null,
            "",
            0
        )

        // Re map Callout fees
        AscoraApp.getJobApi().moveJobCalloutFees(if (booking != null) booking!!.jobId else null, if (job != null) job.jobID else null)

        // remap Items
        AscoraApp.getJobApi().moveJobLabourItems(if (booking != null) booking!!.jobId else null, if (job != null) job.jobID else null)

        // remap Suupplies
        AscoraApp.getJobApi().moveJobSupplies(if (booking != null) booking!!.jobId else null, if (job != null) job.jobID else null)

        // remap  Timesheet Entries
        AscoraApp.getJobApi().moveJobTimeSheetEntries(if (booking != null) booking!!.jobId else null, if (job != null) job.jobID else null)

        // remap kit and supplies
        AscoraApp.getJobApi().moveJobKitSupplies(if (booking != null) booking!!.jobId else null, job?.jobID)
    }

    /**
     * Moving back to a flat method is handed to the job API, which receives the booking's job ID.
     */
    private fun convertStageToTimeAndMaterials() {

        if (this.booking == null) return

        AscoraApp.getJobApi().dissolveJobStages_to_ParentJob(if (booking != null) booking!!.jobId else null)

    }

    /**
     * The same for sections; here the job API also receives the entity type name.
     */
    private fun convertSectionToTimeAndMaterials() {

        if (this.booking == null) return

        AscoraApp.getJobApi().dissolveJobSection_to_ParentJob(if (booking != null) booking!!.jobId else null, EntityType.JOB.toString())

    }

    private fun createParentOnClick(): View.OnClickListener =
        View.OnClickListener {
            if (currentJob != null && currentJob!!.parentJobID != null)
                showParentDetails()
        }

    /**
     * If more than one job detail pager is on the back stack, this pops the stack instead of
     * opening another pager, so the user returns to the earlier screen. Otherwise the parent is
     * opened through repairEntityIfApplicable with the parent's ID.
     */
    private fun showParentDetails() {
        val ascActivity = this.ascActivity ?: return
        if (multipleFragmentsOnBackStack()) {
            ascActivity.popBackStack()
        }
        else {
            val parentId = currentJob?.parentJobID ?: return
            ascActivity.repairEntityIfApplicable(parentId, EntityOwnerType.Job, JobDetailsAction(parentId, ascActivity))
        }
    }

    private fun createViewQuotationOnClick(): View.OnClickListener =
        View.OnClickListener {
            if (currentJob != null && currentJob!!.quotationID_safely != null)
                showQuotationsDetails()
        }

    /**
     * Follows the same back-stack rule as the parent link, but opens the job's quotation.
     */
    private fun showQuotationsDetails() {
        if( ascActivity == null ) return
        if (multipleFragmentsOnBackStack()) {
            ascActivity?.popBackStack()
        } else if (currentJob != null) {
            ascActivity?.showQuotationDetails(if (currentJob != null) currentJob!!.quotationID_safely else null, false, null)
        }
    }

    /**
     * Only users allowed to update bookings get the dialog. On save, bookingID is retargeted. If
     * an ID was returned, that ID is used. Otherwise, with a booking, the job's (or quotation's)
     * next booking is used, falling back to the job ID. With no booking, the current job's ID is
     * used. The method then syncs and refreshes.
     */
    private fun showBookingsDialog(isCreateOnly: Boolean, booking: IAscBooking?) {

        val currentUser = AscoraApp.getUserApi().currentUser
        if (currentUser == null || !currentUser.canUpdateBookings()) return

        val dialog = UpdateBookingDialog.newInstance(
            booking,
            object : UpdateBookingDialog.UpdateBookingDialogListener {
                override fun onSave(bookingId: String?) {

                    AscoraApp.getConnectionApi().startSyncData()

                    if (bookingId == null) {
                        if (booking != null) {
                            bookingID = if (booking.isLinkedToJob)
                                AscoraApp.getBookingApi().getNextBookingForJob(booking.jobId)
                            else
                                AscoraApp.getBookingApi().getNextBookingIDForQuotation(booking.quotationID)

                            if (bookingID == null)
                                bookingID = booking.jobId
                        }
                        else if (currentJob != null) {
                            bookingID = currentJob!!.jobID
                        }
                    } else {
                        bookingID = bookingId
                    }

                    // updateView runs at once with the new bookingID, without waiting for either
                    // sync it started.
                    AscoraApp.getConnectionApi().startSyncData()
                    updateView()
                }
            },
            isCreateOnly
        )

        // Showing a DialogFragment after the state has been saved throws, so the dialog is skipped
        // then, and also while the fragment is being removed.
        if( ascActivity != null && !isRemoving && !isStateSaved ) dialog.show(
            ascActivity?.supportFragmentManager!!,
            "Update Booking"
        )
    }

    /**
     * Builds a query URI for the Google Maps app. Example: latitude -33.8, longitude 151.2 and
     * address "1 Main St" give "geo:-33.8,151.2?q=1%20Main%20St&z=13"; without coordinates the URI
     * is only "q=1%20Main%20St&z=13". If the app cannot handle it, a toast says no location is
     * available.
     */
    private fun launchMaps(booking: IAscBooking) {
        val hasLocation = booking.hasLatitudeAndLongitude()
        val gmmIntentUri = Uri.parse(
            (if (hasLocation) "geo:" + booking.addressLatitude + "," + booking.addressLongitude + "?" else "")
                    + "q=" + Uri.encode(booking.fullAddress)
                    + "&z=13"
        )
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")
        if( ascActivity == null ) return
        if (mapIntent.resolveActivity(ascActivity?.packageManager!!) != null) {
            startActivity(mapIntent)
        } else
            Toast.makeText(context, R.string.no_location_available, Toast.LENGTH_LONG).show()
    }

    /**
     * Runs only on phones. It disposes any running loader, then runs the pre-loader first when
     * there is no map fragment yet, or goes straight to the post loader otherwise.
     */
    private fun loadMap() {

        if( ascActivity == null || ascActivity?.isPhone() != true) return

        if (disposable != null) disposable!!.dispose()

        if (mapFragment == null)
            loadMapPreLoader()
        else
            loadMapPostLoader()
    }

    /**
     * The pre-load runs on an IO thread. Each emission is delivered on the main thread, where
     * loadMapPostLoader calls getMapAsync.
     */
    private fun loadMapPreLoader() {
        disposable = mapPreLoader.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnError(MapPreLoadErrorHandler)
            .subscribe { loadMapPostLoader() }
    }

    /**
     * The first time, it asks the map fragment for its GoogleMap and turns off gestures, toolbar,
     * zoom, indoor maps and my-location before starting the post loader. Later calls reuse the
     * stored map. If mapFragment is still null, no callback runs and the post loader does not
     * start.
     */
    private fun loadMapPostLoader() {
        if (map == null) {
            mapFragment?.getMapAsync(
                OnMapReadyCallback { map ->
                    this@DetailsFragment.map = map
                    if (this@DetailsFragment.map != null) this@DetailsFragment.map!!.uiSettings?.setAllGesturesEnabled(
                        false
                    )
                    if (this@DetailsFragment.map != null) this@DetailsFragment.map!!.uiSettings?.setMapToolbarEnabled(
                        false
                    )
                    if (this@DetailsFragment.map != null) this@DetailsFragment.map!!.uiSettings?.setZoomGesturesEnabled(
                        false
                    )
                    if (this@DetailsFragment.map != null) this@DetailsFragment.map!!.isIndoorEnabled = false
                    try {
                        // Turning off the my-location layer can throw SecurityException when
                        // location permission is missing. The exception is logged and the map
                        // still goes on to the post loader.
                        if (this@DetailsFragment.map != null) this@DetailsFragment.map!!.isMyLocationEnabled = false
                    } catch (e: SecurityException) {
                        LogAsc.d("PERMISSION DENIED : " + e.localizedMessage)
                    }

                    startMapPostLoader()
                }
            )
        } else {
            startMapPostLoader()
        }
    }

    /**
     * Disposes whatever is running, including the pre-loader that led here, then subscribes the
     * post loader with both subscription and observation on IO threads.
     */
    private fun startMapPostLoader() {

        disposable?.dispose()

        disposable = mapPostLoader.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnError(DetailsFragmentMapPostLoadErrorHandler).subscribe()
    }

    /**
     * Disposes the map loader so it stops working for a hidden fragment; the next loadMap starts
     * over.
     */
    override fun onStop() {
        super.onStop()
        disposable?.dispose()
    }

    /**
     * Casts the host activity; the cast fails if the host is some other activity type.
     */
    internal val mainActivity: MainActivity?
        get() {
            return if (ascActivity != null) ascActivity as MainActivity? else null
        }

    /**
     * Only job-linked bookings proceed. The address dialog's six bundle keys are copied to the
     * job, coordinates are derived again from the new address, the job is saved, and the fields
     * and map are refreshed from it.
     */
    private fun changeJobAddress() {
        val jobId = if (booking?.isLinkedToJob == true) booking?.jobId  else booking?.quotationID
        if (jobId != null
                && mainActivity != null && booking?.isLinkedToJob == true) {
            val job = AscoraApp.getJobApi().getJob(jobId)
            if (job != null && mainActivity != null) {
                mainActivity!!.showChangeCustomerAddress(AddressDetails(job), "Change Address", true, false,
                        object : AddressFragment.Listener {
                            override fun onSaveDismiss(addressDetails: Bundle) {
                                job.addressLine1 = addressDetails.getString("ADDRESS_LINE_1")
                                job.addressLine2 = addressDetails.getString("ADDRESS_LINE_2")
                                job.addressSuburb = addressDetails.getString("SUBURB")
                                job.addressState = addressDetails.getString("STATE")
                                job.addressPostcode = addressDetails.getString("POSTCODE")
                                job.addressCountry = addressDetails.getString("COUNTRY")
                                // Geocoding runs before the save, so the stored coordinates match
                                // the new address.
                                setLatLong(job)
                                AscoraApp.getJobApi().updateJob(job)
                                currentJob = job
                                updateView()
                                loadMap()
                            }
                        })
            }
        }
    }
    
    /**
     * Uses only the first geocoder result. Coordinates are stored as strings and only on Job
     * entities. An IOException or an empty result leaves the old coordinates in place.
     */
    private fun setLatLong(job: AddressEntity) {
        try {
            val list = AscoraApp.getLocationApi().getLocationsForAddress(job)
            if (list != null && list.size > 0) {
                if (list[0].hasLatitude() && job is Job) {
                    job.addressLatitude = list[0].latitude.toString() + ""
                }
                if (list[0].hasLongitude() && job is Job) {
                    job.addressLongitude = list[0].longitude.toString() + ""
                }
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }

    }

    /**
     * Handles the secondary status lookup dialog.
     *
     */
    private fun changeJobSecondaryStatus() {
        // Builds ID/name pairs from the job custom states, in the order the API returns them.
        val selectionModels = LinkedList<SelectionModel>()

        for (state in AscoraApp.getCustomStateApi().getCustomStatesFor(EntityOwnerType.Job))
            selectionModels.add(SelectionModel(state.customStateID, state.name))

        val dialogListener = object : SelectionDialogFragment.DialogListListener() {
            override fun onListItemClick(element: IAscListElement): Boolean {
                val state = AscoraApp.getCustomStateApi().getCustomState(element.id)
                // The job is written only when the state really changes: from none to some, from
                // some to none, or from one ID to another. Example: the job has state A and the
                // user picks A again, so nothing is written.
                var jobDirty = false

                if (currentJob != null) {
                    if (currentJob?.customStateID == null && state != null)
                        jobDirty = true
                    if (currentJob?.customStateID != null && state == null)
                        jobDirty = true
                    if (currentJob?.customStateID != null && state != null && currentJob?.customStateID != state.customStateID)
                        jobDirty = true

                    currentJob?.customStateID = if (state == null) null else state.customStateID
                }

                if( jobDirty )
                    AscoraApp.getJobApi().updateJob(currentJob)

                // Refreshes even when nothing was written, which reloads the job from the API.
                updateView()

                return true
            }
        }

        val translations = AscoraApp.getTranslationApi()
        val dialogFragment = SelectionDialogFragment.newInstance(dialogListener, selectionModels, true,
                translations.getSecondaryStatus())

        // Shown in the child fragment manager, so the dialog is tied to this fragment's lifecycle.
        dialogFragment!!.show(childFragmentManager, "SecondaryStatus Job Dialog")
    }

    /**
     * Asks only when the on-approach API says this job should notify, and only while the fragment
     * still has an activity and is not being removed.
     */
    private fun promptForOnApproachNotification() {
        val job = AscoraApp.getJobApi().getJob(booking?.jobId)
        val onApproachApi = AscoraApp.getOnApproachApi()

        if (!onApproachApi.shouldNotifyOnApproach(job))
            return

        if (ascActivity == null || isRemoving)
            return

        AlertDialog.Builder(ascActivity!!)
                .setTitle("Notify " + AscoraApp.getTranslationApi().getCustomerSingle())
                .setMessage("Would you like to notify the " + AscoraApp.getTranslationApi().getCustomerSingle() + " that you're on the way?")
                .setPositiveButton("Yes") { _, _ -> AscoraApp.getOnApproachApi().notifyOnApproach(job) }
                .setNeutralButton("No") { _, _ -> }
                .show()
    }

    /**
     * Uses the message/rfc822 type so that mail apps handle the intent. The subject is the job
     * word, "#" and the booking number. Nothing opens without a booking or an app that can handle
     * it.
     */
    private fun sendEmail(emailAddress: String) {
        if (booking != null) {
            val email = Intent(Intent.ACTION_SEND)
            email.type = "message/rfc822"
            email.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
            email.putExtra(Intent.EXTRA_SUBJECT,
                    "" + AscoraApp.getTranslationApi().getJobSingle() + " #" + booking?.number)
            if (ascActivity != null && email.resolveActivity(ascActivity!!.packageManager) != null) {
                startActivity(email)
            }
        }
    }

    /**
     * Spaces are removed only for validation; the URI keeps the original text. Example: "0412 345
     * 678" is checked as "0412345678". An invalid number, or no SMS app, shows an error dialog.
     */
    private fun sendMessage(messageNumber: String) {
        numberToDial = messageNumber
        val isGlobalPhoneNumber = PhoneNumberUtils.isGlobalPhoneNumber(messageNumber.replace(" ".toRegex(), ""))
        if (isGlobalPhoneNumber) {
            val sms = Intent(Intent.ACTION_SENDTO)
            sms.data = Uri.parse("smsto:" + numberToDial)

            if (context != null) {
                if (sms.resolveActivity(context!!.packageManager) != null) {
                    startActivity(sms)
                }
                else if (ascActivity != null) {
                    AlertDialog.Builder(ascActivity!!)
                            .setTitle(ascActivity?.getString(R.string.error))
                            .setMessage(ascActivity?.getString(R.string.no_sms_application))
                            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                            .show()
                }
            }
        } else if (ascActivity != null) {
            AlertDialog.Builder(ascActivity!!)
                    .setTitle(ascActivity?.getString(R.string.error))
                    .setMessage(ascActivity?.getString(R.string.wrong_phone_number))
                    .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .show()
        }
    }

    /**
     * Opens the dialer for the given phone number, or shows an error dialog.
     *
     */
    private fun callToNumber(phone: String) {
        numberToDial = phone
        // Strips spaces for validation in the same way as sendMessage. ACTION_DIAL only fills in
        // the dialler, so the user still presses call and no call permission is needed.
        val isGlobalPhoneNumber = PhoneNumberUtils.isGlobalPhoneNumber(phone.replace(" ".toRegex(), ""))
        if (isGlobalPhoneNumber) {
            val callNumber = Intent(Intent.ACTION_DIAL)
            callNumber.data = Uri.parse("tel:$phone")
            //Start the phone intent by DIALING to the appropriate number, not CALLING directly
            if (context != null) {
                if (callNumber.resolveActivity(context!!.packageManager) != null) {
                    startActivity(callNumber)
                }
                else if (ascActivity != null) {
                    AlertDialog.Builder(ascActivity!!)
                            .setTitle(ascActivity?.getString(R.string.error))
                            .setMessage(ascActivity?.getString(R.string.no_phone_application))
                            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                            .show()
                }
            }
        } else if (ascActivity != null) {
            AlertDialog.Builder(ascActivity!!)
                    .setTitle(ascActivity?.getString(R.string.error))
                    .setMessage(ascActivity?.getString(R.string.wrong_phone_number))
                    .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .show()
        }
    }

    /**
     * Disables the map view and shows the unavailable location label
     *
     */
    internal fun disableMapView() {
        // The map loaders post this to the main thread, where it can run after the view is
        // destroyed; then there is nothing to hide. Each lookup is null-checked so layouts that
        // lack a control are skipped.
        if (view == null) return
        if (view!!.findViewById<View>(R.id.show_map) != null) {
            val mapButton = view!!.findViewById<ImageButton>(R.id.show_map)
            mapButton.visibility = View.GONE
        }
        if (view!!.findViewById<View>(R.id.navigate) != null) {
            val navigateButton = view!!.findViewById<ImageButton>(R.id.navigate)
            navigateButton.visibility = View.GONE
        }
        if (view!!.findViewById<View>(R.id.unavailable_location) != null) {
            val unavailable = view!!.findViewById<TextView>(R.id.unavailable_location)
            unavailable.visibility = View.VISIBLE
        }
    }

    /**
     * Moves the map camera and marker to the given location
     *
     * @param map       GoogleMap to set location
     * @param latitude  latitude of location
     * @param longitude longitude of location
     */
    internal fun setMapLocation(map: GoogleMap?, latitude: Float, longitude: Float) {
        // Acts only when a booking is loaded and a map is given. clear removes the previous
        // marker, so one marker remains. Zoom level 13 matches the zoom used in launchMaps.
        val location = LatLng(latitude.toDouble(), longitude.toDouble())
        if (booking != null && map != null) {
            map.clear()
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 13f))
            map.addMarker(MarkerOptions()
                    .title("" + AscoraApp.getTranslationApi().getJobSingle() + " #" + booking?.number)
                    .position(location))
        }
    }

    /**
     * Gets the Job entity linked to the booking
     *
     * @return Job entity
     */
    internal val job: Job?
       get() {
            // Reads through the fragment's booking field, so callers looping over other bookings
            // still get this booking's job.
            val jobApi = AscoraApp.getJobApi()
            return jobApi.getJob(booking?.jobId)
        }

    /**
     * Blanks every site contact field that exists in the layout, so values from an earlier booking
     * do not remain when the new one has gaps. Requires the view to exist.
     */
    private fun clearSiteDetails() {
        if (view!!.findViewById<View>(R.id.site_customer_name) != null) {
            val name = view!!.findViewById<TextView>(R.id.site_customer_name)
            name.text = ""
        }
        if (view!!.findViewById<View>(R.id.site_customer_contact) != null) {
            val contact = view!!.findViewById<TextView>(R.id.site_customer_contact)
            contact.text = ""
        }
        if (view!!.findViewById<View>(R.id.site_phone) != null) {
            val phone = view!!.findViewById<TextView>(R.id.site_phone)
            phone.text = ""
        }
        if (view!!.findViewById<View>(R.id.site_mobile) != null) {
            val mobile = view!!.findViewById<TextView>(R.id.site_mobile)
            mobile.text = ""
        }
        if (view!!.findViewById<View>(R.id.site_email) != null) {
            val email = view!!.findViewById<TextView>(R.id.site_email)
            email.text = ""
        }
        if (view!!.findViewById<View>(R.id.site_phone_2) != null) {
            val phone2 = view!!.findViewById<TextView>(R.id.site_phone_2)
            phone2.text = ""
        }
        if (view!!.findViewById<View>(R.id.site_mobile_2) != null) {
            val mobile2 = view!!.findViewById<TextView>(R.id.site_mobile_2)
            mobile2.text = ""
        }
        if (view!!.findViewById<View>(R.id.site_email_2) != null) {
            val email2 = view!!.findViewById<TextView>(R.id.site_email_2)
            email2.text = ""
        }

    }

    /**
     * The billing counterpart of clearSiteDetails, with the same requirement that the view exists.
     */
    private fun clearBillingDetails() {
        if (view!!.findViewById<View>(R.id.billing_customer_name) != null) {
            val name = view!!.findViewById<TextView>(R.id.billing_customer_name)
            name.text = ""
        }
        if (view!!.findViewById<View>(R.id.billing_customer_contact) != null) {
            val contact = view!!.findViewById<TextView>(R.id.billing_customer_contact)
            contact.text = ""
        }
        if (view!!.findViewById<View>(R.id.billing_phone) != null) {
            val phone = view!!.findViewById<TextView>(R.id.billing_phone)
            phone.text = ""
        }
        if (view!!.findViewById<View>(R.id.billing_mobile) != null) {
            val mobile = view!!.findViewById<TextView>(R.id.billing_mobile)
            mobile.text = ""
        }
        if (view!!.findViewById<View>(R.id.billing_email) != null) {
            val email = view!!.findViewById<TextView>(R.id.billing_email)
            email.text = ""
        }
        if (view!!.findViewById<View>(R.id.billing_phone_2) != null) {
            val phone2 = view!!.findViewById<TextView>(R.id.billing_phone_2)
            phone2.text = ""
        }
        if (view!!.findViewById<View>(R.id.billing_mobile_2) != null) {
            val mobile2 = view!!.findViewById<TextView>(R.id.billing_mobile_2)
            mobile2.text = ""
        }
        if (view!!.findViewById<View>(R.id.billing_email_2) != null) {
            val email2 = view!!.findViewById<TextView>(R.id.billing_email_2)
            email2.text = ""
        }
    }

    // Refreshes the text of the translatable labels and hides the fields that depend on
    // the current user's permissions and the translation settings.
    private fun updateTranslations() {

        if (requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_supplies) != null) {
            requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_supplies)
                .setText(getString(R.string.no_charge_supplies, AscoraApp.getTranslationApi().supplyPlural))
        }
        if (requireView().findViewById<TextView>(R.id.job_address_label) != null) {
            requireView().findViewById<TextView>(R.id.job_address_label).text = getString(R.string.address)
        }

        if (requireView().findViewById<TextView>(R.id.client_order_title) != null) {
            requireView().findViewById<TextView>(R.id.client_order_title).text = AscoraApp.getTranslationApi().clientOrderNumberTitle
        }

        if (requireView().findViewById<TextView>(R.id.purchase_order_title) != null) {
            requireView().findViewById<TextView>(R.id.purchase_order_title).text = AscoraApp.getTranslationApi().purchaseOrderNumberTitle
        }

        if (requireView().findViewById<TextView>(R.id.job_type_title) != null) {
            requireView().findViewById<TextView>(R.id.job_type_title).text = AscoraApp.getTranslationApi().jobTypeTitle
        }

        if (requireView().findViewById<TextView>(R.id.site_customer_title) != null) {
            requireView().findViewById<TextView>(R.id.site_customer_title).text = AscoraApp.getTranslationApi().siteCustomerTitle
        }

        if (requireView().findViewById<TextView>(R.id.biling_customer_title) != null) {
            requireView().findViewById<TextView>(R.id.biling_customer_title).text = AscoraApp.getTranslationApi().billingCustomerTitle
        }

        if (requireView().findViewById<TextView>(R.id.job_status_label) != null) {
            requireView().findViewById<TextView>(R.id.job_status_label).text = String.format("%s Status", AscoraApp.getTranslationApi().jobSingle)
        }

        if (requireView().findViewById<TextView>(R.id.site_customer_phone_label) != null) {
            requireView().findViewById<TextView>(R.id.site_customer_phone_label).text = AscoraApp.getTranslationApi().phoneNumber
        }

        if (requireView().findViewById<TextView>(R.id.site_customer_phone_2_label) != null) {
            requireView().findViewById<TextView>(R.id.site_customer_phone_2_label).text = AscoraApp.getTranslationApi().phoneNumber2
        }

        if (requireView().findViewById<TextView>(R.id.site_customer_mobile_label) != null) {
            requireView().findViewById<TextView>(R.id.site_customer_mobile_label).text = AscoraApp.getTranslationApi().mobileNumber
        }

        if (requireView().findViewById<TextView>(R.id.site_customer_mobile_2_label) != null) {
            requireView().findViewById<TextView>(R.id.site_customer_mobile_2_label).text = AscoraApp.getTranslationApi().mobile2Title
        }

        if (requireView().findViewById<TextView>(R.id.site_customer_email_address_label) != null) {
            requireView().findViewById<TextView>(R.id.site_customer_email_address_label).text = AscoraApp.getTranslationApi().emailAddress
        }

        if (requireView().findViewById<TextView>(R.id.site_customer_email_address_2_label) != null) {
            requireView().findViewById<TextView>(R.id.site_customer_email_address_2_label).text = AscoraApp.getTranslationApi().emailAddress2
        }

        if (requireView().findViewById<TextView>(R.id.billing_customer_phone_label) != null) {
            requireView().findViewById<TextView>(R.id.billing_customer_phone_label).text = AscoraApp.getTranslationApi().phoneNumber
        }

        if (requireView().findViewById<TextView>(R.id.billing_customer_phone_2_label) != null) {
            requireView().findViewById<TextView>(R.id.billing_customer_phone_2_label).text = AscoraApp.getTranslationApi().phoneNumber2
        }

        if (requireView().findViewById<TextView>(R.id.billing_customer_mobile_label) != null) {
            requireView().findViewById<TextView>(R.id.billing_customer_mobile_label).text = AscoraApp.getTranslationApi().mobileNumber
        }

        if (requireView().findViewById<TextView>(R.id.billing_customer_mobile_2_label) != null) {
            requireView().findViewById<TextView>(R.id.billing_customer_mobile_2_label).text = AscoraApp.getTranslationApi().mobile2Title
        }

        if (requireView().findViewById<TextView>(R.id.billing_customer_email_address_label) != null) {
            requireView().findViewById<TextView>(R.id.billing_customer_email_address_label).text = AscoraApp.getTranslationApi().emailAddress
        }

        if (requireView().findViewById<TextView>(R.id.billing_customer_email_address_2_label) != null) {
            requireView().findViewById<TextView>(R.id.billing_customer_email_address_2_label).text = AscoraApp.getTranslationApi().emailAddress2
        }

        // Translation settings can hide whole field groups. Nothing in this class sets these
        // fields visible again, so a hidden group stays hidden until the view is recreated.
        if (AscoraApp.getTranslationApi().hideClientOrderNumber) {
            requireView().findViewById<TextView>(R.id.client_order).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.client_order_text).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.client_order_title).visibility = View.GONE
        }

        if (AscoraApp.getTranslationApi().hidePurchaseOrderNumber) {
            requireView().findViewById<TextView>(R.id.purchase_order).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.purchase_order_text).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.purchase_order_title).visibility = View.GONE
        }

        val user = AscoraApp.getUserApi().getCurrentUser()

        // Runs after updateNoChargeCheckBoxes in updateView, so the hides here override the
        // VISIBLE set there. Example: a user allowed zero charges on a time-and-materials job but
        // without access to quotes loses the no-charge supplies box.
        if (user?.canSeeQuotes() != true) {
            requireView().findViewById<TextView>(R.id.view_quotation_label).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.view_quotation_field).visibility = View.GONE

            requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_supplies).visibility = View.GONE
        }

        if (user == null || !user.canSeeLabours() || !user.allowToAdjustZeroCharges()) {
            requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_labour).visibility = View.GONE
        }

        // Hiding the second numbers matches the call, SMS and email handlers, which skip those
        // fields for the same users.
        if (user?.canSeeSecondPhoneNumber() != true) {
            requireView().findViewById<TextView>(R.id.site_customer_phone_2_label).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.site_phone_2).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.billing_customer_phone_2_label).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.billing_phone_2).visibility = View.GONE
        }

        if (user?.canSeeSecondMobileNumber() != true) {
            requireView().findViewById<TextView>(R.id.site_customer_mobile_2_label).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.site_mobile_2).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.billing_customer_mobile_2_label).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.billing_mobile_2).visibility = View.GONE
        }

        if (user?.canSeeSecondEmailAddress() != true) {
            requireView().findViewById<TextView>(R.id.site_customer_email_address_2_label).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.site_email_2).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.billing_customer_email_address_2_label).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.billing_email_2).visibility = View.GONE
        }

        if (user == null || !user.canSeeSupplies() || !user.allowToAdjustZeroCharges()) {
            requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_supplies).visibility = View.GONE
        }
    }

    /**
     * Full refresh. It returns early, leaving the screen as it was, if the booking or its job
     * cannot be loaded. Each section is cleared before it is refilled. The contact buttons are set
     * after their TextViews because the availability checks read those TextViews.
     */
    override fun updateView() {
        booking = AscoraApp.getBookingApi().getBooking(bookingID)
        if (booking == null) return

        currentJob = AscoraApp.getJobApi().getJob(booking?.jobId)
        if (currentJob == null) return

        clearSiteDetails()
        updateNoChargeCheckBoxes(currentJob!!)

        setButtonSelection()

        // A non-blank company name is used; otherwise the customer's contact first and last name
        // fill the name line.
        val siteCustomerObj = booking?.siteCustomerObj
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

        // A dedicated contact, when present, supplies the contact line, phone, mobile and email;
        // otherwise the customer's own details are used. The second phone, mobile and email come
        // only from the customer object.
        val customer = booking?.siteCustomerContactObj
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

        // The SMS button needs permission and a mobile number. The call button shows for any phone
        // or mobile. The email button needs a valid-pattern address and permission.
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

        // Shows the status text, with the defer reason appended for deferred jobs.
        requireView().findViewById<TextView>(R.id.job_status).text = createJobStatusString(booking!!)

        // Only full Booking entities get a date and time line; other IAscBooking kinds show an
        // empty line.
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

            // The final text is the booking date (today's date when there is no time), followed by
            // either the formatted time, when there is a time but no time window, or the time
            // window. Example: time set and window blank gives the date plus the time; window set
            // gives the date plus the window.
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

        requireView().findViewById<TextView>(R.id.prising_method).text =
            currentJob?.jobPricingMethod.toString()

        // jumpDrawablesToCurrentState skips the checkbox animation, so a reload does not look like
        // a user tap.
        requireView().findViewById<AppCompatCheckBox>(R.id.reattendance_required).isChecked =
            currentJob?.isReattendanceRequired ?: false

        requireView().findViewById<AppCompatCheckBox>(R.id.reattendance_required)
            .jumpDrawablesToCurrentState()

        // The map and navigate buttons show if either coordinates or an address exist;
        // disableMapView can hide them again later.
        requireView().findViewById<ImageButton>(R.id.show_map).visibility =
            if (this.isLocationAvailable || this.isAddressAvailable) {
                View.VISIBLE
            } else {
                View.GONE
            }

        requireView().findViewById<ImageButton>(R.id.navigate).visibility =
            if (this.isLocationAvailable || this.isAddressAvailable) {
                View.VISIBLE
            } else {
                View.GONE
            }

        setJobTypeField(booking)

        requireView().findViewById<TextView>(R.id.priority_text).text = booking?.priorityName

        // Address and edit state are set after the other fields. setEnableJob reads the job again
        // and can hide or disable controls that were set up above.
        setJobAddress(booking!!)

        setEnableJob(booking!!)

        // Read-only jobs show plain text; editable jobs show the EditTexts. The watchers are
        // removed before setText and added back after, so filling a field does not send the loaded
        // value back to the job API as an edit.
        if (AscoraApp.getUserApi().isJobReadonlyForCurrentUser(currentJob)) {
            requireView().findViewById<EditText>(R.id.purchase_order_text).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.client_order_text).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.purchase_order).text = booking?.purchaseOrder
            requireView().findViewById<TextView>(R.id.client_order).text = booking?.clientOrder
        } else {
            requireView().findViewById<TextView>(R.id.purchase_order).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.client_order).visibility = View.GONE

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

        // The same guard for the job name, which is filled from the job's sectionName.
        requireView().findViewById<EditText>(R.id.job_name_text)
            .removeTextChangedListener(jobNameTextWatcher)
        requireView().findViewById<EditText>(R.id.job_name_text).setText(currentJob?.sectionName)
        requireView().findViewById<EditText>(R.id.job_name_text)
            .addTextChangedListener(jobNameTextWatcher)

        requireView().findViewById<TextView>(R.id.job_extra_status_title).text =
            AscoraApp.getTranslationApi().secondaryStatus
        // A missing or unknown custom state shows as blank.
        val customState = AscoraApp.getCustomStateApi().getCustomState(currentJob?.customStateID)
        requireView().findViewById<TextView>(R.id.job_extra_status).text =
            if (customState == null) "" else customState.name

        createBookingsCells()

        updateParentLabels()

        updateViewQuotationLabels()

        updateTranslations()

        // Hides the loader shown by pricing changes or the pager reload; this line is not reached
        // on the early returns above.
        ascActivity?.hideLoader()
    }

    /**
     * Returns the date part of the booking time, or an empty string when there is no time or
     * formatting throws.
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

    /**
     * Returns the time part, with the same empty-string fallback.
     */
    private fun createBookingSuffix(booking: IAscBooking): String {
        try {
            if (booking.time != null) {
                return AscUtils.TIME_FORMAT.format(booking.time)
            }
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
        return ""
    }

    /**
     * The two boxes write into the in-memory job passed in. Their listeners are detached while
     * isChecked is set, so loading does not fire them. Visibility is first set from permission
     * alone, then set again to also require time and materials; the second setting is the one that
     * stays.
     */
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
        requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_labour).isChecked = currentJob.isZeroChargeLabour()
        requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_supplies).isChecked = currentJob.isZeroChargeSupplies()
        requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_labour).setOnCheckedChangeListener { _, isChecked ->
            currentJob.setIsZeroChargeLabour(isChecked)
        }
        requireView().findViewById<AppCompatCheckBox>(R.id.no_charge_supplies).setOnCheckedChangeListener { _, isChecked ->
            currentJob.setIsZeroChargeSupplies(isChecked)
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
                requireView().findViewById<TextView>(R.id.job_type).text = null
            }
        } else {
            requireView().findViewById<TextView>(R.id.job_type).text = null
        }

        requireView().findViewById<TextView>(R.id.job_type).hint = getString(R.string.select_item, AscoraApp.getTranslationApi().getJobTypeTitle())
    }

    /**
     * The quotation number shows only when the job has a quotation ID.
     */
    private fun updateViewQuotationLabels() {
        if (currentJob != null) {
            requireView().findViewById<TextView>(R.id.view_quotation_label).text = AscoraApp.getTranslationApi().getQuoteSingle()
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

    /**
     * The parent row is visible only when the job has a parent.
     */
    private fun updateParentLabels() {

        if (this.currentJob != null) {
            requireView().findViewById<TextView>(R.id.parent_field).text = this.currentJob?.jobNumber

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

    /**
     * Counts back-stack entries whose name contains the pager fragment's simple class name.
     * Example: two job detail pagers on the stack gives 2 > 1, so true. Without an activity it
     * returns false.
     */
    private fun multipleFragmentsOnBackStack(): Boolean {

        if (ascActivity != null) {
            val count = (ascActivity?.backStack ?: ArrayList<FragmentManager.BackStackEntry>())
                    .filter { it.name != null && it.name!!.contains(JobDetailPagerFragment2::class.java.simpleName) }
                    .count()
            return count > 1
        }
        return false
    }

    /**
     * Shows up to ten of the job's bookings, earliest first, one cell each. A divider goes before
     * the first cell of each new date, and only that first cell shows the date label. A cell is
     * clickable only if the user can update bookings, may edit that booking, and the job does not
     * need repair.
     */
    private fun createBookingsCells() {

        val jobID = if (currentJob == null || AscUtils.isBlank(currentJob!!.jobID)) "" else currentJob!!.jobID
        var bookings = AscoraApp.getBookingApi().getBookingsForJob(jobID!!)

        AscoraApp.getBookingApi().SortForEarliestBookings(bookings)

        if (requireView().findViewById<View>(R.id.bookings_layout) != null) {
            // clear the layout of all elements
            requireView().findViewById<LinearLayout>(R.id.bookings_layout).removeAllViews()

            val trackingDates = LinkedList<String>()

            // top 10 only - if there are more than 10, show only the first 10
            if (bookings.size > 10)
                // Example: 14 bookings, so only the first 10 after sorting are shown.
                bookings = bookings.subList(0, 10)

            // inflate a cell for each booking
            for (booking in bookings) {

                var foundNewDate = false
                // Inflated against the root view only for layout parameters. attachToRoot is false
                // because the cell is added to the bookings layout below.
                val cell = LayoutInflater.from(context).inflate(R.layout.jobs_booking_date_user_cell, requireView() as ViewGroup, false)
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

                // Example: bookings on Mon, Mon and Tue get date labels on the first and third
                // cells, each with a divider before it.
                if (dateString != null && !trackingDates.contains(dateString)) {
                    dateText.text = dateString
                    trackingDates.add(dateString)
                    foundNewDate = true
                }
                if (bookingUser != null)
                    userText.text = bookingUser.label

                val user = AscoraApp.getUserApi().currentUser
                // job reads the fragment's booking, not the loop's booking. Both belong to the job
                // whose bookings are listed here.
                val bookingJob = job
                // A job that the job property cannot supply counts as not editable, so the cell gets no
                // click listener.
                val jobNotInRepair = bookingJob != null && !jobRequiresRepairUseCase(bookingJob.jobID)

                val isEnabledOnUser = user != null && user.canUpdateBookings()

                val isEnabledOnJob = user != null && AscoraApp.getBookingApi().userCanEditBooking(user.userID, booking)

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
                // When the first booking has a date, the leading child is its divider, so the list
                // does not start with a divider.
                requireView().findViewById<LinearLayout>(R.id.bookings_layout).removeViewAt(0)
            }
        }
    }

    /**
     * Example: DEFERRED with reason "Parts" gives the status text plus " - Parts"; any other
     * status, or a missing reason, gives the status alone.
     */
    private fun createJobStatusString(booking: IAscBooking): String {
        val ret = StringBuilder()
        ret.append(booking.jobStatus.toString())

        if (booking.jobStatus === JobStatusEnum.DEFERRED) {
            if (this.currentJob != null) {
                if (!AscUtils.isEmpty(this.currentJob?.deferReason)) {
                    ret.append(" - ").append(this.currentJob?.deferReason)
                }
            }
        }
        return ret.toString()
    }

    /**
     * Chooses the job or the quotation according to the booking's link. Example: address "12 High
     * St" and suburb "Newtown" give "12 High St, NEWTOWN". If the record is missing, the field
     * keeps its previous text.
     */
    private fun setJobAddress(booking: IAscBooking) {

        val key = if (booking.isLinkedToJob) booking.jobId else booking.quotationID
        if (key != null) {
            if (booking.isLinkedToJob) {
                val job = AscoraApp.getJobApi().getJob(key)
                if (job != null) {
                    var address = job.address
                    if (!AscUtils.isEmpty(job.suburb)) {
                        address = address + ", " + job.suburb.uppercase(Locale.getDefault())
                    }
                    requireView().findViewById<TextView>(R.id.job_address_field).text = address
                }
            } else {
                val quotation = AscoraApp.getQuotationApi().getQuotation(key)
                if (quotation != null) {
                    var address = quotation.address
                    if (!AscUtils.isEmpty(quotation.suburb)) {
                        address = address + ", " + quotation.suburb.uppercase(Locale.getDefault())
                    }
                    requireView().findViewById<TextView>(R.id.job_address_field).text = address
                }

            }
        }
    }

    /**
     * Reads the tab title from the application context, so it does not depend on this fragment
     * having a context.
     */
    override fun getTabFragmentName(): String {
        return AscoraApp.getAppContext().getString(R.string.details)
    }

    /**
     * True when the main mobile has text, or when it is empty and the user may see a non-empty
     * second mobile.
     */
    private fun isSiteMobileAvailable(): Boolean {
        if (AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.site_mobile).text)) {
            // only if allowed to use mobile 2 should we show it
            if (canUseMobile2()) {
                // available when mobile 2 is not empty
                return !AscUtils.isEmpty(requireView().findViewById<TextView>(R.id.site_mobile_2).text)
            } else
                return false
        } else return true
    }

    /**
     * An address counts only if it matches the platform email pattern; the second address is
     * checked only for users allowed to see it.
     */
    private fun isSiteEmailAvailable(): Boolean {
        if (view!!.findViewById<TextView>(R.id.site_email).let { !AscUtils.isEmpty(it.text) && Patterns.EMAIL_ADDRESS.matcher(it.text).matches() })
            return true
        if (canUseEmail2()) {
            if (view!!.findViewById<TextView>(R.id.site_email_2).let { !AscUtils.isEmpty(it.text) && Patterns.EMAIL_ADDRESS.matcher(it.text).matches() })
                return true
        }
        return false
    }

    /**
     * Returns false only when every permitted number is empty: phone, second phone if allowed,
     * mobile, second mobile if allowed. Example: phone empty and mobile filled gives true, so the
     * call button shows for a mobile-only contact.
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

    /**
     * The billing counterpart of the site mobile check.
     */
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

    /**
     * The billing counterpart of the site email check, with the same pattern test.
     */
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
     * Gives the same result as the site phone check, written as nested cases. Example: phone
     * empty, second phone allowed but empty, mobile empty, second mobile not allowed gives false.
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
        // A booking with neither a job ID nor a quotation ID, or one tied to a quotation, changes
        // nothing here, so the controls keep their previous state.
        if ((if (current.isLinkedToJob()) current.jobId else current.quotationID) != null) {
            if (current.isLinkedToJob()) {
                val job = this.job
                if (job != null) {
                    // Locked jobs and jobs that need repair are not editable; a job that cannot be
                    // loaded is not editable either.
                    canEditJob = !job.isLocked() && !jobRequiresRepairUseCase(job.jobID)
                }
                setEnableJob(canEditJob)
                // For jobs that need repair, the customer-change and job-type buttons are also
                // removed.
                if (job != null && jobRequiresRepairUseCase(job.jobID))
                    updateForRequiredFields()
            }
        }
    }

    private fun setEnableJob(canEdit: Boolean) {
        var canEditJob = canEdit
        // start_travel is decided from the flag passed in, before the timesheet-only override
        // below. INVISIBLE keeps a button's layout space; GONE, used for priority, collapses it.
        view!!.findViewById<Button>(R.id.start_travel).visibility = if (canEditJob && isShowCheckIn()) View.VISIBLE else View.INVISIBLE
        val userApi = AscoraApp.getUserApi()
        val currentUser: User? = userApi.currentUser
        // Timesheet-only users, and the case with no signed-in user, can edit nothing, whatever
        // the job allows.
        if (currentUser != null) {
            if (currentUser.getTimesheetOnly()) {
                canEditJob = false
            }
        } else {
            canEditJob = false
        }
        val canEditStatus = currentUser != null && currentUser.canEditSecondaryStatus()
        view!!.findViewById<Button>(R.id.priority_btn).visibility = if (canEditJob) View.VISIBLE else View.GONE
        view!!.findViewById<Button>(R.id.job_type_btn).let { it.visibility = if (canEditJob) View.VISIBLE else View.INVISIBLE; it.isEnabled = canEditJob }
        view!!.findViewById<Button>(R.id.job_extra_status_btn).let { it.visibility = if (canEditJob && canEditStatus) View.VISIBLE else View.INVISIBLE; it.isEnabled = canEditJob && canEditStatus }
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
        view!!.findViewById<TextView>(R.id.booking_time).setOnClickListener(if (canEditJob) bookingsListener else null)
        // The add-booking button needs both an editable job and canCreateBooking; its visibility
        // follows its enabled state.
        view!!.findViewById<Button>(R.id.add_booking_btn).let {
            it.isEnabled = canEditJob && canCreateBooking()
            it.visibility = if (it.isEnabled) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun updateForRequiredFields() {
        view!!.findViewById<Button>(R.id.change_billing_btn).visibility = View.GONE
        view!!.findViewById<Button>(R.id.change_site_btn).visibility = View.GONE
        view!!.findViewById<Button>(R.id.job_type_btn).visibility = View.GONE
    }

    /**
     * Job coordinates take priority; without a job, the booking needs a non-blank latitude and
     * longitude.
     */
    internal val isLocationAvailable: Boolean
        get() = if (currentJob != null)
            currentJob!!.hasLatitudeAndLongitude()
        else
            booking != null && !AscUtils.isBlank(if (booking != null) booking!!.addressLatitude else null) && !AscUtils.isBlank(if (booking != null) booking!!.addressLongitude else null)

    /**
     * With a job, its full address must be non-empty; without a job, the booking needs both an
     * address and a suburb.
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

    /**
     * Keeps the travel button label in step when travel is stopped elsewhere.
     */
    override fun onStopTravelToWork() {
        super.onStopTravelToWork()

        setButtonSelection()
    }

    /**
     * The selected state comes from the timesheet API, not from the button itself. With no
     * activity the button is left unchanged. Example: an open travel entry for this job makes the
     * button selected, and its label asks to stop travel.
     */
    private fun setButtonSelection() {
        val selected = AscoraApp.getTimeSheetApi().isOpenTravelToWork(if (booking != null) booking!!.jobId else null, AscoraApp.getOrLoadUserId())
        if (ascActivity == null)
            return

        val button = view!!.findViewById<Button>(R.id.start_travel)
        button.isSelected = selected
        view!!.findViewById<Button>(R.id.start_travel).let {
            if (!it.isSelected)
                it.text = if (ascActivity != null) ascActivity!!.getString(R.string.start_travel_to_job, AscoraApp.getTranslationApi().getJobSingle()) else null
            else
                it.text = if (ascActivity != null) ascActivity!!.getString(R.string.stop_travel_to_job, AscoraApp.getTranslationApi().getJobSingle()) else null
        }
    }

    /**
     * Refreshes the fields after each sync; updateMapOnSync decides whether the map is reloaded
     * too.
     */
    override fun onSyncFinished() {
        super.onSyncFinished()
        updateView()
        if (updateMapOnSync)
            loadMap()
        updateMapOnSync = true
    }

    /**
     * Returns the scroll view, or null when the fragment has no view.
     */
    override fun getScrollElement(): Any? {
        return view?.findViewById<ObservableScrollView>(R.id.scroll_view)
    }

    override fun onPause() {
        super.onPause()
        updateMapOnSync = false
    }

    // Check-in is hidden for bookings whose job is priced by sections or stages
    private fun isShowCheckIn(): Boolean {
        // The button shows when bookingID is null. It also shows when booking is still null,
        // because the pricing lookup then yields null, which is not in the list.
        return !(bookingID != null && listOf(PricingMethodEnum.SECTIONS, PricingMethodEnum.STAGES).contains(booking?.getJobPricingMethod()))
    }
}
