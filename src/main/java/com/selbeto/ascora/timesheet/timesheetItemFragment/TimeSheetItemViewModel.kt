/*
 * Drives the timesheet list screen. It loads entries for the selected period, groups them by day
 * into header and entry rows for an expandable adapter, and handles requests to add, edit and
 * delete entries. The work runs as AsyncTasks on the thread pool, and results reach the UI through
 * Observable and ObservableField properties or through posts to the main looper. setType must be
 * called before updateList, because nothing loads while the type is unset. Edits and deletes are
 * checked against user permissions and the lock dates from the metadata API, and each path ends by
 * firing refreshView.
 */
package com.selbeto.ascora.timesheet.timesheetItemFragment

import com.db.entities.TimeSheetEntry
import android.content.Context
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora._usecase.CanEditOrDeleteTimeSheetEntryUseCase
import com.selbeto.ascora._usecase.JobRequiresRepairUseCase
import com.selbeto.ascora.api.TimeSheetApi
import com.selbeto.ascora.ascobjects.AscCheckable
import com.selbeto.ascora.ascobjects.ExpandableRecyclerView.ExpandableAbstractRecyclerAdapter
import com.selbeto.ascora.ascobjects.Observable
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.db_helpers.TimesheetEntryTypeEnum
import com.selbeto.ascora.timesheet.TimesheetDialog
import com.selbeto.ascora.timesheet.TimesheetType
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.User
import com.db.entities.UserAllowance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import java.util.Locale

/**
 * Returns true if any element is a locked TimeSheetEntry, and false for a null list. Every element
 * is cast to TimeSheetEntry, so the list must contain only such entries.
 */
fun <E> List<E>?.containsLockedEntry() : Boolean {
    this ?: return false
    this.forEach {
        if ((it as TimeSheetEntry).isLocked)
            return true
    }
    return false
}

class TimeSheetItemViewModel : ViewModel() {

    /**
     * Formats the footer period as day/month, so 3 March becomes "03/03". The fixed locale keeps
     * the output independent of the device's locale settings.
     */
    private val dayMonthFormat = SimpleDateFormat("dd/MM", Locale.US)
    /**
     * Holds the period to load. UpdateList reads it, and createList stores it on each header row.
     */
    private val type = ObservableField<TimesheetType>()
    private val currentUserID =  ObservableField<String>()

    /**
     * Stays null until Initializer runs. Every use is null-safe, so list updates that arrive
     * before then are skipped.
     */
    var adapter: Adapter? = null
    var isEntryForJob: Boolean = false
    /**
     * Both messages are built once, when the view model is constructed. A failed check calls
     * notifyChange to announce the same text to observers again.
     */
    val permissionsMessage = ObservableField(getRequiresPermissionMessage())
    val timeSheetOnlyMessage = ObservableField(getTimeSheetOnlyMsg())
    /**
     * Receives null when the entry falls in a locked period, and a ready-made dialog otherwise.
     */
    var editTimeSheet : MutableLiveData<TimesheetDialog> = MutableLiveData()
        private set
    /**
     * Holds a delete request that contains locked entries while it waits for confirmation.
     * RemoveItems resets it to null before deleting.
     */
    var deletingLockedTimeSheet = ObservableField<List<AscCheckable?>>()
        private set
    var editingLockedTimeSheet = Observable()
        private set
    val showTimeSheetDialog = Observable()
    var refreshView = Observable()
        private set
    var closeCheckIn = Observable()
        private set
    var showLoader = Observable()
        private set
    var totalTime = Observable()
        private set
    val showJobs = Observable()
    var period = Observable()
        private set
    var addOnActionMode = Observable()
        private set
    var removeActionMode = Observable()
        private set

    fun setType(timeSheetType: TimesheetType) {
        this.type.set(timeSheetType)
    }

    fun setUserID(userID: String?){
        this.currentUserID.set(userID)
    }

    fun getUserID() : ObservableField<String> {
        return currentUserID
    }

