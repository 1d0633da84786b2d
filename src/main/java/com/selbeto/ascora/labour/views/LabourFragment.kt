/*
 * Shows the labour tab for one entity as a RecyclerView of three Groupie sections (call-outs,
 * labour items, time sheets) with a totals footer below. In onStart the fragment passes its
 * arguments to a LabourViewModel shared across the activity and asks it to load data. It renders
 * every ViewState from LiveData into the sections and footer, and handles one-off Event objects
 * from an Rx stream by opening dialogs or handing check-in, check-out and travel to the host
 * activity. Header buttons, row toggles and dialog results go back to the view model, and each
 * host lifecycle callback reloads the data.
 */
package com.selbeto.ascora.labour.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.selbeto.ascora.AscDetailFragment
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.AscCheckable
import com.selbeto.ascora.ascobjects.IAscListElement
import com.selbeto.ascora.ascobjects.OnCompleteListener
import com.selbeto.ascora.ascobjects.RequiredFormType
import com.selbeto.ascora.ascobjects.SelectionDialogFragment
import com.selbeto.ascora.ascobjects.recyclerViewDecorators.SimpleDividerItemDecoration
import com.selbeto.ascora.databinding.FragmentLabourBinding
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.db_helpers.TimesheetEntryTypeEnum
import com.selbeto.ascora.enums.CheckInAction
import com.selbeto.ascora.labour.components.LabourCallOutItem
import com.selbeto.ascora.labour.components.LabourHeaderItem
import com.selbeto.ascora.labour.components.LabourLabourItem
import com.selbeto.ascora.labour.components.LabourTimeSheetItem
import com.selbeto.ascora.labour.viewmodels.LabourViewModel
import com.selbeto.ascora.models.SelectionModel
import com.selbeto.ascora.timesheet.TimesheetDialog
import com.db.entities.CustomForm
import com.db.entities.JobLabourItem
import com.db.entities.Role
import com.db.entities.TimeSheetEntry
import com.db.entities.User
import com.db.entities.UserAllowance
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.LinkedList

class LabourFragment : AscDetailFragment() {

    /**
     * This is scoped to the activity, so it outlives this fragment's view and may still hold
     * another fragment's arguments; onStart therefore calls setArguments again before every load.
     */
    private val viewModel: LabourViewModel by activityViewModels()

    /**
     * This is assigned in onCreateView; updateFooter and getScrollElement read it, so they must
     * not run before the view exists.
     */
    private lateinit var binding: FragmentLabourBinding

    /**
     * This is held weakly so the fragment does not keep a dismissed dialog alive. A later
     * ShowRequiredForms event uses it to dismiss a dialog that is still open, and it is reset to
     * null on cancel or when the forms are completed.
     */
    private var requiredFormsDialog: WeakReference<AlertDialog>? = null

