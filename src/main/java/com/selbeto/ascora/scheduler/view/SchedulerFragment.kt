/*
 * Shows a landscape day scheduler of bookings for a chosen set of users, where four buttons change
 * role depending on whether an event is selected in SchedulerView (its singleTap flag). Date and
 * users live in SchedulerViewModel LiveData. The fragment observes them and pushes changes into
 * SchedulerView, while scroll callbacks, the date picker and the user dialog write back into the
 * view model. The user filter is a list of user ids kept through the setting filter API. onCreate
 * loads it, setupObservers turns it into users, getSelectedUsersList uses it to preselect entries,
 * and a confirmed selection saves it again. onCreate must load the ids and onCreateView must bind
 * the buttons before onViewCreated wires listeners and observers.
 */
package com.selbeto.ascora.scheduler.view

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.selbeto.ascora.ASCFragment
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.MainActivity
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.IAscBooking
import com.selbeto.ascora.ascobjects.IAscListElement
import com.selbeto.ascora.ascobjects.SelectionDialogFragment
import com.selbeto.ascora.entityOwner.EntityOwnerType
import com.selbeto.ascora.models.SelectionModel
import com.selbeto.ascora.scheduler.viewModel.SchedulerViewModel
import com.selbeto.ascora.schedulerView.SchedulerView
import com.selbeto.ascora.schedulerView.helpers.DefaultHelper
import com.selbeto.ascora.schedulerView.interfaces.ScrollListener
import com.db.entities.Booking
import com.db.entities.User

import io.reactivex.functions.Action

import java.util.ArrayList
import java.util.LinkedList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

class SchedulerFragment : ASCFragment() {

    /**
     * Factory with no arguments; all state comes from the view model and the saved filter.
     */
    companion object {
        fun newInstance() = SchedulerFragment()
    }

    /**
     * Set to false by the scroll listener, so the date observer skips pushing a date the view
     * itself produced; the next observed change sets it back to true.
     */
    private var pushToView = true
    /**
     * Lazily fetched and scoped to this fragment, so the first access after onViewCreated creates
     * it.
     */
    internal val viewModel : SchedulerViewModel by lazy {
        ViewModelProviders.of(this).get(SchedulerViewModel::class.java)
    }
    private lateinit var selectUsers : Button
    lateinit var selectDate : Button
    private lateinit var next : Button
    private lateinit var previous : Button
    /**
     * Replaced by a fresh MutableLiveData each time the users dialog opens, and assigned once the
     * picked ids resolve to users.
     */
    private lateinit var selectedUsers : MutableLiveData<Array<User>>
    /**
     * Stored ids of the filtered users, loaded in onCreate and rewritten after every confirmed
     * selection in the users dialog.
     */
    private lateinit var usersStr : MutableList<String>
    private lateinit var schedulerView : SchedulerView
    private lateinit var today : MenuItem

    /**
     * Scrolling the view changes the view model date without the observer sending that date back
     * into the view.
     */
    private val scrollListener = object : ScrollListener {
        override fun onFirstVisibleHourChanged(newFirstVisibleHour: DateTime, oldFirstVisibleHour: DateTime) {
            pushToView = false
            viewModel.setDate(newFirstVisibleHour)
        }
    }

    /**
     * Cancelled in onDestroy.
     */
    internal val coroutineScope = CoroutineScope(Job())

