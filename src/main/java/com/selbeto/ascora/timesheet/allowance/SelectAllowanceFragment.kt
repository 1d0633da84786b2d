/*
 * Shows a full-screen dialog that lists the allowances for the user IDs it is given, as
 * checkboxes, and reports which are ticked. onCreate reads the user and timesheet IDs from the
 * arguments, and onViewCreated wires the buttons and then calls populateView. populateView merges
 * the stored selections for the timesheet with the ones passed to newInstance and hands both lists
 * to SelectAllowanceRecyclerAdapter. The adapter's checkedList then tracks the user's ticks until
 * Add passes it to the Listener.
 */
package com.selbeto.ascora.timesheet.allowance

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.recyclerViewDecorators.SimpleDividerItemDecoration
import com.db.entities.UserAllowance

class SelectAllowanceFragment: DialogFragment() {

    /**
     * Receives the adapter's own checkedList: the merged starting selections plus the user's
     * ticks, minus the user's unticks.
     */
    interface  Listener {
        fun onSelectedAllowances(selectedList: List<UserAllowance>)
    }
    /**
     * Nullable because getStringArrayList can return null, and populateView then falls back to an
     * empty list.
     */
    private var userList: ArrayList<String>? = ArrayList()
    /**
     * Entries whose userAllowanceID is already stored for the timesheet are skipped when merging.
     */
    private var checkedUserAllowanceList: List<UserAllowance> = listOf()

    private var adapter: SelectAllowanceRecyclerAdapter? = null
    private var allowanceList: List<UserAllowance>? = listOf()
    /**
     * Stays null when newInstance gets no timesheet ID, and is passed to getSelectedUserAllowance
     * as it is.
     */
    private var timeSheetID: String? = null
    private lateinit var listener: Listener

    companion object {
        const val ARG_USERS = "ARG_USERS"
        const val ARG_SELECTED_ALLOWANCE = "ARG_SELECTED_ALLOWANCE"
        const val ARG_TIMESHEET_ID = "ARG_TIMESHEET_ID"

        @JvmStatic
        fun newInstance(userIDs: ArrayList<String> ,
                        selectedUserAllowances: List<UserAllowance>,
                        listener: Listener, timeSheetID: String? = null) : SelectAllowanceFragment{
            val fragment = SelectAllowanceFragment()
            val args = Bundle()
            args.putStringArrayList(ARG_USERS, userIDs)
            args.putString(ARG_TIMESHEET_ID, timeSheetID)
            fragment.arguments = args
            // The selections and listener are kept on this instance, while the user IDs and
            // timesheet ID go into the arguments Bundle. An instance the system rebuilds has
            // neither selections nor listener and closes in onViewCreated.
            fragment.checkedUserAllowanceList = selectedUserAllowances
            fragment.setSelectAllowanceFragmentListener(listener)
            return fragment
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return  inflater.inflate(R.layout.fragment_stage_standard_list, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onViewCreated, so both fields are set before populateView reads
        // them.
        arguments?.let{
            if (it.containsKey(ARG_USERS))
                userList = it.getStringArrayList(ARG_USERS)
            if (it.containsKey(ARG_TIMESHEET_ID))
                timeSheetID = it.getString(ARG_TIMESHEET_ID)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A system-recreated instance has no listener to hand the picked allowances to, so it
        // closes instead of showing.
        if (!::listener.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        requireView().findViewById<TextView>(R.id.textStage).text = this.getString(R.string.allowances)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerViewStandardStages)
        with(recyclerView) {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SimpleDividerItemDecoration(context))
        }
        // An empty checked list is still delivered; the listener is skipped only when populateView
        // has not created the adapter.
        requireView().findViewById<Button>(R.id.btnAdd).setOnClickListener{
            adapter?.checkedList?.let{
                listener.onSelectedAllowances(it)
            }
            dismiss()
        }
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener{
            dismiss()
        }
        populateView()
    }
    override fun onStart() {
        super.onStart()
        // The window fills the screen with a transparent background, so only the inflated layout
        // is visible.
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setGravity(Gravity.CENTER)
        }

        dialog?.setCancelable(true)
    }
    /**
     * Uses requireView, so this must run only after the view exists, as it does from
     * onViewCreated.
     */
    fun populateView(){
        allowanceList = AscoraApp.getAllowanceApi().getUserAllowance(userList ?: ArrayList())
        // The returned list must be mutable, because the loop below adds to it.
        val selectedAllowances = AscoraApp.getAllowanceApi().getSelectedUserAllowance(timeSheetID)
        // Merge in the passed-in selections that are not already stored for the timesheet
        checkedUserAllowanceList.forEach {
            if (!selectedAllowances.any{selected -> selected.userAllowanceID == it.userAllowanceID})
                selectedAllowances.add(it)

        }
        adapter = SelectAllowanceRecyclerAdapter( allowanceList ?: ArrayList(), selectedAllowances ?: ArrayList())
        requireView().findViewById<RecyclerView>(R.id.recyclerViewStandardStages).adapter = adapter
    }
    /**
     * Must be called before the view is created; otherwise onViewCreated closes the dialog.
     */
    fun setSelectAllowanceFragmentListener(listener: Listener){
        this.listener = listener
    }
}
