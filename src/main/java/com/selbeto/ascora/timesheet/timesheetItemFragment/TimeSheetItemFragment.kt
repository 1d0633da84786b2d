/*
 * Shows the timesheet entries for one TimesheetType and user, with the list held and loaded by
 * TimeSheetItemViewModel. onCreate reads the type and user from the arguments into the view model,
 * then registers every callback below on the view model's observable fields, LiveData and
 * java.util observables. onCreateView looks up the views, and onViewCreated hands the RecyclerView
 * to the view model before the first load. The view model raises signals, and the fragment answers
 * them by updating text, showing or hiding the loader, or showing confirmation and edit dialogs.
 * Each user choice goes back to the view model, and deletes pass permission checks first.
 */
package com.selbeto.ascora.timesheet.timesheetItemFragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.Observable
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.AscActionModeFragment
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.AscCheckable
import com.selbeto.ascora.ascobjects.SnackHelper
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.db_helpers.TimesheetEntryTypeEnum
import com.selbeto.ascora.timesheet.TimesheetDialog
import com.selbeto.ascora.timesheet.TimesheetType
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.TimeSheetEntry
import com.melnykov.fab.FloatingActionButton
import java.util.Observer

class TimeSheetItemFragment : AscActionModeFragment() {

    private var addTimeSheetBtn: FloatingActionButton? = null
    private var recyclerView: RecyclerView? = null
    internal var totalTime: TextView? = null
    internal var period: TextView? = null

  /**
   * Created on first access through the factory. The first access is in onCreate, so type and user
   * are set before any callback can read the view model.
   */
  internal val viewModel by lazy {TimeSheetItemViewModelFactory().create(TimeSheetItemViewModel::class.java)}

