package com.selbeto.ascora.labour.viewmodels

import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora._core.BaseViewModel
import com.selbeto.ascora.ascobjects.AscCheckable
import com.selbeto.ascora.db_helpers.TimesheetEntryTypeEnum
import com.selbeto.ascora.utils.AscCalc
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.InvoiceCalloutFee
import com.db.entities.InvoiceLabourItem
import com.db.entities.JobCalloutFee
import com.db.entities.JobKitLabourItem
import com.db.entities.JobLabourItem
import com.db.entities.KitLabourItem
import com.db.entities.QuotationCalloutFee
import com.db.entities.QuotationKitLabourItem
import com.db.entities.QuotationLabourItem
import com.db.entities.Role
import com.db.entities.TimeSheetEntry
import com.db.entities.User
import com.db.entities.UserAllowance
import io.reactivex.subjects.PublishSubject
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LabourViewModel : BaseViewModel() {

    // MARK: Live Data members
    private lateinit var _viewState: MutableLiveData<ViewState>
    private lateinit var _loading: MutableLiveData<Boolean>
    // MARK: RX members
    private lateinit var _events: PublishSubject<Event>
    private var parseJob: Job? = null
    /**
     * Set for the whole background removal so that onAllUnchecked does not re-emit the view state
     * while items are still being deleted.
     */
    private var removingItems : AtomicBoolean = AtomicBoolean(false)

    data class ViewState(
        val callOutState: CallOutState,
        val labourViewState: LabourViewState,
        val timeSheetState: TimeSheetState,
        val footerViewState: FooterViewState,
    ) {
        data class HeaderState(
            val showHeader : Boolean,
            @ColorInt val themeColor: Int,
            @StringRes val title: Int,
            @ColorInt val buttonColor: Int,
            val canAdd: Boolean,
            val canCheckInOut: Boolean
        )
    }

    /**
     * Does nothing if no job labour item has this ID. A null user or role leaves the current value
     * in place.
     */
    fun onJobLabourItemUpdated(user: User?, role: Role?, date: Date, perHour: String,
                               chargeable: Boolean, details: String, numHours: String, jobItemId: String) {
        val jobItem = AscoraApp.getJobLabourApi().getJobLabourItem(jobItemId)
        jobItem?.let {
            it.setStartDate(date)
            it.details = details
            it.numberOfHours = numHours
            it.setIsChargeable(chargeable)
            user?.let { u -> it.userObj = u }
            role?.let { r ->
                it.roleID = r.roleID
                it.roleName = r.name
            }
            // With tax-inclusive pricing, the entered rate for a taxable item includes tax, so it
            // is stored converted to ex-tax.
            if (AscoraApp.getMetaDataApi().isTaxIncluded && it.isTaxable) {
                it.hourlyRateExTax = AscCalc.countExTaxValue(perHour).toString()
            } else {
                it.hourlyRateExTax = perHour
            }
            // Totals are recomputed from the new rate and hours before the item is saved.
            it.updateTotalAmountExTaxAndTax()
            AscoraApp.getJobLabourApi().updateJobLabourItem(it)
            updateLabourData()
        }
    }

    fun onTimeSheetEdited(selectedUser: User, timeSheet: TimeSheetEntry, startDate: Date?, endDate: Date?,
                          description: String?, mealBreakIncluded: Boolean, checkInType: TimesheetEntryTypeEnum?,
                          userAllowances: List<UserAllowance>, activityId: String?) {

        AscoraApp.getTimeSheetApi().findCheckInLabourItemForTimeSheet(timeSheet)

        // Captured before the edit so the check below can tell whether the entry has moved to a
        // different labour item.
        val originalLabourItemID = timeSheet.jobLabourItemID

        AscoraApp.getTimeSheetApi().editTimesheetEntry(timeSheet.timesheetEntryID, startDate, endDate, description,
            selectedUser.userID, mealBreakIncluded, checkInType, entityId, activityId)

        AscoraApp.getJobLabourApi().recalculateJobLabourItemForTimeSheet(timeSheet, originalLabourItemID)

        AscoraApp.getAllowanceApi().updateTimesheetUserAllowance(userAllowances, timeSheet.timesheetEntryID,
            selectedUser.userID)

        // When the entry moved, the labour item it left is recalculated too, so that item's totals
        // no longer count this entry.
        if (originalLabourItemID != null && timeSheet.jobLabourItemID != null &&
            !AscUtils.equals(originalLabourItemID, timeSheet.jobLabourItemID)) {
            val labourItem = AscoraApp.getJobLabourApi().getJobLabourItem(originalLabourItemID);
            labourItem?.let {
                AscoraApp.getJobLabourApi().recalculateJobLabourItem(it, null, false, activityId)
            }
        }
        updateTimeSheetData()
        _events.onNext(Event.CheckUserOut(null, true, false))
    }

    fun onAllUnchecked() {
        if (!removingItems.get()) {
            // Assigning the same value back re-notifies LiveData observers, forcing a redraw
            // without building a new state.
            _viewState.value =  _viewState.value
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any running parse when the view model is cleared.
        parseJob?.let {
            it.cancel()
        }
    }

    fun onRemoveItems(removedItems : List<AscCheckable>) {
        _loading.value = true
        removingItems.set(true)
        
        // The snapshot is taken on the calling thread, so later changes to the caller's list do
        // not reach the background work.
        val itemsCopy = removedItems.toList()
        
        viewModelScope.launch(Dispatchers.IO) {
            // Quotation items go through the quotation processor, everything else through the job one
            if (itemsCopy.any { it is QuotationCalloutFee || it is QuotationLabourItem }) {
                // Only one of the two processors runs, so timesheet entries in a batch are removed
                // once. Job callout fees and job labour items are skipped when the batch also
                // holds quotation items.
                processRemovedItemsForQuotation(itemsCopy)
            } else {
                processRemovedItemsForJob(itemsCopy)
            }
            // Invoice and kit items are handled for every batch, whichever processor ran above.
            processRemovedItemsForInvoice(itemsCopy)
            processRemovedItemsForKit(itemsCopy.filterIsInstance<KitLabourItem>())
            processRemovedItemsForQuotationKit(itemsCopy.filterIsInstance<QuotationKitLabourItem>())
            processRemovedItemsForJobKit(itemsCopy.filterIsInstance<JobKitLabourItem>())
            // Cleared before loading is turned off, so the state can refresh as soon as the
            // spinner hides.
            removingItems.set(false)
            // postValue because this runs on an IO thread. The true value above was set
            // synchronously on the caller's thread.
            _loading.postValue(false)
        }
    }
    
    private fun processRemovedItemsForJob(removedItems: List<AscCheckable>): Boolean {
        val calloutFees = removedItems.filterIsInstance<JobCalloutFee>()
        val labourItems = removedItems.filterIsInstance<JobLabourItem>()
        val timeSheet = removedItems.filterIsInstance<TimeSheetEntry>()
        
        if (calloutFees.isNotEmpty()) {
            AscoraApp.getJobCalloutFeeApi().removeJobCalloutFees(calloutFees)
        }
        val canCheckIn = processRemovedTimeSheetEntries(timeSheet)
        if (labourItems.isNotEmpty()) {
            AscoraApp.getJobLabourApi().removeJobLabourItems(labourItems)
        }
        return canCheckIn
    }

    // Returns true when removing the entries changed the user's checked-in state
    private fun processRemovedTimeSheetEntries(timeSheet: List<TimeSheetEntry>) : Boolean {
        if (timeSheet.isNotEmpty()) {
            if (canUserCreateManualTimeEntries && canUserDeleteCheckIn) {
                // One locked entry blocks the whole batch, and nothing is removed.
                val isAnyLocked = timeSheet.any { isTimeSheetLocked(it) }
                if (!isAnyLocked) {
                    // Read before removal so the comparison below shows whether removing the
                    // entries changed the checked-in state.
                    val isUserCheckedIn = isUserCheckedIn()
                    AscoraApp.getTimeSheetApi().removeTimesheetEntries(timeSheet)
                    timeSheet.forEach {
                        AscoraApp.getJobLabourApi().recalculateJobLabourItemForTimeSheet(it, null)
                    }
                    if (timeSheet.isNotEmpty() && isUserCheckedIn != isUserCheckedIn()) {
                        return true
                    }
                } else {
                    _events.onNext(Event.ShowTimeSheetLocked)
                }
            } else {
                _events.onNext(Event.Message("You require 'Can create a manual Time Entry on a ${AscoraApp.getTranslationApi().jobSingle}' or 'Can delete check-Ins automatically created on ${AscoraApp.getTranslationApi().quotePlural}/${AscoraApp.getTranslationApi().jobPlural} to perform this action"))
            }
        }
        return false
    }

    private fun isTimeSheetLocked(entry: TimeSheetEntry): Boolean {
        val startLocked = AscoraApp.getMetaDataApi().lockTimesheetWithDate(entry.startTime)
        val endLocked = AscoraApp.getMetaDataApi().lockTimesheetWithDate(entry.endTime)
        // An entry counts as locked if either its start or its end falls in a locked period.
        return startLocked || endLocked
    }
    
    private fun processRemovedItemsForQuotation(removedItems: List<AscCheckable>): Boolean {
        val calloutFees = removedItems.filterIsInstance<QuotationCalloutFee>()
        val labourItems = removedItems.filterIsInstance<QuotationLabourItem>()
        val timeSheet = removedItems.filterIsInstance<TimeSheetEntry>()

        if (calloutFees.isNotEmpty()) {
            AscoraApp.getQuotationCalloutFeeApi().removeQuotationCalloutFees(calloutFees)
        }
        var canCheckIn = processRemovedTimeSheetEntries(timeSheet)

        if (labourItems.isNotEmpty()) {
            AscoraApp.getQuotationLabourApi().removeQuotationLabourItems(labourItems)
        }
        return canCheckIn
    }
    
    private fun processRemovedItemsForKit(kitLabourItems: List<KitLabourItem>) {
        if (kitLabourItems.isNotEmpty()) {
            AscoraApp.getKitLabourApi().removeKitLabourItems(kitLabourItems)
        }
    }
    
    private fun processRemovedItemsForQuotationKit(quotationKitLabourItems: List<QuotationKitLabourItem>) {
        if (quotationKitLabourItems.isNotEmpty()) {
            AscoraApp.getQuotationKitLabourApi().removeQuotationKitLabourItems(quotationKitLabourItems)
        }
    }
    
    private fun processRemovedItemsForJobKit(jobKitLabourItems: List<JobKitLabourItem>) {
        if (jobKitLabourItems.isNotEmpty()) {
            AscoraApp.getJobKitLabourApi().removeJobKitLabourItems(jobKitLabourItems)
        }
    }
    
    private fun processRemovedItemsForInvoice(removedItems: List<AscCheckable>) {
        val invoiceCalloutFees = removedItems.filterIsInstance<InvoiceCalloutFee>()
        val invoiceLabourItems = removedItems.filterIsInstance<InvoiceLabourItem>()

        //take the invoice from the first callout fee, or else from the first labour item
        var invoiceID = invoiceCalloutFees.map { it.invoiceID }.firstOrNull()
        if (invoiceID == null) {
            invoiceID = invoiceLabourItems.map { it.invoiceID }.firstOrNull()
        }

        if (invoiceCalloutFees.isNotEmpty()) {
            AscoraApp.getInvoiceCalloutFee().removeInvoiceCalloutFees(invoiceCalloutFees)
        }
        if (invoiceLabourItems.isNotEmpty()) {
            AscoraApp.getInvoiceLabourApi().removeInvoiceLabourItems(invoiceLabourItems)
        }

        // A single invoice is recalculated after the deletions so its amount excludes them. It is
        // skipped when the batch has no invoice items.
        invoiceID?.let { AscoraApp.getInvoiceApi().recalculateInvoiceAmount(it) }
    }
}