    /**
     * This holds the events subscription made in onCreateView. onDestroyView clears it so no event
     * reaches a fragment whose view is gone.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Turns each view model event into a UI step: a dialog, a toast, the edit menu icon, action
     * mode changes, or a check-in, check-out or travel call on the host activity. If ascActivity
     * is null, the calls to the host activity do nothing.
     */
    private fun LabourViewModel.Event.action() {

        when (this) {

            is LabourViewModel.Event.AddCheckInOut -> showCheckInOutActions(this)
            is LabourViewModel.Event.AddTimeSheet -> showAddTimeSheet(entityType, entityId)
            is LabourViewModel.Event.StartTravelWithinJob -> startTravelWithinJob(this)
            is LabourViewModel.Event.StartTravelWithinQuote -> startTravelWithinQuote(this)
            is LabourViewModel.Event.StopTravel -> stopTravel(userId, startTracking)
            is LabourViewModel.Event.AddToActionMode -> addToActionMode(item)
            is LabourViewModel.Event.RemoveFromActionMode -> removeFromActionMode(item)
            is LabourViewModel.Event.CheckUserOut -> ascActivity?.checkOut(userId, forceSync, startTracking, null)
            is LabourViewModel.Event.CheckUserIntoQuote -> ascActivity?.checkInToQuotation(entityId, userId, null)
            is LabourViewModel.Event.CheckUserIntoJob -> ascActivity?.checkInToJob(entityId, userId, forceSync, null, startTracking, null)
            is LabourViewModel.Event.ShowRequiredForms -> showRequiredForms(incompleteRequiredForms, entityId, onCompleteListener, requiredForms)
            is LabourViewModel.Event.ShouldShowEditMenuIcon -> setShowEditBtn(showEdit)
            is LabourViewModel.Event.AddCallOut -> showAddCallOut(callOuts)
            is LabourViewModel.Event.AddLabour -> showAddLabour(entityId, entityType, onLabourAdded)
            is LabourViewModel.Event.ShowEditJobLabour -> editJobLabourItem(jobLabourItem, entityType)
            is LabourViewModel.Event.ShowEditTimeSheet -> editTimeSheet(timeSheet, entityType, start, end)
            is LabourViewModel.Event.Message -> showMessage(message)
            // These two events are compared by equality rather than type, so they are singletons
            // without data.
            LabourViewModel.Event.ShowTimeSheetLocked -> showTimeSheetLocked()
            // This passes a null user, forceSync false and startTracking true, in the same
            // argument order as CheckUserOut above.
            LabourViewModel.Event.ForceSync -> ascActivity?.checkOut(null, false, true, null)

        }

    }

    private fun showMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    private fun showTimeSheetLocked() {
        TimesheetDialog.showTimeSheetLockDialog(context)
    }

    /**
     * Opens the time sheet dialog in edit mode, filled in from the existing entry. Only the first
     * user from the dialog's list is sent to the view model with the original entry.
     */
    private fun editTimeSheet(timeSheet: TimeSheetEntry, entityType: EntityType, start: Calendar, end: Calendar) {
        val dialogFragment = TimesheetDialog.newInstance(entityType, object : TimesheetDialog.TimesheetDialogListener {
            override fun onChange(startDate: Date?, endDate: Date?, activityId: String?, users: List<User>, isMealBreakSelected: Boolean, type: TimesheetEntryTypeEnum?, details: String?, quantity: String?, allowancesUsers: List<UserAllowance>) {
                viewModel.onTimeSheetEdited(users.first(), timeSheet, startDate, endDate, activityId, isMealBreakSelected, type, allowancesUsers, quantity)
            }
        }, start, end, timeSheet.details, true, timeSheet.timesheetEntryID, timeSheet.mealBreakIncluded(), timeSheet.entityID, timeSheet.activityID)

        // Showing a DialogFragment after state is saved throws IllegalStateException. When the
        // fragment is hidden or already saved, the dialog is skipped and the event is lost.
        if (isVisible && !isStateSaved) {
            dialogFragment.show(parentFragmentManager, "TimeSheet Dialog")
        }
    }

    /**
     * The adapter and its sections are fields of the fragment, not of the view. They keep their
     * rows across view recreation, which is why onStart empties them first.
     */
    private val adapter = GroupAdapter<GroupieViewHolder>()
    private val callOutSection = Section()
    private val labourSection = Section()
    private val timeSheetSection = Section()

    /**
     * These hold the last header set on each section. A new header is installed only when it
     * differs (!=) from the one stored here.
     */
    private var callOutHeader: LabourHeaderItem? = null
    private var labourHeader: LabourHeaderItem? = null
    private var timeSheetHeader: LabourHeaderItem? = null

    /**
     * Sets the fixed top-to-bottom order once per fragment instance: call-outs, then labour, then
     * time sheets.
     */
    init {
        adapter.addAll(listOf(callOutSection, labourSection, timeSheetSection))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state replaces the original arguments
        if (savedInstanceState != null) {
            // onStart then reads ENTITY_ID, ENTITY_TYPE and KIT_CREATION from the bundle that
            // super and the view model filled in onSaveInstanceState.
            arguments = savedInstanceState
        }

        // Without this, onCreateOptionsMenu is never called and the view model cannot add its menu
        // items.
        setHasOptionsMenu(true)
    }