    /**
     * Only users allowed to create manual time entries get the add dialog. All other users trigger
     * the permissions message.
     */
    fun onAddTimeSheetClicked() {
        if (canAddTimeSheet())
            showTimeSheetDialog.notifyObservers()
        else
            permissionsMessage.notifyChange()
    }

    fun onTimeSheetEdited(
        startDate: Date,
        endDate: Date,
        description: String,
        selectedUsers: List<User>,
        mealBreakIncluded: Boolean,
        timesheetType: TimesheetEntryTypeEnum,
        entityID: String?,
        activityID: String?,
        userAllowances: List<UserAllowance>
    ) {
        // Runs off the main thread and creates one new entry for each selected user.
        TimeSheetEdited(startDate, endDate, description, selectedUsers, this,
            mealBreakIncluded, timesheetType, entityID, activityID, userAllowances)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    fun onDestroyActionMode(){
        adapter?.notifyDataChanged()
    }

    /**
     * The adapter is built on a pool thread, while the RecyclerView itself is configured on the
     * main dispatcher.
     */
    fun onViewCreated(recyclerView: RecyclerView?) {
        Initializer(recyclerView, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * toMutableList copies the list, so later changes by the caller don't alter the pending
     * delete.
     */
    fun onAscRemoveItems(list: List<AscCheckable?>?) {
        AscRemoveItems(list?.toMutableList(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    fun onActionEditItem(context: Context, item: AscCheckable) {
        ActionEditItem(context, item, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    fun removeTimeSheets(list: List<AscCheckable?>) {
        RemoveItems(list, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Called from ActionEditItem on a pool thread. For that reason every editTimeSheet value is
     * posted to the main looper instead of being set directly.
     */
    fun editTimeSheet(context: Context, entry: TimeSheetEntry) {
        val calStart = Calendar.getInstance()
        calStart.time = entry.startTime
        val calEnd = Calendar.getInstance()
        // An open entry with no end time is treated as ending now, both for the lock check and for
        // the dialog. A check-in started at 08:00 and edited at 11:30 therefore spans 08:00–11:30.
        if (entry.endTime != null)
            calEnd.time = entry.endTime
        else
            calEnd.time = Date()

        val isLockedBefore = AscoraApp.getMetaDataApi().lockTimesheetWithDate(calStart.time)
        val isLockedAfter = AscoraApp.getMetaDataApi().lockTimesheetWithDate(calEnd.time)
        // Entries falling in a locked period can't be edited
        if (isLockedBefore || isLockedAfter){
            postToMainThread(
                Runnable {
                    editTimeSheet.value = null
                }
            )
        }
        else{
            val dialog = TimesheetDialog.newInstance(
                EntityType.TIME_SHEET,   object: TimesheetDialog.TimesheetDialogListener {
                    override fun onChange(
                        startDate: Date,
                        endDate: Date,
                        description: String?,
                        selectedUsers: List<User>,
                        mealBreakIncluded: Boolean,
                        timesheetType: TimesheetEntryTypeEnum?,
                        entityID: String?,
                        activityID: String?,
                        userAllowances: List<UserAllowance>
                    ) {
                        // The dialog must return at least one user, and only the first one is
                        // applied to the edited entry.
                        val user =  selectedUsers[0]
                        AscoraApp.getTimeSheetApi().findCheckInLabourItemForTimeSheet(entry)
                        AscoraApp.getAllowanceApi().updateTimesheetUserAllowance(userAllowances, entry.getTimesheetEntryID(), user.getUserID())
                        // The job link, the job flag and the lock state are captured before the
                        // edit, so the checks below can compare the values before and after
                        // editTimesheetEntry.
                        val oldJobLabourItemID : String? = entry.getJobLabourItemID()
                        val wasForJob : Boolean = entry.isForJob()
                        val wasLockedBefore : Boolean = entry.isLocked()
                        AscoraApp.getTimeSheetApi().editTimesheetEntry(entry.getTimesheetEntryID(), startDate, endDate, description, user.userID, mealBreakIncluded, timesheetType, entityID, activityID)
                        // Job labour is recalculated only when the entry was for a job or now is,
                        // and it was unlocked before or is unlocked now. An entry moved off a job
                        // is still recalculated against its old job labour item ID.
                        if ((wasForJob || entry.isForJob()) && (!wasLockedBefore || !entry.isLocked()))
                        {
                            AscoraApp.getJobLabourApi().recalculateJobLabourItemForTimeSheet(entry, oldJobLabourItemID)
                            // When the entry now points to a different job labour item, the old
                            // item is recalculated as well, provided it still exists.
                            if(!AscUtils.equals(entry.getJobLabourItemID(), oldJobLabourItemID))
                            {
                                val oldJobLabourItem = AscoraApp.getJobLabourApi().getJobLabourItem(oldJobLabourItemID)
                                if (oldJobLabourItem != null)
                                    AscoraApp.getJobLabourApi().recalculateJobLabourItem(oldJobLabourItem, null, false, activityID)
                            }
                        }
                        refreshView.notifyObservers()
                    }
                }, calStart, calEnd, entry.details, true,
                entry.getTimesheetEntryID(),  entry.mealBreakIncluded(),
                entry.entityID, entry.activityID)
            postToMainThread(
                Runnable{
                    editTimeSheet.value = dialog
                }
            )
            adapter?.notifyDataChanged()
        }
    }

    fun updateList(collapseAll: Boolean) {
        UpdateList(collapseAll, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Fetches the entries for the current type and user. The listener then rebuilds the rows,
     * optionally collapses every group, refreshes the adapter and starts the footer update. No
     * download starts while the type is unset.
     */
    private class UpdateList (val collapseAll: Boolean, val viewModel: TimeSheetItemViewModel) : AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg p0: Void?): Void? {
            viewModel.showLoader.notifyObservers(true)
            val type = viewModel.type.get()
            if (type != null){
                val calendarListener = object : TimeSheetApi.TimesheetDownloadListener {
                    override fun onSuccess(timeSheetEntries: List<TimeSheetEntry>, startDate: Date, endDate: Date){
                        val listToShow =  viewModel.createList(timeSheetEntries, startDate, endDate)
                        viewModel.adapter?.setList(listToShow)
                        if (collapseAll)
                            viewModel.adapter?.collapseAll()
                        viewModel.adapter?.notifyDataChanged()
                        // Falls back to THIS_WEEK if the type was cleared while the download was
                        // running.
                        viewModel.updateFooter(viewModel.type.get() ?: TimesheetType.THIS_WEEK, timeSheetEntries)
                        viewModel.showLoader.notifyObservers(false)
                    }
                }
                AscoraApp.getTimeSheetApi().getTimesheetByPeriod(type, calendarListener, viewModel.currentUserID.get())
            }
            return null
        }
    }

    /**
     * Builds the adapter with the edit/delete use case and links row selection to action mode.
     * Selecting an entry fires addOnActionMode and deselecting it fires removeActionMode, each
     * time passing the entry.
     */
    private class Initializer (val recyclerView: RecyclerView?, val viewModel: TimeSheetItemViewModel) : AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg p0: Void?): Void? {
            recyclerView?.let {
                viewModel.adapter = Adapter(it.context, recyclerView, CanEditOrDeleteTimeSheetEntryUseCase(JobRequiresRepairUseCase()))
                viewModel.adapter?.mode = ExpandableAbstractRecyclerAdapter.MODE_NORMAL
                viewModel.adapter?.setListener(object : TimeSheetItemListener {

                    override fun onItemSelected(item: TimeSheetEntry, isSelected: Boolean) {
                        item.setIsChecked(isSelected)

                        if (isSelected)
                            viewModel.addOnActionMode.notifyObservers(item)
                        else
                            viewModel.removeActionMode.notifyObservers(item)
                    }

                })

                GlobalScope.launch(Dispatchers.Main) {
                    recyclerView.apply {
                        setHasFixedSize(true)
                        layoutManager = LinearLayoutManager(recyclerView.context)
                        itemAnimator?.let { animator ->
                            (animator as SimpleItemAnimator).supportsChangeAnimations = false
                        }
                        adapter = viewModel.adapter
                    }
                }
            }
            return null
        }
    }

    /**
     * Only the first item is checked for delete permission and lock dates. If deletion is allowed,
     * a list that holds any locked entry is parked in deletingLockedTimeSheet to await
     * confirmation. Any other list is deleted right away.
     */
    private class AscRemoveItems (val list: MutableList<AscCheckable?>?, val viewModel: TimeSheetItemViewModel) : AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg p0: Void?): Void? {
            val entry : TimeSheetEntry = list?.firstOrNull() as TimeSheetEntry
            entry.let {
                if (viewModel.canDeleteTimeSheet(entry)){
                    if (list.containsLockedEntry())
                        viewModel.deletingLockedTimeSheet.set(list)
                    else {
                        // Starts RemoveItems from the main looper, because AsyncTask execution is
                        // meant to begin on the UI thread.
                        Handler(Looper.getMainLooper()).post{
                            RemoveItems(list, viewModel).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                        }
                    }
                }
            }
            return null
        }
    }

    /**
     * Chooses how to edit an entry. An entry with no end time is an open check-in and goes to
     * closeCheckIn, and a locked entry goes to editingLockedTimeSheet. Any other entry opens the
     * edit dialog, and nothing happens without edit permission.
     */
    private class ActionEditItem (val context: Context, val item: AscCheckable, val viewModel: TimeSheetItemViewModel)  : AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg p0: Void?): Void? {
            val timeSheetEntry = item as TimeSheetEntry
            timeSheetEntry.let {
                if (viewModel.canEditTimeSheet(timeSheetEntry)) {
                    if (it.endTime == null) viewModel.closeCheckIn.notifyObservers(item) else {
                        if (timeSheetEntry.isLocked()) viewModel.editingLockedTimeSheet.notifyObservers(item) else viewModel.editTimeSheet(context, timeSheetEntry)
                    }
                }
            }
            return null
        }
    }

    /**
     * Deletes the TimeSheetEntry items in the list and skips nulls and other AscCheckable types.
     * It then recalculates job labour for unlocked job entries and fires refreshView.
     */
    private class RemoveItems (val list: List<AscCheckable?>?, val viewModel: TimeSheetItemViewModel) : AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg p0: Void?): Void? {
            // Clears any pending locked-delete request, because this list is now being deleted.
            viewModel.deletingLockedTimeSheet.set(null)
            viewModel.showLoader.notifyObservers(true)
            val listToRemove = LinkedList<TimeSheetEntry?>()

            list?.forEach {
                if (it is TimeSheetEntry)
                    listToRemove.add(it)
            }

            AscoraApp.getTimeSheetApi().removeTimesheetEntries(listToRemove)
            listToRemove.forEach {
                timeSheetEntry: TimeSheetEntry? ->
                timeSheetEntry?.let {
                    // Locked entries are deleted without recalculating their job labour.
                    if (timeSheetEntry.isForJob() && !timeSheetEntry.isLocked())
                        AscoraApp.getJobLabourApi().recalculateJobLabourItemForTimeSheet(it, null)
                }
            }

            viewModel.showLoader.notifyObservers(false)
            viewModel.refreshView.notifyObservers()
            return null
        }

    }

    /**
     * Publishes the period label and the total time of the loaded entries. A week from 3 to 9
     * March shows "03/03 - 09/03", where index 0 of the period is its start and index 1 its end.
     */
    private class UpdateFooter (val type: TimesheetType, val list: List<TimeSheetEntry>, val viewModel: TimeSheetItemViewModel) : AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg p0: Void?): Void? {
            val start : Date = AscoraApp.getTimeSheetApi().getPeriotByType(type)[0]
            val end : Date = AscoraApp.getTimeSheetApi().getPeriotByType(type)[1]
            viewModel.period.notifyObservers(String.format("%s - %s", viewModel.dayMonthFormat.format(start), viewModel.dayMonthFormat.format(end)))
            viewModel.totalTime.notifyObservers(AscoraApp.getTimeSheetApi().getTotalTimeByPeriod(list))

            return null
        }
    }

