package com.selbeto.ascora.labour.viewmodels

import android.os.Bundle
import android.view.Menu
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.maiway.mvvm.common.subscribe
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

class LabourViewModel @Inject constructor(
    private val getTimeSheetsForLabourUseCase: GetTimeSheetsForLabourUseCase,
    private val getLaboursUseCase: GetLaboursUseCase,
    private val getCallOutUseCase: GetCallOutUseCase,
    private val canEditOrDeleteTimeSheetEntryUseCase: CanEditOrDeleteTimeSheetEntryUseCase,
    private val jobRequiresRepairUseCase: JobRequiresRepairUseCase

) : BaseViewModel() {

    private var arguments: Bundle = bundleOf()
    private var callOutList = emptyList<AscCalloutFeeCalc>()
    private var labourList = emptyList<AscLabourItemCalc>()
    private var timeSheetList = emptyList<TimeSheetEntry>()
    private var loadJob: Disposable? = null
    private var parseJob: Job? = null
    private val removingItems = AtomicBoolean(false)

    /**
     * Sorts non-deleted items before deleted ones (false orders before true), then by creation
     * date, then by code. An item with no creation date uses the current time, so it lands after
     * every item created in the past.
     */
    private fun getAsLabourSortedList(list: List<AscLabourItemCalc>) =
        list.sortedWith(
            compareBy<AscLabourItemCalc>(
                { it.isDeleted() },
                { it.getDateTimeCreated() ?: Date() },
                { it.getAscNumCode() }
            )
        )

    /**
     * This is the reverse of the labour order: deleted entries (getDateDeleted() != null gives
     * false) come first. Each entry is dated by its start, or else its end, or else its creation,
     * or else the current time.
     */
    private fun getAsTimeSheetSortedList(list: List<TimeSheetEntry>) =
        list.sortedWith(
            compareBy<TimeSheetEntry>(
                { it.getDateDeleted() == null },
                { it.getDateStart() ?: it.getDateEnd() ?: it.getDateCreated() ?: Date() }
            )
        )

    private val _viewState = MutableLiveData<ViewState>()
    val viewState: LiveData<ViewState> = _viewState

    private val _loading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _loading

    private val _events = PublishSubject.create<Event>()
    val events: Observable<Event> = _events

    /**
     * && binds tighter than ||, so this is true for kit creation, for any user who can edit
     * supplies, or for any type other than a job kit or quotation kit.
     */
    val showDeleteButton: Boolean
        get() = (entityType == EntityType.KIT && isKitCreation) || canUserEditSupplies ||
            entityType !in listOf(EntityType.JOB_KIT, EntityType.QUOTATION_KIT)

    /**
     * Falls back to an empty id when the arguments carry none.
     */
    private val entityId: String get() = arguments.getString("entityId", "")
    /**
     * Falls back to GENERAL when no type is passed. A serializable of any other class fails the
     * cast.
     */
    private val entityType get() = (arguments.getSerializable("entityType") ?: EntityType.GENERAL) as EntityType
    private val isKitCreation get() = arguments.getBoolean("kitCreation")

    private val currentUser get() = AscoraApp.getUserApi().getCurrentUser()
    private val canUserViewLabour get() = currentUser?.canSeeLabours() ?: false
    private val canUserEditLabour get() = currentUser?.canEditJobLabour() ?: false
    private val canUserCreateManualTimeEntries get() = currentUser?.canCreateManualTimeEntries() ?: false
    private val canUserDeleteCheckIn get() = currentUser?.allowToDeleteCheckIn() ?: false
    private val canUserEditSupplies get() = currentUser?.canEditJobSupplies() ?: false
    private val canUserViewPricing get() = currentUser?.allowToViewPricing() ?: false
    private val userIsTimesheetOnly get() = currentUser?.isTimeSheetOnly() ?: false
    private val includeTax get() = AscoraApp.getMetaDataApi().isTaxIncluded()
    /**
     * A fixed-price invoice hides pricing even from users allowed to view it.
     */
    private val canViewPricing get() = canUserViewPricing && !isFixedPricingInvoice
    private val canUserAccessTeamCheckIn get() = currentUser?.allowToAccessTeamCheckIn() ?: false
    /**
     * A missing invoice is never treated as fixed-price.
     */
    private val isFixedPricingInvoice get(): Boolean = invoice?.getPricingMethodEnum() == PricingMethodEnum.FIXED_PRICES

    private val entityUnlocked get() =
        when (entityType) {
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

    private val isUserTravellingWithinJob get() = isJob && AscoraApp.getCheckInApi().isTravellingWithinJob(entityId)
    private val isUserTravellingWithinQuote get() = isQuote && AscoraApp.getCheckInApi().isTravellingWithinQuotation(entityId)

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

    private val isJob get() = entityType == EntityType.JOB
    private val isQuote get() = entityType == EntityType.QUOTATION
    private val isInvoice get() = entityType == EntityType.INVOICE

    private val isTypeOfKit: Boolean
        get() =
            when (entityType) {
                EntityType.JOB_KIT, EntityType.QUOTATION_KIT, EntityType.KIT -> true
                else -> false
            }

    private val job get() = AscoraApp.getJobApi().getJob(entityId)
    private val quote get() = AscoraApp.getQuotationApi().getQuotation(entityId)
    private val invoice get() = AscoraApp.getInvoiceApi().getInvoice(entityId)

    private val totalLabourValue: String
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

            // stripTrailingZeros with toPlainString turns 120.50 into "120.5" and 100.00 into
            // "100" rather than "1E+2".
            return if (includeTax){
                totalLabourAmount.getTotalAmountIncTax().stripTrailingZeros().toPlainString()
            } else {
                totalLabourAmount.getTotalAmountExTax().stripTrailingZeros().toPlainString()
            }

        }

    private val totalCallOutValue: String
        get() {
            // The API returns the call-out total already formatted, with tax applied per
            // includeTax. Types without call-outs show "0".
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

    fun loadData() {
        _loading.value = true

        // Disposes any earlier load so an older result cannot overwrite the lists after a newer
        // request.
        loadJob?.dispose()

        // Kit types have no call-outs, and only jobs and quotations have timesheets. The others
        // get empty lists so zip still receives three sources.
        val callOutsObservable = if (!isTypeOfKit) {
            getCallOutUseCase.get(entityId, entityType)
        } else Single.just(emptyList())

        val laboursObservable = getLaboursUseCase.get(entityId, entityType)
        val timeSheetsObservable = if (isJob || isQuote) {
            getTimeSheetsForLabourUseCase.get(entityId, entityType)
        } else Single.just(emptyList())

        // zip calls parseData only after all three sources succeed.
        loadJob = Single.zip(
            callOutsObservable, laboursObservable, timeSheetsObservable) { callOuts, labours, timeSheets ->
            callOutList = callOuts
            labourList = labours
            timeSheetList = timeSheets
            parseData()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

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

    private fun parseData() {

        parseJob?.cancel()

        // Runs on the IO dispatcher because the getters it reads query the app APIs. Results go
        // back through postValue.
        parseJob = viewModelScope.launch(Dispatchers.IO) {

            // Never shown to team check-in or timesheet-only users. For everyone else it is shown
            // on any job or quotation, or whenever the user is checked in.
            val showCheckIn =
                (!canUserAccessTeamCheckIn && !userIsTimesheetOnly) &&
                    (isUserCheckedIn || (isQuote && !userIsTimesheetOnly) || (isJob && !userIsTimesheetOnly))

            val labourUiItems = getAsLabourSortedList(labourList).map {
                val labourItemCalc = it.toCommonLabour()
                LabourUiItem(
                    labourItemUi = LabourItemUi(
                        labourData = labourItemCalc,
                        canViewPricing = canViewPricing,
                        includeTax = includeTax,
                        entityUnlocked = entityUnlocked
                    ),
                    canUserDelete = entityUnlocked && canUserEditLabour && !labourItemCalc.isChecked,
                    canToggle = (isUserCheckedIn || labourItemCalc.isChecked) &&
                            entityUnlocked && canUserEditLabour
                )
            }

            val callOutUiItems = callOutList.map {
                CallOutUiItem(
                    CallOutItemUi(
                        calloutFee = it,
                        includeTax = includeTax,
                        canViewPricing = canViewPricing,
                        clickEnabled = isUserTravellingWithinJob || isUserTravellingWithinQuote,
                        entityUnlocked = entityUnlocked
                    ),
                    canDelete = entityUnlocked && canUserEditLabour && !it.isChecked
                )
            }


            // On the right-hand side, totalLabourValue still refers to the property, because the
            // local only comes into scope after its declaration. The label appears whenever any
            // labour item exists, including deleted ones.
            val totalLabourValue = if (labourUiItems.isNotEmpty()) {
                getString(R.string.text_labours_included, totalLabourValue)
            } else null

            // The call-out total, by contrast, needs at least one call-out that isn't deleted.
            val totalCallOutValue = if (callOutList.any { !it.isDeleted() }) {
                getString(R.string.text_call_outs_included, totalCallOutValue)
            } else null

            // Kits and invoices are never checkable.
            val isCheckable = when {
                isQuote -> isUserCheckedIn || isUserTravellingWithinQuote
                isJob -> isUserCheckedIn || isUserTravellingWithinJob
                else -> false
            }

            // showActionText appears when the entity is locked or pricing is hidden, and only if
            // there is something to list. showDeleteButton further requires an unlocked entity and
            // supplies edit rights.
            val state = ViewState(
                labourUiItems = labourUiItems,
                callOutUiItems = callOutUiItems,
                timeSheetsText = if (canUserViewLabour) getString(R.string.time_menu_item_title) else null,
                totalLabourValue = totalLabourValue,
                totalCallOutValue = totalCallOutValue,
                isCheckable = !isTypeOfKit && isCheckable && entityUnlocked && !userIsTimesheetOnly,
                addActionVisible = !isTypeOfKit && entityUnlocked && canUserViewLabour && !userIsTimesheetOnly,
                showCheckIn = showCheckIn,
                showCheckInSwitch =
                    userIsTimesheetOnly && entityUnlocked && (isQuote || isJob),
                showActionText = (!entityUnlocked || !canViewPricing) && !isTypeOfKit &&
                        (labourUiItems.isNotEmpty() || callOutUiItems.isNotEmpty()),
                showDeleteButton = showDeleteButton && entityUnlocked && canUserEditSupplies
            )

            _viewState.postValue(state)
            // Loading is cleared only after the state is posted, so the spinner never hides before
            // the new state arrives.
            _loading.postValue(false)
        }
    }


    /**
     * On leaving the screen, kit types push their recalculated values. Every other type does
     * nothing.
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

    fun onCreateOptionsMenu(menu: Menu) {
        // Refresh stays in the menu only for kit types.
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

    fun onCallOutToggled(callOutId: String, isChecked: Boolean) {
        // An unknown id is ignored. The flag is set on the cached item itself, so the next
        // parseData reflects the toggle.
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


}
