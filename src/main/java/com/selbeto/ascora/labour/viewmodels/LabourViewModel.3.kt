package com.selbeto.ascora.labour.viewmodels

import android.os.Bundle
import androidx.core.os.bundleOf
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora._core.BaseViewModel
import com.selbeto.ascora.api.CheckInApi
import com.selbeto.ascora.ascobjects.AscCalloutFeeCalc
import com.selbeto.ascora.ascobjects.AscCheckable
import com.selbeto.ascora.ascobjects.AscLabourItemCalc
import com.selbeto.ascora.ascobjects.RequiredFormType
import com.selbeto.ascora.db_helpers.CheckInTypeEnum
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.db_helpers.TimesheetEntryTypeEnum
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.CustomForm
import com.db.entities.InvoiceLabourItem
import com.db.entities.JobCheckIn
import com.db.entities.JobKitLabourItem
import com.db.entities.JobLabourItem
import com.db.entities.KitLabourItem
import com.db.entities.QuotationKitLabourItem
import com.db.entities.QuotationLabourItem
import com.db.entities.TimeSheetEntry
import com.db.entities.User
import com.db.entities.UserAllowance
import io.reactivex.subjects.PublishSubject
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date

class LabourViewModel: BaseViewModel {

    private var arguments: Bundle? = null

    private val _events: PublishSubject<Event> = PublishSubject.create()

    private var callOutList: List<AscCalloutFeeCalc> = emptyList()
    private var labourList: List<AscLabourItemCalc> = emptyList()
    private var timeSheetList: List<TimeSheetEntry> = emptyList()

    fun onAddTimeSheet() {
        _events.onNext(Event.AddTimeSheet(entityType, entityId))
    }

    fun onCheckInOutPressed() {
        // Manual time entries and team check-in are never offered on quotes.
        _events.onNext(Event.AddCheckInOut(entityId, entityType, canUserCreateManualTimeEntries && !isQuote, isUserCheckedIn, isUserTravellingWithinJob, isUserTravellingWithinQuote, (canUserAccessTeamCheckIn && !isQuote)))
    }

    fun onLabourToggled(isChecked: Boolean, id: String) {
        // An unknown ID returns here without emitting any event.
        val labourItem = labourList.find { it.getID() == id }?.apply {
            setIsChecked(isChecked)
        } ?: return

        _events.onNext(Event.ShouldShowEditMenuIcon(isChecked))

        if (isChecked) {
            _events.onNext(Event.AddToActionMode(labourItem))
        } else {
            _events.onNext(Event.RemoveFromActionMode(labourItem))
        }
    }

    fun onLabourHoursValueChanged(newValue: BigDecimal, id: String) {
        when (entityType) {
            // The value is written with toPlainString so it never uses exponent form: 1E+1 is
            // stored as "10".
            EntityType.INVOICE -> AscoraApp.getInvoiceLabourApi().updateNumberOfHours(id, newValue.toPlainString())
            EntityType.JOB -> AscoraApp.getJobLabourApi().updateNumberOfHours(id, newValue.toPlainString())
            EntityType.QUOTATION -> AscoraApp.getQuotationLabourApi().updateNumberOfHours(id, newValue.toPlainString())
            EntityType.JOB_KIT -> AscoraApp.getJobKitLabourApi().updateNumberOfHours(id, newValue.toPlainString())
            EntityType.QUOTATION_KIT -> AscoraApp.getQuotationKitLabourApi().updateNumberOfHours(id, newValue.toPlainString())
            EntityType.KIT -> AscoraApp.getKitLabourApi().updateNumberOfHours(id, newValue.toPlainString())
            else -> {}
        }

       // This runs for every entity type, even when nothing was written above.
       reloadLabourItem(id)
       parseData()
    }

    private fun reloadLabourItem(itemId: String) {
        val staleLabourItem = labourList.find { it.getID() == itemId } ?: return

        // Only these labour types can be reloaded. For any other type, or when the lookup returns
        // null, the cached item stays as it is.
        val freshLabourItem = when (staleLabourItem) {
           is KitLabourItem -> AscoraApp.getKitLabourApi().getKitLabourItem(staleLabourItem.getKitLabourItemID())
           is JobKitLabourItem -> AscoraApp.getJobKitLabourApi().getJobKitLabourItem(staleLabourItem.getJobKitLabourItemID())
           is QuotationKitLabourItem -> AscoraApp.getQuotationKitLabourApi().getQuotationKitLabourItem(staleLabourItem.getQuotationKitLabourItemID())
           is JobLabourItem -> AscoraApp.getJobLabourApi().getJobLabourItem(staleLabourItem.getJobLabourItemID())
           is QuotationLabourItem -> AscoraApp.getQuotationLabourApi().getQuotationLabourItem(staleLabourItem.getQuotationLabourItemID())
           is InvoiceLabourItem -> AscoraApp.getDaoSession().invoiceLabourItemDao.load(staleLabourItem.getInvoiceLabourItemID())
           else -> null
        } ?: return

        // Keep the selection state of the cached item on the reloaded one
        freshLabourItem.setIsChecked(staleLabourItem.isChecked)

        // The stale item is removed and the fresh one appended. The list is then re-sorted, so the
        // item's position follows the sort order and not the order it was inserted.
        val newList = labourList.toMutableList()
        newList.remove(staleLabourItem)
        newList.add(freshLabourItem)

        labourList = newList.asLabourSortedList
    }