    /**
     * Shows the view model's current permission message as a snackbar each time that field
     * changes. A null value shows nothing.
     */
    private val permissionsMessenger = object :
        androidx.databinding.Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
            viewModel.permissionsMessage.get()?.let { SnackHelper.say(view, it) }
        }
    }

    private val timeSheetOnlyMessenger = object :
            androidx.databinding.Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
            viewModel.timeSheetOnlyMessage.get()?.let { SnackHelper.say(view, it) }
        }
    }

    /**
     * The value passed to the observer is cast to AscCheckable? and added to the action-mode
     * selection. The next observer removes it in the same way.
     */
    private val addOnActionMode = Observer { _, checkable ->
        addToActionMode(checkable as AscCheckable?)
    }

    private val removeOnActionMode = Observer { _, checkable ->
        removeFromActionMode(checkable as AscCheckable?)
    }

    /**
     * Posted to the main looper so the TextView is written on the UI thread, whatever thread
     * notified the observer. totalObs does the same for the total.
     */
    private val periodObs = Observer { _, s ->
        postToMainThread {
            period?.text = s as String
        }
    }

    private val totalObs = Observer { _, s ->
        postToMainThread {
            totalTime?.text = s as String
        }
    }

    /**
     * The Boolean payload chooses between showing and hiding the activity's loader. If there is no
     * activity, nothing happens.
     */
    private val showLoader = Observer { _, b ->
        postToMainThread {
            ascActivity?.let {
                if (b as Boolean)
                    it.showLoader()
                else
                    it.hideLoader()
            }
        }
    }

    private val showJobs = Observer { _, _ ->
        postToMainThread {
            ascActivity?.showJobs()
        }
    }

    /**
     * Builds a dialog listener that passes every edited field straight to
     * viewModel.onTimeSheetEdited. The dialog is shown only while the fragment is not being
     * removed, has a FragmentManager, and has not saved its state. Showing it after
     * onSaveInstanceState would make the fragment transaction throw.
     */
    private val showTimeSheetDialog = Observer { _, _ ->
        val listener =
             TimesheetDialog.TimesheetDialogListener { startDate,
                                                                           endDate,
                                                                           description,
                                                                           selectedUsers,
                                                                           all,
                                                                           generalCheckInType,
                                                                           longitude,
                                                                           latitude,
                                                                           selectedUserAllowances ->

                viewModel.onTimeSheetEdited(
                    startDate,
                    endDate,
                    description,
                    selectedUsers,
                    all,
                    generalCheckInType,
                    longitude,
                    latitude,
                    selectedUserAllowances)
        }
        val dialog = TimesheetDialog.newInstance(listener, EntityType.TIME_SHEET, null, null)
        if (!isRemoving) {
            val fragmentManager = fragmentManager
            if (fragmentManager != null && !isStateSaved)
                dialog.show(fragmentManager, "TimeSheet Dialog")
        }
    }

    private val editingLockedTimeSheetNotice = Observer { _, s ->
        if (context != null) {
            val builder = android.app.AlertDialog.Builder(context)
            val entry = s as TimeSheetEntry
            // The title names the entry's owner. A job entry uses the translated job word, a
            // quotation uses the quote word, and any other entry uses "TimeSheet".
            val titlePrefix: String = when {
             entry.isForJob() -> AscoraApp.getTranslationApi().jobSingle
              entry.isForQuotation() -> AscoraApp.getTranslationApi().quoteSingle
              else -> "TimeSheet"
            }
            builder.setTitle("Locked $titlePrefix")
            builder.setMessage("Editing the TimeSheet will not update the labour.\nDo you wish to proceed?")
            builder.setNeutralButton(R.string.no) { dialog, _ -> dialog.dismiss() }
            builder.setPositiveButton(R.string.yes) { dialog, _ ->
                dialog.dismiss()
                // Editing goes ahead only when neither the start time nor the end time falls on a
                // locked date. For example, an unlocked start with a locked end still opens the
                // lock dialog instead of the editor.
                if (!AscoraApp.getMetaDataApi().lockTimesheetWithDate(entry.startTime) && !AscoraApp.getMetaDataApi().lockTimesheetWithDate(entry.endTime))
                    viewModel.editTimeSheet(requireContext(), entry)
                else
                    TimesheetDialog.showTimeSheetLockDialog(activity)
            }
            if (!isRemoving)
                Handler(Looper.getMainLooper()).post { builder.show() }
        }
    }

    /**
     * Fires when the view model publishes a list of locked entries the user asked to delete. A
     * null or empty list, or a detached fragment, shows no dialog. Choosing yes removes exactly
     * that list.
     */
    private val deletingLockedTimeSheet = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
            val checkables = viewModel.deletingLockedTimeSheet.get()
            if (checkables != null && checkables.isNotEmpty() && context != null) {
                val builder = android.app.AlertDialog.Builder(context)
                builder.setTitle("Locked TimeSheet")
                builder.setMessage("Deleting locked TimeSheets will not update their labour.\nDo you wish to proceed?")
                builder.setNeutralButton(R.string.no) { dialog, _ -> dialog.dismiss() }
                builder.setPositiveButton(R.string.yes) { dialog, _ ->
                    dialog.dismiss()
                    viewModel.removeTimeSheets(checkables)
                }
                if (!isRemoving)
                    Handler(Looper.getMainLooper()).post { builder.show() }
            }
        }
    }

    /**
     * Warns that saving this entry will check the user out. Only choosing yes passes the entry to
     * editTimeSheet.
     */
    private val closeCheckInNotice = Observer { _, s ->
        if (context != null) {
            val builder = android.app.AlertDialog.Builder(context)
            builder.setTitle("Closing TimeSheet")
            builder.setMessage("Updating this entry will check you out. Do you wish to proceed?")
            builder.setNeutralButton(R.string.no) { dialog, _ -> dialog.dismiss() }
            builder.setPositiveButton(R.string.yes) { dialog, _ ->
                dialog.dismiss()
                viewModel.editTimeSheet(requireContext(), s as TimeSheetEntry)
            }
            if (!isRemoving)
                Handler(Looper.getMainLooper()).post { builder.show() }
        }
    }

    /**
     * Reads the LiveData's current value rather than the argument. A null value means the entry
     * cannot be edited, so the lock dialog is shown instead of an editor.
     */
    private val editTimeSheetDialog = androidx.lifecycle.Observer<TimesheetDialog> {
        val result = viewModel.editTimeSheet.value
        if (result != null) {
            if (!isRemoving)
                fragmentManager?.let { result.show(it, "TimeSheet Dialog") }
        } else {
            TimesheetDialog.showTimeSheetLockDialog(requireContext())
        }
    }

    /**
     * Reloads the list with false, the same flag used after a sync or an added entry. The first
     * load in onViewCreated uses true.
     */
    private val refreshView = Observer { _, _ -> viewModel.updateList(false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       // Requires the "type" and "user" arguments that newInstance stores. The type is cast to the
       // non-null TimesheetType.
       viewModel.setType(arguments?.getSerializable("type") as TimesheetType)
       viewModel.setUserID(arguments?.getString("user"))
        viewModel.deletingLockedTimeSheet.addOnPropertyChangedCallback(deletingLockedTimeSheet)
        viewModel.timeSheetOnlyMessage.addOnPropertyChangedCallback(timeSheetOnlyMessenger)
        viewModel.permissionsMessage.addOnPropertyChangedCallback(permissionsMessenger)
        viewModel.editTimeSheet.observe(this, editTimeSheetDialog)
        viewModel.editingLockedTimeSheet.addObserver(editingLockedTimeSheetNotice)
        viewModel.showTimeSheetDialog.addObserver(showTimeSheetDialog)
        viewModel.removeActionMode.addObserver(removeOnActionMode)
        viewModel.closeCheckIn.addObserver(closeCheckInNotice)
        viewModel.addOnActionMode.addObserver(addOnActionMode)
        viewModel.refreshView.addObserver(refreshView)
        viewModel.showLoader.addObserver(showLoader)
        viewModel.totalTime.addObserver(totalObs)
        viewModel.showJobs.addObserver(showJobs)
        viewModel.period.addObserver(periodObs)

       setShowEditBtn(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_timesheet_item, container, false)

        totalTime = view.findViewById(R.id.total_time)
        period = view.findViewById(R.id.period)
        addTimeSheetBtn = view.findViewById(R.id.add_timesheet_btn)
        recyclerView = view.findViewById(R.id.recyclerView)

        return view
    }

    /**
     * The RecyclerView must reach the view model before updateList(true), so the first load has a
     * list to fill.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        addTimeSheetBtn?.setOnClickListener { viewModel.onAddTimeSheetClicked() }
        viewModel.onViewCreated(recyclerView)
        viewModel.updateList(true)
    }

    /**
     * Starts a data sync unless one is already running, in which case it only tells the user to
     * wait.
     */
    fun syncData() {
        if (isSyncRunning())
            SnackHelper.say(view,R.string.im_still_sync)
        else AscoraApp.getConnectionApi().startSyncData()
    }

    fun isSyncRunning() = AscoraApp.getConnectionApi().isSyncRunning

    /**
     * Reloads the list after each finished sync so it shows the synced entries.
     */
    override fun onSyncFinished() {
        super.onSyncFinished()
        viewModel.updateList(false)
    }

    override fun onResume() {
        super.onResume()
        // Brings the add button back into view each time the fragment resumes.
        addTimeSheetBtn?.show(true)
    }

    /**
     * A user with neither permission is always refused with a toast. The auto check-in delete
     * permission lets any selection through. With only the manual-entry permission, the selection
     * goes through only if every entry is GENERAL. For example, one GENERAL entry plus one other
     * entry gives a toast. A null list skips the loop and is forwarded as is.
     */
    override fun onAscRemoveItems(items: List<AscCheckable>?) {
        super.onAscRemoveItems(items)
        if (canEditCheckIn()||canDeleteAutoCheckIn()) {
            var generalCheckInsOnly = false
            items?.let {
                for (item in it) {
                    val entry = item as TimeSheetEntry
                    // Despite its name, the flag becomes true as soon as any selected entry is not
                    // of the GENERAL type.
                    if (entry.entryType != TimesheetEntryTypeEnum.GENERAL.toInt())
                        generalCheckInsOnly = true
                }
            }
            if(canDeleteAutoCheckIn())
               viewModel.onAscRemoveItems(items)
            else if(!generalCheckInsOnly)
                viewModel.onAscRemoveItems(items)
            else
                Toast.makeText(context,"You require 'Can create a manual Time Entry on a ${AscoraApp.getTranslationApi().jobSingle}' or 'Can delete check-Ins automatically created on ${AscoraApp.getTranslationApi().quotePlural}/${AscoraApp.getTranslationApi().jobPlural} to perform this action",Toast.LENGTH_LONG).show()
        }
       else
            Toast.makeText(context,"You require 'Can create a manual Time Entry on a ${AscoraApp.getTranslationApi().jobSingle}' or 'Can delete check-Ins automatically created on ${AscoraApp.getTranslationApi().quotePlural}/${AscoraApp.getTranslationApi().jobPlural} to perform this action",Toast.LENGTH_LONG).show()

    }

    override fun onActionEditItem(item: AscCheckable?) {
        super.onActionEditItem(item)
        // A null item is ignored. Otherwise the view model decides how the item is edited, using
        // the fragment's context.
        item?.let { viewModel.onActionEditItem(requireContext(), it) }
    }

    override fun onTimesheetEntryAdded() {
        super.onTimesheetEntryAdded()
        viewModel.updateList(false)
    }

    override fun onDestroyActionMode() {
        viewModel.onDestroyActionMode()
    }

    /**
     * False when there is no current user, so both permission checks fail closed.
     */
    private fun canEditCheckIn() = AscoraApp.getUserApi().currentUser?.canCreateManualTimeEntries()?:false

    private fun canDeleteAutoCheckIn() = AscoraApp.getUserApi().currentUser?.allowToDeleteCheckIn()?:false

    /**
     * Stores the new user and reloads. The flag passed to updateList is true only when the ID
     * differs from the stored one. Any exception is logged and swallowed, so a failed switch
     * leaves the screen as it was.
     */
    fun onUserChanged(userID: String) {
        try {
            val checkChanged = !AscUtils.equals(userID, viewModel.getUserID().get())
            viewModel.setUserID(userID)
            viewModel.updateList(checkChanged)
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }

    /**
     * Makes a fresh main-looper Handler for each call and queues the block to run later, even when
     * called on the main thread.
     */
    internal fun postToMainThread(block :() -> Unit){
        Handler(Looper.getMainLooper()).post { block() }
    }

    companion object {
        /**
         * Stores the type and user ID under the keys that onCreate reads back.
         */
        fun newInstance(type: TimesheetType, userID: String): TimeSheetItemFragment {
            val fragment = TimeSheetItemFragment()
            val args = Bundle()
            args.putSerializable("type", type)
            args.putString("user", userID)
            fragment.arguments = args
            return fragment
        }
    }

}
