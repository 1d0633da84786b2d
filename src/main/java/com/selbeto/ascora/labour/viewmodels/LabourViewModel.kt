/*
 * Drives a screen listing the call-out fees, labour items and time sheet entries of one job,
 * quotation, invoice or kit, chosen by the entity id and type held in the arguments bundle.
 * loadData zips three use-case Singles, caches the results in callOutList, labourList and
 * timeSheetList, and calls parseData, which rebuilds the view state in a coroutine. The
 * toCallOutItem, toLabourItem and toTimesheetItem mappers turn cached entities into row models,
 * reading permissions, tax mode and lock state from AscoraApp APIs on every call. User actions
 * either write through those APIs and then refresh a list and reparse, or emit an Event on a
 * PublishSubject for the screen to handle. Until setArguments is called, entityId is empty and
 * entityType falls back to GENERAL.
 */
package com.selbeto.ascora.labour.viewmodels

import android.os.Bundle
import android.view.Menu
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora._core.BaseViewModel
import com.selbeto.ascora._usecase.CanEditOrDeleteTimeSheetEntryUseCase
import com.selbeto.ascora._usecase.GetCallOutUseCase
import com.selbeto.ascora._usecase.GetLaboursUseCase
import com.selbeto.ascora._usecase.GetTimeSheetsForLabourUseCase
import com.selbeto.ascora._usecase.JobRequiresRepairUseCase
import com.selbeto.ascora.ascobjects.AscCalloutFeeCalc
import com.selbeto.ascora.ascobjects.AscLabourItemCalc
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.db_helpers.PricingMethodEnum
import com.selbeto.ascora.jobs.details.stages.Classification
import com.selbeto.ascora.models.TotalAmount
import com.db.entities.TimeSheetEntry
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlin.comparisons.compareBy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import android.view.View
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.db_helpers.TimesheetEntryTypeEnum
import com.selbeto.ascora.models.SelectionModel
import com.selbeto.ascora.utils.AscCalc
import com.selbeto.ascora.utils.AscUtils
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import com.selbeto.ascora.api.CheckInApi
import com.selbeto.ascora.ascobjects.AscCheckable
import com.selbeto.ascora.ascobjects.RequiredFormType
import com.selbeto.ascora.db_helpers.CheckInTypeEnum
import com.db.entities.CustomForm
import com.db.entities.InvoiceLabourItem
import com.db.entities.JobCheckIn
import com.db.entities.JobKitLabourItem
import com.db.entities.JobLabourItem
import com.db.entities.KitLabourItem
import com.db.entities.QuotationKitLabourItem
import com.db.entities.QuotationLabourItem
import com.db.entities.User
import com.db.entities.UserAllowance
import java.math.BigDecimal
import java.util.Calendar
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.db.entities.InvoiceCalloutFee
import com.db.entities.JobCalloutFee
import com.db.entities.QuotationCalloutFee
import com.db.entities.Role

/**
 * The use cases supply the three lists, jobRequiresRepairUseCase feeds entityUnlocked for jobs,
 * and canEditOrDeleteTimeSheetEntryUseCase decides whether a time sheet row's checkbox is shown.
 */