    /**
     * These keys must match the ones read back when the state is restored.
     */
    fun onSaveInstanceState(outState: Bundle) {
        outState.putAll(bundleOf(
                "entityId" to entityId,
                "entityType" to entityType,
                "kitCreation" to isKitCreation
        ))
    }

    fun setArguments(args: Bundle) {
        // This drops the cached lists from any earlier entity before the new arguments are used.
        clearCache()
        arguments = args
    }

    private fun clearCache() {
        arguments = bundleOf()
        callOutList = emptyList()
        labourList = emptyList()
        timeSheetList = emptyList()
    }

    fun onTimeSheetAdded(
            startDate: Date,
            endDate: Date,
            description: String?,
            selectedUsers: List<User>,
            mealBreakIncluded: Boolean,
            timeSheetCheckInType: TimesheetEntryTypeEnum?,
            activityID: String?,
            userAllowances: List<UserAllowance>
    ) {

        // Both times are cut to whole minutes first, so 09:00:10 to 09:00:50 becomes 09:00 to
        // 09:00 and no entry is created.
        val checkInDate = AscUtils.getDateWithoutSeconds(startDate)
        val checkOutDate = AscUtils.getDateWithoutSeconds(endDate)

        if (checkInDate == checkOutDate) return

        val checkInType = AscoraApp.getTimeSheetApi().getCheckInTypeFromTimesheetType(timeSheetCheckInType)

        // Each selected user gets a separate check-in, and each one reloads the labour and
        // timesheet lists.
        selectedUsers.forEach { onCheckUserIn(checkInDate, checkOutDate, description, it.userID, mealBreakIncluded, checkInType, activityID, userAllowances) }
    }

    private fun onCheckUserIn(
            checkInDate: Date?,
            checkOutDate: Date?,
            description: String?,
            userId: String,
            mealBreakIncluded: Boolean,
            checkInType: CheckInTypeEnum,
            activityID: String?,
            userAllowances: List<UserAllowance>
    ) {

        val checkInData = CheckInApi.CheckInData().apply {
            this.userID = userId
            entityID = entityId
            this.checkInDate = checkInDate
            this.checkOutDate = checkOutDate
            this.description = description
            this.checkInType = checkInType
            this.mealBreakIncluded = mealBreakIncluded
        }


        if (isJob) {
            createJobCheckIn(checkInData, activityID, userAllowances)
        } else if (isQuote) {
            createQuoteCheckIn(checkInData, userAllowances)
        }

        updateLabourData()
        updateTimeSheetData()
    }

    private fun createJobCheckIn(checkInData: CheckInApi.CheckInData, activityID: String?, userAllowancesToAdd: List<UserAllowance>) {
        val arr = AscoraApp.getJobCheckInApi().addJobCheckIn(checkInData)
        // The array holds the check-in at index 0 and its timesheet entry at index 1. Either one
        // may be null.
        val checkInDataId = arr[0] as JobCheckIn?
        val timeSheetEntry = arr[1] as TimeSheetEntry?

        val id = timeSheetEntry?.timesheetEntryID
        // A labour item is linked only when the timesheet entry exists and has an ID. Its ID is
        // set on the entry before the entry is saved below.
        val jobLabourItemID = if (timeSheetEntry != null && id != null) AscoraApp.getJobLabourApi().updateJobLabourItem(entityId, id, true, activityID) else null
        timeSheetEntry?.jobLabourItemID = jobLabourItemID
        timeSheetEntry?.activityID = activityID
        checkInDataId?.manuallyCreated = true
        AscoraApp.getJobCheckInApi().updateJobCheckIn(checkInDataId)
        AscoraApp.getTimeSheetApi().updateTimesheetEntry(timeSheetEntry)
        AscoraApp.getAllowanceApi().updateTimesheetUserAllowance(userAllowancesToAdd, timeSheetEntry?.timesheetEntryID, checkInData.userID)
    }

    private fun createQuoteCheckIn(checkInData: CheckInApi.CheckInData, userAllowances: List<UserAllowance>) {
        val checkInDataID = AscoraApp.getQuotationCheckInApi().addQuotationCheckIn(checkInData, userAllowances)
        AscoraApp.getDaoSession().quotationCheckInDao.update(checkInDataID)
    }

    fun onToggleCheckInOut() {
        val travelling = when {
            isJob -> AscoraApp.getCheckInApi().isCheckedInToJob(entityId)
            isQuote -> AscoraApp.getCheckInApi().isCheckedInToQuotation(entityId)
            else -> false
        }

        val userId = AscoraApp.getOrLoadUserId()

        // When the user is already checked in to this job or quote, the toggle checks them out.
        // Otherwise it starts a check-in.
        if (travelling) {
            _events.onNext(Event.CheckUserOut(userId, true, true))
        } else if (isQuote) {
            _events.onNext(Event.CheckUserIntoQuote(userId, entityId))
        } else if (isJob) {
            checkUserIntoJob(entityId, userId)
        }
    }