    override fun onStart() {
        super.onStart()

        // Clears rows, headers, footers and the cached headers, so nothing from an earlier start
        // is shown and the next render installs fresh headers.
        cleanUpSections()

        // Missing arguments fall back to defaults: a null id becomes "", a missing type becomes
        // EntityType.GENERAL, and kit creation becomes false.
        val entityId = arguments?.getString(ENTITY_ID).orEmpty()
        val entityType = arguments?.getSerializable(ENTITY_TYPE) ?: EntityType.GENERAL
        val kitCreation = arguments?.getBoolean(KIT_CREATION) ?: false

        viewModel.setArguments(bundleOf(
            ENTITY_ID to entityId,
            ENTITY_TYPE to entityType,
            KIT_CREATION to kitCreation
        ))

        // This is read after setArguments, so the value reflects the current entity.
        setShowDeleteBtn(viewModel.showDeleteButton)



        // Results arrive later through viewState and events, which onCreateView subscribed to;
        // that method runs before onStart in the fragment lifecycle.
        viewModel.loadData()
    }


    /**
     * Used only by onStart. Nulling the cached headers matters because otherwise an equal header
     * would not be set again on the now-empty section.
     */
    private fun cleanUpSections() {
        listOf(callOutSection, labourSection, timeSheetSection).forEach {
            it.clear()
            it.removeHeader()
            it.removeFooter()
        }
        callOutHeader = null
        labourHeader = null
        timeSheetHeader = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The view model fills the menu before the default handling runs.
        viewModel.onCreateOptionsMenu(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLabourBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(SimpleDividerItemDecoration(binding.recyclerView.context))
        // This binds the loading indicator in the layout to the view model's loading state.
        binding.isLoading = viewModel.isLoading
        // Tied to viewLifecycleOwner, so rendering stops when the view is destroyed and starts
        // again with the latest state when a new view is created.
        viewModel.viewState.observe(viewLifecycleOwner, Observer { it.render() })
        // Events are delivered on the main thread, because action() shows dialogs and toasts. The
        // subscription is re-created with each new view.
        viewModel.events.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { it.action() }.addTo(compositeDisposable)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes the current subscription but keeps the container usable, so the next
        // onCreateView can add to it again.
        compositeDisposable.clear()
    }

    /**
     * Updates all three sections first, then the footer totals.
     */
    private fun LabourViewModel.ViewState.render() {
        updateCallOutSection(callOutState)
        updateLabourSection(labourViewState)
        updateTimeSheetSection(timeSheetState)
        updateFooter(footerViewState)
    }


    private fun startTravelWithinQuote(event: LabourViewModel.Event.StartTravelWithinQuote) {
        ascActivity?.startTravelWithinQuotation(event.entityId, event.userId, event.forceSync)
    }

    private fun startTravelWithinJob(event: LabourViewModel.Event.StartTravelWithinJob) {
        ascActivity?.startTravelWithinJob(event.entityId, event.userId, event.forceSync, event.startTracking)
    }

    private fun stopTravel(userId: String, startTracking: Boolean) {
        ascActivity?.stopTravelWithinWork(userId, startTracking)
    }

    /**
     * If no call-out fees exist, it shows a toast instead of an empty picker. Otherwise the picked
     * element's id is passed to the view model, and the listener returns true.
     */
    private fun showAddCallOut(callOuts: List<SelectionModel>) {
        if (callOuts.isEmpty()) {
            Toast.makeText(requireContext(), "Please add Callout Fees on the Portal", Toast.LENGTH_LONG).show()
        } else {
            val dialog = SelectionDialogFragment.newInstance(object : SelectionDialogFragment.DialogListListener() {
                override fun onListItemClick(element: IAscListElement): Boolean {
                    viewModel.onCallOutAdded(element.id)
                    return true
                }
            }, callOuts, true, "Add Callout")

            if (isVisible && !isStateSaved) {
                dialog.show(parentFragmentManager, "AddCalloutDialog")
            }
        }
    }

    /**
     * Builds the check-in action menu. The flags from the event decide which actions the dialog
     * offers and are set before it is shown.
     */
    private fun showCheckInOutActions(event: LabourViewModel.Event.AddCheckInOut) {
        val dialog = CheckInActionDialog.newInstance(object : CheckInActionDialog.Listener {
            override fun onActionSelected(action: CheckInAction?) {
                // A null action returns without doing anything. Any action not listed falls to the
                // empty else branch.
                when (action ?: return) {
                    CheckInAction.AddTime -> showAddTimeSheet(event.entityType, event.entityId)
                    CheckInAction.CheckIn, CheckInAction.CheckOut -> viewModel.onToggleCheckInOut()
                    // All four travel start and stop actions map to a single toggle, so the view
                    // model decides the direction.
                    CheckInAction.StartWithinJobTravel, CheckInAction.StopWithinJobTravel, CheckInAction.StartWithinQuotationTravel, CheckInAction.StopWithinQuotationTravel -> viewModel.onToggleTravel()
                    CheckInAction.TeamCheckIn -> ascActivity?.showTeamCheckIn(event.entityId)
                    else -> {
                    }
                }
            }
        }, event.entityType)
        dialog.setShowAddTime(event.canSeeAddTime)
        dialog.setCheckedIn(event.isCheckedIn)
        dialog.setTravellingWithinJob(event.isTravellingWithinJob)
        dialog.setTravellingWithinQuotation(event.isTravellingWithinQuote)
        dialog.setCanSeeTeamCheckIn(event.canSeeTeamCheckIns)

        if (isVisible && !isStateSaved) {
            dialog.show(parentFragmentManager, "Check In Action Dialog")
        }
    }

    /**
     * The callback comes from the event, so the view model decides what happens after a labour
     * item is added.
     */
    private fun showAddLabour(entityId: String?, entityType: EntityType, onLabourAdded: () -> Unit) {
        val dialog = AddLabourDialog.newInstance(entityId, entityType, object : AddLabourDialog.Listener {
            override fun onJobLabourItemAdded() {
                onLabourAdded()
            }
        }).setTitle(getString(R.string.add_labour))

        if (isVisible && !isStateSaved) {
            dialog.show(parentFragmentManager, getString(R.string.add_labour_picker))
        }
    }

    /**
     * Opens the time sheet dialog for a new entry. Unlike editing, every selected user is sent to
     * the view model.
     */
    private fun showAddTimeSheet(entityType: EntityType?, entityId: String?) {
        val dialogFragment = TimesheetDialog.newInstance(object : TimesheetDialog.TimesheetDialogListener {
            override fun onChange(startDate: Date, endDate: Date, activityId: String?, users: List<User>, isMealBreakSelected: Boolean, type: TimesheetEntryTypeEnum?, details: String?, quantity: String?, allowancesUsers: List<UserAllowance>) {
                viewModel.onTimeSheetAdded(startDate, endDate, activityId, users, isMealBreakSelected, type, quantity, allowancesUsers)
            }
        }, entityType, entityId, null)

        if (isVisible && !isStateSaved) {
            dialogFragment.show(parentFragmentManager, "TimeSheet Dialog")
        }
    }

    private fun showRequiredForms(requiredForms: List<CustomForm>, jobID: String, onCompleteListener: () -> Unit, types: List<RequiredFormType>) {

        // Only one required-forms prompt is open at a time; a newer event replaces the older
        // prompt.
        requiredFormsDialog?.get()?.dismiss()
        // Wraps the view model callback so the stored dialog reference is dropped before control
        // passes back.
        val onComplete = object : OnCompleteListener {
            override fun onComplete() {
                requiredFormsDialog = null
                onCompleteListener()
            }
        }

        // The wording depends on which form types are required. For example, [Completion] gives
        // "Sign"/"Completion", and Completion with any second entry gives "Check In and
        // Sign"/"Check In and Completion". A list without Completion gives "Check In", and an
        // empty list gives "Generate" with an empty action name.
        val (title, actionName) = when {
            types.isEmpty() -> "Generate" to ""
            !types.contains(RequiredFormType.Completion) -> "Check In" to "Check In"
            types.size > 1 -> "Check In and Sign" to "Check In and Completion"
            else -> "Sign" to "Completion"
        }

        val builder = StringBuilder()
        val translationApi = AscoraApp.getTranslationApi()
        // The job noun comes from the translation API, so the text follows the app's configured
        // terminology. Each form name then gets its own line.
        builder.append(String.format("This %s requires the following forms to be filled out prior to %s", translationApi.getJobSingle(), actionName)).append("\n\n")
        for (form in requiredForms) {
            builder.append(form.name).append("\n")
        }
        builder.append("\n\n").append("Do you want to fill them out now?")

        // The dialog cannot be cancelled, so the user has to choose a button. The neutral button
        // clears the saved current check-in time.
        val dialog = AlertDialog.Builder(requireActivity())
                .setTitle(ascActivity?.getString(R.string.forms_required))
                .setCancelable(false)
                .setMessage(builder.toString())
                .setNeutralButton("${ascActivity?.getString(R.string.no_cancel_my_type)} $actionName") { _, _ ->
                    AscoraApp.getSettingApi().saveCurrentCheckInTime(null)
                    requiredFormsDialog = null
                }
                .setPositiveButton(ascActivity?.getString(R.string.yes_lets_go)) { _, _ ->
                    AscoraApp.getJobApi().getJob(jobID)?.let { job ->
                        val formsExternalIds = LinkedList<String>().apply {
                            requiredForms.forEach {
                                add(it.getCustomFormID())
                            }
                        }

                        ascActivity?.showCustomForm(false, formsExternalIds, job, onComplete, title, null, true)
                    }
                }
                .show()

        // This is stored after show() so that the next call can dismiss it.
        requiredFormsDialog = WeakReference(dialog)

    }

    /**
     * Returns null when the header is hidden; otherwise it builds a new header item on every
     * render. The add button starts the call-out flow, and check-in/out uses the shared handler.
     */
    private fun LabourViewModel.ViewState.CallOutState.createHeader(): LabourHeaderItem? {
        val headerState = headerState
        return if (headerState.showHeader) {
            LabourHeaderItem(headerState.themeColor, headerState.buttonColor, headerState.title, headerState.canAdd, headerState.canCheckInOut, object : LabourHeaderItem.OnButtonPressed {
                override fun onAdd() {
                    viewModel.onAddCallOut()
                }

                override fun onCheckInOut() {
                    viewModel.onCheckInOutPressed()
                }
            })
        } else null
    }

    /**
     * A null header removes the section header. A header equal to the cached one is left in place,
     * so the item is not swapped. Groupie's Section.update diffs the new rows against the current
     * ones.
     */
    private fun updateCallOutSection(viewState: LabourViewModel.ViewState.CallOutState) {
        val header = viewState.createHeader()
        if (header == null) {
            callOutSection.removeHeader()
        } else if (header != callOutHeader) {
            callOutSection.setHeader(header)
            callOutHeader = header
        }

        callOutSection.update(viewState.callOuts.map { item ->
            LabourCallOutItem(item.name, item.color, item.price, item.showPrice, item.isChecked, item.isCheckable) { checked ->
                viewModel.onCallOutToggled(item.id, checked)
            }
        })
    }

    /**
     * Same as the call-out header, except the add button starts the add-labour flow.
     */
    private fun LabourViewModel.ViewState.LabourViewState.createHeader(): LabourHeaderItem? {
        val headerState = headerState
        return if (headerState.showHeader) {
            LabourHeaderItem(headerState.themeColor, headerState.buttonColor, headerState.title, headerState.canAdd, headerState.canCheckInOut, object : LabourHeaderItem.OnButtonPressed {
                override fun onAdd() {
                    viewModel.onAddLabour()
                }

                override fun onCheckInOut() {
                    viewModel.onCheckInOutPressed()
                }
            })
        } else null
    }


    /**
     * Uses the same header rule as the call-out section.
     */
    private fun updateLabourSection(viewState: LabourViewModel.ViewState.LabourViewState) {
        val header = viewState.createHeader()
        if (header == null) {
            labourSection.removeHeader()
        } else if (header != labourHeader) {
            labourSection.setHeader(header)
            labourHeader = header
        }

        // When showLabour is false the rows are emptied, but a header can still appear if
        // headerState asks for it.
        val items = if (viewState.showLabour) {
            viewState.labours.map { item ->
                LabourLabourItem(
                    item.date,
                    item.showDate,
                    item.name,
                    item.showName,
                    item.pricePerHour,
                    item.showPricePerHour,
                    item.showNotChargeable,
                    item.role,
                    item.roleColor,
                    item.showRole,
                    item.misc,
                    item.showMisc,
                    item.price,
                    item.showPrice,
                    item.description,
                    item.value,
                    item.valueAdjustmentAmount,
                    item.valueLockVisibility,
                    item.isCheckable,
                    item.isChecked,
                    object : LabourLabourItem.OnActionListener {
                        override fun onToggle(checked: Boolean) {
                            viewModel.onLabourToggled(checked, item.id)
                        }

                        // An edited hours value is reported with the item id, so the view model
                        // can find the row.
                        override fun onValueUpdated(newValue: BigDecimal) {
                            viewModel.onLabourHoursValueChanged(newValue, item.id)
                        }
                    })
            }
        } else emptyList()

        labourSection.update(items)
    }

    /**
     * Same as the other headers, except the add button starts a new time sheet.
     */
    private fun LabourViewModel.ViewState.TimeSheetState.createHeader(): LabourHeaderItem? {
        val headerState = headerState
        return if (headerState.showHeader) {
            LabourHeaderItem(headerState.themeColor, headerState.buttonColor, headerState.title, headerState.canAdd, headerState.canCheckInOut, object : LabourHeaderItem.OnButtonPressed {
                override fun onAdd() {
                    viewModel.onAddTimeSheet()
                }

                override fun onCheckInOut() {
                    viewModel.onCheckInOutPressed()
                }
            })
        } else null
    }

    /**
     * Uses the same header rule as the other sections, then diffs in the time sheet rows. Each row
     * reports its checkbox state along with its id.
     */
    private fun updateTimeSheetSection(viewState: LabourViewModel.ViewState.TimeSheetState) {
        val header = viewState.createHeader()
        if (header == null) {
            timeSheetSection.removeHeader()
        } else if (header != timeSheetHeader) {
            timeSheetSection.setHeader(header)
            timeSheetHeader = header
        }

        timeSheetSection.update(viewState.timesheets.map { item ->
            LabourTimeSheetItem(item.name, item.type, item.duration, item.startTimeForElapsed, item.period, item.date, item.hasMealBreak, item.checkboxVisibility, item.isChecked) { checked ->
                viewModel.onTimeSheetToggled(item.id, checked)
            }
        })
    }

    /**
     * The colour and both labels are resource ids resolved here, while the totals are ready-made
     * strings. A hidden total uses GONE, so it takes no space.
     */
    private fun updateFooter(viewState: LabourViewModel.ViewState.FooterViewState) {
        binding.layoutFooter.setBackgroundColor(ContextCompat.getColor(requireContext(), viewState.color))
        binding.totalLabourLabel.text = getString(viewState.labourTotalLabel)
        binding.totalLabourValue.text = viewState.labourTotalValue
        binding.totalCalloutLabel.text = getString(viewState.callOutTotalLabel)
        binding.totalCalloutValue.text = viewState.callOutTotalValue
        binding.totalCalloutLayout.visibility = if (viewState.showCallOut) View.VISIBLE else View.GONE
        binding.totalLabourLayout.visibility = if (viewState.showLabour) View.VISIBLE else View.GONE
    }

    /**
     * The base class handles the action mode first; the view model then decides which edit event
     * to emit.
     */
    override fun onActionEditItem(item: AscCheckable) {
        super.onActionEditItem(item)
        viewModel.onActionEditItem(item)
    }

    override fun onAscRemoveItems(list: List<AscCheckable>?) {
        // A null selection is sent as an empty list.
        viewModel.onRemoveItems(list.orEmpty())
    }

    override fun onDestroyActionMode() {
        super.onDestroyActionMode()
        // Ending action mode unchecks every row, so the view model's checked state matches the
        // screen.
        viewModel.onAllUnchecked()
    }

    private fun editJobLabourItem(jobLabourItem: JobLabourItem, entityType: EntityType) {
        // The entity type is passed to the dialog as its ordinal.
        val dialogFragment = EditLabourDialog.newInstance(
                object : EditLabourDialog.EditJobLabourDialogListener {
                    override fun onChange(user: User?, role: Role?, date: Date, other: String, perHour: String, isAdjustment: Boolean, details: String, numHours: String, jobItemId: String) {
                        viewModel.onJobLabourItemUpdated(user, role, date, perHour, isAdjustment, details, numHours, jobItemId)
                    }
                }, jobLabourItem, entityType.ordinal)

        if (isVisible && !isStateSaved) {
            dialogFragment.show(parentFragmentManager, "Edit JobLabourItem")
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    /**
     * The base class uses this to scroll the list. It needs the binding, so it is valid only while
     * the view exists.
     */
    override fun getScrollElement(): Any = binding.recyclerView

    /**
     * This and the host callbacks below all react the same way: they reload everything from the
     * view model.
     */
    override fun updateView() {
        viewModel.loadData()
    }

    override fun onCheckIn() {
        viewModel.loadData()
    }

    override fun onCheckOut() {
        viewModel.loadData()
    }

    override fun onSyncFinished() {
        viewModel.loadData()
    }

    override fun onStartTravelWithinWork() {
        viewModel.loadData()
    }

    override fun onStopTravelWithinWork() {
        viewModel.loadData()
    }

    override fun onStartTravelToWork() {
        viewModel.loadData()
    }

    override fun onStopTravelToWork() {
        viewModel.loadData()
    }

    override fun getTabFragmentName(): String {
        // The title comes from the application context, so it resolves even when the fragment is
        // not attached.
        return AscoraApp.getAppContext().getString(R.string.labour)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view model writes its own state into the same bundle that onCreate later uses as
        // arguments.
        viewModel.onSaveInstanceState(outState)
    }

    /**
     * A local helper so the Rx chain in onCreateView can be added to the container inline.
     */
    private fun Disposable.addTo(compositeDisposable: CompositeDisposable) = compositeDisposable.add(this)

    companion object {

        // These keys are shared by newInstance, onStart, and the bundle passed to the view model.
        const val ENTITY_ID = "entityId"
        const val ENTITY_TYPE = "entityType"
        const val KIT_CREATION = "kitCreation"

        @JvmStatic
        fun newInstance(entityId: String?, entityType: EntityType, isKitCreation: Boolean) = LabourFragment().apply {
            val bundle = bundleOf(
                    ENTITY_ID to entityId,
                    ENTITY_TYPE to entityType,
                    KIT_CREATION to isKitCreation
            )
            this.arguments = bundle
        }
    }

}
