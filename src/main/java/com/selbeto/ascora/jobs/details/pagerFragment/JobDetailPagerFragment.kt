/*
 * Drives a tabbed detail screen for a single booking, with a floating check-in button, and serves
 * as the view for JobDetailViewModel. Lifecycle, travel, check-in, sync and menu events are
 * forwarded to the view model, which answers through the JobDetailPagerHost methods here to show
 * dialogs, snackbars and other screens via the hosting activity. bookingID and position choose the
 * view model, so they must be settled in onCreate before the lazy view model is first touched. The
 * email and SMS progress dialogs are stateful: a show method builds the dialog, set...Message
 * methods rewrite its contents, and close... dismisses it. Whether the check-in button appears
 * depends on the booking's pricing method.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import android.content.Context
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
import androidx.viewpager.widget.ViewPager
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
import com.selbeto.ascora.models.SelectionModel
import com.db.entities.CustomForm
import com.db.entities.Job
import com.db.entities.RescheduleReasons
import com.google.android.material.tabs.TabLayout
import com.melnykov.fab.FloatingActionButton
import com.melnykov.fab.ObservableScrollView
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.Observer

/**
 * Implements JobDetailPagerHost itself, so the view model's host callbacks and the invoice and
 * incomplete listeners all point back at this instance.
 */
class JobDetailPagerFragment : AscDetailFragment(), JobDetailPagerHost {
    /**
     * Used to build the view model and look up the booking; when null, isShowCheckIn treats the
     * button as allowed.
     */
    private var bookingID: String? = null
    override fun getTabFragmentName(): String {
        return ""
    }

    /**
     * Created on first access, so bookingID and position must already hold their final values;
     * onCreate assigns both before registering the observer, which is the first access there. For
     * the same fragment, ViewModelProviders hands back the stored instance, so the factory's
     * arguments only affect the first creation.
     */
    override val viewModel: JobDetailViewModel? by lazy { ViewModelProviders.of(this, JobDetailViewModelFactory(bookingID, position)).get(JobDetailViewModel::class.java) }
    /**
     * Assigned in onCreateView; methods that can run earlier check isInitialized before touching
     * it.
     */
    internal lateinit var viewPager: ViewPager
    internal lateinit var checkInFAB: FloatingActionButton
    private lateinit var tabLayout: TabLayout
    /**
     * Assigned only in newInstance, where it is set to the fragment itself.
     */
    private lateinit var eventListener: JobDetailEventListener

    /**
     * Passed to the view model factory together with bookingID; stays 0 when neither newInstance
     * nor the arguments supply it.
     */
    private var position : Int = 0
    private var emailGenerating: AlertDialog? = null
    private var emailLayout: LinearLayout? = null
    private var smsGenerating: AlertDialog? = null
    private var smsLayout: LinearLayout? = null
    /**
     * Looked up once in onCreate and read again in onSyncFinished to find the job for the check-in
     * state.
     */
    private var booking: IAscBooking? = null
    override var jobID: String? = null
    override var selectedReason: RescheduleReasons? = null

    companion object {
        /**
         * Sets fields directly rather than through arguments; onCreate then copies them into the
         * arguments bundle.
         */
        fun newInstance(bookingID : String, position: Int) : JobDetailPagerFragment {
            val fragment = JobDetailPagerFragment()
            fragment.position = position
            fragment.bookingID = bookingID
            fragment.eventListener = fragment
            return fragment
        }
    }