    /**
     * Creates one entry for each selected user, all with the same times and details. Job entries
     * also update their job labour item and set isEntryForJob. Allowances are applied to every new
     * entry, and refreshView fires once after the loop.
     */
    private class TimeSheetEdited(val startDate: Date, val endDate: Date, val description: String, val selectedUsers: List<User>, val viewModel: TimeSheetItemViewModel, val mealBreakIncluded: Boolean, val timesheetType: TimesheetEntryTypeEnum, val entityID: String?, val activityID: String?, val userAllowances: List<UserAllowance>) : AsyncTask<Void, Void, Void?>(){
        override fun doInBackground(vararg p0: Void?): Void? {
            selectedUsers.forEach {
                val timeSheetEntry = AscoraApp.getTimeSheetApi().addTimeSheet(startDate, endDate, description, it.userID, mealBreakIncluded, timesheetType, entityID, activityID)
                if (timeSheetEntry.isForJob()){
                    AscoraApp.getJobLabourApi().updateJobLabourItem(timeSheetEntry.entityID, timeSheetEntry.getTimesheetEntryID(), false, activityID)
                    viewModel.isEntryForJob = true
                }
                AscoraApp.getAllowanceApi().updateTimesheetUserAllowance(userAllowances, timeSheetEntry.getTimesheetEntryID(), it.userID)
            }
            viewModel.refreshView.notifyObservers()
            return null
        }
    }

