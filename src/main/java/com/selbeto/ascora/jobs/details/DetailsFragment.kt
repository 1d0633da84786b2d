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

@AndroidEntryPoint
class DetailsFragment : Hilt_DetailsFragment() {
    
    companion object {
        private const val ARG_PARAM1 = "bookingID"
        
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment DetailsFragment.
         */
        @JvmStatic
        fun newInstance(bookingID: String?, callback: DetailsFragment.Callback): DetailsFragment {
            val fragment = DetailsFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, bookingID)
            fragment.arguments = args
            fragment.callback = callback
            return fragment
        }

        /**
         * A new SimpleDateFormat is built on every access, so no instance is shared between
         * callers. SimpleDateFormat is not thread-safe, and each instance also picks up the
         * current default locale. The pattern gives an abbreviated weekday, then day/month/year.
         */
        private val DATE_FORMAT: SimpleDateFormat
            get() = SimpleDateFormat("EEE dd/MM/yyyy", Locale.getDefault())
        private val TIME_FORMAT: SimpleDateFormat
            get() = SimpleDateFormat("hh:mm a", Locale.getDefault())
    }

    interface Callback {
        fun onReloadDetailPager()
    }

    private var bookingID: String? = null
    lateinit var callback: Callback

    var currentJob: Job? = null
        private set
    var booking: IAscBooking? = null
        private set
     var mapFragment: SupportMapFragment? = null
     var map: GoogleMap? = null
    private var numberToDial: String? = null
    private var disposable: Disposable? = null
    private var updateMapOnSync = true

    @Inject
    lateinit var jobRequiresRepairUseCase: JobRequiresRepairUseCase

    @Inject
    lateinit var updateJobForNewJobType: UpdateJobForNewJobType

    private val purchaseOrderTextWatcher: TextWatcher = object : TextWatcher {
        // This runs on every character change, including text set from code, so each keystroke
        // writes to the job API. When currentJob is null, a null job ID is passed.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val jobApi = AscoraApp.getJobApi()
            jobApi.updatePurchaseOrderNumber(currentJob?.let { if (it != null) it.jobID else null }, s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) =
        Unit

        override fun afterTextChanged(s: Editable) =
        Unit
    }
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
    private val pricingMethodListener: View.OnClickListener = PricingMethodListener(this)

    /**
     * Observable.create is cold, so the loader does nothing until it is subscribed.
     */
    private val mapPreLoader = Observable.create<Any>(MapPreLoader(this))

    private val mapPostLoader = Observable.create<Any>(MapPostLoader(this))

    private val bookingsListener: View.OnClickListener =
        View.OnClickListener { view -> showBookingsDialog(false, booking) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            bookingID = requireArguments().getString(ARG_PARAM1)
        }
        // bookingID must be read first, because createCustomFieldFragment reads jobID, which looks
        // up the booking by bookingID. The custom fields are bound to the job ID found at creation
        // time.
        val fragmentTransaction = childFragmentManager.beginTransaction()
        val customDetails = createCustomFieldFragment()
        fragmentTransaction.replace(R.id.custom_field_fragment, customDetails)
        fragmentTransaction.commit()
        setHasOptionsMenu(true)
    }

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
     * This never returns null. It returns "" when the booking is missing or its job ID is blank.
     */
    private val jobID: String
        get() {
            val booking = AscoraApp.getBookingApi().getBooking(bookingID)
            return if (booking == null || AscUtils.isBlank(booking.getJobId())) "" else booking.getJobId()!!
        }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The item is added only if the check passes when the menu is built. While currentJob is
        // null, no item is added.
        if (canCreateBooking()) {
            val createMenu = menu.add(Menu.NONE, UUIDGenerator.generateInt(), Menu.NONE, "Create Booking")
            createMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            createMenu.setOnMenuItemClickListener { item: MenuItem? ->
                showCreateBookingsDialog()
                // Returning false leaves the click unconsumed, so it still propagates after the
                // dialog is shown.
                false
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun showCreateBookingsDialog() {
        // When currentJob is null, neither branch runs and nothing is shown. A job that requires
        // repair gets the message instead of the dialog.
        if (currentJob != null && !jobRequiresRepairUseCase.invoke(currentJob?.jobID ?: "")) {
            showBookingsDialog(true, booking)
        } else if (currentJob != null) {
            SnackHelper.say(view, "Unable to create Booking for " + AscoraApp.getTranslationApi().jobSingle)
        }
    }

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
        return inflater.inflate(R.layout.job_item_detail, container, false)
    }

}