    /**
     * Each travel start or stop lets the base class act first, then refreshes the screen through
     * the view model.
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
        // Reads bookingID and position from the arguments when present, else as set by
        // newInstance. The arguments bundle is replaced with one holding only those two values.
        bookingID = arguments?.getString("bookingID") ?: bookingID
        // getInt falls back to the current position when the key is absent, and the elvis keeps it
        // when there are no arguments, so a position of 3 from newInstance survives a bundle
        // without "position".
        position = arguments?.getInt("position", position) ?: position
        // Taken before the view model exists; a null bookingID is passed through to the booking
        // API as it stands.
        booking = AscoraApp.getBookingApi().getBooking(bookingID)
        // Writing the values back lets a fragment that the system re-creates through the
        // no-argument constructor, where newInstance never ran, recover both values in the block
        // above.
        arguments = Bundle()
        arguments?.putString("bookingID",bookingID)
        arguments?.putInt("position", position)
        // The observable's payload must be a job ID String, since customFieldsObserver casts it.
        viewModel?.showCustomFieldsRequired?.addObserver(customFieldsObserver)
        // No options menu at all when the view model is absent or declines one.
        setHasOptionsMenu(viewModel?.hasOptionsMenu() ?: false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears the menu and the MenuBuilder's cached action, visible and non-action item lists
        // before inflating, so items from an earlier inflation do not linger; the cast requires
        // the platform menu to be a MenuBuilder.
        menu.clear()
        (menu as MenuBuilder).actionItems.clear()
        menu.visibleItems.clear()
        menu.nonActionItems.clear()
        // The default job menu is used only when there is no view model.
        inflater.inflate(viewModel?.getMenuLayout() ?: R.menu.job_details_menu, menu)

        val translation = AscoraApp.getTranslationApi()
        translation.equipmentSingle

        // Runs after inflation so the view model can change the inflated items.
        viewModel?.onCreateOptionsMenu(menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The view model gets the first chance; only an explicit true consumes the click, while
        // false or a null view model falls through to the base class.
        return if (viewModel?.onOptionsItemSelected(item) == true) {
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Uses the framework AlertDialog rather than the AppCompat one; any exception while building
     * or showing it is logged at debug level and not rethrown.
     */
    override fun promptToGenerateRemainingInvoice() {
        try {
            val builder = android.app.AlertDialog.Builder(context)
            builder
                .setTitle(getString(R.string.confirmation))
                .setMessage(getString(R.string.do_you_want_create_invoice))
                .setCancelable(false)
                .setNeutralButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.create)) { _, _ ->
                    createInvoice()
                }
                .show()
        } catch (ex : Exception) {
            LogAsc.d(ex.message)
        }
    }

    /**
     * Does nothing without a job ID on the view model's booking; the async result arrives through
     * generateRemainingInvoiceListener.
     */
    private fun createInvoice() {
        val jobId = viewModel?.booking?.jobId
        if (jobId != null) {
            AscoraApp.getInvoiceApi().generateRemainingInvoiceAsync(jobId, generateRemainingInvoiceListener)
        }
    }

    /**
     * java.util.Observer callback; the data argument is cast to String, so any other payload type
     * throws ClassCastException.
     */
    private val customFieldsObserver = Observer { _, data ->
        val customFieldApi = AscoraApp.getCustomFieldApi()
        val requiredFields = customFieldApi.getRemainingRequiredCustomFields(data as String, CustomFieldEntityType.Job)
        // With no remaining required fields, or once detached with no context, nothing is shown.
        if (!requiredFields.isEmpty()) {
            context?.let {
                AscoraApp.getCustomFieldApi().showCustomFieldsToFillOut(it, requiredFields)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Falls back to the default pager layout only when there is no view model.
        val view = inflater.inflate(viewModel?.getLayout() ?: R.layout.fragment_job_detail_pager, container, false)
        viewPager = view.findViewById(R.id.view_pager)
        checkInFAB = view.findViewById(R.id.check_in_btn)
        tabLayout = view.findViewById(R.id.tab_job_details)
        updateView()
        // Bookings priced by sections or stages start with the check-in button gone.
        if (!isShowCheckIn()) {
            checkInFAB.visibility = View.GONE
        }
        return view
    }

    override fun getScrollElement(): Any? {
        return Object()
    }

    /**
     * Every event handler below funnels into this, so screen refreshes are owned by the view
     * model.
     */
    override fun updateView() {
        viewModel?.updateView()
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
     * Refreshes the button's icon and colour from the current check-in state of the booking loaded
     * in onCreate; without a job ID the button is left as it was.
     */
    override fun onSyncFinished() {
        viewModel?.onSyncFinished()
        val jobId = booking?.jobId
        if (jobId != null) {
            val isCheckedIn = AscoraApp.getCheckInApi().isCheckedInToJob(jobId)
            setFabSelection(isCheckedIn)
        }
    }

    override fun onSyncError() {
        viewModel?.onSyncError()
    }

    /**
     * The view model is told only that the connection changed; the cause is not passed on.
     */
    override fun onConnectionUpdated(syncErrorCause: Throwable?) {
        viewModel?.onConnectionUpdated()
    }

    /**
     * Both listeners hold a reference to this fragment so async results can call back into it.
     */
    private val generateRemainingInvoiceListener = GenerateRemainingInvoiceListener(this)

    override val markAsIncompleteListener = MarkAsIncompleteListener(this)

    /**
     * The dialog reference is kept after dismissal, so isEmailGenerationShowing relies on
     * isShowing rather than on null.
     */
    override fun closeEmailGenerationDialog() {
        emailGenerating?.dismiss()
    }

    override fun closeSMSGenerationDialog() {
        smsGenerating?.dismiss()
    }

    /**
     * Titles use the translated job term; with "Job" the title becomes "Job Email Sent".
     */
    override fun showEmailSent() {
        val jobSingle = AscoraApp.getTranslationApi().jobSingle
        generateAlertDialog(
            jobSingle + " Email Sent",
            "The generated $jobSingle has been sent via the Ascora Server"
        )
    }

    override fun showSMSSent() {
        val jobSingle = AscoraApp.getTranslationApi().jobSingle
        generateAlertDialog(
            jobSingle + " SMS Sent",
            "The generated $jobSingle has been sent via the Ascora Server"
        )
    }

    override fun showCouldNotSMS() {
        generateAlertDialog(
            "Unable to send SMS",
            "Something went wrong and we weren't able to process the message"
        )
    }

    override fun showMessage(title: String, message: String) {
        generateAlertDialog(title, message)
    }

    /**
     * These activity-bound calls do nothing when the fragment has no ASCActivity.
     */
    override fun hideLoader() {
        ascActivity?.hideLoader()
    }

    override fun showLoader() {
        ascActivity?.showLoader()
    }

    /**
     * Signals the activity that the PDF is ready before handing it the file path to send.
     */
    override fun showPDF(absoluteFilePath: String) {
        ascActivity?.onPdfGenerated()
        ascActivity?.sendPdfIntent(absoluteFilePath)
    }

    override fun showCouldNotSavePDF() {
        val jobSingle = AscoraApp.getTranslationApi().jobSingle
        generateAlertDialog(
            "Unable to save " + jobSingle + " PDF",
            "Could not save the generated " + jobSingle + " PDF to view, please reload the app and try again"
        )
    }

    override fun showCouldNotGenerate() {
        val jobSingle = AscoraApp.getTranslationApi().jobSingle
        generateAlertDialog(
            "Unable to generate $jobSingle",
            "Could not generate $jobSingle, please reload the app and try again"
        )
    }

    override fun showCouldNotEmail() {
        val jobSingle = AscoraApp.getTranslationApi().jobSingle
        generateAlertDialog(
            "Unable to email " + jobSingle,
            "Could not email the generated " + jobSingle + ", please reload the app and try again"
        )
    }

    /**
     * All simple message dialogs route through here; nothing is shown without a context, without a
     * fragment manager, while the fragment is being removed, or after its state was saved.
     */
    private fun generateAlertDialog(title: String, message: String) {
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(title)
            builder.setCancelable(false)
            builder.setMessage(message)
            builder.setPositiveButton(getString(R.string.ok),
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog?.dismiss()
                })
            val manager = fragmentManager

            // The return leaves generateAlertDialog itself, since let is inline; the built dialog
            // is then discarded.
            if (manager == null || isRemoving || isStateSaved) {
                return
            } else
                builder.show()
        }

    }

    override fun showJobs() {
        ascActivity?.showJobs()
    }

    override fun getInvoiceTitle(stringID: Int): String {
         return getString(stringID)
    }

    /**
     * The translated job term fills the string resource's first format argument.
     */
    override fun getMarkAsCompleteTitle(stringID: Int): String {
        val translation = AscoraApp.getTranslationApi()
        return getString(stringID, translation.jobSingle)
    }

    /**
     * Requires the host activity to be a MainActivity; any other ASCActivity makes the cast throw.
     */
    override fun showNextEntity(jobID: String?, entityType: EntityType) {
        ascActivity?.let { (it as MainActivity).showCopyEntity(jobID, entityType) }
    }

    override fun showEntityNote(jobID: String?, entityType: EntityType) {
        ascActivity?.let { (it as MainActivity).showEntityNotes(entityType, jobID) }
    }

    /**
     * Users allowed to unlock closed jobs get a confirmation whose OK reopens the job through the
     * view model; everyone else gets a permission notice with only an OK button.
     */
    override fun showReopenJob() {
        val userApi = AscoraApp.getUserApi()
        val currentUser = userApi.currentUser
        if (currentUser != null && currentUser.canUnlockClosedJobs()) {
            ascActivity?.let {
                val translation = AscoraApp.getTranslationApi()
                val jobSingle = translation.jobSingle
                AlertDialog.Builder(it)
                    .setTitle(getString(R.string.confirmation))
                    .setMessage(getString(R.string.are_you_sure_to_reopen, jobSingle))
                    .setPositiveButton(getString(R.string.ok)) { _, _ ->
                        viewModel?.reopenJob()
                    }
                    .setNeutralButton(getString(R.string.cancel),ReopenJobPrimaryDismissListener)
                    .show()
            }
        } else {
            ascActivity?.let {
                AlertDialog.Builder(it)
                    .setMessage(getString(R.string.you_have_not_been_granted_permission_to_unlock_a_job))
                    .setPositiveButton(getString(R.string.ok), ReopenJobSecondaryDismissListener)
                    .show()
            }
        }
    }

    /**
     * Refreshes the detail fragments first, then the top menu, then asks the activity to rebuild
     * its options menu.
     */
    override fun updateMenuAndFragments() {
        ascActivity?.updateAscDetailsFragments()
        ascActivity?.updateTopMenu()
        ascActivity?.invalidateOptionsMenu()
    }

    /**
     * The activity is read once into a local so the null check and the builder use the same
     * instance.
     */
    override fun showRemovalOfReAttendance(jobID: String?) {
        val ascActivity = ascActivity
        ascActivity?.let {
            val translation = AscoraApp.getTranslationApi()
            val jobSingle = translation.jobSingle
            AlertDialog.Builder(ascActivity)
                .setTitle(getString(R.string.reattendance_required))
                .setMessage("Reattendance for this $jobSingle will be removed. Are you sure?")
                .setNeutralButton(getString(R.string.cancel),ReAttendanceRemovalDismissListener)

                .setPositiveButton(getString(R.string.ok)) { di, _ ->
                    di.dismiss()
                    // Confirming the removal goes on to the mark-as-complete flow in the view
                    // model.
                    viewModel?.showMarkAsComplete()
                }.show()

        }
    }

    /**
     * Lets the user go on to mark as complete even though sections are unfinished; cancel goes to
     * the dedicated dismiss listener.
     */
    override fun showNotAllSectionsCompleted(jobID: String?) {
        ascActivity?.let {
            AlertDialog.Builder(it)
                .setTitle(getString(R.string.sections_incomplete_header))
                .setMessage(getString(R.string.sections_incomplete))
                .setNeutralButton(getString(R.string.cancel),NotAllSectionsCompletedDismissListener)
                .setPositiveButton(getString(R.string.ok)) { di, _ ->
                    di.dismiss()
                    viewModel?.showMarkAsComplete()
                }.show()
        }
    }

    /**
     * Shows at most one such dialog at a time: the view model's weak reference marks an open one,
     * and cancel clears it.
     */
    override fun showJobTypeRequiredForms(
        requiredForms: List<CustomForm>,
        jobID: String?,
        onCompleteListener: OnCompleteListener,
        vararg type: RequiredFormType
    ) {
        if (viewModel?.dialogWeakReference == null) {
            ascActivity?.let { it ->
                val stringBuilder = StringBuilder()
                var typeString = "Check In"
                var selectionText = "Check In"
                // Labels follow the requested types: Completion alone gives "Completion" and
                // "Sign"; Completion with any other type gives "Check In and Completion" and
                // "Check In and Sign"; types without Completion keep "Check In"; no types gives an
                // empty label and "Generate".
                if (type.isNotEmpty()) {
                    if (type.contains(RequiredFormType.Completion)) {
                        if (type.size > 1) {
                            typeString = "Check In and Completion"
                            selectionText = "Check In and Sign"
                        } else {
                            typeString = "Completion"
                            selectionText = "Sign"
                        }
                    }
                } else {
                    typeString = ""
                    selectionText = "Generate"
                }
                val translation = AscoraApp.getTranslationApi()
                stringBuilder.append(
                    String.format(
                        "This %s requires the following forms to be filled out prior to %s",
                        translation.jobSingle, typeString
                    )
                )
                stringBuilder.append("\n\n")
                for (form in requiredForms) {
                    stringBuilder.append(form.name)
                    stringBuilder.append("\n")
                }
                stringBuilder.append("\n\n")
                    .append("Do you want to fill them out now?")

                val dialog = AlertDialog.Builder(it)
                    .setTitle(getString(R.string.forms_required))
                    .setCancelable(false)
                    .setMessage(stringBuilder.toString())
                    .setNeutralButton("${getString(R.string.no_cancel_my_type)} $typeString") { _, _ ->
                        viewModel?.dialogWeakReference = null
                        val settingAPi = AscoraApp.getSettingApi()
                        // Declining also clears the saved check-in time through the settings API.
                        settingAPi.saveCurrentCheckInTime(null)

                    }.setPositiveButton(
                        getString(R.string.yes_lets_go),
                        JobTypeRequiredFormsClickListener(
                            it,
                            selectionText,
                            this,
                            type,
                            requiredForms,
                            jobID,
                            onCompleteListener
                        )
                    ).show()
                // Stored only after show() so the guard above sees an open dialog; the weak
                // reference does not keep the dialog alive.
                viewModel?.dialogWeakReference = WeakReference(dialog)
            }
        }
    }

    /**
     * The entity type goes to the activity as the enum's ordinal.
     */
    override fun showSignatureFragment(jobID: String?) {
        ascActivity?.showSignatureFragment(jobID, EntityType.JOB.ordinal)
    }

    override fun showCompleteCheckList() {
        ascActivity?.let {
            val translation = AscoraApp.getTranslationApi()
            val jobSingle = translation.jobSingle
            AlertDialog.Builder(it)
                .setTitle(getString(R.string.checklist))
                .setMessage(getString(R.string.checklist_incomplete, jobSingle))
                .setPositiveButton(getString(R.string.ok),CompleteCheckListDismissListener)
                .show()
        }
    }

    override fun showInvoiceList(jobID: String?) {
        // A null job ID is passed on as an empty string.
        ascActivity?.showInvoiceListForJob(jobID ?: "")
    }

    override fun showConfirmationToGenerateInvoice() {
        val context = context
        context?.let {
            AlertDialog.Builder(it)
                .setTitle(it.getString(R.string.confirmation))
                .setMessage(getString(R.string.do_you_want_create_invoice))
                .setPositiveButton(getString(R.string.create)) { di, _ ->
                    di.dismiss()
                    viewModel?.generateInvoice()
                }
                .setNeutralButton(getString(R.string.cancel),ConfirmationInvoiceDismissListener)
                .create()
                .show()
        }

    }

    override fun showConfirmationToGenerateQuotation() {
        context?.let {
            val translation = AscoraApp.getTranslationApi()
            val quoteSingle = translation.quoteSingle
            val jobSingle = AscoraApp.getTranslationApi().jobSingle
            AlertDialog.Builder(it)
                .setTitle("Confirm $quoteSingle Creation")
                .setMessage("Are you sure you want to create a $quoteSingle from the current $jobSingle?")
                .setPositiveButton(getString(R.string.ok)
                ) { di, _ ->
                    di.dismiss()
                    viewModel?.generateQuotation()
                }
                .setNeutralButton(getString(R.string.cancel),QuotationConfirmationDismissListener)
                .create()
                .show()
        }
    }

    /**
     * A non-null ID is first repaired if needed and the details open from the callback; the elvis
     * branch runs whenever the let block yields null, which includes a null ID.
     */
    override fun showQuotationDetails(quotationID: String?) {
        quotationID?.let { id ->
            ascActivity?.repairEntityIfApplicable(id, EntityOwnerType.Quotation) {
                ascActivity?.showQuotationDetails(id, false, null)
            }
        } ?: ascActivity?.showQuotationDetails(quotationID, false, null)
    }

    /**
     * Same pattern as showQuotationDetails, for invoices.
     */
    override fun showInvoiceDetails(invoiceID: String?) {
        invoiceID?.let { id ->
            ascActivity?.repairEntityIfApplicable(id, EntityOwnerType.Invoice) {
                ascActivity?.showInvoiceDetails(id)
            }
        } ?: ascActivity?.showInvoiceDetails(invoiceID)
    }

    override fun showInvoiceCreationFailed() {
        generateAlertDialog(
            "Invoice Creation",
            "Could not generate Invoice, please sync and try again"
        )
    }

    override fun showCouldNotComplete() {
        showCouldNotCompleteDialog()
    }

    /**
     * Plays the grow animation only while the button reports itself not visible, and only with a
     * context to load it from.
     */
    override fun startFABAnimation() {
        if (!checkInFAB.isVisible) {
            context?.let { checkInFAB.startAnimation(AnimationUtils.loadAnimation(it, R.anim.simple_grow)) }
        }
    }

    /**
     * Each call to connect always ends by showing the button when it exists, whether or not a
     * scroll element was attached.
     */
    override fun connectFabToScrollElement(fragment: AscDetailFragment?) {
        // Retry once the fragment's view exists and its scroll element is available
        if (fragment?.scrollElement == null && fragment?.listener == null && fragment != null) {
            // A one-shot listener: it removes itself before retrying, and the listener null check
            // above stops a second one being installed while one is pending.
            fragment.listener = object : AscDetailFragment.OnViewCreatedListener {
                override fun onViewCreated() {
                    fragment.listener = null
                    connectFabToScrollElement(fragment)
                }
            }
        }

        if (::checkInFAB.isInitialized) {
            // Attachment is chosen by the element's runtime type; a null fragment, a null element
            // or any other type attaches nothing.
            when(val element = fragment?.scrollElement) {
                is ListView -> checkInFAB.attachToListView(element)
                is ObservableScrollView -> checkInFAB.attachToScrollView(element)
                is RecyclerView -> checkInFAB.attachToRecyclerView(element)
            }
            checkInFAB.show()
        }
    }

    /**
     * Reports tab 0 until the pager view has been created.
     */
    override val currentItem: Int get() {
        return if (::viewPager.isInitialized) {
            viewPager.currentItem
        } else 0

    }

    override fun hideCheckInFAB() {
        if (::checkInFAB.isInitialized) {
            checkInFAB.visibility = View.GONE
        }
    }
    /**
     * Even when asked to show, the button stays hidden for section- or stage-priced bookings.
     */
    override fun showCheckInFAB() {
        if (::checkInFAB.isInitialized) {
            if (isShowCheckIn()) {
                checkInFAB.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sets the selected state, then the icon and colour: not checked in shows the check-in icon in
     * white_blue, checked in shows the check-out icon in red_check_in; the colour and icon are
     * skipped without a context.
     */
    override fun setFabSelection(checkedIn: Boolean) {
        if (::checkInFAB.isInitialized) {
            checkInFAB.setSelected(checkedIn)
            context?.let {
                if (!checkedIn) {
                    checkInFAB.setImageResource(R.drawable.icon_jobs_checkin)
                    checkInFAB.setColorNormal(ContextCompat.getColor(it, R.color.white_blue))
                } else {
                    checkInFAB.setImageResource(R.drawable.icon_jobs_checkout)
                    checkInFAB.setColorNormal(ContextCompat.getColor(it, R.color.red_check_in))
                }
            }


        }
    }

    override fun showNoCustomForms() {
        SnackHelper.say(view, "No Forms Available - Please Upload From the Advanced area in the Ascora Portal")
    }

    /**
     * Lists every custom form as an ID and name pair; picking one hands the element to the view
     * model to generate a completed form, and the dialog is skipped without a fragment manager or
     * while removing.
     */
    override fun showCustomFormSelection() {
        val customForms = AscoraApp.getCustomFormApi().customForms
        val customFormOptions: MutableList<SelectionModel> = LinkedList()
        for (form in customForms) {
            customFormOptions.add(SelectionModel(form.customFormID, form.name))
        }
        val fragment = SelectionDialogFragment.newInstance(object : SelectionDialogFragment.DialogListListener() {
            override fun onListItemClick(element: IAscListElement): Boolean {
                viewModel?.generateCompletedForm(element)
                return true
            }
        }, customFormOptions, true, "Select Custom Form")
        val fm = fragmentManager
        if (fm == null || isRemoving) {

        } else
            fragment.show(fm, "CustomForm")

    }

    /**
     * Does nothing unless both the form and the job are present; the form opens alone in a
     * one-element ID list.
     */
    override fun showCustomForm(customForm: CustomForm?, job: Job?) {
        if (customForm == null || job == null) {

        } else {
            ascActivity?.showCustomForm(true, listOf(customForm.customFormID), job, null, "Generate", null, false)
        }
    }

    /**
     * Check-out and check-in are delegated to the activity with fixed extra arguments.
     */
    override fun checkOut(userID: String?, syncChanges: Boolean) {
        ascActivity?.checkOut(userID, syncChanges, true, null)
    }

    override fun checkInToJob(jobID: String?, userID: String?, syncChanges: Boolean) {
        ascActivity?.checkInToJob(jobID, userID, syncChanges, null, true, null)
    }

    /**
     * False when the dialog was never built; otherwise it reflects whether the dialog is on
     * screen.
     */
    override val isEmailGenerationShowing: Boolean
        get() = emailGenerating != null && emailGenerating!!.isShowing

    override val isSMSGenerationShowing: Boolean get() {
        return if (smsGenerating != null) {
            smsGenerating!!.isShowing
        } else {
            false
        }
    }

    /**
     * Dismisses any open progress dialog, then builds a fresh layout and dialog each call;
     * set...Message later fills the layout.
     */
    override fun showEmailGeneration() {
        if(emailGenerating != null && emailGenerating!!.isShowing()) {
            emailGenerating!!.dismiss()
        }
        val translation = AscoraApp.getTranslationApi()
        val jobSingle = translation.jobSingle

        val title = String.format("Getting %s ready to send", jobSingle)
        // Without a context no new dialog is built, and the show() below displays the previously
        // stored dialog if there is one.
        context?.let {
            emailLayout = LinearLayout(it)
            emailLayout?.orientation = LinearLayout.HORIZONTAL
            emailLayout?.setPadding(25, 0, 25, 0)
            emailLayout?.setVerticalGravity(Gravity.CENTER)

            emailGenerating = AlertDialog.Builder(it)
                .setTitle(title)
                .setView(emailLayout)
                .setPositiveButton(getString(R.string.close),EmailGenerationAlertListener)
                .setCancelable(false)
                .create()
            // Runs on every show and hides the Close button, so it only reappears through
            // setEmailGenerationMessage with showOk.
            emailGenerating?.setOnShowListener {
                emailGenerating?.getButton(AlertDialog.BUTTON_POSITIVE)?.visibility = View.GONE
            }
        }

        emailGenerating?.show()
    }

    override fun showSMSGeneration() {
        if(smsGenerating != null && smsGenerating!!.isShowing()) {
            smsGenerating!!.dismiss()
        }
        val translation = AscoraApp.getTranslationApi()
        val jobSingle = translation.jobSingle

        val title = "Getting $jobSingle ready to SMS"
        context?.let {
            smsLayout = LinearLayout(it)
            smsLayout!!.orientation = LinearLayout.HORIZONTAL
            smsLayout!!.setPadding(25, 0, 25, 0)
            smsLayout!!.setVerticalGravity(Gravity.CENTER)
            smsGenerating = AlertDialog.Builder(it)
                .setTitle(title)
                .setView(smsLayout)
                .setPositiveButton(getString(R.string.close), SmsGenerationAlertListener)
                .setCancelable(false)
                .create()
            smsGenerating?.setOnShowListener {
                smsGenerating?.getButton(AlertDialog.BUTTON_POSITIVE)?.visibility =
                    View.GONE
            }
        }

        smsGenerating?.show()
    }

    /**
     * Replaces the layout's contents with one TextView and, when loading, an indeterminate
     * ProgressBar; because the show listener hides the button each time the dialog appears, showOk
     * only lasts for calls made after the dialog is on screen.
     */
    override fun setEmailGenerationMessage(
        title: String?,
        message: String,
        showLoading: Boolean,
        showOk: Boolean
    ) {
        if (emailLayout != null) {
            // Content is rebuilt only when a layout exists and there is a context; the title and
            // button changes below apply regardless.
            emailLayout!!.removeAllViews()
            context?.let {
                val textView = TextView(context)
                textView.text = message
                emailLayout?.addView(textView)

                if (showLoading) {
                    val progressBar = ProgressBar(context)
                    progressBar.isIndeterminate = true
                    emailLayout?.addView(progressBar)
                }
            }
        }
        // A null title keeps the current one.
        title?.let { emailGenerating?.setTitle(it) }
        // If the dialog or its button is unavailable, the visibility change is skipped.
        val view = emailGenerating?.getButton(AlertDialog.BUTTON_POSITIVE)
        val value = if (showOk) View.VISIBLE else View.GONE
        view?.visibility = value
    }

    override fun setSMSGenerationMessage(title: String?, message: String, showLoading: Boolean, showOk: Boolean) {
        if (smsLayout != null) {
            smsLayout!!.removeAllViews()
            context?.let {
                val textView = TextView(context)
                textView.text = message
                smsLayout!!.addView(textView)

                if (showLoading) {
                    val progressBar = ProgressBar(context)
                    progressBar.isIndeterminate = true
                    smsLayout!!.addView(progressBar)
                }
            }
        }
        title?.let { smsGenerating?.setTitle(it) }
        val view = smsGenerating?.getButton(AlertDialog.BUTTON_POSITIVE)
        val value = if (showOk) View.VISIBLE else View.GONE
        view?.visibility = value
    }

    /**
     * Requires at least one job SMS template; the dialog's owner ID is not passed on, only the
     * recipients and content.
     */
    override fun showGenerateSMS(jobID: String?) {
        if (AscoraApp.getEmailAndSmsApi().getSmsTemplates(SmsTemplateType.Job).isEmpty()) {
            SnackHelper.say(view, "Please add a SMS template on the portal")
        } else {
            val fragment = SmsDocumentTemplateDialog.newInstance(object : SmsDocumentTemplateDialog.Callback {
                override fun onProcess(ownerId: String?, recipients: MutableList<SmsRecipient>?, smsContent: String) {
                    viewModel?.generateSMS(recipients, smsContent)
                }
            }, jobID, EntityType.JOB)
            val fm = fragmentManager
            // The dialog is not shown without a fragment manager or after state was saved.
            if (fm == null || isStateSaved) {

            } else
                fragment.show(fm, "Sms Document Template Dialog")
        }
    }

    /**
     * Three outcomes: no job document templates gives a snackbar; sendEmail opens the email
     * dialog; otherwise the generate dialog produces a document with no recipients, subject or
     * body.
     */
    override fun showGenerateEmail(sendEmail: Boolean, jobID: String?) {
        // The outer if has no braces, so the else at the end belongs to this template check, not
        // to the sendEmail test.
        if (AscoraApp.getDocumentTemplateApi().doDocumentTemplatesExist(DocumentTemplateType.Job))
            if (sendEmail) {
                val fragment = EmailDocumentTemplateDialog.newInstance(object : EmailDocumentTemplateDialog.Callback {
                    override fun onProcess(
                        ownerID: String?,
                        docTemplateId: String?,
                        recipients: MutableList<EmailRecipient>?,
                        subject: String,
                        emailBody: String
                    ) {
                        // Generation starts only when the dialog returned a template ID.
                        docTemplateId?.let {
                            viewModel?.generateEmail(ownerID, docTemplateId, true, recipients, subject, emailBody)
                        }
                    }
                }, jobID, EntityType.JOB)
                val fm = fragmentManager
                if (fm == null || isStateSaved) {

                } else
                    fragment.show(fm, "Email Document Template Dialog")
            } else {
                // Passes false as the send flag along with an empty recipient list and empty
                // subject and body.
                val fragment = GenerateDocumentTemplateDialog.newInstance(object : GenerateDocumentTemplateDialog.Callback {
                    override fun onProcess(templateId: String) {
                        viewModel?.generateEmail(templateId, false, LinkedList(), "", "")
                    }
                }, EntityType.JOB)
                val fm = fragmentManager
                if (fm == null || isStateSaved) {

                } else
                    fragment.show(fm, "Generate Document Template Dialog")
            }
        else {
            // Message names the translated job term, such as "Please add a Job template on the
            // portal".
            val translation = AscoraApp.getTranslationApi()
            SnackHelper.say(view, "Please add a " + translation.jobSingle + " template on the portal")
        }
    }

    /**
     * These snackbars attach to the activity's view rather than the fragment's.
     */
    override fun showAddJobTypeSnackBar() {
        val activityView = ascActivity?.view
        val translation = AscoraApp.getTranslationApi()
        SnackHelper.say(activityView, "Please add " + translation.jobTypeTitle)
    }

    override fun showJobTypeAdded() {
        val activityView = ascActivity?.view
        val translation = AscoraApp.getTranslationApi()
        val typeTitle = translation.jobTypeTitle
        SnackHelper.say(activityView, "New $typeTitle set on " + AscoraApp.getTranslationApi().jobSingle)
    }

    override fun showSectionInvoicesOnlyAvailableOnPortal() {
        SnackHelper.say(ascActivity?.view, "Section Invoices only available on Portal")
    }

    /**
     * Builds one line per field under a heading; fields "Address" and "Phone" give "The following
     * fields have been reset:\nAddress\nPhone\n".
     */
    override fun showDefaultFieldsAdded(defaultFieldsAdded: List<JobRequiredField>) {
        val translation = AscoraApp.getTranslationApi()
        val jobSingle = translation.jobSingle
        val line = StringBuilder("The following fields have been reset:\n")

        for (field in defaultFieldsAdded) {
            line.append(field.fieldName).append("\n")
        }
        generateAlertDialog("$jobSingle Fields Reset", line.toString())
    }

    override fun showRequiredFields(requiredFields: List<JobRequiredField>) {
        val translation = AscoraApp.getTranslationApi()
        val jobSingle = translation.jobSingle
        val line = StringBuilder("The following fields are required:\n")
        for (field in requiredFields) {
            line.append(field.fieldName).append("\n")
        }
        generateAlertDialog("$jobSingle Fields Required", line.toString())
    }

    /**
     * With no reschedule reasons a snackbar is shown while attached; otherwise the reasons are
     * offered as a single-choice list.
     */
    private fun showCouldNotCompleteDialog() {
        val reasons = AscoraApp.getRescheduleReasonApi().getRescheduleReasons()

        if (reasons.isEmpty()) {
            if (context == null) {

            } else
                SnackHelper.say(view, getString(R.string.no_reasons))
        } else {
            val options: MutableList<SelectionModel> = LinkedList()
            for (currentReason in reasons) {
                options.add(SelectionModel(currentReason.reschedulingReasonID, currentReason.name))
            }

            // A pick fetches the full reason by ID and hands it to the view model's required-forms
            // check for incomplete jobs.
            var reasonDialogFragment = SelectionDialogFragment.newInstance(object : SelectionDialogFragment.DialogListListener() {
                override fun onListItemClick(element: IAscListElement): Boolean {
                    val reasonId = element.id
                    val rescheduleReason = AscoraApp.getRescheduleReasonApi().getRescheduleReason(reasonId)
                    viewModel?.showJobTypeRequiredFormsIncomplete(rescheduleReason)
                    return true
                }
            }, options, false, "Could Not Complete",
                getString(R.string.reasons_why_could_not_complete, AscoraApp.getTranslationApi().jobSingle))

            val fm = fragmentManager
            if (fm == null || isRemoving) {

            } else
                reasonDialogFragment.show(fm, "RescheduleReason")
        }
    }

    /**
     * Marks the job incomplete with the chosen reason; any exception, including from the cast
     * below, is logged at debug level.
     */
    override fun markAsInComplete(selectedReason: RescheduleReasons, jobID: String?) {
        try {
            if(AscoraApp.getJobApi().markAsIncomplete(jobID, selectedReason)) {
                // The snackbar and return to the job list happen only while attached, but the sync
                // on the next line starts on every success.
                if (activity != null && context != null) {
                    SnackHelper.say(view, getString(R.string.item_deferred, AscoraApp.getTranslationApi().jobSingle))
                    (activity as ASCActivity).showJobs()
                }
                AscoraApp.getConnectionApi().startSyncData()
            } else {
                SnackHelper.say(view, "Could not mark " + AscoraApp.getTranslationApi().jobSingle + " as Incomplete")
            }
        } catch (ex: Exception) {
            LogAsc.d(ex.message)
        }
    }

    /**
     * Lists the required forms with the enum name in the text, so Completion reads "...prior to
     * Completion"; nothing appears without a context or while the fragment is being removed.
     */
    override fun showRequiredForms(
        requiredForms: List<CustomForm>,
        type: RequiredFormType,
        selectedReasons: RescheduleReasons?,
        jobID: String?
    ) {
        context?.let {
            if (isRemoving) {

            } else {
                val stringBuilder = StringBuilder()
                val translation = AscoraApp.getTranslationApi()
                stringBuilder.append(
                    String.format("This %s requires the following forms to be filled out prior to %s", translation.jobSingle, type.name))
                stringBuilder.append("\n\n")
                for (form in requiredForms) {
                    stringBuilder.append(form.name)
                    stringBuilder.append("\n")
                }
                stringBuilder.append("\n\n")
                    .append("Do you want to fill them out now?")
                AlertDialog.Builder(it)
                    .setTitle(getString(R.string.forms_required))
                    .setCancelable(false)
                    .setMessage(stringBuilder.toString())
                    .setNeutralButton("${getString(R.string.no_cancel_my_type)} ${type.name}",GenerateAlertDialogCancelListener)
                    .setPositiveButton(getString(R.string.yes_lets_go), RequiredFormsClickListener(this, type, requiredForms,jobID,selectedReasons))
                    .show()
            }

        }
    }

    /**
     * Fetches the booking fresh on each call; a missing booking compares null against both methods
     * and so returns true, while a SECTIONS or STAGES pricing method returns false.
     */
    private fun isShowCheckIn() : Boolean{
        if (bookingID == null)
            return true
        val booking = AscoraApp.getBookingApi().getBooking(bookingID)
        return booking?.jobPricingMethod != PricingMethodEnum.SECTIONS && booking?.jobPricingMethod != PricingMethodEnum.STAGES
    }
}
