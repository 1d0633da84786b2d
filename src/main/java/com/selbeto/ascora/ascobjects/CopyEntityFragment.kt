/*
 * Shows a dialog that copies one existing entity, named by an ID and an EntityType, into a new
 * quotation or job. onCreateView binds the views, labels and hides the copy options, and wires the
 * save button to CopyEntityViewModel.processData. onViewCreated then attaches the assignee
 * listener and the date and time pickers. The selected assignees, the assign-to-self flag, the
 * chosen date-time and the full user list all live in the view model, which this fragment both
 * reads and writes. On a non-null result the dialog opens the matching details screen and
 * dismisses itself.
 */
package com.selbeto.ascora.ascobjects

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.MainActivity
import com.selbeto.ascora.R
import com.selbeto.ascora.components.SegmentedControl
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.quotations.UserSelectionAdapter
import com.selbeto.ascora.utils.AscUtils
import com.selbeto.ascora.utils.KeyboardHelper
import com.db.entities.Job
import com.db.entities.Quotation
import com.db.entities.User
import java.util.Calendar

/**
 * A simple [Fragment] subclass.
 * Use the [CopyEntityFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class CopyEntityFragment() : DialogFragment() {

    // Kept in the arguments, so an instance the system rebuilds through the no-argument
    // constructor copies the same entity.
    val entityID : String get() = requireArguments().getString("entityID")!!
    /**
     * The cast fails if the key is missing, so a fragment built without arguments throws on first
     * access instead of getting null.
     */
    val entityType : EntityType get() = requireArguments().getSerializable("entityType") as EntityType

    /**
     * newInstance uses this constructor, which only fills the arguments bundle that both getters
     * above read.
     */
    constructor(entityID : String, entityType : EntityType) : this() {
        arguments = Bundle().apply {
            putString("entityID", entityID)
            putSerializable("entityType", entityType)
        }
    }

    /**
     * Each of these lateinit views is assigned in onCreateView, so any use before that throws.
     */
    lateinit var timeWindow: TextView
    lateinit var supplies : CheckBox
    lateinit var kits : CheckBox
    lateinit var callouts : CheckBox
    lateinit var equipment : CheckBox
    lateinit var checklist : CheckBox
    lateinit var assignedToSegment : SegmentedControl
    lateinit var assignedToListView : ListView

    lateinit var dateBtn : Button
    lateinit var timeBtn : Button

    /**
     * Lazy, so the provider is first asked after the fragment is attached. Scoping it to this
     * fragment lets the selections and dateTime outlive a configuration change.
     */
    private val viewModel: CopyEntityViewModel by lazy {
        ViewModelProviders.of(this).get(CopyEntityViewModel::class.java)
    }

    /**
     * Every selection change replaces assignedToList with a new empty list, so users picked
     * earlier are dropped. If "me" is chosen while no user is logged in, the list stays empty.
     */
    private val checkedChangeListener = object : RadioGroup.OnCheckedChangeListener{
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            viewModel.assignedToList = ArrayList()
            if (checkedId == R.id.assigned_to_me) {
                val currentUser = AscoraApp.userApi.currentUser
                if (currentUser != null)
                    (viewModel.assignedToList as ArrayList<User>).add(currentUser)
                viewModel.assignedToSelf = true
                assignedToListView.visibility = View.GONE
            }
            else if (checkedId == R.id.assigned_to_another) {
                viewModel.assignedToSelf = false
                assignedToListView.visibility = View.VISIBLE
                // The adapter is built after the reset above, so no users start out selected.
                createListViewAdapter()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.copy_entity_fragment, container, false)

        timeWindow = view.findViewById(R.id.time_window_field)
        supplies = view.findViewById(R.id.copy_supplies_checkbox)
        kits = view.findViewById(R.id.copy_kits_checkbox)
        callouts = view.findViewById(R.id.copy_callouts_checkbox)
        equipment = view.findViewById(R.id.copy_equipment_checkbox)
        checklist = view.findViewById(R.id.copy_checklist_checkbox)
        assignedToSegment = view.findViewById(R.id.assigned_to_segment)
        assignedToListView = view.findViewById(R.id.assigned_to_listview)
        dateBtn = view.findViewById(R.id.date_button)
        timeBtn = view.findViewById(R.id.time_button)

        val suppliesTitleTxt = view.findViewById<TextView>(R.id.copy_supplies)
        // The supplies and equipment labels come from translationApi; the other three labels use
        // fixed words.
        suppliesTitleTxt.text = getString(R.string.copy_item, AscoraApp.translationApi.supplyPlural)

        val kitsTitleTxt = view.findViewById<TextView>(R.id.copy_kits)
        kitsTitleTxt.text = getString(R.string.copy_item, "Kits")

        val equipmentTitleTxt = view.findViewById<TextView>(R.id.copy_equipment)
        equipmentTitleTxt.text = getString(R.string.copy_item, AscoraApp.translationApi.equipmentPlural)

        val calloutsTitleTxt = view.findViewById<TextView>(R.id.copy_callouts)
        calloutsTitleTxt.text = getString(R.string.copy_item, "Callouts")

        val checklistTitleTxt = view.findViewById<TextView>(R.id.copy_checklist)
        checklistTitleTxt.text = getString(R.string.copy_item, "Checklist")

        view.findViewById<Button>(R.id.cancel_btn).setOnClickListener{
            this@CopyEntityFragment.dismiss()
        }

        view.findViewById<Button>(R.id.save_btn).setOnClickListener{
            KeyboardHelper.hideSoftKeyboard(context, it)

            // The arguments are positional and must follow processData's parameter order. Swapping
            // two checkbox flags would copy the wrong items without any error.
            val result = viewModel.processData(
                timeWindow.text.toString(),
                supplies.isChecked,
                kits.isChecked,
                callouts.isChecked,
                equipment.isChecked,
                checklist.isChecked,
                entityType,
                entityID
            )

            // Any non-null result dismisses the dialog, even when the host is not a MainActivity
            // or the result is neither a Quotation nor a Job. In those cases no details screen is
            // opened.
            if (result != null) {
                if (result is Quotation) {
                    if (activity is MainActivity) {
                        (activity as MainActivity).showQuotationDetails(result.quotationID, false, null)
                    }
                }
                else if (result is Job) {
                    if (activity is MainActivity) {
                        (activity as MainActivity).showJobDetails(result.jobID, false)
                    }
                }
                this@CopyEntityFragment.dismiss()
            }
            else if (viewModel.assignedToList.isEmpty()) {
                displayUserError()
            }
            else {
                displayErrorMessage()
            }
        }

        val currentUser = AscoraApp.userApi.currentUser

        // Both flags default to false, so with no current user the supplies, kits and equipment
        // rows are all hidden.
        var displaySupplies = false
        var displayEquipment = false
        if (currentUser != null) {
            displaySupplies = currentUser.canSeeSupplies()
            displayEquipment = currentUser.canSeeEquipment()
        }

        // Kits are shown or hidden together with supplies, and no separate permission decides
        // them.
        if (!displaySupplies) {
            suppliesTitleTxt.visibility = View.GONE
            kitsTitleTxt.visibility = View.GONE
            supplies.visibility = View.GONE
            kits.visibility = View.GONE
        }

        if (!displayEquipment) {
            equipmentTitleTxt.visibility = View.GONE
            equipment.visibility = View.GONE
        }
        
        return view
    }

    private fun displayUserError() {
        SnackHelper.say(view, "Please Select A " + AscoraApp.translationApi.userSingle)
    }

    private fun displayErrorMessage() {
        SnackHelper.say(view, "Could Not Create Next")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listener is attached before check(), so when check() changes the selection it also
        // resets the list and sets its visibility. The checked button comes from the view model,
        // so the assignee mode survives recreation.
        assignedToSegment.setOnCheckedChangeListener(checkedChangeListener)
        assignedToSegment.check(if(viewModel.assignedToSelf) R.id.assigned_to_me else R.id.assigned_to_another)

        dateBtn.setOnClickListener{ showDatePicker() }
        timeBtn.setOnClickListener{ showTimePicker() }

        // Both buttons start from viewModel.dateTime and are updated separately by each picker.
        dateBtn.text = AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW_2_BY_2.format(viewModel.dateTime)
        timeBtn.text = AscUtils.TIME_FORMAT.format(viewModel.dateTime)
    }

    /**
     * The date picker changes only the day and keeps the time. Picking 10 June for a value of 3
     * May 14:30 gives 10 June 14:30.
     */
    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        calendar.time = viewModel.dateTime

        val listener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            val holderCal = Calendar.getInstance()
            // The value is re-read inside the listener, so a time picked since this dialog opened
            // is kept.
            holderCal.time = viewModel.dateTime
            holderCal.set(Calendar.YEAR, year)
            // Calendar.MONTH and the picker both count January as 0, so the month is passed on
            // without adjustment.
            holderCal.set(Calendar.MONTH, monthOfYear)
            holderCal.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            viewModel.dateTime = holderCal.time
            dateBtn.text = AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW_2_BY_2.format(holderCal.time)
        }

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        DatePickerDialog(context!!, R.style.DialogTheme, listener, year, month, day).show()
    }

    private fun showTimePicker() {

        val calendar = Calendar.getInstance()
        calendar.time = viewModel.dateTime

        // The listener changes the calendar captured above and keeps its date and seconds. Picking
        // 16:40 for 3 May 09:15 gives 3 May 16:40.
        val listener = TimePickerDialog.OnTimeSetListener { _, hour, minute ->
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)

            viewModel.dateTime = calendar.time
            timeBtn.text = AscUtils.TIME_FORMAT.format(calendar.time)
        }

        // The last argument, false, shows the clock in 12-hour form.
        TimePickerDialog(
            context,
            R.style.DialogTheme,
            listener,
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            false
        ).show()
    }

    /**
     * Lists every user in viewModel.totalUsers, marks those already in assignedToList, and allows
     * more than one user to be selected.
     */
    private fun createListViewAdapter() {
        val adapter = UserSelectionAdapter(context, viewModel.totalUsers)
        adapter.setSelected(viewModel.assignedToList)
        adapter.setSingleSelection(false)

        assignedToListView.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    /**
     * Overriding the theme makes this dialog use the app theme instead of a standard dialog style.
     */
    override fun getTheme(): Int {
        return R.style.AppTheme
    }


    companion object {
        /**
         * The values go through the secondary constructor into the arguments, so a rebuilt
         * instance still has them.
         */
        fun newInstance(entityID: String, entityType: EntityType) : CopyEntityFragment {
            return CopyEntityFragment(entityID, entityType)
        }
    }

}