class LabourViewModel @Inject constructor(
    private val getTimeSheetsForLabourUseCase: GetTimeSheetsForLabourUseCase,
    private val getLaboursUseCase: GetLaboursUseCase,
    private val getCallOutUseCase: GetCallOutUseCase,
    private val canEditOrDeleteTimeSheetEntryUseCase: CanEditOrDeleteTimeSheetEntryUseCase,
    private val jobRequiresRepairUseCase: JobRequiresRepairUseCase

) : BaseViewModel() {

    /**
     * Every entity getter below reads this bundle on each access, so replacing it through
     * setArguments switches the entity the whole view model works on.
     */
    private var arguments: Bundle = bundleOf()
    /**
     * Each of these cached lists is replaced as a whole by loadData, the update*Data refreshers or
     * reloadLabourItem. The toggle handlers look items up here by id and flip isChecked on the
     * cached objects, so selection state lives on these entities.
     */
    internal var callOutList = emptyList<AscCalloutFeeCalc>()
    internal var labourList = emptyList<AscLabourItemCalc>()
    internal var timeSheetList = emptyList<TimeSheetEntry>()
    /**
     * Disposed at the start of each loadData so that only the latest zip delivers its lists.
     */
    private var loadJob: Disposable? = null
    /**
     * Holds the running parse so the next parseData and onCleared can cancel it.
     */
    private var parseJob: Job? = null
    /**
     * True while the removal coroutine started by onRemoveItems is running; onAllUnchecked checks
     * it and skips re-emitting the view state during that window.
     */
    internal val removingItems = AtomicBoolean(false)

    /**
     * Latest start date first, then by user name, then by role name.
     */
    internal fun getAsLabourSortedList(list: List<AscLabourItemCalc>) =
        list.sortedWith(
            compareBy<AscLabourItemCalc>(
                LabourStartDateDescendingKey,
                LabourUserNameKey,
                LabourRoleNameKey
            )
        )

    /**
     * Latest start time first, then by the user's label.
     */
    internal fun getAsTimeSheetSortedList(list: List<TimeSheetEntry>) =
        list.sortedWith(
            compareBy<TimeSheetEntry>(
                TimeSheetStartTimeDescendingKey,
                TimeSheetUserLabelKey
            )
        )

    /**
     * onAllUnchecked assigns the current value back to itself, which makes observers redraw rows
     * without any data change.
     */
    internal val _viewState = MutableLiveData<ViewState>()
    val viewState: LiveData<ViewState> = _viewState

    /**
     * Set to true when loadData or onRemoveItems starts. onRemoveItems clears it with postValue
     * because it finishes on an IO thread, while loadData clears it only in its error handler.
     */
    internal val _loading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _loading

    /**
     * A PublishSubject does not replay, so an event emitted while nothing is subscribed is lost.
     */
    internal val _events = PublishSubject.create<Event>()
    val events: Observable<Event> = _events

    /**
     * For example, a JOB_KIT viewed by a user without supply edit rights gives false, while a JOB
     * gives true whatever the permissions, because only JOB_KIT and QUOTATION_KIT are held back by
     * the last clause.
     */
    val showDeleteButton: Boolean
        get() = (entityType == EntityType.KIT && isKitCreation) || canUserEditSupplies ||
            entityType !in listOf(EntityType.JOB_KIT, EntityType.QUOTATION_KIT)

    internal val entityId: String get() = arguments.getString("entityId", "")
    /**
     * A missing key falls back to GENERAL, which every when over entityType below treats as its
     * default branch.
     */
    internal val entityType get() = (arguments.getSerializable("entityType") ?: EntityType.GENERAL) as EntityType
    /**
     * Bundle.getBoolean returns false when the key is absent.
     */
    private val isKitCreation get() = arguments.getBoolean("kitCreation")

    /**
     * Looked up again on each access; with no current user, every permission flag below evaluates
     * to false.
     */
    private val currentUser get() = AscoraApp.getUserApi().getCurrentUser()
    internal val canUserViewLabour get() = currentUser?.canSeeLabours() ?: false
    internal val canUserEditLabour get() = currentUser?.canEditJobLabour() ?: false
    internal val canUserCreateManualTimeEntries get() = currentUser?.canCreateManualTimeEntries() ?: false
    internal val canUserDeleteCheckIn get() = currentUser?.allowToDeleteCheckIn() ?: false
    internal val canUserEditSupplies get() = currentUser?.canEditJobSupplies() ?: false
    private val canUserViewPricing get() = currentUser?.allowToViewPricing() ?: false
    internal val userIsTimesheetOnly get() = currentUser?.isTimeSheetOnly() ?: false
    /**
     * Decides throughout the class whether totals, prices and hourly rates are shown including or
     * excluding tax.
     */
    internal val includeTax get() = AscoraApp.getMetaDataApi().isTaxIncluded()
    /**
     * A FIXED_PRICES invoice hides pricing even from users who hold the view-pricing permission.
     */
    internal val canViewPricing get() = canUserViewPricing && !isFixedPricingInvoice
    private val canUserAccessTeamCheckIn get() = currentUser?.allowToAccessTeamCheckIn() ?: false
    /**
     * When no invoice is found for entityId, the null comparison gives false, so non-invoice
     * entities never count as fixed-price.
     */
    private val isFixedPricingInvoice get(): Boolean = invoice?.getPricingMethodEnum() == PricingMethodEnum.FIXED_PRICES

    /**
     * Only jobs, quotations and invoices are asked about locking; kits and GENERAL are always
     * unlocked. The getter queries the APIs each time it is read, and the row mappers read it once
     * per row.
     */
    internal val entityUnlocked get() =
        when (entityType) {
            // When the job cannot be found, job?.isLocked() is null, the comparison with false
            // fails, and the job counts as locked.
            EntityType.JOB -> {
                // A job counts as unlocked only when it isn't locked and doesn't need repair
                job?.isLocked() == false && !jobRequiresRepairUseCase.invoke(job?.getJobID() ?: "")
            }
            EntityType.QUOTATION -> {
                AscoraApp.getQuotationApi().isQuotationUnlocked(entityId)
            }
            EntityType.INVOICE -> {
                AscoraApp.getInvoiceApi().isInvoiceUnlocked(entityId)
            }
            else -> true
        }

    /**
     * The type check short-circuits, so the check-in API is only consulted for the matching entity
     * type.
     */
    private val isUserTravellingWithinJob get() = isJob && AscoraApp.getCheckInApi().isTravellingWithinJob(entityId)
    private val isUserTravellingWithinQuote get() = isQuote && AscoraApp.getCheckInApi().isTravellingWithinQuotation(entityId)

    /**
     * Read by onCheckInOutPressed and by processRemovedTimeSheetEntries, which compares its value
     * before and after removing entries to detect a change in checked-in state.
     */
    private val isUserCheckedIn: Boolean
        get() = when {
            isJob -> {
                AscoraApp.getCheckInApi().isCheckedInToJob(entityId)
            }
            isQuote -> {
                AscoraApp.getCheckInApi().isCheckedInToQuotation(entityId)
            }
            else -> false
        }

    internal val isJob get() = entityType == EntityType.JOB
    internal val isQuote get() = entityType == EntityType.QUOTATION
    internal val isInvoice get() = entityType == EntityType.INVOICE

    /**
     * Groups the three kit types, which get no call-outs or time sheets in loadData and are
     * recalculated in onPause.
     */
    internal val isTypeOfKit: Boolean
        get() =
            when (entityType) {
                EntityType.JOB_KIT, EntityType.QUOTATION_KIT, EntityType.KIT -> true
                else -> false
            }

    /**
     * Each reference performs a fresh lookup by entityId, so entityUnlocked and
     * onCreateOptionsMenu query the APIs every time they run.
     */
    private val job get() = AscoraApp.getJobApi().getJob(entityId)
    private val quote get() = AscoraApp.getQuotationApi().getQuotation(entityId)
    private val invoice get() = AscoraApp.getInvoiceApi().getInvoice(entityId)

    /**
     * Picks the labour API that matches entityType; GENERAL falls back to an empty TotalAmount.
     * The chosen BigDecimal is trimmed with stripTrailingZeros and printed with toPlainString, so
     * 150.00 becomes "150" and 12.50 becomes "12.5" with no exponent notation.
     */
    internal val totalLabourValue: String
        get() {
            val totalLabourAmount = when (entityType) {
                EntityType.JOB -> {
                    AscoraApp.getJobLabourApi().getTotalJobLabourAmount(entityId, true)
                }
                EntityType.QUOTATION -> {
                    AscoraApp.getQuotationLabourApi().getTotalQuotationLabourAmount(entityId, true)
                }
                EntityType.QUOTATION_KIT -> {
                    AscoraApp.getQuotationLabourApi().getTotalQuotationKitLabour(entityId)
                }
                EntityType.JOB_KIT -> {
                    AscoraApp.getJobKitLabourApi().getTotalJobKitLabour(entityId)
                }
                EntityType.INVOICE -> {
                    AscoraApp.getInvoiceLabourApi().getTotalInvoiceLabour(entityId, true)
                }
                EntityType.KIT -> {
                    AscoraApp.getKitLabourApi().getTotalKitLabour(entityId)
                }
                else -> {
                    TotalAmount()
                }
            }

            // Chooses the tax-inclusive or tax-exclusive figure of the same total according to the
            // metadata setting.
            return if (includeTax){
                totalLabourAmount.getTotalAmountIncTax().stripTrailingZeros().toPlainString()
            } else {
                totalLabourAmount.getTotalAmountExTax().stripTrailingZeros().toPlainString()
            }

        }

    /**
     * Here the APIs already return formatted strings and receive includeTax themselves; kits and
     * GENERAL show "0".
     */
    internal val totalCallOutValue: String
        get() {
            val totalCallOutFee = when (entityType) {
                EntityType.QUOTATION -> {
                    AscoraApp.getQuotationCalloutFeeApi().getTotalQuotationCalloutFee(
                        entityId,
                        includeTax
                    )
                }
                EntityType.JOB -> {
                    AscoraApp.getJobCalloutFeeApi().getTotalJobCalloutFee(
                        entityId,
                        includeTax
                    )
                }
                EntityType.INVOICE -> {
                    AscoraApp.getInvoiceCalloutFee().getTotalInvoiceCalloutFee(
                        entityId,
                        includeTax
                    )
                }
                else -> {
                    "0"
                }
            }
            return totalCallOutFee
        }

    /**
     * Reloads all three lists in one zip, replacing the cache only when every source succeeds.
     */
    fun loadData() {
        _loading.value = true

        // Drops any earlier zip that is still running so its results cannot overwrite this load's
        // lists.
        loadJob?.dispose()

        // Kits have no call-outs, but an empty Single still takes their slot so the three-way zip
        // can still fire.
        val callOutsObservable = if (!isTypeOfKit) {
            getCallOutUseCase.get(entityId, entityType)
        } else Single.just(emptyList())

        val laboursObservable = getLaboursUseCase.get(entityId, entityType)
        // Only jobs and quotations carry time sheet entries; invoices and kits pass an empty list.
        val timeSheetsObservable = if (isJob || isQuote) {
            getTimeSheetsForLabourUseCase.get(entityId, entityType)
        } else Single.just(emptyList())

        // The combiner stores all three lists before calling parseData, so the parse always sees a
        // consistent set. The success handler is empty, so on success _loading is not reset by
        // this method.
        loadJob = Single.zip(
            callOutsObservable, laboursObservable, timeSheetsObservable) { callOuts, labours, timeSheets ->
            callOutList = callOuts
            labourList = labours
            timeSheetList = timeSheets
            parseData()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { error ->
                LogAsc.d(error.message)
                // On error the cached lists keep their previous values and only the spinner is
                // cleared.
                _loading.value = false
            })
    }

    /**
     * These three fetchers each reload one list through the use case's invoke and the subscribe
     * helper, with this view model passed as the first argument; the update*Data refreshers use
     * them for partial reloads.
     */
    private fun getTimeSheetItems(onSuccess: Consumer<List<TimeSheetEntry>>) {
        getTimeSheetsForLabourUseCase.invoke(entityId, entityType).subscribe(
            this,
            onSuccess = onSuccess,
        )
    }

    private fun getLabours(onSuccess: Consumer<List<AscLabourItemCalc>>) {
        getLaboursUseCase.invoke(entityId, entityType).subscribe(
            this,
            onSuccess = onSuccess
        )
    }

    private fun getCallOuts(onSuccess: Consumer<List<AscCalloutFeeCalc>>) {
        getCallOutUseCase.invoke(entityId, entityType).subscribe(
            this,
            onSuccess = onSuccess
        )
    }

    /**
     * Any earlier parse is cancelled before the new one starts, so a burst of updates ends with
     * the parse of the latest lists.
     */
    internal fun parseData() {

        parseJob?.cancel()

        // Runs on the IO dispatcher because the getters it reads query the app APIs. The state is
        // published on the main thread by parseViewState.
        parseJob = viewModelScope.launch(Dispatchers.IO) {
            parseViewState()
        }
    }


    /**
     * Kits trigger an asynchronous recalculation of their stored values through the API matching
     * their kit type; other entities do nothing here.
     */
    fun onPause() {
        when (entityType) {
            EntityType.KIT -> {
                AscoraApp.getKitApi().updateKitAsync(entityId)
            }
            EntityType.JOB_KIT -> {
                AscoraApp.getJobKitApi().updateJobKitValuesAsync(entityId)
            }
            EntityType.QUOTATION_KIT -> {
                AscoraApp.getQuotationKitApi().updateKitAsync(entityId)
            }
            else -> {}
        }
    }

    /**
     * The refresh action stays only for kit types. Since && binds tighter than ||, the second test
     * reads (job and Stage) or (quotation and Stage), and in either case all ten entity actions
     * are removed.
     */
    fun onCreateOptionsMenu(menu: Menu) {
        if (!isTypeOfKit) {
            menu.removeItem(R.id.action_refresh)
        }
        // Stage jobs and quotations hide the entity actions
        if (isJob && job?.getClassification() == Classification.Stage.value ||
            isQuote && quote?.getClassification() == Classification.Stage.value) {
            menu.removeItem(R.id.generate_pdf)
            menu.removeItem(R.id.email_job)
            menu.removeItem(R.id.sms_job)
            menu.removeItem(R.id.create_next)
            menu.removeItem(R.id.generate_invoice)
            menu.removeItem(R.id.notes)
            menu.removeItem(R.id.custom_forms)
            menu.removeItem(R.id.create_quotation)
            menu.removeItem(R.id.mark_as_complete)
            menu.removeItem(R.id.could_not_complete_button)
        }
    }

    /**
     * An unknown id is ignored. Unlike the labour and time sheet toggles, this one emits no
     * ShouldShowEditMenuIcon event.
     */
    fun onCallOutToggled(callOutId: String, isChecked: Boolean) {
        callOutList.firstOrNull {
            it.getID() == callOutId
        }?.let {
            it.setIsChecked(isChecked)
            if (isChecked) {
                _events.onNext(Event.AddToActionMode(it))
            } else {
                _events.onNext(Event.RemoveFromActionMode(it))
            }
        }
    }


    /**
     * The tax-inclusive amount is used only when tax is included and the fee is taxable; a
     * non-taxable fee in tax-included mode still shows its ex-tax figure.
     */
    private fun getPrice(calc: AscCalloutFeeCalc): String {
        return if (includeTax && calc.isTaxable) {
            calc.totalAmountIncTaxFormatted
        } else {
            calc.totalAmountExTaxFormatted
        }
    }

    /**
     * Job call-outs are coloured green and all others black; rows are checkable only for users who
     * are not timesheet-only on an unlocked entity.
     */
    fun toCallOutItem(calc: AscCalloutFeeCalc): ViewState.CallOutState.CalloutItem {
        return ViewState.CallOutState.CalloutItem(
            calc.id,
            calc.name,
            if (isJob) R.color.green else R.color.black,
            getPrice(calc),
            canViewPricing,
            calc.isChecked,
            !userIsTimesheetOnly && entityUnlocked
        )
    }

    /**
     * Same rule as for call-outs, applied to the counted totals of a labour item.
     */
    private fun getPrice(calc: AscLabourItemCalc): String {
        return if (includeTax && calc.safeGetIsTaxable()) {
            calc.countedTotalIncTaxFormatted
        } else {
            calc.countedTotalExTaxFormatted
        }
    }

    /**
     * Quotations never show a start date. The pattern prints the day unpadded and the month padded
     * to two digits; a formatting failure is logged and leaves an empty string.
     */
    private fun getDate(calc: AscLabourItemCalc): String {
        var date = ""
        if (!isQuote && calc.startDate != null) {
            try {
                date = SimpleDateFormat(
                    "d/MM/yyyy",
                    Locale.US
                ).format(calc.startDate)
            } catch (e: Exception) {
                LogAsc.d(e.message)
            }
        }
        return date
    }

    /**
     * Because && binds tighter than ||, this reads: not timesheet-only, and unlocked, and either a
     * kit type with supply edit rights or a job, quotation or invoice with labour edit rights.
     * GENERAL entities therefore never qualify.
     */
    private val canEditLabourValue: Boolean
        get() = (!userIsTimesheetOnly
                && entityUnlocked
                && (isTypeOfKit && canUserEditSupplies
                || (listOf(
            EntityType.QUOTATION,
            EntityType.JOB,
            EntityType.INVOICE
        )
            .contains(entityType) && canUserEditLabour)))

    /**
     * @param item The labour item to check if it can be edited
     * @return The visibility of the labour item value: visible when it can be edited, otherwise invisible
     */
    private fun labourValueVisibility(item: AscLabourItemCalc): Int {
        // The test reads (job and not adjustable) or (value not editable). For a job item refused
        // by getCanAdjustLabour the value is hidden even with full edit rights; for other entities
        // only canEditLabourValue matters, and getCanAdjustLabour is not called at all.
        return if (isJob && !getCanAdjustLabour(item) || !canEditLabourValue) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }


    /**
     * Returns whether or not this labour item can be edited
     *
     *  1. Employees WITHOUT timesheet entries or checkins can edit them (based on can_edit_job_labour).
     *  2. Employees WITH timesheet entries or checkins must have allow_to_adjust_labour_items
     *     AND can_edit_job_labour enabled
     * @param calc the calc item being tested
     */
    private fun getCanAdjustLabour(calc: AscLabourItemCalc): Boolean {
        // Check if this labour item has a timesheet entry OR check in
        val timeSheetEntryForLabourItem =
            AscoraApp.getTimeSheetApi().getTimeSheetEntryForLabourItem(calc.labourID)
        val hasTimeSheetEntry = timeSheetEntryForLabourItem != null
        // With a time sheet entry, the check-in is looked up through that entry. Without one, a
        // null labourID means no check-in; otherwise the check-in is looked up by the labour item
        // id.
        val hasCheckIn =
            if (timeSheetEntryForLabourItem != null) {
                AscoraApp.getJobCheckInApi().getFirstCheckInForTimeSheetEntry(
                    timeSheetEntryForLabourItem.timesheetEntryID
                ) != null
            } else if (calc.labourID == null) false
            else AscoraApp.getJobCheckInApi().getJobCheckInForJobLabourItem(calc.labourID) != null


        // If no timesheet entry or check in, they need can_edit_job_labour
        if ((!hasTimeSheetEntry && !hasCheckIn) && currentUser?.canEditJobLabour() != true) return false
        // Otherwise, they also need allow_to_adjust_labour_items
        else if ((hasTimeSheetEntry || hasCheckIn) && currentUser?.allowToAdjustLabourItems() != true) {
            // Example: an item with a time sheet entry, for a user who can edit labour but lacks
            // allowToAdjustLabourItems, is refused here.
            return false
        } else if (currentUser?.canEditJobLabour() != true) {
            // This repeats the canEditJobLabour check for linked items, so every true result
            // requires canEditJobLabour, and linked items also require allowToAdjustLabourItems.
            return false
        }

        return true // We've covered all of the cases where someone cannot adjust labour
    }

    /**
     * The rate chosen by includeTax goes through AscCalc.toDisplayCurrancy and gets "/Hr"
     * appended; the ex-tax rate falls back to an empty string when null.
     */
    private fun getPricePerHour(calc: AscLabourItemCalc): String {
        return String.format(
            "%s/Hr", AscCalc.toDisplayCurrancy(
                if (includeTax) calc.hourlyRateIncTax else calc.hourlyRateExTax ?: ""
            )
        )
    }

    /**
     * Quotations put the per-hour text in the misc slot instead of pricePerHour, and each slot is
     * shown only for chargeable items with visible pricing. The name joins the non-null first and
     * last names with a space and is shown for jobs and invoices. For jobs, getCanAdjustLabour
     * runs twice per row, once for isCheckable and once for the value visibility. Hours default to
     * "0".
     */
    fun toLabourItem(calc: AscLabourItemCalc): ViewState.LabourViewState.LabourItem {
        return ViewState.LabourViewState.LabourItem(
            calc.id ?: "",
            calc.description ?: "",
            if (isQuote) "" else getPricePerHour(calc),
            !isQuote && calc.isChargeable && canViewPricing,
            if (isQuote) getPricePerHour(calc) else "",
            isQuote && calc.isChargeable && canViewPricing,
            !calc.isChargeable,
            calc.isChecked == true,
            !userIsTimesheetOnly && entityUnlocked && (!isJob || getCanAdjustLabour(calc)),
            listOfNotNull(calc.userName, calc.userSurname)
                .joinToString(" "),
            (isJob || isInvoice),
            calc.roleName ?: "",
            true,
            getPrice(calc),
            calc.isChargeable && canViewPricing,
            getDate(calc),
            (!isQuote && calc.startDate != null),
            calc.numberOfHours ?: "0",
            AscoraApp.getDefaultValueApi().getLabourChargeIntervalMinutes(),
            labourValueVisibility(calc),
            if (isJob) R.color.blue else R.color.black
        )
    }

    /**
     * Falls back to an empty label when the user id is not found.
     */
    private fun getUsername(entry: TimeSheetEntry) =
        AscoraApp.getUserApi().getUser(entry.userID)?.label ?: ""

    /**
     * An entry type that TimesheetEntryTypeEnum.fromInt does not recognise gives an empty string.
     */
    private fun getType(entry: TimeSheetEntry) =
        TimesheetEntryTypeEnum.fromInt(entry.entryType)?.toString() ?: ""

    /**
     * A stored end time wins. Otherwise the check-out time is used, but only when the API reports
     * the check-in as longer than 24 hours, so an open entry under 24 hours has no end time.
     */
    private fun getTimeSheetEndTime(entry: TimeSheetEntry): Date? {
        var endTime = entry.endTime
        if (endTime == null) {
            endTime = entry.checkedOut
            if (endTime == null || !AscoraApp.getTimeSheetApi().isTimesheetLongerThan24hrsForCheckIn(entry)) {
                endTime = null
            }
        }
        return endTime
    }

    /**
     * Method used to determine if the timesheet entry has a checkout
     *
     * @return Boolean If the timesheet entry has a checkout
     */
    private fun TimeSheetEntry.getHasCheckedOut(): Boolean {
        // Only job and quotation entries can report a check-out, taken from their linked check-in;
        // every other entry counts as not checked out.
        return when {
            isForJob ->
                AscoraApp.getJobCheckInApi().getJobCheckInForTimeSheet(this)?.checkedOut != null

            isForQuotation ->
                AscoraApp.getQuotationCheckInApi().getQuotationCheckInForTimeSheet(this)?.checkedOut != null

            else -> false
        }
    }

    /**
     * Method used to grab the duration of a timesheet entry
     *
     * @return Long The duration of the timesheet entry
     */
    private fun getTimeSheetDuration(entry: TimeSheetEntry): Long {
        // Check if the timesheet entry has ended, is just started without checkouts or is a check in without a checkout
        return if (entry.endTime == null) {
            // Duration of a check in running for more than 24hrs
            var effectiveDuration: Long? = entry.durationMoreThan24Hrs.toLong()

            // Only use it when the check in is longer than 24hrs
            if (!AscoraApp.getTimeSheetApi().isTimesheetLongerThan24hrsForCheckIn(entry)) {
                effectiveDuration = null
            }

            // Otherwise the duration is 0
            effectiveDuration ?: 0L
        } else if (getDurationIsAvailable(entry)) {

            // If the end time is available then the duration is valid
            entry.duration
        } else {
            // Here endTime is set, so getDurationIsAvailable reduces to startTime != null; an
            // entry with an end time but no start time therefore gets 0.
            0 // Otherwise set it as no duration
        }
    }

    /**
     * Method used to get the full text of the duration
     */
    private fun getFullDurationText(entry: TimeSheetEntry): String {
        // An entry without a usable end time, and a positive duration that is not available, both
        // render as "0s".
        val endTime = getTimeSheetEndTime(entry)?.time ?: 0L

        // Check if an end time is available
        return if (endTime != 0L) {
            val duration = getTimeSheetDuration(entry)

            // If the duration is greater than 0 then we can show the duration
            if (duration > 0L) {
                // Hours come from the whole duration. Minutes come from what remains after the
                // hours, and seconds from the duration minus only the minutes, which are shown
                // only under one hour. For example, 125000 ms gives "2m 5s", 45000 ms gives "45s"
                // and 3725000 ms gives "1h 2m ".
                val hours = TimeUnit.MILLISECONDS.toHours(duration)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(duration - TimeUnit.HOURS.toMillis(hours))
                val seconds = TimeUnit.MILLISECONDS.toSeconds(duration - TimeUnit.MINUTES.toMillis(minutes))
                val stringBuilder = StringBuilder()

                // If the hours are greater than 0, then we can show the hours
                if (hours > 0L) {
                    stringBuilder.append(hours).append("h ")
                }

                // If the minutes are greater than 0, then we can show the minutes
                if (minutes > 0L) {
                    stringBuilder.append(minutes).append("m ")
                }

                // Seconds are only shown for durations under an hour
                if (seconds >= 0L && hours < 1L) {
                    stringBuilder.apply {
                        if (minutes > 0L && seconds > 0L) append(seconds).append("s")
                        else append(seconds).append("s")
                    }
                }

                // Return the string
                stringBuilder.toString()
            } else {
                "0s" // Otherwise set the duration as 0s
            }
        } else {
            "0s" // Otherwise set the duration as 0s
        }
    }

    /**
     * Method used to determine if the duration time is available to show
     *
     * @return Boolean If the duration time is available/valid
     */
    private fun getDurationIsAvailable(entry: TimeSheetEntry): Boolean = entry.startTime != null && (entry.endTime != null || entry.getHasCheckedOut())

    /**
     * The start time is formatted with AscUtils.TIME_FORMAT, or left empty when missing. " - end"
     * is added only for a non-negative duration, with an empty end when endTime is null, so a
     * negative duration shows the start alone.
     */
    private fun getPeriod(entry: TimeSheetEntry): String {
        val builder = StringBuilder()
        builder.append(if (entry.startTime == null) "" else AscUtils.TIME_FORMAT.format(entry.startTime))
        if (entry.duration >= 0) {
            builder.append(" - ")
                .append(if (entry.endTime != null)
                    AscUtils.TIME_FORMAT.format(entry.endTime)
                else
                    "")
        }
        return builder.toString()
    }

    /**
     * A positive duration dates the row by getTimeSheetEndTime and anything else by startTime; a
     * null choice yields an empty string, with no fallback from the end time to the start time.
     */
    private fun getDate(entry: TimeSheetEntry): String =
        ((if (entry.duration > 0)
            getTimeSheetEndTime(entry)
        else
            entry.startTime)?.let(AscUtils.DATE_FORMAT::format)) ?: ""

    /**
     * Exactly one of duration and startTimeForElapsed is non-null: the duration text when it is
     * available, otherwise the start time in milliseconds for an elapsed counter, or the current
     * time when there is no start. A permitted entry shows its checkbox; jobs keep the space with
     * INVISIBLE, and other entities collapse it with GONE.
     */
    fun toTimesheetItem(entry: TimeSheetEntry): ViewState.TimeSheetState.TimesheetItem {
        return ViewState.TimeSheetState.TimesheetItem(
            entry.id,
            getUsername(entry),
            getType(entry),
            if (getDurationIsAvailable(entry)) getFullDurationText(entry) else null,
            if (getDurationIsAvailable(entry)) null else (entry.startTime
                ?: Date()).time,
            getPeriod(entry),
            getDate(entry),
            entry.mealBreakIncluded(),
            if (canEditOrDeleteTimeSheetEntryUseCase.invoke(entry)) {
                View.VISIBLE
            } else if (isJob) {
                View.INVISIBLE
            } else {
                View.GONE
            }, entry.isChecked
        )
    }

    /**
     * Emits ShouldShowEditMenuIcon before the action-mode event; an unknown id emits nothing.
     */
    fun onTimeSheetToggled(id: String, isChecked: Boolean) {
        timeSheetList.firstOrNull { it.id == id }?.let { entry ->
            entry.setIsChecked(isChecked)
            _events.onNext(Event.ShouldShowEditMenuIcon(isChecked))
            if (isChecked) {
                _events.onNext(Event.AddToActionMode(entry))
            } else {
                _events.onNext(Event.RemoveFromActionMode(entry))
            }
        }
    }

    /**
     * Offers every configured call-out fee as id and name pairs; the chosen id comes back through
     * onCallOutAdded.
     */
    fun onAddCallOut() {
        _events.onNext(Event.AddCallOut(AscoraApp.getCalloutApi().getCallOutFees().map {
            SelectionModel(it.calloutFeeID, it.name)
        }))
    }

    /**
     * The event carries updateLabourData as its callback so the screen can trigger a labour reload
     * after adding an item.
     */
    fun onAddLabour() {
        _events.onNext(Event.AddLabour(entityId, entityType, ::updateLabourData))
    }

    fun onAddTimeSheet() {
        _events.onNext(Event.AddTimeSheet(entityType, entityId))
    }

    /**
     * For quotations, the manual-time and team check-in flags are always false whatever the user's
     * permissions.
     */
    fun onCheckInOutPressed() {
        _events.onNext(Event.AddCheckInOut(entityId, entityType, canUserCreateManualTimeEntries && !isQuote, isUserCheckedIn, isUserTravellingWithinJob, isUserTravellingWithinQuote, (canUserAccessTeamCheckIn && !isQuote)))
    }

    /**
     * An id that is not in the cache returns before any event is emitted.
     */
    fun onLabourToggled(isChecked: Boolean, id: String) {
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

    /**
     * Writes the hours as a plain string through the API for the entity type, so a value such as
     * 1E+1 is stored as "10"; GENERAL writes nothing. The item is reloaded before parseData so the
     * parse sees its new totals.
     */
    fun onLabourHoursValueChanged(newValue: BigDecimal, id: String) {
        when (entityType) {
            EntityType.INVOICE -> AscoraApp.getInvoiceLabourApi().updateNumberOfHours(id, newValue.toPlainString())
            EntityType.JOB -> AscoraApp.getJobLabourApi().updateNumberOfHours(id, newValue.toPlainString())
            EntityType.QUOTATION -> AscoraApp.getQuotationLabourApi().updateNumberOfHours(id, newValue.toPlainString())
            EntityType.JOB_KIT -> AscoraApp.getJobKitLabourApi().updateNumberOfHours(id, newValue.toPlainString())
            EntityType.QUOTATION_KIT -> AscoraApp.getQuotationKitLabourApi().updateNumberOfHours(id, newValue.toPlainString())
            EntityType.KIT -> AscoraApp.getKitLabourApi().updateNumberOfHours(id, newValue.toPlainString())
            else -> {}
        }

       reloadLabourItem(id)
       parseData()
    }

    /**
     * Refetches one cached item through the API matching its entity class, with invoice items
     * loaded straight from the DAO. If the item is not cached or cannot be refetched, the list is
     * left unchanged.
     */
    private fun reloadLabourItem(itemId: String) {
        val staleLabourItem = labourList.find { it.getID() == itemId } ?: return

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

        // The fresh item is appended at the end, so the list is re-sorted to restore date, name
        // and role order.
        val newList = labourList.toMutableList()
        newList.remove(staleLabourItem)
        newList.add(freshLabourItem)

        labourList = getAsLabourSortedList(newList)
    }

    /**
     * Writes the same three keys that the getters read, so passing this bundle back to
     * setArguments restores the same entity.
     */
    fun onSaveInstanceState(outState: Bundle) {
        outState.putAll(bundleOf(
                "entityId" to entityId,
                "entityType" to entityType,
                "kitCreation" to isKitCreation
        ))
    }

    /**
     * Clears the cached lists first, so rows from a previously shown entity are dropped before the
     * new bundle takes effect.
     */
    fun setArguments(args: Bundle) {
        clearCache()
        arguments = args
    }

    private fun clearCache() {
        arguments = bundleOf()
        callOutList = emptyList()
        labourList = emptyList()
        timeSheetList = emptyList()
    }

    /**
     * Seconds are stripped from both ends, so a start and an end within the same minute create
     * nothing. Each selected user gets a separate check-in, and an empty selection does nothing.
     */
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

        val checkInDate = AscUtils.getDateWithoutSeconds(startDate)
        val checkOutDate = AscUtils.getDateWithoutSeconds(endDate)

        if (checkInDate == checkOutDate) return

        val checkInType = AscoraApp.getTimeSheetApi().getCheckInTypeFromTimesheetType(timeSheetCheckInType)

        selectedUsers.forEach { onCheckUserIn(checkInDate, checkOutDate, description, it.userID, mealBreakIncluded, checkInType, activityID, userAllowances) }
    }

    /**
     * Jobs and quotations create check-ins, while other entities only refresh. Every user triggers
     * both a labour and a time sheet reload, so N users cause 2N reparses.
     */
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

    /**
     * The API returns the check-in at index 0 and its time sheet entry at index 1. When the entry
     * has an id, the job labour item is updated for it and its id is stored on the entry together
     * with the activity. The check-in is marked as manually created, both records are saved, and
     * allowances are attached to the entry.
     */
    private fun createJobCheckIn(checkInData: CheckInApi.CheckInData, activityID: String?, userAllowancesToAdd: List<UserAllowance>) {
        val arr = AscoraApp.getJobCheckInApi().addJobCheckIn(checkInData)
        val jobCheckIn = arr[0] as JobCheckIn?
        val timeSheetEntry = arr[1] as TimeSheetEntry?

        val id = timeSheetEntry?.timesheetEntryID
        val jobLabourItemID = if (timeSheetEntry != null && id != null) AscoraApp.getJobLabourApi().updateJobLabourItem(entityId, id, true, activityID) else null
        timeSheetEntry?.jobLabourItemID = jobLabourItemID
        timeSheetEntry?.activityID = activityID
        jobCheckIn?.manuallyCreated = true
        AscoraApp.getJobCheckInApi().updateJobCheckIn(jobCheckIn)
        AscoraApp.getTimeSheetApi().updateTimesheetEntry(timeSheetEntry)
        AscoraApp.getAllowanceApi().updateTimesheetUserAllowance(userAllowancesToAdd, timeSheetEntry?.timesheetEntryID, checkInData.userID)
    }

    /**
     * The check-in returned by the API is written back through the DAO.
     */
    private fun createQuoteCheckIn(checkInData: CheckInApi.CheckInData, userAllowances: List<UserAllowance>) {
        val quotationCheckIn = AscoraApp.getQuotationCheckInApi().addQuotationCheckIn(checkInData, userAllowances)
        AscoraApp.getDaoSession().quotationCheckInDao.update(quotationCheckIn)
    }

    /**
     * The local named travelling holds the checked-in state. A checked-in user is checked out;
     * otherwise a quotation emits its check-in event and a job first checks its required forms.
     * Other entity types do nothing.
     */
    fun onToggleCheckInOut() {
        val travelling = when {
            isJob -> AscoraApp.getCheckInApi().isCheckedInToJob(entityId)
            isQuote -> AscoraApp.getCheckInApi().isCheckedInToQuotation(entityId)
            else -> false
        }

        val userId = AscoraApp.getOrLoadUserId()

        if (travelling) {
            _events.onNext(Event.CheckUserOut(userId, true, true))
        } else if (isQuote) {
            _events.onNext(Event.CheckUserIntoQuote(userId, entityId))
        } else if (isJob) {
            checkUserIntoJob(entityId, userId)
        }
    }

    /**
     * With no incomplete first-of-day, first-for-job or first-of-week forms, the check-in event
     * goes out directly. Otherwise ShowRequiredForms carries onToggleCheckInOut as its completion
     * callback, so the toggle runs again and re-checks the forms.
     */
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

        _events.onNext(Event.ShowRequiredForms(incompleteForms, jobId, { onToggleCheckInOut() }, formTypes.toList()))
    }

    /**
     * A missing job, or one without required forms, yields an empty list, which lets the check-in
     * go ahead.
     */
    private fun getIncompleteRequiredFormsForJob(jobId: String, formTypes: Array<RequiredFormType>): List<CustomForm> {
        val job = AscoraApp.getJobApi().getJob(jobId)

        if (job == null || !job.hasRequiredForms()) return emptyList()

        job.clearIncompleteForms()
        return job.getIncompleteRequiredForms(*formTypes)
    }

    /**
     * Travel is stopped only for a known user who is already travelling on this entity; otherwise
     * a start event goes out for jobs or quotations, passing a possibly null user id.
     */
    fun onToggleTravel() {
        val userId = AscoraApp.getOrLoadUserId()

        if (userId != null && AscoraApp.getCheckInApi().isTravelingWithinJobOrQuote(userId, entityId)) {
            _events.onNext(Event.StopTravel(userId, true))
        } else if (isJob) {
            _events.onNext(Event.StartTravelWithinJob(entityId, userId, true, true))
        } else if (isQuote) {
            _events.onNext(Event.StartTravelWithinQuote(entityId, userId, true))
        }
    }

    /**
     * An unknown fee id returns at once. Jobs and quotations add the fee and recompute their
     * totals; other entities only refresh the call-out list.
     */
    fun onCallOutAdded(id: String?) {
        val callOutFee = AscoraApp.getCalloutApi().getCallOutFee(id)

        if (callOutFee == null) return

        if (isJob) {
            AscoraApp.getJobCalloutFeeApi().addJobCallOutFee(callOutFee, entityId)
            AscoraApp.getJobApi().updateJobTotals(entityId, null, true)
        } else if (isQuote) {
            AscoraApp.getQuotationCalloutFeeApi().addQuotationCalloutFee(callOutFee, entityId)
            AscoraApp.getQuotationApi().updateQuotationTotals(entityId, null)
        }

        updateCallOutData()
    }

    /**
     * Each of the three refreshers replaces one cached list and reparses, leaving the other two
     * lists as they are.
     */
    private fun updateCallOutData() {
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

    /**
     * Job labour items are reloaded from the database so the editor receives stored values rather
     * than the cached copy; other item types are ignored.
     */
    fun onActionEditItem(item: AscCheckable) {
        if (item is TimeSheetEntry) {
            onEditTimeSheet(item)
        } else if (item is JobLabourItem) {
            getJobLabourItemFromDatabase(item.getID())?.let {
                _events.onNext(Event.ShowEditJobLabour(it, entityType))
            }
        }
    }

    /**
     * A missing start time becomes now. The end is then set again, to the stored end time or to
     * now, so an open entry is edited up to the present. If either date falls in a locked period,
     * only ShowTimeSheetLocked is emitted.
     */
    private fun onEditTimeSheet(timeSheet: TimeSheetEntry) {
        val startDate = Calendar.getInstance().apply {
            time = timeSheet.startTime ?: Date()
        }

        val endDate = Calendar.getInstance().apply {
            time = timeSheet.endTime ?: startDate.time
        }

        if (timeSheet.endTime != null) {
            endDate.time = timeSheet.endTime
        } else {
            endDate.time = Date()
        }

        val shouldLockStartDate = AscoraApp.getMetaDataApi().lockTimesheetWithDate(startDate.time)
        val shouldLockEndDate = AscoraApp.getMetaDataApi().lockTimesheetWithDate(endDate.time)

        if (shouldLockStartDate || shouldLockEndDate) {
            _events.onNext(Event.ShowTimeSheetLocked)
        } else {
            _events.onNext(Event.ShowEditTimeSheet(timeSheet, entityType, startDate, endDate))
        }
    }

    private fun getJobLabourItemFromDatabase(id: String): JobLabourItem? {
        return AscoraApp.getJobLabourApi().getJobLabourItem(id)
    }

    /**
     * A missing item changes nothing. When tax is included and the item is taxable, perHour is
     * read as tax-inclusive and converted to ex-tax before storing; otherwise it is stored as
     * given. Totals are recomputed before saving, and the labour list is then reloaded.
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
            if (AscoraApp.getMetaDataApi().isTaxIncluded && it.isTaxable()) {
                it.hourlyRateExTax = AscCalc.countExTaxValue(perHour).toString()
            } else {
                it.hourlyRateExTax = perHour
            }
            it.updateTotalAmountExTaxAndTax()
            AscoraApp.getJobLabourApi().updateJobLabourItem(it)
            updateLabourData()
        }
    }

    /**
     * The labour item id is captured before editing. If the entry's id differs from it afterwards,
     * the original item is recalculated too, so its hours are updated. The method ends with a time
     * sheet refresh and a CheckUserOut event without a user id.
     */
    fun onTimeSheetEdited(selectedUser: User, timeSheet: TimeSheetEntry, startDate: Date?, endDate: Date?,
                          description: String?, mealBreakIncluded: Boolean, checkInType: TimesheetEntryTypeEnum?,
                          userAllowances: List<UserAllowance>, activityId: String?) {

        AscoraApp.getTimeSheetApi().findCheckInLabourItemForTimeSheet(timeSheet)

        val originalLabourItemID = timeSheet.jobLabourItemID

        AscoraApp.getTimeSheetApi().editTimesheetEntry(timeSheet.timesheetEntryID, startDate, endDate, description,
            selectedUser.userID, mealBreakIncluded, checkInType, entityId, activityId)

        AscoraApp.getJobLabourApi().recalculateJobLabourItemForTimeSheet(timeSheet, originalLabourItemID)

        AscoraApp.getAllowanceApi().updateTimesheetUserAllowance(userAllowances, timeSheet.timesheetEntryID,
            selectedUser.userID)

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

    /**
     * The reassignment makes observers redraw with cleared checkboxes; it is skipped while a
     * removal is running.
     */
    fun onAllUnchecked() {
        if (!removingItems.get()) {
            _viewState.value =  _viewState.value
        }
    }

    override fun onCleared() {
        super.onCleared()
        parseJob?.let {
            it.cancel()
        }
    }

    /**
     * The selection is copied before the coroutine starts, so later changes to the caller's list
     * do not affect the removal. The invoice and kit processors each filter their own types, so
     * all of them run whatever was selected, after either the quotation or the job processor.
     */
    fun onRemoveItems(removedItems : List<AscCheckable>) {
        _loading.value = true
        removingItems.set(true)
        
        val itemsCopy = removedItems.toList()
        
        viewModelScope.launch(Dispatchers.IO) {
            // Quotation items go through the quotation processor, everything else through the job one
            if (itemsCopy.any { it is QuotationCalloutFee || it is QuotationLabourItem }) {
                processRemovedItemsForQuotation(itemsCopy)
            } else {
                processRemovedItemsForJob(itemsCopy)
            }
            processRemovedItemsForInvoice(itemsCopy)
            processRemovedItemsForKit(itemsCopy.filterIsInstance<KitLabourItem>())
            processRemovedItemsForQuotationKit(itemsCopy.filterIsInstance<QuotationKitLabourItem>())
            processRemovedItemsForJobKit(itemsCopy.filterIsInstance<JobKitLabourItem>())
            removingItems.set(false)
            _loading.postValue(false)
        }
    }
    
    /**
     * Call-outs are removed first, then time sheet entries, which recalculate job labour items,
     * and only then the selected labour items. The result reports whether the user's checked-in
     * state changed.
     */
    internal fun processRemovedItemsForJob(removedItems: List<AscCheckable>): Boolean {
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
        // Removal needs both the manual-entry and the delete-check-in permission, and a single
        // locked entry blocks the whole batch. The checked-in state is read before removal and
        // compared afterwards.
        if (timeSheet.isNotEmpty()) {
            if (canUserCreateManualTimeEntries && canUserDeleteCheckIn) {
                val isAnyLocked = timeSheet.any { isTimeSheetLocked(it) }
                if (!isAnyLocked) {
                    val isUserCheckedIn = isUserCheckedIn
                    AscoraApp.getTimeSheetApi().removeTimesheetEntries(timeSheet)
                    timeSheet.forEach {
                        AscoraApp.getJobLabourApi().recalculateJobLabourItemForTimeSheet(it, null)
                    }
                    if (timeSheet.isNotEmpty() && isUserCheckedIn != this.isUserCheckedIn) {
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

    /**
     * An entry counts as locked when its start or its end date falls in a locked period.
     */
    private fun isTimeSheetLocked(entry: TimeSheetEntry): Boolean {
        val startLocked = AscoraApp.getMetaDataApi().lockTimesheetWithDate(entry.startTime)
        val endLocked = AscoraApp.getMetaDataApi().lockTimesheetWithDate(entry.endTime)
        return startLocked || endLocked
    }
    
    /**
     * Mirrors the job processor for quotation types; time sheet entries still go through
     * processRemovedTimeSheetEntries and its job labour recalculation.
     */
    internal fun processRemovedItemsForQuotation(removedItems: List<AscCheckable>): Boolean {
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
    
    /**
     * Each kit processor calls its API only when its list is non-empty.
     */
    internal fun processRemovedItemsForKit(kitLabourItems: List<KitLabourItem>) {
        if (kitLabourItems.isNotEmpty()) {
            AscoraApp.getKitLabourApi().removeKitLabourItems(kitLabourItems)
        }
    }
    
    internal fun processRemovedItemsForQuotationKit(quotationKitLabourItems: List<QuotationKitLabourItem>) {
        if (quotationKitLabourItems.isNotEmpty()) {
            AscoraApp.getQuotationKitLabourApi().removeQuotationKitLabourItems(quotationKitLabourItems)
        }
    }
    
    internal fun processRemovedItemsForJobKit(jobKitLabourItems: List<JobKitLabourItem>) {
        if (jobKitLabourItems.isNotEmpty()) {
            AscoraApp.getJobKitLabourApi().removeJobKitLabourItems(jobKitLabourItems)
        }
    }
    
    /**
     * Removes invoice call-outs and labour items, then recalculates only the invoice of the first
     * selected call-out fee, or of the first labour item when no fee was selected. With nothing
     * invoice-related selected, no recalculation happens.
     */
    internal fun processRemovedItemsForInvoice(removedItems: List<AscCheckable>) {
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

        invoiceID?.let { AscoraApp.getInvoiceApi().recalculateInvoiceAmount(it) }
    }

    /**
     * Holds the three list sections and the footer that make up the whole screen state.
     */
    data class ViewState(
        val callOutState: CallOutState,
        val labourViewState: LabourViewState,
        val timeSheetState: TimeSheetState,
        val footerViewState: FooterViewState,
    ) {
        /**
         * Shared by the call-out, labour and time sheet sections to style their headers and to
         * enable the add and check-in actions.
         */
        data class HeaderState(
            val showHeader : Boolean,
            @ColorInt val themeColor: Int,
            @StringRes val title: Int,
            @ColorInt val buttonColor: Int,
            val canAdd: Boolean,
            val canCheckInOut: Boolean
        )

        data class LabourViewState(
            val headerState: HeaderState,
            val showLabour: Boolean,
            val labours: List<LabourItem>,
        ) {
            /**
             * Filled by toLabourItem: pricePerHour and misc hold the same per-hour text for
             * different entity kinds, valueAdjustmentAmount is the labour charge interval in
             * minutes, valueLockVisibility is a View visibility constant and roleColor is a colour
             * resource id.
             */
            data class LabourItem(
                val id: String,
                val description: String,
                val pricePerHour: String,
                val showPricePerHour: Boolean,
                val misc: String,
                val showMisc: Boolean,
                val showNotChargeable: Boolean,
                var isChecked: Boolean,
                val isCheckable: Boolean,
                val name: String,
                val showName: Boolean,
                val role: String,
                val showRole: Boolean,
                val price: String,
                val showPrice: Boolean,
                val date: String,
                val showDate: Boolean,
                val value: String,
                val valueAdjustmentAmount: Int,
                val valueLockVisibility: Int,
                val roleColor: Int
            )
        }

        data class CallOutState(
            val headerState: HeaderState,
            val callOuts: List<CalloutItem>,
        ) {
            /**
             * Built by toCallOutItem; color holds a colour resource id rather than a packed
             * colour.
             */
            data class CalloutItem(
                val id: String,
                val name: String,
                val color: Int,
                val price: String,
                val showPrice: Boolean,
                var isChecked: Boolean,
                val isCheckable: Boolean,
            )
        }

        data class TimeSheetState(
            val headerState: HeaderState,
            val timesheets: List<TimesheetItem>
        ) {
            /**
             * Built by toTimesheetItem, which sets exactly one of duration and
             * startTimeForElapsed; checkboxVisibility is a View visibility constant.
             */
            data class TimesheetItem(
                val id: String,
                val name: String,
                val type: String,
                val duration: String?,
                val startTimeForElapsed: Long?,
                val period: String,
                val date: String,
                val hasMealBreak: Boolean,
                val checkboxVisibility: Int,
                var isChecked: Boolean
            )
        }

        data class FooterViewState(
            val labourTotalLabel: Int,
            val labourTotalValue: String,
            val callOutTotalLabel: Int,
            val callOutTotalValue: String,
            val showCallOut: Boolean,
            val showLabour: Boolean,
            val color : Int
        )
    }

    /**
     * One-shot requests emitted on the events subject for the screen to act on.
     */
    sealed class Event {
        /**
         * Emitted with the current user by onToggleCheckInOut, and with no user and startTracking
         * false after a time sheet edit.
         */
        data class CheckUserOut(val userId: String?, val forceSync: Boolean, val startTracking : Boolean): Event()
        /**
         * onLabourAdded is updateLabourData, which reloads the labour list and reparses.
         */
        data class AddLabour(val entityId: String, val entityType: EntityType, val onLabourAdded: () -> Unit): Event()
        data class AddCallOut(val callOuts: List<SelectionModel>): Event()
        object ShowTimeSheetLocked: Event()

        data class Message(val message: String) : Event()
        object ForceSync : Event()

        // Check-in, travel, time sheet and action-mode events of this view model.

        data class CheckUserIntoJob(
            val entityId:String,
            val userId:String?,
            val forceSync:Boolean,
            val startTracking: Boolean,
            ) : Event()

        data class StartTravelWithinJob(
            val entityId:String,
            val userId:String?,
            val forceSync:Boolean,
            val startTracking: Boolean
        ): Event()

        data class StopTravel(val userId: String,val startTracking: Boolean) : Event()

        /**
         * The user id comes first and the entity id second, the reverse of the other check-in
         * events.
         */
        data class CheckUserIntoQuote(val userId:String?,val entityId:String) : Event()

        data class AddCheckInOut(
            val entityId:String,
            val entityType:EntityType,
            val canSeeAddTime: Boolean,
            val isCheckedIn: Boolean,
            val isTravellingWithinJob:Boolean,
            val isTravellingWithinQuote:Boolean,
            val canSeeTeamCheckIns: Boolean,
            ) : Event()

        data class AddTimeSheet(val entityType:EntityType,val entityId:String) : Event()

        data class ShouldShowEditMenuIcon(val showEdit:Boolean) : Event()

        data class AddToActionMode(val item:AscCheckable) : Event()
        data class RemoveFromActionMode(val item:AscCheckable) : Event()

        data class ShowEditTimeSheet(
            val timeSheet: TimeSheetEntry,
            val entityType: EntityType,
            val start: Calendar,
            val end: Calendar
        ) : Event()

        data class ShowEditJobLabour(
            val jobLabourItem: JobLabourItem,
            val entityType: EntityType
        ) : Event()

        /**
         * onCompleteListener re-enters onToggleCheckInOut, which checks the required forms again
         * before checking the user in.
         */
        data class ShowRequiredForms(
            val incompleteRequiredForms: List<CustomForm>,
            val entityId: String,
            val onCompleteListener: () -> Unit,
            val requiredForms: List<RequiredFormType>
        ) : Event()

        data class StartTravelWithinQuote(
            val entityId: String,
            val userId: String?,
            val forceSync: Boolean
        ) : Event()
    }
}