    /**
     * Inserts the translated singular word for a job into the permission text.
     */
    private fun getRequiresPermissionMessage(): String {
        val jobSingle = AscoraApp.getTranslationApi().getJobSingle()
        return "You need permission 'Can create a manual Time Entry on a $jobSingle' to adjust Time Entries"
    }

    private fun getTimeSheetOnlyMsg(): String {
        var userSingle = AscoraApp.getTranslationApi().getUserSingle()
        return "Unable to perform action for Timesheet Only $userSingle"
    }

    /**
     * A missing current user counts as not allowed.
     */
    private fun canAddTimeSheet(): Boolean {
        val currentUser = AscoraApp.getUserApi().currentUser
        return currentUser?.canCreateManualTimeEntries() ?: false
    }

    /**
     * Refuses the delete when either the start or the end of the entry lies in a locked period,
     * and posts null to editTimeSheet. Otherwise, timesheet-only users need manual-entry
     * permission and may delete only their own entries, while other users need only manual-entry
     * permission. Each refusal fires the matching message, and a null current user is refused
     * without any message.
     */
    private fun canDeleteTimeSheet(timeSheetEntry: TimeSheetEntry?): Boolean {
        var value = false

        timeSheetEntry?.let {
            val startLock = AscoraApp.getMetaDataApi().lockTimesheetWithDate(timeSheetEntry.startTime)
            val endLock = AscoraApp.getMetaDataApi().lockTimesheetWithDate(timeSheetEntry.endTime)
            if (startLock || endLock){
                postToMainThread(
                    Runnable {
                        editTimeSheet.value = null
                    }
                )
                return false
            }
        }

        val currentUser = AscoraApp.getUserApi().currentUser

        currentUser?.let {
            if (it.getTimesheetOnly() == true) {
                if (currentUser.canCreateManualTimeEntries()){
                    value = if (!AscUtils.equals(timeSheetEntry?.userID, currentUser.userID)) {
                        timeSheetOnlyMessage.notifyChange()
                        false
                    }
                    else
                        true
                } else {
                    timeSheetOnlyMessage.notifyChange()
                    value = false
                }
            } else {
                if (it.canCreateManualTimeEntries())
                    value = true
                else{
                    permissionsMessage.notifyChange()
                    value = false
                }
            }
        }

        return value
    }

