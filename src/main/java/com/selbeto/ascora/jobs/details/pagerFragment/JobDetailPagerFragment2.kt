/*
 * Shows one job booking's details as a tabbed pager and acts as the view layer that
 * JobDetailViewModel calls back into. newInstance stores the booking ID and pager position in the
 * arguments. onCreate reads them back, and onViewCreated uses them to build the view model lazily
 * and hand it the pager, tab strip and check-in button. After that, the view model drives the
 * screen through the JobDetailPagerHost callbacks here, which show dialogs, snackbars and progress
 * dialogs or navigate through the host activity. Travel, check-in and sync events refresh the view
 * model after the superclass handles them. Email and SMS progress each use a dialog and layout
 * pair that a show call creates, a set-message call fills and a close call dismisses.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.selbeto.ascora.ASCActivity
import com.selbeto.ascora.AscDetailFragment
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.MainActivity
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.EmailDocumentTemplateDialog
import com.selbeto.ascora.ascobjects.EmailRecipient
import com.selbeto.ascora.ascobjects.GenerateDocumentTemplateDialog
import com.selbeto.ascora.ascobjects.IAscBooking
import com.selbeto.ascora.ascobjects.IAscListElement
import com.selbeto.ascora.ascobjects.JobRequiredField
import com.selbeto.ascora.ascobjects.OnCompleteListener
import com.selbeto.ascora.ascobjects.RequiredFormType
import com.selbeto.ascora.ascobjects.SelectionDialogFragment
import com.selbeto.ascora.ascobjects.SmsDocumentTemplateDialog
import com.selbeto.ascora.ascobjects.SmsRecipient
import com.selbeto.ascora.ascobjects.SmsTemplateType
import com.selbeto.ascora.ascobjects.SnackHelper
import com.selbeto.ascora.ascobjects.customField.CustomFieldEntityType
import com.selbeto.ascora.db_helpers.DocumentTemplateType
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.db_helpers.PricingMethodEnum
import com.selbeto.ascora.entityOwner.EntityOwnerType
import com.selbeto.ascora.jobs.details.DetailsFragment
import com.selbeto.ascora.models.SelectionModel
import com.db.entities.CustomForm
import com.db.entities.Job
import com.db.entities.RescheduleReasons
import com.melnykov.fab.FloatingActionButton
import com.melnykov.fab.ObservableScrollView

import java.lang.ref.WeakReference
import java.util.Collections
import java.util.LinkedList
import java.util.Observable
import java.util.Observer

class JobDetailPagerFragment2 : AscDetailFragment(), JobDetailPagerHost, DetailsFragment.Callback {

    /**
     * Set only in onCreate from the arguments. When it is null, isShowCheckIn returns true and the
     * booking lookup in onViewCreated is given null.
     */
    private var bookingID: String? = null
    /**
     * Passed to the view model factory. It falls back to 0 when the arguments lack it.
     */
    private var position = 0
    /**
     * The email progress dialog that showEmailGeneration creates and that
     * setEmailGenerationMessage and closeEmailGenerationDialog act on. Dismissing it does not
     * clear this field, so isEmailGenerationShowing also checks isShowing.
     */
    private var emailGenerating: AlertDialog? = null
    private var smsGenerating: AlertDialog? = null
    /**
     * Content view of the email progress dialog. showEmailGeneration replaces it whenever a
     * context is available, and setEmailGenerationMessage refills it.
     */
    private var emailLayout: LinearLayout? = null
    private var smsLayout: LinearLayout? = null
    override var jobID: String? = null
    override var selectedReason: RescheduleReasons? = null
    /**
     * Loaded in onViewCreated and read by onSyncFinished to restore the check-in button state.
     * createInvoice reads the view model's own booking instead.
     */
    private var booking: IAscBooking? =
        null

    /**
     * Built from bookingID and position, so both must be set before first access. onCreate reads
     * them from the arguments newInstance sets, and the first read happens in onViewCreated.
     */
    override val viewModel: JobDetailViewModel? by lazy { ViewModelProviders.of(this, JobDetailViewModelFactory(bookingID, position)).get(JobDetailViewModel::class.java) }

    /**
     * Registered on the view model's showCustomFieldsRequired in onViewCreated. The notification
     * argument is cast to String and used as the job's ID, so any other argument type throws
     * ClassCastException. When required custom fields remain, it opens the fill-out UI, but only
     * while a context exists.
     */
    private val customFieldsObserver = object : Observer {
        override fun update(observable: Observable, o: Any?) {
            val remainingRequiredCustomFields = AscoraApp.getCustomFieldApi().getRemainingRequiredCustomFields(o as String, CustomFieldEntityType.Job)

            if(!remainingRequiredCustomFields.isEmpty()) {
                context?.let {
                    AscoraApp.getCustomFieldApi().showCustomFieldsToFillOut(it, remainingRequiredCustomFields)
                }
            }
        }

    }

    /**
     * Receives the outcome of the generateRemainingInvoiceAsync call that createInvoice starts.
     */
    private val generateRemainingInvoiceListener = RemainingInvoiceListener(this)

    override val markAsIncompleteListener = MarkAsIncompleteListener(this)

    /**
     * Assigned only in newInstance, to the fragment itself. Reading it before it is assigned
     * throws, as with any lateinit property.
     */
    private lateinit var eventListener: JobDetailEventListener

    /**
     * Each travel and check-in callback below lets the superclass record the event first and then
     * refreshes the view model, so the pager reflects the new state.
     */
    override fun onStartTravelToWork() {
        super.onStartTravelToWork()
        updateView()
    }

    override fun onStopTravelToWork() {
        super.onStopTravelToWork()
        updateView()
    }

    override fun onStartTravelWithinWork() {
        super.onStartTravelWithinWork()
        updateView()
    }

    override fun onStopTravelWithinWork() {
        super.onStopTravelWithinWork()
        updateView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read back from the arguments, so a fragment the system rebuilds shows the same booking.
        bookingID = arguments?.getString("bookingID")
        position = arguments?.getInt("position") ?: 0
    }

    /**
     * Only inflates the layout. The pager, tabs and check-in button are wired in onViewCreated,
     * once the views exist.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_job_detail_pager3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Delegates to the no-argument overload, which onReloadDetailPager also calls to rebuild
        // the screen.
        onViewCreated()
    }

    /**
     * Rebuilds the screen from bookingID. It reloads the booking, rewrites the arguments and
     * initializes the view model with the activity, the child fragment manager, the phone flag
     * (true when ascActivity is null) and this host. It then registers the custom field observer,
     * decides whether there is an options menu and gives the view model the pager, tab layout and
     * check-in button. requireView and requireActivity throw if the view or activity is gone. The
     * activity must be an ASCActivity, or the cast throws.
     */
    fun onViewCreated(){
        booking = AscoraApp.getBookingApi().getBooking(bookingID)
        // Replaces the whole arguments bundle. Only "bookingID" and "position" are kept.
        arguments = Bundle().apply {
            putString("bookingID",bookingID)
            putInt("position", position)
        }
        // The view model must be initialized before onCreateView and updateView are called on it,
        // so this call comes first.
        viewModel?.onCreate(
            requireActivity() as ASCActivity,
            childFragmentManager,
            ascActivity?.isPhone() ?: true,
            this)
        // java.util.Observable does not add an observer that is already registered, so repeated
        // reloads do not register it twice.
        viewModel?.showCustomFieldsRequired?.addObserver(customFieldsObserver)
        // With no view model, no options menu is requested.
        setHasOptionsMenu(viewModel?.hasOptionsMenu() ?: false)
        viewModel?.onCreateView(childFragmentManager,lifecycle,
        requireView().findViewById(R.id.view_pager),
        requireView().findViewById(R.id.tab_job_details),
        requireView().findViewById(R.id.check_in_btn),
        this)
        // Refreshes once the view model holds the pager views, so the first page shows current
        // data.
        updateView()
        // For bookings priced by SECTIONS or STAGES the check-in button is hidden. isShowCheckIn
        // looks the booking up again through the booking API.
        if(!isShowCheckIn())
            view?.findViewById<FloatingActionButton>(R.id.check_in_btn)?.visibility = View.GONE
        // Only a MainActivity host has its loader hidden here.
        if(requireActivity() is MainActivity)
            (requireActivity() as MainActivity).hideLoader()
    }

    /**
     * Returns a new non-null object that is none of the ListView, ObservableScrollView or
     * RecyclerView types that connectFabToScrollElement attaches to.
     */
    override fun getScrollElement(): Any? {
        return Any()
    }

    override fun updateView() {
        viewModel?.updateView()
    }

    /**
     * Clears the menu and MenuBuilder's cached action, visible and non-action item lists before
     * inflating, so items from the previous layout do not remain. The cast throws if the menu is
     * not a MenuBuilder. The layout comes from the view model, or job_details_menu when the view
     * model is null.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        val menuBuilder = menu as MenuBuilder
        menuBuilder.actionItems.clear()
        menuBuilder.visibleItems.clear()
        menuBuilder.nonActionItems.clear()

        inflater.inflate(viewModel?.getMenuLayout() ?: R.menu.job_details_menu, menu)

        AscoraApp.getTranslationApi().getEquipmentSingle()

        viewModel?.onCreateOptionsMenu(menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The view model handles the item first. If it returns false or is null, the superclass
        // gets the item.
        return viewModel?.onOptionsItemSelected(item) ?: false || super.onOptionsItemSelected(item)
    }

    /**
     * Uses the framework AlertDialog with a null-safe context. Any exception while building or
     * showing it is logged and swallowed. Cancel does nothing, and Create starts createInvoice.
     */
    override fun promptToGenerateRemainingInvoice() {
        try {
            android.app.AlertDialog.Builder(context)
                .setTitle(getString(R.string.confirmation))
                .setMessage(getString(R.string.do_you_want_create_invoice))
                .setCancelable(false)
                .setNeutralButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.create)) { _, _ -> createInvoice() }
                .show()
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }

    /**
     * Does nothing when the view model's booking has no job ID.
     */
    private fun createInvoice() {
        viewModel?.booking?.jobId?.let {
            AscoraApp.getInvoiceApi().generateRemainingInvoiceAsync(it, generateRemainingInvoiceListener)
        }
    }

    override fun onCheckIn() {
        super.onCheckIn()
        updateView()
    }

    override fun onCheckOut() {
        super.onCheckOut()
        updateView()
    }

    /**
     * Sync may change who is checked in, so the check-in button's look is derived again from the
     * check-in API for this booking's job.
     */
    override fun onSyncFinished() {
        viewModel?.onSyncFinished()
        booking?.jobId?.let {
            setFabSelection(AscoraApp.getCheckInApi().isCheckedInToJob(it))
        }
    }

    override fun onSyncError() {
        viewModel?.onSyncError()
    }

    override fun onConnectionUpdated(syncErrorCause: Throwable?) {
        viewModel?.onConnectionUpdated()
    }

    /**
     * Dismisses the dialog but keeps the reference, so a later show or set-message call still
     * finds it.
     */
    override fun closeEmailGenerationDialog() {
        if (emailGenerating != null) {
            emailGenerating!!.dismiss()
        }
    }

    override fun closeSMSGenerationDialog() {
        if (smsGenerating != null) {
            smsGenerating!!.dismiss()
        }
    }

    /**
     * Titles are built from the translated singular job term. For example, if getJobSingle
     * returned "Job", the title would be "Job Email Sent".
     */
    override fun showEmailSent() {
        AscoraApp.getTranslationApi().getJobSingle().let {
            generateAlertDialog(it + " Email Sent", "The generated $it has been sent via the Ascora Server")
        }
    }

    override fun showSMSSent() {
        AscoraApp.getTranslationApi().getJobSingle().let {
            generateAlertDialog(it + " SMS Sent", "The generated $it has been sent via the Ascora Server")
        }
    }

    override fun showCouldNotSMS() {
        generateAlertDialog("Unable to send SMS", "Something went wrong and we weren't able to process the message")
    }

    override fun showMessage(title: String, message: String) {
        generateAlertDialog(title, message)
    }

    override fun hideLoader() {
        ascActivity?.hideLoader()
    }

    override fun showLoader() {
        ascActivity?.showLoader()
    }

    override fun showPDF(absoluteFilePath: String) {
        ascActivity?.onPdfGenerated()
        ascActivity?.sendPdfIntent(absoluteFilePath)
    }

    override fun showCouldNotSavePDF() {
        AscoraApp.getTranslationApi().getJobSingle().let {
            generateAlertDialog("Unable to save $it PDF", "Could not save the generated $it PDF to view, please reload the app and try again")
        }
    }

    override fun showCouldNotGenerate() {
        AscoraApp.getTranslationApi().getJobSingle().let {
            generateAlertDialog("Unable to generate $it", "Could not generate $it, please reload the app and try again")
        }
    }

    override fun showCouldNotEmail() {
        AscoraApp.getTranslationApi().getJobSingle().let {
            generateAlertDialog("Unable to email $it", "Could not email the generated $it, please reload the app and try again")
        }
    }

    /**
     * Builds the shared single-OK dialog used by most messages below. It shows nothing when there
     * is no context, no fragment manager, the fragment is being removed or its state is saved, so
     * no dialog opens over a fragment that is leaving. It is not cancelable, so only OK closes it.
     */
    private fun generateAlertDialog(title: String, message: String) {
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(title)
            builder.setCancelable(false)
            builder.setMessage(message)
            builder.setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
            if (fragmentManager != null && !isRemoving && !isStateSaved) {
                builder.show()
            }
        }
    }

    override fun showJobs() {
        ascActivity?.showJobs()
    }

    override fun getInvoiceTitle(stringID: Int): String {
        return getString(stringID)
    }

    /**
     * The string resource is formatted with the translated job term as its first argument.
     */
    override fun getMarkAsCompleteTitle(stringID: Int): String {
        return getString(stringID, AscoraApp.getTranslationApi().getJobSingle())
    }

    /**
     * Needs the host activity to be a MainActivity, because the cast throws for any other
     * ASCActivity. showEntityNote below relies on the same cast.
     */
    override fun showNextEntity(jobID: String?, entityType: EntityType) {
        ascActivity?.run {
            (this as MainActivity).showCopyEntity(jobID, entityType)
        }
    }

    override fun showEntityNote(jobID: String?, entityType: EntityType) {
        ascActivity?.run {
            (this as MainActivity).showEntityNotes(entityType, jobID)
        }
    }

    /**
     * Only a current user with canUnlockClosedJobs gets a confirmation, whose OK reopens the job
     * through the view model. Everyone else, including the case of no current user, gets a
     * permission notice that changes nothing.
     */
    override fun showReopenJob() {
        val user = AscoraApp.getUserApi().currentUser
        if (user != null && user.canUnlockClosedJobs()) {
            ascActivity?.run {
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.confirmation))
                    .setMessage(getString(R.string.are_you_sure_to_reopen, AscoraApp.getTranslationApi().getJobSingle()))
                    .setPositiveButton(getString(R.string.ok)) { _, _ -> viewModel?.reopenJob() }
                    .setNeutralButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                    .show()
            }
        } else {
            ascActivity?.run {
                AlertDialog.Builder(this)
                    .setMessage(getString(R.string.you_have_not_been_granted_permission_to_unlock_a_job))
                    .setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
                    .show()
            }
        }
    }

    /**
     * After a job change, asks the host activity to refresh its detail fragments, its top menu and
     * its options menu, in that order.
     */
    override fun updateMenuAndFragments() {
        ascActivity?.updateAscDetailsFragments()
        ascActivity?.updateTopMenu()
        ascActivity?.invalidateOptionsMenu()
    }

    /**
     * OK continues the view model's mark-as-complete flow after the dialog is dismissed. Cancel
     * only dismisses, which stops the flow.
     */
    override fun showRemovalOfReAttendance(jobID: String?) {
        ascActivity?.run {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.reattendance_required))
                .setMessage("Reattendance for this ${AscoraApp.getTranslationApi().getJobSingle()} will be removed. Are you sure?")
                .setNeutralButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                    dialog.dismiss()
                    viewModel?.showMarkAsComplete()
                }
                .show()
        }
    }

    /**
     * Same confirm-then-continue pattern as the reattendance prompt: OK goes on to mark as
     * complete despite incomplete sections.
     */
    override fun showNotAllSectionsCompleted(jobID: String?) {
        ascActivity?.run {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.sections_incomplete_header))
                .setMessage(getString(R.string.sections_incomplete))
                .setNeutralButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                    dialog.dismiss()
                    viewModel?.showMarkAsComplete()
                }
                .show()
        }
    }

    override fun showJobTypeRequiredForms(requiredForms: List<CustomForm>, jobID: String?, onCompleteListener: OnCompleteListener, vararg type: RequiredFormType) {
        // One dialog at a time: once a reference has been stored, later calls show nothing until
        // dialogWeakReference = null resets it, which the cancel button does.
        if(viewModel?.dialogWeakReference == null) {
            ascActivity?.run {
                val stringBuilder = StringBuilder()
                var positiveButton = "Check In"
                // Chooses the step named in the message and cancel label, and the positive label
                // passed to the click listener. With no types, the step is "" and the label is
                // "Generate". With Completion alone, they are "Completion" and "Sign". With
                // Completion plus any other type, they are "Check In and Completion" and "Check In
                // and Sign". Without Completion, both are "Check In".
                val negativeButton = when{
                    type.isEmpty()-> {
                        positiveButton = "Generate"
                        ""
                    }
                    type.contains(RequiredFormType.Completion)->
                        if(type.size>1){
                            positiveButton = "Check In and Sign"
                            "Check In and Completion"
                        }
                        else{
                            positiveButton = "Sign"
                            "Completion"
                        }
                    else->"Check In"
                }
                // The message names the job term and the step, then lists each required form's
                // name on its own line, then asks whether to fill them out now.
                stringBuilder.append(String.format("This %s requires the following forms to be filled out prior to %s", AscoraApp.getTranslationApi().getJobSingle(),negativeButton))
                stringBuilder.append("\n\n")
                for (form in requiredForms) {
                    stringBuilder.append(form.name).append("\n")
                }
                stringBuilder.append("\n\n").append("Do you want to fill them out now?")
                // The dialog is not cancelable, so one of its two buttons must close it. The
                // positive button hands the label, types, forms, job ID and completion callback to
                // JobTypeRequiredFormsClickListener.
                val dialog = AlertDialog.Builder(this)
                    .setTitle(getString(R.string.forms_required))
                    .setCancelable(false)
                    .setMessage(stringBuilder.toString())
                    .setNeutralButton(getString(R.string.no_cancel_my_type) + " $negativeButton") { _, _ ->
                        viewModel?.dialogWeakReference = null
                        // Cancelling also clears the saved check-in time, because the step it was
                        // recorded for will not go ahead.
                        AscoraApp.getSettingApi().saveCurrentCheckInTime(null)
                    }
                    .setPositiveButton(getString(R.string.yes_lets_go), JobTypeRequiredFormsClickListener(this, positiveButton,this@JobDetailPagerFragment2, type, requiredForms,jobID,onCompleteListener))
                    .show()
                // Held weakly so the view model does not keep the dialog alive. The reference
                // object stays non-null even after the dialog is collected, so only the explicit
                // reset reopens the guard.
                viewModel?.dialogWeakReference = WeakReference(dialog)
            }
        }
    }

    /**
     * Passes the ordinal of EntityType.JOB as the entity type code.
     */
    override fun showSignatureFragment(jobID: String?) {
        ascActivity?.showSignatureFragment(jobID, EntityType.JOB.ordinal)
    }

    override fun showCompleteCheckList() {
        ascActivity?.run {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.checklist))
                .setMessage(getString(R.string.checklist_incomplete, AscoraApp.getTranslationApi().getJobSingle()))
                .setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    /**
     * A null job ID is passed on as an empty string.
     */
    override fun showInvoiceList(jobID: String?) {
        ascActivity?.showInvoiceListForJob(jobID ?: "")
    }

    /**
     * Create dismisses the dialog and then asks the view model to generate the invoice. Nothing is
     * shown without a context.
     */
    override fun showConfirmationToGenerateInvoice() {
        context?.let {
            AlertDialog.Builder(it)
                .setTitle(it.getString(R.string.confirmation))
                .setMessage(getString(R.string.do_you_want_create_invoice))
                .setPositiveButton(getString(R.string.create)) { dialog, _ ->
                    dialog.dismiss()
                    viewModel?.generateInvoice()
                }
                .setNeutralButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                .create().show()
        }
    }

    /**
     * OK asks the view model to create a quote from the current job. Both the title and the
     * message use the translated quote and job terms.
     */
    override fun showConfirmationToGenerateQuotation() {
        context?.let { context ->
            AlertDialog.Builder(
                context).setTitle("Confirm ${AscoraApp.getTranslationApi().getQuoteSingle()} Creation")
                .setMessage("Are you sure you want to create a ${AscoraApp.getTranslationApi().getQuoteSingle()} from the current ${AscoraApp.getTranslationApi().getJobSingle()}?")
                .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                    dialog.dismiss()
                    viewModel?.generateQuotation()
                }
                .setNeutralButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                .create().show()
        }
    }

    /**
     * For a non-null ID, repairEntityIfApplicable receives the navigation as its callback. If that
     * call yields null, including when ascActivity is null, navigation is tried directly. A null
     * ID goes straight to showQuotationDetails with null.
     */
    override fun showQuotationDetails(quotationID: String?) {
        quotationID?.run {
            ascActivity?.repairEntityIfApplicable(quotationID, EntityOwnerType.Quotation) {
                ascActivity?.showQuotationDetails(quotationID, false, null)
            } ?: ascActivity?.showQuotationDetails(quotationID, false, null)
        } ?: ascActivity?.showQuotationDetails(quotationID, false, null)
    }

    /**
     * Same repair-then-navigate chain as showQuotationDetails, for invoices.
     */
    override fun showInvoiceDetails(invoiceID: String?) {
        invoiceID?.run {
            ascActivity?.repairEntityIfApplicable(invoiceID, EntityOwnerType.Invoice) {
                ascActivity?.showInvoiceDetails(invoiceID)
            } ?: ascActivity?.showInvoiceDetails(invoiceID)
        } ?: ascActivity?.showInvoiceDetails(invoiceID)
    }

    override fun showInvoiceCreationFailed() {
        generateAlertDialog("Invoice Creation", "Could not generate Invoice, please sync and try again")
    }

    override fun showCouldNotComplete() {
        showCouldNotCompleteDialog()
    }

    /**
     * Plays the grow animation only while the check-in button reports it is not visible.
     * requireView throws if the view is gone.
     */
    override fun startFABAnimation() {
        if (!requireView().findViewById<FloatingActionButton>(R.id.check_in_btn).isVisible) {
            context?.let {
                view?.findViewById<FloatingActionButton>(R.id.check_in_btn)?.startAnimation(AnimationUtils.loadAnimation(it, R.anim.simple_grow))
            }
        }
    }


    /**
     * Links the check-in button to the child fragment's scrolling view. If the child has neither a
     * scroll element nor a listener yet, it registers a listener that retries once the child's
     * view is created. It then attaches by view type (ListView, ObservableScrollView or
     * RecyclerView). In every case it shows the button, even when nothing was attached.
     */
    override fun connectFabToScrollElement(fragment: AscDetailFragment?) {
        if (fragment?.getScrollElement() == null && fragment?.getListener() == null) {
            fragment?.setListener(object : AscDetailFragment.OnViewCreatedListener {
                override fun onViewCreated() {
                    // Clearing the listener first makes it fire once. On the retry the listener is
                    // null, but if a scroll element now exists, no new listener is registered.
                    fragment?.setListener(null)
                    connectFabToScrollElement(fragment)
                }
            })
        }
        if (fragment?.getScrollElement() is ListView) {
            view?.findViewById<FloatingActionButton>(R.id.check_in_btn)?.attachToListView(fragment?.getScrollElement() as ListView)
        } else if (fragment?.getScrollElement() is ObservableScrollView) {
            view?.findViewById<FloatingActionButton>(R.id.check_in_btn)?.attachToScrollView(fragment?.getScrollElement() as ObservableScrollView)
        } else if (fragment?.getScrollElement() ?: null is RecyclerView) {
            view?.findViewById<FloatingActionButton>(R.id.check_in_btn)?.attachToRecyclerView(fragment?.getScrollElement() as RecyclerView)
        }
        view?.findViewById<FloatingActionButton>(R.id.check_in_btn)?.show()
    }

    /**
     * The index of the page the pager shows, or 0 when the pager is not found. requireView throws
     * before the view exists or after it is destroyed.
     */
    override val currentItem: Int get() {
        return if(requireView().findViewById<ViewPager2>(R.id.view_pager)!=null)
            view?.findViewById<ViewPager2>(R.id.view_pager)?.currentItem?:0
        else 0
    }

    override fun hideCheckInFAB() {
        view?.findViewById<FloatingActionButton>(R.id.check_in_btn)?.visibility = View.GONE
    }

    /**
     * The button only becomes visible for bookings not priced by SECTIONS or STAGES, which keeps
     * the rule from onViewCreated.
     */
    override fun showCheckInFAB() {
        if(isShowCheckIn())view?.findViewById<FloatingActionButton>(R.id.check_in_btn)?.visibility = View.VISIBLE
    }

    /**
     * The selected state always follows checkedIn. The icon and colour change only while a context
     * exists. Checked in means the checkout icon on red_check_in, and not checked in means the
     * check-in icon on white_blue.
     */
    override fun setFabSelection(checkedIn: Boolean) {
        view?.findViewById<FloatingActionButton>(R.id.check_in_btn)?.run {
            this.isSelected = checkedIn
        }
        context?.let {
            if (!checkedIn) {
                view?.findViewById<FloatingActionButton>(R.id.check_in_btn)?.run {
                    setImageResource(R.drawable.icon_jobs_checkin)
                    setColorNormal(ContextCompat.getColor(it, R.color.white_blue))
                }
            } else {
                view?.findViewById<FloatingActionButton>(R.id.check_in_btn)?.run {
                    setImageResource(R.drawable.icon_jobs_checkout)
                    setColorNormal(ContextCompat.getColor(it, R.color.red_check_in))
                }
            }
        }
    }

    override fun showNoCustomForms() {
        SnackHelper.say(view, "No Forms Available - Please Upload From the Advanced area in the Ascora Portal")
    }

    /**
     * Offers every custom form from the API as a selection item. Picking one asks the view model
     * to generate a completed form and closes the list. The dialog opens only while a fragment
     * manager exists and the fragment is not being removed.
     */
    override fun showCustomFormSelection() {
        val selectionViewModels = AscoraApp.getCustomFormApi().customForms.map { SelectionModel(it.customFormID, it.name) }
        val selectionDialog = SelectionDialogFragment.newInstance(object : SelectionDialogFragment.DialogListListener() {
            override fun onListItemClick(item: IAscListElement): Boolean {
                viewModel?.generateCompletedForm(item)
                return true
            }
        }, LinkedList(selectionViewModels), true, "Select Custom Form")
        val manager = fragmentManager
        if (manager != null && !isRemoving) {
            selectionDialog.show(manager, "CustomForm")
        }
    }

    /**
     * Opens the form only when both the form and the job are non-null, passing the form's ID as a
     * one-item list.
     */
    override fun showCustomForm(customForm: CustomForm?, job: Job?) {
        customForm?.run {
            job?.run {
                ascActivity?.showCustomForm(true,
                    Collections.singletonList(customFormID),
                    this,
                    null,
                    "Generate",
                    null,
                    false)
            }
        }
    }

    /**
     * Forwards to the host activity with true and null for its trailing options. checkInToJob
     * below does the same.
     */
    override fun checkOut(userID: String?, syncChanges: Boolean) {
        ascActivity?.checkOut(userID, syncChanges, true, null)
    }


    override fun checkInToJob(jobID: String?, userID: String?, syncChanges: Boolean) {
        ascActivity?.checkInToJob(jobID, userID, syncChanges,null, true, null)
    }


    /**
     * True only while the dialog exists and is on screen.
     */
    override val isEmailGenerationShowing: Boolean get() {
        return emailGenerating != null && emailGenerating!!.isShowing
    }

    override val isSMSGenerationShowing: Boolean get() {
        return smsGenerating != null && smsGenerating!!.isShowing
    }

    /**
     * Creates a new progress dialog each time, after dismissing any old one still showing. Its
     * horizontal layout later holds the message and spinner added by setEmailGenerationMessage. It
     * is not cancelable. The close button is hidden when the dialog first shows and becomes
     * visible only when a set-message call passes showOk.
     */
    override fun showEmailGeneration() {
        if (emailGenerating?.isShowing == true) emailGenerating!!.dismiss()
        val title = "Getting " + AscoraApp.getTranslationApi().getJobSingle() + " ready to send"
        context?.let {
            emailLayout = LinearLayout(it)
            emailLayout?.orientation = LinearLayout.HORIZONTAL
            emailLayout?.setPadding(25, 0, 25, 0)
            emailLayout?.setVerticalGravity(Gravity.CENTER)
            emailGenerating = AlertDialog.Builder(it).setTitle(title).setView(emailLayout)
                .setPositiveButton(getString(R.string.close)) { dialog, _ -> dialog.dismiss() }
                .setCancelable(false)
                .create()
            // getButton returns a button only once the dialog is shown, so the button is hidden in
            // the show listener.
            emailGenerating?.setOnShowListener { emailGenerating?.getButton(DialogInterface.BUTTON_POSITIVE)?.visibility = View.GONE }
        }
        // Without a context, no new dialog is built, and this shows the previously stored dialog,
        // if there is one.
        if (emailGenerating != null) emailGenerating!!.show()
    }

    /**
     * SMS counterpart of showEmailGeneration, with the same state and rules, using smsGenerating
     * and smsLayout.
     */
    override fun showSMSGeneration() {
        if (smsGenerating?.isShowing == true) smsGenerating!!.dismiss()
        val title = "Getting " + AscoraApp.getTranslationApi().getJobSingle() + " ready to SMS"
        context?.let {
            smsLayout = LinearLayout(it)
            smsLayout?.orientation = LinearLayout.HORIZONTAL
            smsLayout?.setPadding(25, 0, 25, 0)
            smsLayout?.setVerticalGravity(Gravity.CENTER)
            smsGenerating = AlertDialog.Builder(it).setTitle(title).setView(smsLayout)
                .setPositiveButton(getString(R.string.close)) { dialog, _ -> dialog.dismiss() }
                .setCancelable(false)
                .create()
            smsGenerating?.setOnShowListener { smsGenerating?.getButton(DialogInterface.BUTTON_POSITIVE)?.visibility = View.GONE }
        }
        if (smsGenerating != null) smsGenerating!!.show()
    }

    /**
     * Replaces the layout's content with a TextView holding the message, plus an indeterminate
     * spinner when showLoading is set. A null title keeps the current one. For example, (null,
     * "Sending", true, false) shows the text and spinner, keeps the title and hides the close
     * button. Nothing is added without a layout or context.
     */
    override fun setEmailGenerationMessage(title: String?, message: String, showLoading: Boolean, showOk: Boolean) {
        if (emailLayout != null) {
            emailLayout?.removeAllViews()
            if (context != null) {
                val textView = TextView(context)
                textView.text = message
                emailLayout?.addView(textView)
                if (showLoading) {
                    val progressBar = ProgressBar(context)
                    progressBar.isIndeterminate = true
                    emailLayout!!.addView(progressBar)
                }
            }
        }
        if (title != null) emailGenerating?.setTitle(title)
        val show = if (showOk) View.VISIBLE else View.GONE
        emailGenerating?.getButton(DialogInterface.BUTTON_POSITIVE)?.visibility = show
    }

    /**
     * SMS counterpart of setEmailGenerationMessage. The same rules for layout, spinner, title and
     * close button apply to smsLayout and smsGenerating.
     */
    override fun setSMSGenerationMessage(title: String?, message: String, showLoading: Boolean, showOk: Boolean) {
        if (smsLayout != null) {
            smsLayout?.removeAllViews()
            if (context != null) {
                val textView = TextView(context)
                textView.text = message
                smsLayout?.addView(textView)
                if (showLoading) {
                    val progressBar = ProgressBar(context)
                    progressBar.isIndeterminate = true
                    smsLayout!!.addView(progressBar)
                }
            }
        }
        if (title != null) smsGenerating?.setTitle(title)
        val show = if (showOk) View.VISIBLE else View.GONE
        smsGenerating?.getButton(DialogInterface.BUTTON_POSITIVE)?.visibility = show
    }

    /**
     * With no job SMS templates, only a snackbar appears. Otherwise the template dialog's chosen
     * recipients and message body go to the view model's generateSMS, and the template ID is not
     * passed on. The dialog opens only while a fragment manager exists and state is not saved.
     */
    override fun showGenerateSMS(jobID: String?) {
        val smsApi = AscoraApp.getEmailAndSmsApi()
        val templates = smsApi.getSmsTemplates(SmsTemplateType.Job)
        if (!templates.isEmpty()) {
            val smsDocumentTemplateDialog = SmsDocumentTemplateDialog.newInstance(object : SmsDocumentTemplateDialog.Callback {
                override fun onProcess(documentTemplateID: String?, entityIDs: MutableList<SmsRecipient>?, messageBody: String) {
                    viewModel?.generateSMS(entityIDs, messageBody)
                }
            }, jobID, EntityType.JOB)
            val manager = fragmentManager
            if (manager != null && !isStateSaved) {
                smsDocumentTemplateDialog.show(manager, "Sms Document Template Dialog")
            }
        } else {
            SnackHelper.say(view, "Please add a SMS template on the portal")
        }
    }

    /**
     * Needs job document templates, and shows a snackbar otherwise. When sendEmail is true, the
     * email dialog's result goes to generateEmail, but only when a from-address was chosen. When
     * it is false, a template picker calls the other generateEmail overload with sending off, no
     * recipients and a blank subject and body. Either dialog opens only while state is not saved.
     */
    override fun showGenerateEmail(sendEmail: Boolean, jobID: String?) {
        val documentTemplateApi = AscoraApp.getDocumentTemplateApi()
        if (documentTemplateApi.doDocumentTemplatesExist(DocumentTemplateType.Job)) {
            if (sendEmail) {
                val emailDocumentTemplateDialog = EmailDocumentTemplateDialog.newInstance(object : EmailDocumentTemplateDialog.Callback {
                    override fun onProcess(
                        documentTemplateID: String?,
                        fromEmail: String?,
                        entityIDs: MutableList<EmailRecipient>?,
                        subject: String,
                        body: String,
                    ) {
                        fromEmail?.run {
                            viewModel?.generateEmail(
                                documentTemplateID,
                                fromEmail,
                                sendEmail,
                                entityIDs,
                                subject,
                                body)
                        }

                    }
                }, jobID, EntityType.JOB)
                val manager = fragmentManager
                if (manager != null && !isStateSaved) {
                    emailDocumentTemplateDialog.show(manager, "Email Document Template Dialog")
                }
            } else {
                val generateDocumentTemplateDialog = GenerateDocumentTemplateDialog.newInstance(object : GenerateDocumentTemplateDialog.Callback {
                    override fun onProcess(documentTemplateID: String) {
                        viewModel?.generateEmail(documentTemplateID, false, LinkedList(), "", "")
                    }
                }, EntityType.JOB)
                val manager = fragmentManager
                if (manager != null && !isStateSaved) {
                    generateDocumentTemplateDialog.show(manager, "Generate Document Template Dialog")
                }
            }
        } else {
            SnackHelper.say(view, "Please add a ${AscoraApp.getTranslationApi().getJobSingle()} template on the portal")
        }
    }

    override fun showAddJobTypeSnackBar() {
        SnackHelper.say(ascActivity?.getView(), "Please add ${AscoraApp.getTranslationApi().getJobTypeTitle()}")
    }

    override fun showJobTypeAdded() {
        SnackHelper.say(ascActivity?.getView(), "New ${AscoraApp.getTranslationApi().getJobTypeTitle()} set on ${AscoraApp.getTranslationApi().getJobSingle()}")
    }

    override fun showSectionInvoicesOnlyAvailableOnPortal() {
        SnackHelper.say(ascActivity?.getView(), "Section Invoices only available on Portal")
    }

    /**
     * Lists each reset field's name on its own line under a heading, then shows it through the
     * shared single-OK dialog. showRequiredFields below builds its message the same way.
     */
    override fun showDefaultFieldsAdded(defaultFieldsAdded: List<JobRequiredField>) {
        val title = AscoraApp.getTranslationApi().getJobSingle() + " Fields Reset"
        val builder = StringBuilder()
        builder.append("The following fields have been reset:\n")
        for (p in defaultFieldsAdded) {
            builder.append(p.fieldName).append("\n")
        }
        val message = builder.toString()
        generateAlertDialog(title, message)
    }

    override fun showRequiredFields(requiredFields: List<JobRequiredField>) {
        val title = AscoraApp.getTranslationApi().getJobSingle() + " Fields Required"
        val builder = StringBuilder()
        builder.append("The following fields are required:\n")
        for (p in requiredFields) {
            builder.append(p.fieldName).append("\n")
        }
        val message = builder.toString()
        generateAlertDialog(title, message)
    }

    /**
     * With no reschedule reasons, a snackbar appears, and only while a context exists. Otherwise a
     * list of reasons opens. The picked item's ID is looked up again as a RescheduleReasons and
     * passed to the view model, which decides whether required forms must come first.
     */
    private fun showCouldNotCompleteDialog() {

        val api = AscoraApp.getRescheduleReasonApi()
        val reasons = api.getRescheduleReasons()

        if (reasons.isEmpty()) {
            if (context != null) SnackHelper.say(view, getString(R.string.no_reasons))
        } else {
            val viewModels = reasons.map { SelectionModel(it.reschedulingReasonID, it.name) }
            val selectionDialog = SelectionDialogFragment.newInstance(object : SelectionDialogFragment.DialogListListener() {
                override fun onListItemClick(item: IAscListElement): Boolean {
                    val selectedReason = AscoraApp.getRescheduleReasonApi().getRescheduleReason(item.id)
                    viewModel?.showJobTypeRequiredFormsIncomplete(selectedReason)
                    return true
                }
            }, LinkedList(viewModels), false, "Could Not Complete", getString(R.string.reasons_why_could_not_complete, AscoraApp.getTranslationApi().getJobSingle()))
            val manager = fragmentManager
            if (manager != null && !isRemoving) {
                selectionDialog.show(manager, "RescheduleReason")
            }
        }
    }

    /**
     * Marks the job incomplete with the given reason. On success, the snackbar and the return to
     * the jobs list happen only while attached, and a data sync starts either way. On failure, a
     * snackbar reports it. Any exception is logged and swallowed, and the activity is cast to
     * ASCActivity.
     */
    override fun markAsInComplete(selectedReason: RescheduleReasons, jobID: String?) {
        try {
            val marked = AscoraApp.getJobApi().markAsIncomplete(jobID, selectedReason)
            if (marked) {
                if (activity != null && context != null) {
                    SnackHelper.say(view, getString(R.string.item_deferred, AscoraApp.getTranslationApi().getJobSingle()))
                    (activity as ASCActivity).showJobs()
                }
                AscoraApp.getConnectionApi().startSyncData()
            } else {
                SnackHelper.say(view, "Could not mark " + AscoraApp.getTranslationApi().getJobSingle() + " as Incomplete")
            }
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }

    /**
     * Like showJobTypeRequiredForms, but the step label is type.name, there is no one-at-a-time
     * guard and cancel only dismisses. It shows nothing without a context or while the fragment is
     * being removed. The positive button hands off to RequiredFormsClickListener together with the
     * chosen reason.
     */
    override fun showRequiredForms(
        requiredForms: List<CustomForm>,
        type: RequiredFormType,
        selectedReasons: RescheduleReasons?,
        jobID: String?,
    ) {
        context?.let{
            if(!isRemoving) {
                val stringBuilder = StringBuilder()
                stringBuilder.append(String.format("This %s requires the following forms to be filled out prior to %s", AscoraApp.getTranslationApi().getJobSingle(), type.name))
                stringBuilder.append("\n\n")
                for (form in requiredForms) {
                    stringBuilder.append(form.name).append("\n")
                }
                stringBuilder.append("\n\n").append("Do you want to fill them out now?")
                AlertDialog.Builder(it)
                    .setTitle(getString(R.string.forms_required))
                    .setCancelable(false)
                    .setMessage(stringBuilder.toString())
                    .setNeutralButton(getString(R.string.no_cancel_my_type) + " " + type.name) { dialog, _ -> dialog.dismiss() }
                    .setPositiveButton(getString(R.string.yes_lets_go), RequiredFormsClickListener(this,type, requiredForms,jobID,selectedReasons))
                    .show()
            }
        }
    }

    /**
     * True when there is no booking ID. Otherwise the button is hidden only for SECTIONS or STAGES
     * pricing. A booking that cannot be found has a null pricing method, which matches neither, so
     * the result is true.
     */
    private fun isShowCheckIn(): Boolean {
        if(bookingID==null) return true
        val booking = AscoraApp.getBookingApi().getBooking(bookingID)
        return booking?.jobPricingMethod != PricingMethodEnum.SECTIONS && booking?.jobPricingMethod != PricingMethodEnum.STAGES
    }

    /**
     * Runs the full rebuild again with the stored bookingID and position.
     */
    override fun onReloadDetailPager() {
        onViewCreated()
    }

    override fun getTabFragmentName(): String {
        return ""
    }

    companion object {
        /**
         * bookingID and position go into the arguments, which onCreate reads back before the lazy
         * view model is first read.
         */
        fun newInstance(bookingID: String, position: Int): JobDetailPagerFragment2 {
            val pagerFragment = JobDetailPagerFragment2()
            pagerFragment.arguments = Bundle().apply {
                putString("bookingID", bookingID)
                putInt("position", position)
            }
            // The only place eventListener is assigned, and it points at the new fragment itself.
            pagerFragment.eventListener = pagerFragment
            return pagerFragment
        }
    }

}