    /**
     * Toggled by the date button while an event is selected. It flips on every press in that mode,
     * but the button label changes only when a booking is selected.
     */
    private var isTravelStarted  = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Landscape is forced here; onDestroy sets phones back to portrait and leaves tablets in
        // landscape.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // Loaded before onViewCreated because setupObservers reads these ids to seed the view
        // model users.
        usersStr = AscoraApp.getSettingFilterApi().getSchedulerFilterUsers()
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first leaves Today as the only item this fragment shows.
        menu.clear()
        today = menu.add(getString(R.string.today))
        today.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // The lambda's value is setToToday's result, which the menu takes as whether the click was
        // handled.
        today.setOnMenuItemClickListener { viewModel.setToToday() }
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineScope.cancel()
        val ma = activity as MainActivity?
        ma?.let {
            // Undoes the forced landscape from onCreate, but only on phones.
            it.requestedOrientation = if (it.isPhone()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_scheduler, container, false)
        previous = v.findViewById(R.id.previous)
        selectUsers = v.findViewById(R.id.select_users)
        selectDate = v.findViewById(R.id.select_date)
        next = v.findViewById(R.id.next)
        schedulerView = v.findViewById(R.id.scheduler_view)
        // SchedulerView keeps the four buttons; deleteBooking later restores their default labels
        // after it clears the selection.
        schedulerView.previousBtn = previous
        schedulerView.selectUserBtn = selectUsers
        schedulerView.selectDateBtn = selectDate
        schedulerView.nextBtn = next

        val ma = activity as MainActivity?
        ma?.let {
            it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each handler first checks schedulerView.singleTap and does a booking action if an event
        // is selected, otherwise a day or filter action.
        previous.setOnClickListener{onPreviousBtnClicked()}
        next.setOnClickListener{onNextBtnClicked()}
        selectUsers.setOnClickListener{showUsersDialog()}
        selectDate.setOnClickListener{showDateDialog()}
        updateTranslations()
        setupObservers()
        // The view model is told when the scheduler's visible period changes.
        schedulerView.setPeriodChangeListener(viewModel)

    }

    private fun updateTranslations() {
        selectUsers.text = getString(R.string.select_item, AscoraApp.getTranslationApi().userPlural)
    }

    /**
     * With an event selected, opens the booking's details. A job-linked booking with a job id goes
     * through repairEntityIfApplicable with an Action that shows the job; with a null job id,
     * showJobDetails is called directly. Otherwise, on a tablet with a scheduled booking the
     * quotation opens from the booking; in all other cases only a Booking instance goes through
     * quotation repair by its bookingID. Without a selection it moves back one day.
     */
    private fun onPreviousBtnClicked() {
        if (schedulerView.singleTap) {
            val rect = schedulerView.eventHelper.selectedRect
            val booking = rect?.let { it.event?.booking }
            if (booking != null) {
                if (booking.isLinkedToJob) {
                    booking.jobId?.let {
                        ascActivity?.repairEntityIfApplicable(it, EntityOwnerType.Job, Action { ascActivity?.showJobDetails(it, false)})
                    } ?: ascActivity?.showJobDetails(booking.jobId, false)
                }else {
                    if (!(context as MainActivity).isPhone() && !booking.isUnscheduled)
                        (context as MainActivity).showQuotationDetailsFromBooking(booking.quotationID)
                    else {
                        if (booking is Booking) {
                            val bookingID = booking.bookingID
                            (context as? MainActivity)?.repairEntityIfApplicable(bookingID, EntityOwnerType.Quotation, Action { (context as? MainActivity)?.showQuotationDetails(booking.quotationID, false, bookingID) })
                        }
                    }
                }
            }
        } else viewModel.setToPreviousDay()
    }

    /**
     * With a selected event, asks to delete its booking; without a selection, moves forward one
     * day.
     */
    private fun onNextBtnClicked() {
        if (schedulerView.singleTap) {
            if (schedulerView.eventHelper.isEventSelected()) {
                val rect = schedulerView.eventHelper.selectedRect
                deleteBooking(rect?.event?.booking!!)
            }
        } else viewModel.setToNextDay()
    }

    /**
     * Selection mode routes to booking details exactly as onPreviousBtnClicked does. Otherwise it
     * builds and shows the multi-select user filter dialog.
     */
    private fun showUsersDialog() {
        if (schedulerView.singleTap) {
            val rect = schedulerView.eventHelper.selectedRect
            val booking = rect?.let { it.event?.booking }
            if (booking != null) {
                if (booking.isLinkedToJob) {
                    booking.jobId?.let {
                        ascActivity?.repairEntityIfApplicable(it, EntityOwnerType.Job, Action { ascActivity?.showJobDetails(it, false)})
                    } ?: ascActivity?.showJobDetails(booking.jobId, false)
                }else {
                    if (!(context as MainActivity).isPhone() && !booking.isUnscheduled)
                        (context as MainActivity).showQuotationDetailsFromBooking(booking.quotationID)
                    else {
                        if (booking is Booking) {
                            val bookingID = booking.bookingID
                            (context as? MainActivity)?.repairEntityIfApplicable(bookingID, EntityOwnerType.Quotation, Action { (context as? MainActivity)?.showQuotationDetails(booking.quotationID, false, bookingID) })
                        }
                    }
                }
            }
        } else {
            // User lookups run on the IO dispatcher; only the dialog show switches to the main
            // thread.
            coroutineScope + CoroutineScope(Dispatchers.IO).launch {
                val users = AscoraApp.getUserApi().getFilterUserList()
                val currentSelection = getSelectedUsersList()
                // A new LiveData per dialog opening, so any earlier instance is no longer updated.
                selectedUsers = MutableLiveData()
                val userModels = LinkedList<SelectionModel>()
                // Each row keeps the user's id, which onListSelected later resolves back to a
                // User.
                for (user in users) userModels.add(SelectionModel(user.userID, user.label))
                val dialogListener = object : SelectionDialogFragment.DialogListListener() {
                    // Resolves the chosen ids to users, skipping ids with no user, yet stores
                    // every chosen id. For example, picking ids a and b where only a resolves
                    // gives users [a] and usersStr [a, b]. It returns true at once, before the
                    // background work ends.
                    override fun onListSelected(selectedList: ArrayList<IAscListElement>): Boolean {
                        //Update selected users
                        coroutineScope + CoroutineScope(Dispatchers.IO).launch {
                            val users = arrayListOf<User>()
                            for (selected in selectedList) {
                                val user =
                                    AscoraApp.getUserApi().getUser(selected.getId())
                                if (user != null)
                                    users.add(user)
                            }
                            // LiveData.value may only be set on the main thread, hence the switch.
                            withContext(Dispatchers.Main) {
                                selectedUsers.value = users.toTypedArray()
                            }

                            usersStr.clear()
                            for (user in selectedList)
                                usersStr.add(user.getId()!!)

                            // The full id list is stored, so the filter survives a restart and
                            // onCreate reloads it.
                            AscoraApp.getSettingFilterApi().setSchedulerFilterUsers(usersStr)

                            withContext(Dispatchers.Main) {
                                // Updating the view model users triggers the users observer, which
                                // refreshes the scheduler columns.
                                viewModel.setUsers(users)
                            }
                        }
                        return true
                    }

                    // Single taps are accepted but change nothing; only the confirmed list
                    // matters.
                    override fun onListItemClick(selected: IAscListElement?): Boolean {
                        return true
                    }

                }

                // currentSelection pre-checks the users already in the saved filter.
                val mDialog = SelectionDialogFragment.newInstance(
                    dialogListener,
                    userModels,
                    true,
                    AscoraApp.getTranslationApi().getUserPlural(),
                    true,
                    currentSelection,
                    true
                )
                withContext(Dispatchers.Main) {
                    // Nothing is shown if the fragment has no fragment manager.
                    fragmentManager?.let { mDialog.show(it, "Select User") }
                }
            }
        }
    }



    /**
     * With an event selected, this button starts or stops travel for the booking. Jobs use
     * getOrLoadUserId, while quotations use getCachedUserId. Without a selection it opens a date
     * picker.
     */
    private fun showDateDialog() {
        if (schedulerView.singleTap) {
            val rect = schedulerView.eventHelper.selectedRect
            val booking = rect?.let { it.event?.booking }
            if (!isTravelStarted) {
                if (booking != null) {
                    if (booking.isLinkedToJob) {
                        ascActivity!!.startTravelToJob(booking.jobId, AscoraApp.getOrLoadUserId(), true)
                        // The on-approach prompt follows right after travel to the job starts.
                        promptForOnApproachNotificationJob()
                    }else if (booking.isLinkedToQuotation) {
                        ascActivity!!.startTravelToQuotation(booking.quotationID, AscoraApp.getCachedUserId())
                        promptForOnApproachNotificationQuote()
                    }
                    selectDate.text = "Stop Travelling"
                }
                isTravelStarted = true
            } else {
                if (booking != null) {
                    if (booking.isLinkedToJob) {
                        ascActivity!!.stopTravelToWork(AscoraApp.getOrLoadUserId())
                    }else if (booking.isLinkedToQuotation) {
                        ascActivity!!.stopTravelToWork(AscoraApp.getCachedUserId())
                    }
                    selectDate.text = "Start Travelling"
                }
                isTravelStarted = false
            }
        } else {
            // The picker is built on the main dispatcher because it creates and shows a dialog.
            coroutineScope + CoroutineScope(Dispatchers.Main).launch {
                context?.let {
                    // If the view model has no date yet, the picker opens on today.
                    val date = viewModel.date.value ?: DateTime.now()
                    // DatePickerDialog months start at 0 and Joda months at 1, hence month + 1
                    // here and monthOfYear - 1 below; picking March gives month 2, so Joda month
                    // 3. Time is reset to DefaultHelper.startingHourOfDay with zero minutes,
                    // seconds and millis.
                    val listener = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                        val updatedDate = DateTime.now().withYear(year).withMonthOfYear(month+1).withDayOfMonth(dayOfMonth).withHourOfDay(
                            DefaultHelper.startingHourOfDay).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0)
                        viewModel.setDate(updatedDate)
                    }
                    val datePicker = DatePickerDialog(it, R.style.DialogTheme, listener, date.year, date.monthOfYear - 1, date.dayOfMonth)
                    datePicker.show()
                }
            }
        }
    }

    private fun setupObservers() {
        // Every date change refreshes the action bar title, even when the view is not updated.
        viewModel.date.observe(this, Observer {
            updateTitle()
            if (pushToView)
                schedulerView.updateDate(it)
            else
                pushToView = true
        })

        // Stored ids that no longer resolve to a user are skipped.
        if (usersStr.size != 0) {
            val savedUsers = arrayListOf<User>()
            for (userId in usersStr) {
                val user = AscoraApp.getUserApi().getUser(userId) ?: continue
                savedUsers.add(user)
            }

            // Keeps the order of the filter list and drops saved users that are no longer in it;
            // saved [c, a] with filter list [a, b, c] gives [a, c]. The contains check relies on
            // User equality.
            val readyUsers = arrayListOf<User>()
            for (user in AscoraApp.getUserApi().getFilterUserList()) {
                if (savedUsers.contains(user))
                    readyUsers.add(user)
            }
            // Set before the users observer is attached; that observer receives this value once it
            // is registered with an active lifecycle.
            viewModel.users.value = readyUsers.toTypedArray()
        }

        viewModel.users.observe(this, Observer {
            // A null users value clears the view with an empty array.
            schedulerView.updateUsers(it?:arrayOf())
        })

        // Attached last, so scroll callbacks only arrive once the observers are in place.
        schedulerView.scrollListener = scrollListener
    }

    override fun updateTitle() {
        ascActivity?.supportActionBar?.title = viewModel.getTitle()
    }

    /**
     * Asks for confirmation. On yes, only a Booking is acted on: its rect is removed from the
     * view, the booking is archived, the button labels are reset, and the selection is cleared
     * before redrawing.
     */
    private fun deleteBooking(booking: IAscBooking) {
        val alertDialogBuilder = AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Delete Booking")
        alertDialogBuilder.setMessage("Are you sure you want to delete this booking?")
        alertDialogBuilder.setNeutralButton(R.string.no) { di, _ ->
           di.dismiss()
        }
        alertDialogBuilder.setPositiveButton(R.string.yes) { dialogInterface, id ->
            if (booking is Booking) {
                schedulerView.eventHelper.eventRects?.remove(schedulerView.eventHelper.selectedRect)
                AscoraApp.getBookingApi().archiveBooking(booking)
                dialogInterface.dismiss()
                previous.text = "Previous"
                selectUsers.text = getString(R.string.select_item, AscoraApp.getTranslationApi().userPlural)
                selectDate.text = "Select Date"
                next.text = "Next"
                schedulerView.singleTap = false
                schedulerView.eventHelper.clearSelectedEvent()
                schedulerView.invalidate()
            }
        }

        // No dialog is shown while the fragment is being removed.
        if (!isRemoving) {
            alertDialogBuilder.show()
        }
    }

    /**
     * Loads the job of the selected booking and asks about an on-approach notice only when
     * shouldNotifyOnApproach allows it for that job.
     */
    private fun promptForOnApproachNotificationJob() {
        val job = AscoraApp.getJobApi().getJob(schedulerView.eventHelper.selectedRect?.event?.booking?.let { schedulerView.eventHelper.selectedRect?.event?.booking!!.jobId })
        if (!AscoraApp.getOnApproachApi().shouldNotifyOnApproach(job))
            return
        if (fragmentManager != null && !isRemoving) {
            AlertDialog.Builder(context)
                .setTitle("Notify ${AscoraApp.getTranslationApi().getCustomerSingle()}")
                .setMessage("Would you like to notify the ${AscoraApp.getTranslationApi().getCustomerSingle()} that you're on the way?")
                .setPositiveButton("Yes") { dialog, which ->
                    dialog.dismiss()
                    // The notice is sent only on Yes; No simply closes the dialog.
                    AscoraApp.getOnApproachApi().notifyOnApproach(job)
                }
                .setNeutralButton("No") { dialog, which ->
                    dialog.dismiss()
                }
                .show()
        }
    }

    /**
     * Same flow as the job prompt, but for the selected booking's quotation, and it also needs an
     * attached ascActivity.
     */
    private fun promptForOnApproachNotificationQuote() {
        val quote = AscoraApp.getQuotationApi().getQuotation(schedulerView.eventHelper.selectedRect?.event?.booking?.let { schedulerView.eventHelper.selectedRect?.event?.booking!!.quotationID })
        if (!AscoraApp.getOnApproachApi().shouldNotifyOnApproach(quote))
            return
        if (fragmentManager != null && ascActivity != null && !isRemoving) {
            AlertDialog.Builder(context)
                .setTitle("Notify ${AscoraApp.getTranslationApi().getCustomerSingle()}")
                .setMessage("Would you like to notify the ${AscoraApp.getTranslationApi().getCustomerSingle()} that you're on the way?")
                .setPositiveButton("Yes") { dialog, which ->
                    dialog.dismiss()
                    AscoraApp.getOnApproachApi().notifyOnApproach(quote)
                }
                .setNeutralButton("No") { dialog, which ->
                    dialog.dismiss()
                }
                .show()
        }
    }

    /**
     * Wraps each stored id that still resolves to a user in an IAscListElement with the user's id
     * and label, dropping ids with no user, so the dialog can pre-check them.
     */
    internal fun getSelectedUsersList(): ArrayList<IAscListElement> {
        val elements = ArrayList<IAscListElement>()
        for (id in usersStr) {
            val user = AscoraApp.getUserApi().getUser(id)
            if (user != null) {
                val element = object : IAscListElement {
                    override fun getId(): String {
                        return user.id
                    }

                    override fun getLabel(): String {
                        return user.label
                    }

                }
                elements.add(element)
            }
        }
        return elements
    }
}
