/*
 * A dialog that lets the user search a list of bookings and pick one. The list and the title
 * arrive only through newInstance and are handed to a view model whose loadBookings filters them.
 * Each text change reloads the list, and the adapter is refreshed through a Handler post.
 * Depending on the title text, picking an item either creates a one-hour booking linked to the
 * chosen job or quotation and shows the scheduler screen, or broadcasts the item id locally and
 * closes the dialog.
 */
package com.selbeto.ascora.timesheet.timesheetScheduler

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.IAscBooking
import com.selbeto.ascora.scheduler.view.SchedulerFragment
import com.selbeto.ascora.utils.AscUtils

import io.reactivex.functions.Action

import java.util.Date

class TimesheetScheduler : DialogFragment(), TextWatcher {

    val adapter: TimesheetSchedulerAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var cancelBtn: Button
    private lateinit var title: TextView
    private lateinit var search: EditText
    private lateinit var header: String
    /**
     * Set only by newInstance. The view model factory reads it lazily, so viewModel must not be
     * used before it is set.
     */
    private lateinit var totalItems: List<IAscBooking>

    init {
        adapter = TimesheetSchedulerAdapter()
    }

    /**
     * Created on first use, which happens in onViewCreated after the initialization check, so
     * totalItems is set by then.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, TimesheetSchedulerViewModelFactory(totalItems)).get(TimesheetSchedulerViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getTheme() = R.style.AppTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.timesheet_scheduler_fragment, container, false)
        recyclerView = v.findViewById(R.id.recyclerView)
        cancelBtn = v.findViewById(R.id.cancel_btn)
        title = v.findViewById(R.id.title)
        search = v.findViewById(R.id.search_field)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A system-recreated instance has no items or title, so it closes instead of showing.
        if (!::totalItems.isInitialized || !::header.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        loadBookings("")
        updateText()
        setupRecyclerView()
        setupSearch()
        setupCancelBtn()
        setupAdapterListener()
    }

    private fun loadBookings(s: String) {
        viewModel.loadBookings(s, Action {
            // Handler() binds to the looper of the calling thread. Because loadBookings is called
            // from the UI, the adapter update lands on the main thread whichever thread runs the
            // Action.
            Handler().post {
                adapter.setItems(viewModel.filteredList)
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun setupAdapterListener() {
        adapter.setOnItemSelected(object :TimesheetSchedulerAdapter.Listener{
            override fun onItemSelected(iAscBooking: IAscBooking) {
                // The title decides which branch runs. The caller must pass exactly this header
                // text to get booking creation.
                if (title.text == "Create bookings on existing jobs or quotes") {
                    val userID = arguments?.getString("CreateBookingUserID")
                    // The start time comes from the arguments bundle, and the new booking spans
                    // one hour from it, so 09:00 gives 09:00–10:00.
                    val timeStart = arguments?.getSerializable("CreateBookingTime") as Date
                    val timeEnd = AscUtils.addHoursToDate(timeStart, 1)
                    val newBooking = AscoraApp.getBookingApi().createBookingForUser(userID,"",timeStart,timeEnd,"")
                    // A job link takes precedence, and the quotation is linked only when the item
                    // is not linked to a job.
                    if(iAscBooking.isLinkedToJob){
                        newBooking.jobID = iAscBooking.jobId
                    }else if(iAscBooking.isLinkedToQuotation){
                        newBooking.quotationID = iAscBooking.quotationID
                    }
                    AscoraApp.getDaoSession().bookingDao.insertOrReplace(newBooking)

                    val ft = fragmentManager?.beginTransaction()
                    val fragment = SchedulerFragment.newInstance()
                    ft?.replace(R.id.content, fragment, "scheduleFragment")
                    ft?.commit()
                } else {
                    sendItem(iAscBooking)
                    dismissAllowingStateLoss()
                }
            }
        })
    }

    private fun setupCancelBtn() {
        cancelBtn.setOnClickListener({ dismissAllowingStateLoss() })
    }

    private fun setupSearch() {
        search.addTextChangedListener(this)
        search.requestFocus()
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    private fun updateText() {
        title.text = header
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Every change to the text filters the list again, and a null Editable searches with an
        // empty string.
        loadBookings(s?.toString()?: "")
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    private fun sendItem(iAscBooking: IAscBooking) {
        // Receivers registered for this action get the chosen booking's id in the "id" extra.
        val intent = Intent("TIME_SHEET_SCHEDULER")
        intent.putExtra("id", iAscBooking.id)
        LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).sendBroadcast(intent)
    }


    companion object {

        fun newInstance(items: List<IAscBooking>, title: String): TimesheetScheduler {
            val fragment = TimesheetScheduler()
            fragment.totalItems = items
            fragment.header = title
            return fragment
        }
    }
}