    /**
     * Applies the same user rules as canDeleteTimeSheet but skips the lock-date check. Locked
     * entries are handled in ActionEditItem and editTimeSheet instead.
     */
    private fun canEditTimeSheet(timeSheetEntry: TimeSheetEntry?): Boolean {
        val currentUser = AscoraApp.getUserApi().currentUser
        var value = false

        currentUser?.let {
            if (it.getTimesheetOnly() == true) {
                if (currentUser.canCreateManualTimeEntries()) {
                    value = if (!AscUtils.equals(timeSheetEntry?.userID, currentUser.userID)) {
                        timeSheetOnlyMessage.notifyChange()
                        false
                    } else
                        true
                }else{
                    timeSheetOnlyMessage.notifyChange()
                    value = false
                }
            }
            else {
                if (it.canCreateManualTimeEntries())
                    value = true
                else {
                    permissionsMessage.notifyChange()
                    value = false
                }
            }
        }


        return value
    }

    /**
     * Posts to the main looper, so LiveData values can be set from pool threads.
     */
    private fun postToMainThread(runnable: Runnable?) {
        Handler(Looper.getMainLooper()).post(runnable)
    }

    private fun updateFooter(type: TimesheetType, list: List<TimeSheetEntry>){
        UpdateFooter(type, list, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Flattens the grouped entries into one list. Each day adds a header row that carries the
     * Calendar day-of-week number, the current type and the date, followed by that day's entry
     * rows. The header's count and duration are the number of entries and the sum of their
     * durations, so entries of 60 and 90 give 150. A day with no entries still gets a header with
     * count 0 and duration 0.
     */
    private fun createList(timeSheetEntries: List<TimeSheetEntry>, startDate: Date, endDate: Date): List<TimeSheetListItem> {
        val listToReturn: MutableList<TimeSheetListItem> = java.util.LinkedList()
        val listeOfEntries = getListsOfEntries(timeSheetEntries, startDate, endDate)
        val dates = listeOfEntries.keys
        for (date in dates) {
            val entries = listeOfEntries[date]
            val calendar = Calendar.getInstance()
            calendar.time = date
            val day = calendar[Calendar.DAY_OF_WEEK]
            val parentEntry = TimeSheetListItem(day, 0L, type.get(), date)
            listToReturn.add(parentEntry)
            parentEntry.timeSheetCount = entries?.size ?: 0
            if (entries != null) {
                var sum: Long = 0
                for (entry in entries) {
                    sum += entry.duration
                    listToReturn.add(TimeSheetListItem(entry))
                }
                parentEntry.duration = sum
            }
        }
        return listToReturn
    }

    // Groups the entries by the day they start on, with one key per day of the period
    private fun getListsOfEntries(timeSheetEntries: List<TimeSheetEntry>, startDate: Date, endDate: Date): Map<Date, ArrayList<TimeSheetEntry>?> {
        // The LinkedHashMap keeps the days in the order they are generated, which gives createList
        // a chronological list.
        val hashMap: MutableMap<Date, ArrayList<TimeSheetEntry>> = LinkedHashMap()
        var startDate = startDate
        // Steps one day at a time from startDate and stops before endDate, which is excluded. An
        // entry matches a day only if its start of day equals that key exactly, so startDate must
        // itself be the start of a day. Entries that start outside the period are dropped. For
        // example, a period from Monday 00:00 to the next Monday 00:00 yields seven keys.
        while (startDate.before(endDate)) {
            val list = ArrayList<TimeSheetEntry>()
            val listInDate = ArrayList<TimeSheetEntry>()
            for (entry in timeSheetEntries) {
                val start = AscUtils.getStartOfDate(entry.startTime)
                if (start.compareTo(startDate) == 0) listInDate.add(entry)
            }
            if (listInDate.size > 0) list.addAll(listInDate)
            hashMap[startDate] = list
            val calendar = Calendar.getInstance()
            calendar.time = startDate
            // Calendar arithmetic moves forward one calendar day rather than a fixed 24 hours.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            startDate = calendar.time
        }
        return hashMap
    }
}