    private fun checkUserIntoJob(jobId: String, userId: String?) {
        val formTypes = arrayOf(
            RequiredFormType.FirstCheckInForDay,
            RequiredFormType.FirstCheckInForJob,
            RequiredFormType.FirstCheckInForWeek
        )
        val incompleteForms = getIncompleteRequiredFormsForJob(jobId, formTypes)

        if (incompleteForms.isEmpty()) {
            _events.onNext(Event.CheckUserIntoJob(jobId, userId, true, true))
            return
        }

        // While required forms are incomplete, no check-in happens. The callback calls the toggle
        // again, so the forms are re-checked after they are filled in.
        _events.onNext(Event.ShowRequiredForms(incompleteForms, jobId, { onToggleCheckInOut() }, formTypes.toList()))
    }

    private fun getIncompleteRequiredFormsForJob(jobId: String, formTypes: Array<RequiredFormType>): List<CustomForm> {
        val job = AscoraApp.getJobApi().getJob(jobId)

        if (job == null || !job.hasRequiredForms()) return emptyList()

        job.clearIncompleteForms()
        return job.getIncompleteRequiredForms(*formTypes)
    }

    fun onToggleTravel() {
        val userId = AscoraApp.getOrLoadUserId()

        // With no user ID, travel is never stopped and the code goes on to start it.
        if (userId != null && AscoraApp.getCheckInApi().isTravelingWithinJobOrQuote(userId, entityId)) {
            _events.onNext(Event.StopTravel(userId, true))
        } else if (isJob) {
            _events.onNext(Event.StartTravelWithinJob(entityId, userId, true, true))
        } else if (isQuote) {
            _events.onNext(Event.StartTravelWithinQuote(entityId, userId, true))
        }
    }

    fun onCallOutAdded(id: String?) {
        val callOutFee = AscoraApp.getCalloutApi().getCallOutFee(id)

        // An unknown call-out ID changes nothing.
        if (callOutFee == null) return

        if (isJob) {
            AscoraApp.getJobCalloutFeeApi().addJobCallOutFee(callOutFee, entityId)
            // Totals are recalculated after the fee is added so they include it.
            AscoraApp.getJobApi().updateJobTotals(entityId, null, true)
        } else if (isQuote) {
            AscoraApp.getQuotationCalloutFeeApi().addQuotationCalloutFee(callOutFee, entityId)
            AscoraApp.getQuotationApi().updateQuotationTotals(entityId, null)
        }

        updateCallOutData()
    }

    private fun updateCallOutData() {
        // Each loader stores only its own list, but every reload re-parses all three cached lists.
        getCallOuts(io.reactivex.functions.Consumer { emitter ->
            callOutList = emitter
            parseData()
        })
    }

    private fun updateLabourData() {
        getLabours(io.reactivex.functions.Consumer { labour ->
            labourList = labour
            parseData()
        })
    }

    private fun updateTimeSheetData() {
        getTimeSheetItems(io.reactivex.functions.Consumer { timeSheet ->
            timeSheetList = timeSheet
            parseData()
        })
    }

    fun onActionEditItem(obj: AscCheckable) {
        if (obj is TimeSheetEntry) {
            onEditTimeSheet(obj)
        } else if (obj is JobLabourItem) {
            // The job labour item is re-read from storage so the editor gets current values. No
            // event is sent if it is gone. AscCheckable types other than the two handled here are
            // ignored.
            getJobLabourItemFromDatabase(obj.getID())?.let {
                _events.onNext(Event.ShowEditJobLabour(it, entityType))
            }
        }
    }

    private fun onEditTimeSheet(timeSheet: TimeSheetEntry) {
        val startDate = Calendar.getInstance().apply {
            time = timeSheet.startTime ?: Date()
        }

        val endDate = Calendar.getInstance().apply {
            time = timeSheet.endTime ?: startDate.time
        }

        // An open entry with no end time is edited as ending now, not at its start time.
        if (timeSheet.endTime != null) {
            endDate.time = timeSheet.endTime
        } else {
            endDate.time = Date()
        }

        val shouldLockStartDate = AscoraApp.getMetaDataApi().lockTimesheetWithDate(startDate.time)
        val shouldLockEndDate = AscoraApp.getMetaDataApi().lockTimesheetWithDate(endDate.time)

        // Editing is refused if either end falls in a locked period, so an entry that reaches into
        // a locked range cannot be edited.
        if (shouldLockStartDate || shouldLockEndDate) {
            _events.onNext(Event.ShowTimeSheetLocked)
        } else {
            _events.onNext(Event.ShowEditTimeSheet(timeSheet, entityType, startDate, endDate))
        }
    }

    private fun getJobLabourItemFromDatabase(id: String): JobLabourItem? {
        return AscoraApp.getJobLabourApi().getJobLabourItem(id)
    }

}
