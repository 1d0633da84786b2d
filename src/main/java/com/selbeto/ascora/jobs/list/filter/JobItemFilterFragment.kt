/*
 * Shows a full-screen dialog where the user picks a job status, a secondary (custom) status and a
 * user to filter the job list. Every pick is written straight into the activity-scoped
 * JobItemViewModel. Those values are shown again in the fields when the dialog reopens, and they
 * are read by the view model's filter call. Apply and Clear report to the JobFilterListener passed
 * through newInstance. The dialog itself never runs a query.
 */
package com.selbeto.ascora.jobs.list.filter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.PopupMenu
import androidx.fragment.app.activityViewModels
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.IAscListElement
import com.selbeto.ascora.ascobjects.SelectionDialogFragment
import com.selbeto.ascora.db_helpers.JobStatusEnum
import com.selbeto.ascora.jobs.list.JobItemViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class JobItemFilterFragment : Hilt_JobItemFilterFragment() {

    /**
     * Scoping to the activity shares one instance with other fragments of the same activity, so
     * they all see the same selections.
     */
    private val viewModel : JobItemViewModel by activityViewModels()
    /**
     * This is a plain field set only through setFilterListener, so it is not restored when the
     * fragment is recreated.
     */
    private var filterListener : JobFilterListener? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_job_filter, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A system-recreated instance has no listener to tell the job list of Apply or Clear, so
        // it closes instead of showing.
        if (filterListener == null) {
            dismissAllowingStateLoss()
            return
        }

        // This puts selections already held in the view model back into the fields. The status is
        // shown with toString, the same text the status menu offers.
        viewModel?.let {selectedStatus->
            selectedStatus.selectedStatus?.let {
                requireView().findViewById<EditText>(R.id.editStatus).setText(it.toString())
            }
        }
        // Only the custom state ID is stored, so its display name is looked up again here.
        viewModel?.let {selectedCustomState ->
            selectedCustomState.selectedCustomStateID?.let {id ->
                requireView().findViewById<EditText>(R.id.editSecondStatus).setText(AscoraApp.getCustomStateApi().getCustomStateName(id))
            }
        }
        viewModel?.let {selectedUser ->
            selectedUser.selectedUser?.let {
                requireView().findViewById<EditText>(R.id.editUser).setText(it.firstName +" "+ it.lastName)
            }
        }

        requireView().findViewById<EditText>(R.id.editStatus).setOnClickListener {
            showStatusFilter()
        }
        requireView().findViewById<EditText>(R.id.editSecondStatus).setOnClickListener {
            showSecondaryStatus()
        }
        requireView().findViewById<EditText>(R.id.editUser).setOnClickListener {
            showUsers()
        }

        // Cancel only closes the dialog. Picks made in the menus stay in the view model, because
        // each picker writes its choice immediately.
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            this.dismiss()
        }

        // Apply just notifies the listener; the view model already holds every pick.
        requireView().findViewById<Button>(R.id.btnApply).setOnClickListener {
            filterListener?.onJobFilter()
            this.dismiss()
        }

        // Clear resets the view model and the three fields and notifies the listener, but leaves
        // the dialog open.
        requireView().findViewById<Button>(R.id.btnClear).setOnClickListener {
            viewModel?.clearData()
            requireView().findViewById<EditText>(R.id.editStatus).setText("")
            requireView().findViewById<EditText>(R.id.editSecondStatus).setText("")
            requireView().findViewById<EditText>(R.id.editUser).setText("")
            filterListener?.onJobFilterClear()

        }
    }

    /**
     * The window is sized here, once the dialog exists. The transparent background lets the layout
     * draw its own backdrop across the full screen.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.setCancelable(true)
    }

    /**
     * The menu holds "--All--" followed by each JobStatusEnum value in declaration order. Picking
     * "--All--" clears the status. Any other title is turned back into an enum by fromString,
     * which depends on it matching toString.
     */
    private fun showStatusFilter(){
        var popup =
            PopupMenu(requireActivity(), requireView().findViewById<EditText>(R.id.editStatus))
        //add menu items
        popup.menu.add("--All--")
        for (status in JobStatusEnum.values()){
            popup.menu.add(status.toString())
        }
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                var editText = requireView().findViewById<EditText>(R.id.editStatus)
                editText.setText(item.title)
                if(item.title.equals("--All--"))
                    viewModel?.let {
                        it.selectedStatus = null
                    }
                else
                    viewModel?.let {
                        it.selectedStatus = JobStatusEnum.fromString(item.title.toString())
                    }

                return true
            }
        })
        popup.show()
    }


    private fun showSecondaryStatus() {
        var popup =
            PopupMenu(requireActivity(), requireView().findViewById<EditText>(R.id.editSecondStatus))
        //add menu items
        popup.menu.add("--All--")
        // getSecondaryStatusList reloads customStates first, so these indexes refer to the list
        // just loaded. Each name gets order equal to its index: the third name gets order 2 and
        // resolves to customStates[2].
        viewModel?.getSecondaryStatusList()?.forEachIndexed { index, status ->
            popup.menu.add(0, index, index, status)
        }

        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                var editText = requireView().findViewById<EditText>(R.id.editSecondStatus)
                editText.setText(item.title)
                if(item.title.equals("--All--"))
                    viewModel?.let {
                        it.selectedCustomStateID = null
                    }
                else
                    viewModel?.let {
                        // item.order is the index assigned when the menu was built.
                        it.selectedCustomStateID = viewModel?.customStates?.get(item.order)?.customStateID
                    }
                return true
            }
        })
        popup.show()

    }

    /**
     * The list starts with the "--All--" placeholder, which clears selectedUser. Any other pick is
     * looked up by its id through the user API.
     */
    private fun showUsers() {
        var users = viewModel?.getFilteredUsersList()

        var dialogFragment: SelectionDialogFragment? = null
        // When no fragment manager is available, nothing is shown and no selection changes.
        if (fragmentManager != null) {
            dialogFragment = SelectionDialogFragment.newInstance(object: SelectionDialogFragment.DialogListListener(){
                override fun onListItemClick(element: IAscListElement): Boolean {
                    requireView().findViewById<EditText>(R.id.editUser).setText(element.label)
                    if(element.id.equals("--All--"))
                        viewModel?.selectedUser = null
                    else
                        viewModel?.selectedUser = AscoraApp.getUserApi().getUser(element.id)

                    return true
                }

                // Only single clicks are handled; this callback ignores the given elements and
                // returns false.
                override fun onListSelected(elements: ArrayList<IAscListElement>): Boolean {
                    return false
                }

            }, users, true,
                "Select "+AscoraApp.getTranslationApi().userPlural,false,null,false)

            // A failure to show is only logged, and the user picker simply does not appear.
            try {
                dialogFragment!!.show(fragmentManager!!, "usersList")
            } catch (ex : Exception){
                LogAsc.d(ex.message)
            }

        }

    }

    fun setFilterListener(listener : JobFilterListener){
        filterListener = listener
    }

    /**
     * onJobFilter is called by Apply, and onJobFilterClear is called by Clear.
     */
    interface JobFilterListener{
        fun onJobFilter()
        fun onJobFilterClear()
    }

    companion object {

        /**
         * A fragment made without this factory or setFilterListener has no listener, and
         * onViewCredated's check closes it as soon as its view is created.
         */
        @JvmStatic
        fun newInstance(listener: JobFilterListener) =
            JobItemFilterFragment().apply {
                setFilterListener(listener)
            }

    }
}
