/*
 * Drives the job detail pager screen. It picks the booking to show, builds the tab fragments for
 * the kind of job, sets which menu items are visible, and decides whether the check-in button is
 * shown and selected. The host must call onCreate first, which sets eventListener and booking.
 * Then it calls onCreateView, which needs booking and its job to be non-null and creates the
 * adapter. Only after that can update, onOptionsItemSelected and the page callback run, because
 * they read those lateinit fields. Email and SMS generation work as a small state machine: pending
 * flags let onConnectionUpdated, onSyncFinished and onSyncError resume or abort a request that was
 * waiting on a connection check or a sync.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import com.selbeto.ascora.ASCActivity
import com.selbeto.ascora.AscDetailFragment
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora._core.BaseViewModel
import com.selbeto.ascora._usecase.JobRequiresRepairUseCase
import com.selbeto.ascora._usecase.RequestBuilderUseCase
import com.selbeto.ascora.api.EmailAndSmsApi
import com.selbeto.ascora.api.InvoiceApi
import com.selbeto.ascora.api.JobDocumentApi
import com.selbeto.ascora.ascobjects.EmailRecipient
import com.selbeto.ascora.ascobjects.IAscBooking
import com.selbeto.ascora.ascobjects.IAscListElement
import com.selbeto.ascora.ascobjects.Observable
import com.selbeto.ascora.ascobjects.OnCompleteListener
import com.selbeto.ascora.ascobjects.RequiredFormType
import com.selbeto.ascora.ascobjects.SmsRecipient
import com.selbeto.ascora.ascobjects.customField.CustomFieldEntityType
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.db_helpers.PricingMethodEnum
import com.selbeto.ascora.job_details.JobDetailsMethodType
import com.selbeto.ascora.job_details.adapter.JobDetailsAdapter
import com.selbeto.ascora.job_details.adapter.JobDetailsTabFactory
import com.selbeto.ascora.jobs.JobPageEnum
import com.selbeto.ascora.jobs.details.DetailsFragment
import com.selbeto.ascora.jobs.details.stages.Classification
import com.db.entities.CustomForm
import com.db.entities.DocumentTemplate
import com.db.entities.Invoice
import com.db.entities.Job
import com.db.entities.Quotation
import com.db.entities.RescheduleReasons
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melnykov.fab.FloatingActionButton
import java.lang.ref.WeakReference

/**
 * bookingID may name a Job or a plain booking, and the loaders below handle both. position is the
 * first page to show and is compared with JobPageEnum ordinals.
 */
class JobDetailViewModel(
    private var bookingID: String?, private val position: Int,
    val requestBuilderUseCase: RequestBuilderUseCase,
    val jobRequiresRepairUseCase: JobRequiresRepairUseCase,
) : BaseViewModel() {

    /**
     * Assigned in onCreateView. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var detailsTabFactory: JobDetailsTabFactory

    /**
     * onCreate sets this from the job's earliest booking. update() later replaces it with a direct
     * lookup of bookingID, and updateForBooking falls back to the job API when it is still null.
     */
    var booking: IAscBooking? = null


    /**
     * Cleared to null each time the mark-as-complete chain moves on to a required form or to the
     * signature step.
     */
    var dialogWeakReference: WeakReference<AlertDialog>? = null
    /**
     * Set in onCreate. Every UI effect in this class goes through it, so no method that touches
     * the UI can run before onCreate.
     */
    private lateinit var eventListener: JobDetailEventListener

    /**
     * Created in onCreateView. update() and PageChangeCallback read it, so both need onCreateView
     * to have run first.
     */
    lateinit private var adapter: JobDetailsAdapter


    /**
     * Cached by update() and read by PageChangeCallback. It stays false until the first update()
     * call.
     */
    private var isLocked: Boolean = false
    var ascActivity: ASCActivity? = null

    var fragmentList: List<Fragment> = ArrayList()
    var detailsMethodType = JobDetailsMethodType.DEFAULT

    /**
     * Holds the invoice item in both branches of onCreateOptionsMenu, whether or not the job is
     * locked.
     */
    private var createInvoiceMenuItem: MenuItem? = null

    /**
     * A value of -1 means no page has been selected yet, so the first selection pauses nothing.
     */
    private var oldPosition = -1

    // [0] = request pending, [1] = whether the email is to be sent (email arrays only)
    private val emailSyncRequested = booleanArrayOf(false, false)
    /**
     * Same layout as emailSyncRequested, but for SMS only index 0 is ever written.
     */
    private val smsSyncRequested = booleanArrayOf(false, false)
    /**
     * Index 0 is set while a connection check started for email is pending. Index 1 keeps the
     * sendEmail mode so the request can be resumed the same way.
     */
    private val emailConnectionRequested = booleanArrayOf(false, false)
    /**
     * Set while a connection check started for SMS is pending. promptToGenerateSMS reads it to
     * tell a first offline attempt from a repeat.
     */
    private val smsConnectionRequested = booleanArrayOf(false, false)

    /**
     * Notified with the job ID when mark-as-complete is chosen but required custom fields remain.
     */
    val showCustomFieldsRequired: Observable = Observable()

    /**
     * On success it starts a data sync before opening the new invoice. On failure it only reports
     * the error to the user.
     */
    private val invoiceGenerationListener = object : InvoiceApi.GenerateInvoiceListener {
        override fun onSuccess(invoiceID: String?) {

            AscoraApp.getConnectionApi().startSyncData()

            eventListener.showInvoiceDetails(invoiceID)
        }

        override fun onError(errorMessage: String?) {
            eventListener.showInvoiceCreationFailed()
        }
    }

    /**
     * Reloads by the stored bookingID, not by the argument's own ID. It uses the booking API when
     * the given booking exists and is not a Job, and the job API otherwise, including when it is
     * null.
     */
    private fun getBooking(booking: IAscBooking?): IAscBooking? {

        if (booking != null && booking !is Job) {
            return AscoraApp.getBookingApi().getBooking(bookingID)
        } else {
            return AscoraApp.getJobApi().getJob(bookingID)
        }
    }

    /**
     * Casts the fragment at that index. An index outside fragmentList or a fragment of another
     * type throws.
     */
    fun getItem(position: Int): AscDetailFragment {
        return fragmentList.get(position) as AscDetailFragment
    }

    /**
     * fm and isPhone are not used here. This method sets the activity and the listener, resolves
     * booking, and checks that the job has a valid job type.
     */
    fun onCreate(
        ascActivity: ASCActivity,
        fm: FragmentManager,
        isPhone: Boolean,
        eventListener: JobDetailEventListener
    ) {
        this.ascActivity = ascActivity
        this.eventListener = eventListener

        val firstBookingFromJob = getFirstBookingFromJob(bookingID)

        booking = getBooking(firstBookingFromJob)

        // The job is looked up through the first booking's job ID, so it works whether bookingID
        // named a Job or one of its bookings.
        val job = AscoraApp.getJobApi().getJob(firstBookingFromJob?.getJobId())

        // If the job type is invalid, the job API tries to repair it. The user is told either that
        // a type was added or that one must be added by hand.
        val hasJobType = AscoraApp.getJobTypeApi().hasValidJobType(job)
        if (!hasJobType) {
            val updatedJobType = AscoraApp.getJobTypeApi().updateInvalidJobType(job)
            if (updatedJobType) {
                eventListener.showJobTypeAdded()
            } else {
                eventListener.showAddJobTypeSnackBar()
            }
        }

    }

    /**
     * booking and its job must both be present here. The !! below throws otherwise.
     */
    fun onCreateView(
        fm: FragmentManager,
        lifecycle: Lifecycle,
        viewPager: ViewPager2,
        tabLayout: TabLayout,
        checkInFAB: FloatingActionButton,
        callback: DetailsFragment.Callback
    ) {
        val job = AscoraApp.getJobApi().getJob(booking?.getJobId())
        // Must run before the factory is asked for fragments, because detailsMethodType decides
        // which tabs are built.
        configureDetailsMethodType()

        detailsTabFactory = JobDetailsTabFactory(booking!!, job!!, callback)

        fragmentList = detailsTabFactory.getFragmentsForMethodType(detailsMethodType)


        this.adapter = JobDetailsAdapter(fm, lifecycle, fragmentList)

        // With no tabs, the host is asked to show the jobs list, but setup still continues with an
        // empty adapter.
        if (adapter.itemCount == 0) {
            eventListener.showJobs()
        }

        // Keeps every tab alive offscreen. For example, 5 tabs give a limit of 5. With 0 tabs the
        // default constant is used instead, because ViewPager2 does not accept 0 as a limit.
        viewPager.offscreenPageLimit = if (adapter.itemCount > 0) adapter.itemCount else ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT


        // If no tab is an attachment fragment, the raw ordinal is used as the page index instead.
        viewPager.setAdapter(adapter)
        // position is a JobPageEnum ordinal. The tabs before Attachments vary with the job and the
        // user's permissions, so that page is looked up by kind.
        viewPager.setCurrentItem(if (position == JobPageEnum.Attachments.ordinal)
            (0 until adapter.itemCount).firstOrNull { adapter.isAttachmentFragment(it) } ?: position
        else position)
        viewPager.registerOnPageChangeCallback(PageChangeCallback())

        checkInFAB.setOnClickListener(createFABOnClickListener())


        if (adapter.itemCount != 0) {
            // Guarded because getItem would throw on an empty fragment list.
            eventListener.connectFabToScrollElement(getItem(viewPager.currentItem))
        }
        eventListener.startFABAnimation()


        // The title list is indexed by tab position, so it needs at least one entry per fragment.
        val title = detailsTabFactory.getTabTitleForMethodType(detailsMethodType)

        val titleStrategy = TabLayoutMediator.TabConfigurationStrategy { tab, tabPosition ->
            tab.text = title[tabPosition]
        }
        TabLayoutMediator(tabLayout, viewPager, titleStrategy).attach()
    }

    /**
     * Checks run in order: a section wins over a stage, and CHILD_STAGE needs both a parent job
     * and the Stage classification. If the job cannot be found, the previous value is kept.
     */
    fun configureDetailsMethodType() {
        val job = AscoraApp.getJobApi().getJob(booking?.getJobId())
        if (job != null) {
            if (job.isSection) {
                detailsMethodType = JobDetailsMethodType.SECTION
            } else if (job.isStage) {
                detailsMethodType = JobDetailsMethodType.STAGE
            } else if (job.parentJobID != null && job.classification == Classification.Stage.value) {
                detailsMethodType = JobDetailsMethodType.CHILD_STAGE
            } else {
                detailsMethodType = JobDetailsMethodType.DEFAULT
            }
        }
    }

    /**
     * When bookingID resolves to a Job with bookings, the one with the earliest start time is
     * returned; sortBy sorts that list in place. A Job with no bookings, or a non-Job booking, is
     * returned unchanged. A null result comes back as null.
     */
    private fun getFirstBookingFromJob(bookingID: String?): IAscBooking? {
        var booking = AscoraApp.getBookingApi().getBooking(bookingID)

        if (booking is Job) {
            val bookings = booking.bookings

            if (bookings.size > 0) {
                if (bookings.size > 1) {
                    // For example, bookings at 10:00 and 08:00 reorder so that the 08:00 booking
                    // is first.
                    bookings.sortBy { it.time }
                }

                return bookings.first()
            }
        }

        return booking
    }

    /**
     * findItem returns null for IDs missing from this menu. The safe calls then skip those items
     * instead of failing.
     */
    fun onCreateOptionsMenu(menu: Menu) {
        val user = AscoraApp.getUserApi().currentUser
        val invoiceItem = menu.findItem(R.id.generate_invoice)
        val quotationItem = menu.findItem(R.id.create_quotation)
        val customFormItem = menu.findItem(R.id.custom_forms)
        val nextItem = menu.findItem(R.id.create_next)
        val markAsCompleteItem = menu.findItem(R.id.mark_as_complete)
        val couldNotCompleteItem = menu.findItem(R.id.could_not_complete_button)
        val generatePDFItem = menu.findItem(R.id.generate_pdf)
        val emailItem = menu.findItem(R.id.email_job)
        val smsItem = menu.findItem(R.id.sms_job)

        // The invoice title comes from the invoice API's view-or-create answer for the current
        // booking.
        invoiceItem?.setTitle(eventListener.getInvoiceTitle(AscoraApp.getInvoiceApi().getViewOrCreateInvoice(booking)))
        quotationItem?.setTitle("Create ${AscoraApp.getTranslationApi().getQuoteSingle()}")
        markAsCompleteItem?.setTitle(
            eventListener.getMarkAsCompleteTitle(
                AscoraApp.getJobApi().getMarkAsCompleteTitle(booking)
            )
        )

        // A null user makes every flag below false, which hides every item whose visibility is set
        // here.
        val canShowInvoice = user != null && user.canCreateInvoices() && user.canSeeInvoices()
        val canSeeQuotation = user != null && user.canCreateQuotations() && user.canSeeQuotes()
        val canSeeForm = user != null && !user.timesheetOnly
        val canCreateNext = user != null && user.canCreateJobs()
        val canMarkAsComplete = user != null && !user.timesheetOnly
        val canCouldNotComplete = user != null && !user.timesheetOnly
        val canEmailJob = user != null && user.allowToSendEmails()
        val canSMSJob = user != null && user.canSendSMS()
        val canGeneratePdf = user != null && !user.timesheetOnly
        val canUnlockJob = user != null && user.canUnlockClosedJobs()

        invoiceItem?.isVisible = canShowInvoice
        quotationItem?.isVisible = canSeeQuotation
        customFormItem?.isVisible = canSeeForm
        nextItem?.isVisible = canCreateNext
        couldNotCompleteItem?.isVisible = canCouldNotComplete
        emailItem?.isVisible = canEmailJob
        smsItem?.isVisible = canSMSJob
        generatePDFItem?.isVisible = canGeneratePdf


        // When locked, mark-as-complete depends on the unlock permission, because
        // showMarkAsComplete offers to reopen a locked job.
        val isLocked = booking != null && booking!!.isLocked()!!
        if (isLocked) {
            markAsCompleteItem?.isVisible = canUnlockJob
            createInvoiceMenuItem = invoiceItem
        } else {
            markAsCompleteItem?.isVisible = canMarkAsComplete
            createInvoiceMenuItem = invoiceItem
        }
    }

    private fun createFABOnClickListener(): View.OnClickListener {
        // view.isSelected is read before any change, so it reports the state from before the tap.
        return View.OnClickListener { view -> toggleCheckInFAB(view.isSelected) }
    }

    /**
     * The selection is flipped first. Then a check-in is started if the button was unselected, or
     * a check-out if it was selected.
     */
    internal fun toggleCheckInFAB(wasSelected: Boolean) {
        eventListener.setFabSelection(!wasSelected)


        if (!wasSelected) {
            eventListener.checkInToJob(booking?.getJobId(), AscoraApp.getOrLoadUserId(), true)
        } else {
            eventListener.checkOut(AscoraApp.getOrLoadUserId(), true)
        }
    }

    /**
     * Each handled item first checks hasValidJob. A blocked item still returns true, so the tap
     * counts as consumed. Unknown IDs return false so other handlers can process them.
     */
    fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.create_next -> {
                if (!hasValidJob()) return true;
                showCreateNext()
            }
            R.id.mark_as_complete -> {
                if (!hasValidJob()) return true;

                // hasRequiredCustomFieldsFilledOut returns true when required fields are still
                // missing. So false continues to mark-as-complete, and true notifies the observers
                // instead.
                val hasValidCustomField = hasRequiredCustomFieldsFilledOut()

                if (!hasValidCustomField) {
                    showMarkAsComplete()
                } else {

                    // Any exception thrown by an observer is logged and swallowed, so the menu
                    // handler still returns true.
                    try {
                        showCustomFieldsRequired.notifyObservers(getJob()?.jobID)
                    } catch (e: Exception) {
                        LogAsc.d(e.message)
                    }
                }
            }
            R.id.notes -> {
                if (!hasValidJob()) return true;
                showEntityNotes()
            }
            R.id.generate_invoice -> {
                if (!hasValidJob()) return true;

                promptToGenerateInvoice()
            }
            R.id.create_quotation -> {
                if (!hasValidJob()) return true;
                promptToGenerateQuotation()
            }
            R.id.custom_forms -> {
                if (!hasValidJob()) return true;
                promptToSelectCustomForm()
            }
            R.id.could_not_complete_button -> {
                if (!hasValidJob()) return true;
                showCouldNotComplete()
            }
            R.id.generate_pdf -> {
                if (!hasValidJob()) return true;
                promptToGenerateEmail(false)
            }
            R.id.email_job -> {
                if (!hasValidJob()) return true;
                promptToGenerateEmail(true)
            }
            R.id.sms_job -> {
                if (!hasValidJob()) return true;
                promptToGenerateSMS()
            }
            else -> return false
        }
        return true
    }

    /**
     * Returns false when there is no job, and true only when the custom field API still lists
     * required fields for the job.
     */
    private fun hasRequiredCustomFieldsFilledOut(): Boolean {
        val job = getJob() ?: return false

        val missingCustomFields = AscoraApp.getCustomFieldApi()
            .getRemainingRequiredCustomFields(
                job.jobID,
                CustomFieldEntityType.Job
            )
        if (missingCustomFields.isEmpty()) {
            return false
        }

        return true
    }

    /**
     * A missing job passes an empty ID to the repair use case, which decides whether that counts
     * as valid.
     */
    private fun hasValidJob(): Boolean {
        val jobID = getJob()?.jobID ?: ""
        return !jobRequiresRepairUseCase(jobID)
    }

    private fun promptToSelectCustomForm() {
        // The result is a boolean, so the host chooses between a "no forms" message and the form
        // picker.
        val customForms = AscoraApp.getCustomFormApi().doCustomFormsExist()

        if (!customForms) {
            eventListener.showNoCustomForms()
        } else {
            eventListener.showCustomFormSelection()
        }
    }

    private fun promptToGenerateQuotation() {
        eventListener.showConfirmationToGenerateQuotation()
    }

    /**
     * Called after the user confirms. A null quotation passes a null ID to showQuotationDetails.
     */
    fun generateQuotation() {
        val quotation: Quotation? = AscoraApp.getQuotationCreationApi().createFollowOnQuotation(
            booking?.getJobId()
        )

        eventListener.showQuotationDetails(quotation?.getQuotationID())
    }

    /**
     * The element's ID is used as the custom form ID, and the form is shown with the current job.
     */
    fun generateCompletedForm(element: IAscListElement) {
        val customForm = AscoraApp.getCustomFormApi().getCustomForm(element.getId())

        eventListener.showCustomForm(customForm, getJob())
    }

    /**
     * The cases are checked in order. Section-priced jobs are refused first. If an invoice exists,
     * the invoice list is shown when the user can see all invoices or JobApi.isLinkedToJob returns
     * true; otherwise the user is prompted for a remaining invoice. With no invoice, the user is
     * asked to confirm creation.
     */
    private fun promptToGenerateInvoice() {
        val invoice: Invoice? =
            AscoraApp.getInvoiceApi().findLastInvoiceForJob(booking?.getJobId())
        val job = getJob()

        if (job?.getJobPricingMethod() == PricingMethodEnum.SECTIONS) {
            eventListener.showSectionInvoicesOnlyAvailableOnPortal()
        } else if (invoice != null) {
            val user = AscoraApp.getUserApi().currentUser

            val canSeeAllInvoice = user != null && user.canSeeInvoicesForAllJobs()
            // This holds the negation of the API result, so !isLinkedToJob below is true exactly
            // when the API reports the user as linked.
            val isLinkedToJob =
                !AscoraApp.getJobApi().isLinkedToJob(
                    booking?.getJobId(),
                    AscoraApp.getOrLoadUserId()
                )

            if (canSeeAllInvoice || !isLinkedToJob) {
                eventListener.showInvoiceList(booking?.getJobId())
            } else {
                eventListener.promptToGenerateRemainingInvoice()
            }
        } else {
            eventListener.showConfirmationToGenerateInvoice()
        }


    }

    /**
     * Runs asynchronously. The outcome arrives in invoiceGenerationListener.
     */
    fun generateInvoice() {


        AscoraApp.getInvoiceApi()!!.generateOrUpdateInvoiceAsync(
            booking?.getJobId(),
            null,
            invoiceGenerationListener
        )
    }

    private fun showCouldNotComplete() {
        eventListener.showCouldNotComplete()
    }

    private fun showCreateNext() {
        eventListener.showNextEntity(booking?.getJobId(), EntityType.JOB)
    }

    private fun showEntityNotes() {
        eventListener.showEntityNote(booking?.getJobId(), EntityType.JOB)
    }

    /**
     * The gates run in order: locked, or no job found, leads to reopen; an incomplete checklist
     * leads to the checklist; required re-attendance leads to its removal; a section job with open
     * sections leads to a message; missing completion forms open the form dialog. Only when every
     * gate passes does the signature screen open.
     */
    fun showMarkAsComplete() {
        val jobID = booking?.getJobId()

        val isLocked = getJob()?.isLocked() ?: true
        if (isLocked) {
            eventListener.showReopenJob()
            return
        }

        // A null job ID is passed as an empty string to the checklist API.
        if (AscoraApp.getCheckListApi().isCheckListCompleteOnJob(jobID ?: "")) {
            if (booking != null && booking!!.isReattendanceRequired()) {
                eventListener.showRemovalOfReAttendance(booking!!.getJobId())
                return
            } else {
                val job = AscoraApp.getJobApi().getJob(jobID)
                val hasOpenJobs =
                    job != null && job.isSection && AscoraApp.getSectionApi()
                        .hasOpenJobSections(job.jobID)

                if (hasOpenJobs) {
                    eventListener.showNotAllSectionsCompleted(jobID)
                    return
                } else {
                    // When the required forms are finished, the whole chain runs again, so each
                    // gate is checked afresh before the signature step.
                    val onCompleteListener = object : OnCompleteListener {
                        override fun onComplete() {
                            dialogWeakReference = null
                            showMarkAsComplete()
                        }
                    }

                    if (!hasIncompleteRequiredForms(
                            jobID,
                            onCompleteListener,
                            RequiredFormType.Completion
                        )
                    ) {
                        dialogWeakReference = null
                        eventListener.showSignatureFragment(jobID)
                    }
                }

            }
        } else {
            eventListener.showCompleteCheckList()
        }
    }

    /**
     * Clears the job's cached incomplete forms before querying them again. It returns true only
     * after showing the required-forms dialog, and false when the job is missing, has no required
     * forms, or has none left to fill.
     */
    fun hasIncompleteRequiredForms(
        jobID: String?,
        listener: OnCompleteListener,
        vararg requiredFormType: RequiredFormType
    ): Boolean {
        val job = AscoraApp.getJobApi().getJob(jobID)

        if (job != null && job.hasRequiredForms()) {
            job.clearIncompleteForms()

            val incompleteForms = job.getIncompleteRequiredForms(*requiredFormType)

            if (incompleteForms.size > 0) {
                eventListener.showJobTypeRequiredForms(
                    incompleteForms,
                    booking?.getJobId(),
                    listener, *requiredFormType
                )
                return true
            }
        }
        return false
    }

    private fun getJob(): Job? {
        return AscoraApp.getJobApi().getJob(booking?.getJobId())
    }

    /**
     * Starts as Base. A linked job's classification is applied first, then a linked quotation's
     * classification replaces it. The result is true only when the final value is Stage.
     */
    fun updateCheckFabForStage(): Boolean {
        var classification = Classification.Base.value

        if (booking?.isLinkedToJob() == true) {
            classification =
                AscoraApp.getJobApi().getJob(booking?.getJobId())?.classification
                    ?: Classification.Base.value
        }
        if (booking != null && booking!!.isLinkedToQuotation()) {
            classification =
                AscoraApp.getQuotationApi().getQuotation(booking!!.getQuotationID())?.classification
                    ?: Classification.Base.value
        }

        return classification == Classification.Stage.value
    }

    /**
     * The fallback loads bookingID through the job API. If nothing is found, the check-in button
     * is hidden.
     */
    fun updateForBooking() {
        if (booking == null) {
            booking = AscoraApp.getJobApi().getJob(bookingID)
        }

        if (booking == null) {
            eventListener.hideCheckInFAB()
            return
        } else {
            eventListener.showCheckInFAB()
        }

        // The button's selection mirrors whether the user is checked in to this job.
        booking?.getJobId()
            ?.let { eventListener.setFabSelection(AscoraApp.getCheckInApi().isCheckedInToJob(it)) }
    }

    fun updateView() {
        // Refreshes local state first, then runs the request builder use case with Unit.
        update()
        requestBuilderUseCase.invoke(Unit)
    }

    /**
     * Reloads booking from the booking API on each call. eventListener.currentItem!! throws
     * if no current item is reported while tabs exist.
     */
    fun update() {
        // This is a direct lookup, so booking may change from the earliest booking chosen in
        // onCreate to the booking that bookingID names.
        booking = AscoraApp.getBookingApi().getBooking(bookingID)

        val jobID = getJob()?.jobID ?: ""
        val requiresRepairForm = jobRequiresRepairUseCase(jobID)

        // Cached here so the page callback can read the lock state without another lookup.
        isLocked = booking?.isLocked() == true
        if (adapter.itemCount != 0) {
            // Hidden when the job is locked, the current page has its own floating button, or a
            // repair form is required. Otherwise updateForBooking decides.
            if (isLocked || adapter.hasOwnFloatingButton(eventListener.currentItem!!) || requiresRepairForm) {
                eventListener.hideCheckInFAB()
            } else {
                updateForBooking()
            }
        } else {
            eventListener.hideCheckInFAB()
        }
    }

    /**
     * Email is checked before SMS, and only one pending request is aborted per call.
     */
    fun onSyncError() {
        if (emailSyncRequested[0]) {
            clearEmailFlagsForGeneration()
            sendIssueSyncingJobForEmail()
        } else if (smsSyncRequested[0]) {
            clearSMSFlagsForGeneration()
            sendIssueSyncingJobForSMS()
        }
    }

    /**
     * Runs the prompt again. If the job no longer needs a sync it proceeds; if it still does,
     * another sync starts.
     */
    fun onSyncFinished() {
        if (emailSyncRequested[0]) {
            promptToGenerateEmail(emailSyncRequested[1])
        } else if (smsSyncRequested[0]) {
            promptToGenerateSMS()
        }
    }

    /**
     * Runs the prompt again. If the device is still offline, the pending flag makes the prompt
     * clear state and show the connection error instead of checking a second time.
     */
    fun onConnectionUpdated() {
        if (emailConnectionRequested[0]) {
            promptToGenerateEmail(emailConnectionRequested[1])
        } else if (smsConnectionRequested[0]) {
            promptToGenerateSMS()
        }
    }

    /**
     * When offline, the first call starts a connection check and sets the flag. A repeat call with
     * the flag set gives up with an error. When online, a missing job is an error, a job needing
     * sync starts a sync, and otherwise the flags are cleared and the generation screen opens.
     */
    private fun promptToGenerateEmail(sendEmail: Boolean) {
        if (!eventListener.isEmailGenerationShowing) {
            eventListener.showEmailGeneration()
        }

        if (!AscoraApp.getConnectionApi().isOnline) {
            if (emailConnectionRequested[0]) {
                clearEmailFlagsForGeneration()
                sendNeedServerConnectionForEmail()
            } else {
                checkForConnectionForEmail(sendEmail)
            }
            return
        }

        val job = getJob()

        if (job == null) {
            clearEmailFlagsForGeneration()
            sendIssueGettingJobForEmail()
            return
        } else if (job.requiresSync()) {
            beginSyncForEmail(sendEmail)
            return
        } else {
            clearEmailFlagsForGeneration()
            closeEmailGenerationDialog()
            showEmailGenerated(sendEmail)
        }
    }

    /**
     * Only index 0 is cleared. Index 1 is read only while index 0 is set, and it is rewritten each
     * time index 0 is set again.
     */
    private fun clearEmailFlagsForGeneration() {
        emailConnectionRequested[0] = false
        emailSyncRequested[0] = false
    }

    private fun clearSMSFlagsForGeneration() {
        smsConnectionRequested[0] = false
        smsSyncRequested[0] = false
    }

    private fun closeEmailGenerationDialog() {
        eventListener.closeEmailGenerationDialog()
    }

    private fun closeSMSGenerationDialog() {
        eventListener.closeSMSGenerationDialog()
    }

    private fun showEmailGenerated(sendEmail: Boolean) {
        eventListener.showGenerateEmail(sendEmail, booking?.getJobId())
    }

    private fun showSMSGenerated() {
        eventListener.showGenerateSMS(booking?.getJobId())
    }

    /**
     * Stores sendEmail so onSyncFinished resumes in the same mode: PDF only or email.
     */
    private fun beginSyncForEmail(sendEmail: Boolean) {
        val jobText = AscoraApp.getTranslationApi().getJobSingle()
        val message = "${jobText} requires updating, please wait"
        eventListener.setEmailGenerationMessage(null, message, true, false)
        emailSyncRequested[0] = true
        emailSyncRequested[1] = sendEmail
        AscoraApp.getConnectionApi().startSyncData()
    }

    /**
     * Unlike the email path, no mode is stored, since the SMS prompt takes no arguments.
     */
    private fun beginSyncForSMS() {
        val jobText = AscoraApp.getTranslationApi().getJobSingle()
        val message = "${jobText} requires updating, please wait"
        eventListener.setSMSGenerationMessage(null, message, true, false)
        smsSyncRequested[0] = true
        AscoraApp.getConnectionApi().startSyncData()
    }

    private fun sendIssueGettingJobForEmail() {
        val jobText = AscoraApp.getTranslationApi().getJobSingle()
        val title = "Could not find ${jobText} to generate"
        val body = "Unable to find ${jobText}, please reload the ${jobText} and try again"
        eventListener.setEmailGenerationMessage(title, body, false, true)
    }

    private fun sendIssueGettingJobForSMS() {
        val jobText = AscoraApp.getTranslationApi().getJobSingle()
        val title = "Could not find ${jobText} to generate"
        val body = "Unable to find ${jobText}, please reload the ${jobText} and try again"
        eventListener.setSMSGenerationMessage(title, body, false, true)
    }

    private fun sendIssueSyncingJobForEmail() {
        val jobText = AscoraApp.getTranslationApi().getJobSingle()
        val title = "Could not sync ${jobText} to generate"
        val body = "Unable to update ${jobText}, please sync again soon and try again"
        eventListener.setEmailGenerationMessage(title, body, false, true)
    }

    private fun sendIssueSyncingJobForSMS() {
        val jobText = AscoraApp.getTranslationApi().getJobSingle()
        val title = "Could not sync ${jobText} to generate"
        val body = "Unable to update ${jobText}, please sync again soon and try again"
        eventListener.setSMSGenerationMessage(title, body, false, true)
    }

    private fun checkForConnectionForSMS() {
        eventListener.setSMSGenerationMessage(null, "Checking Connection", true, false)
        smsConnectionRequested[0] = true
        AscoraApp.getConnectionApi().startCheckConnection()
    }

    /**
     * Stores sendEmail in index 1 so onConnectionUpdated can resume with it.
     */
    private fun checkForConnectionForEmail(sendEmail: Boolean) {
        eventListener.setEmailGenerationMessage(null, "Checking Connection", true, false)
        emailConnectionRequested[0] = true
        emailConnectionRequested[1] = sendEmail
        AscoraApp.getConnectionApi().startCheckConnection()
    }

    private fun sendNeedServerConnectionForEmail() {
        val title = "Could not connect to Ascora Server"
        val body =
            "Unable to connect to the Ascora server, please check your connection to the internet and try again"
        eventListener.setEmailGenerationMessage(title, body, false, true)
    }

    private fun sendNeedServerConnectionForSMS() {
        val title = "Could not connect to Ascora Server"
        val body =
            "Unable to connect to the Ascora server, please check your connection to the internet and try again"
        eventListener.setSMSGenerationMessage(title, body, false, true)
    }

    /**
     * Follows the same steps as promptToGenerateEmail, using the SMS flags and SMS messages.
     */
    private fun promptToGenerateSMS() {
        if (!eventListener.isSMSGenerationShowing) {
            eventListener.showSMSGeneration()
        }

        if (!AscoraApp.getConnectionApi().isOnline) {
            if (smsConnectionRequested[0]) {
                clearSMSFlagsForGeneration()
                sendNeedServerConnectionForSMS()
            } else {
                checkForConnectionForSMS()
            }
            return
        }

        val job = getJob()

        if (job == null) {
            clearSMSFlagsForGeneration()
            sendIssueGettingJobForSMS()
            return
        } else if (job.requiresSync()) {
            beginSyncForSMS()
            return
        } else {
            clearSMSFlagsForGeneration()
            closeSMSGenerationDialog()
            showSMSGenerated()
        }
    }

    /**
     * After reopening, the host refreshes the menu and fragments so the lock-dependent items
     * update.
     */
    fun reopenJob() {
        AscoraApp.getJobApi().reopenJob(booking?.getJobId())
        eventListener.updateMenuAndFragments()
    }

    /**
     * Passes null as the email template ID and otherwise delegates unchanged.
     */
    fun generateEmail(
        documentTemplateID: String?,
        sendEmail: Boolean,
        emailRecipients: MutableList<EmailRecipient>?,
        subject: String,
        messageBody: String
    ) {
        generateEmail(
            null,
            documentTemplateID,
            sendEmail,
            emailRecipients,
            subject,
            messageBody
        )
    }

    fun generateEmail(
        emailTemplateID: String?,
        documentTemplateID: String?,
        sendEmail: Boolean,
        emailRecipients: MutableList<EmailRecipient>?,
        subject: String,
        messageBody: String
    ) {
        // An unknown document template returns at once: no loader is shown and no message is
        // given.
        val template: DocumentTemplate =
            AscoraApp.getDocumentTemplateApi().getDocumentTemplate(
                documentTemplateID
            ) ?: return

        eventListener.showLoader()

        // A missing job ID is sent as an empty string.
        AscoraApp.getJobDocumentApi().generatePdfFile(
            booking?.getJobId() ?: "",
            emailTemplateID,
            template.getDocumentTemplateID(), sendEmail,
            emailRecipients,
            object : JobDocumentApi.PdfGeneratorListener {
                override fun onSuccess(bytes: ByteArray) {
                    eventListener.hideLoader()

                    // In PDF-only mode the bytes are saved locally and opened. In email mode a
                    // confirmation is shown, through the activity when one is set.
                    if (!sendEmail) {
                        saveJobPdf(bytes)
                    } else {
                        val ascActivity = this@JobDetailViewModel.ascActivity

                        if (ascActivity != null) {
                            ascActivity.showEmailSent(EntityType.JOB)
                        } else {
                            eventListener.showEmailSent()
                        }
                    }

                    // In both modes a successful result refreshes the view and starts a data sync.
                    updateView()
                    AscoraApp.getConnectionApi().startSyncData()
                }

                override fun onError(errorMessage: String?) {
                    eventListener.hideLoader()

                    val ascActivity = this@JobDetailViewModel.ascActivity

                    if (ascActivity != null) {
                        ascActivity.showCouldNotEmail(EntityType.JOB)
                    } else {
                        eventListener.showCouldNotGenerate()
                    }
                }
            },
            subject,
            messageBody
        )
    }

    /**
     * Shows its own loader. The caller has already hidden the previous one.
     */
    private fun saveJobPdf(bytes: ByteArray) {
        eventListener.showLoader()
        AscoraApp.getJobDocumentApi().saveJobPDF(
            booking?.getJobId() ?: "", bytes,
            object : JobDocumentApi.SaveJobPdf {
                override fun onError(errorMessage: String) {
                    eventListener.hideLoader()
                    eventListener.showCouldNotSavePDF()
                }

                override fun onSuccess(absoluteFilePath: String) {
                    eventListener.hideLoader()
                    // The host receives the saved file's path so it can open the PDF.
                    eventListener.showPDF(absoluteFilePath ?: "")
                }

            })
    }

    /**
     * Null or empty recipients return quietly with no loader and no message. A missing job hides
     * the loader and reports the failure.
     */
    fun generateSMS(
        recipients: MutableList<SmsRecipient>?,
        messageBody: String
    ) {
        if (recipients.isNullOrEmpty() == true) {
            return
        }

        eventListener.showLoader()
        val job = getJob() ?: run {
            eventListener.hideLoader()
            eventListener.showCouldNotSMS()
            return
        }
        // Uses job.id, not jobID, as the entity identifier for the SMS call.
        AscoraApp.getEmailAndSmsApi().generateSms(recipients, messageBody, job.id, EntityType.JOB,
            object : EmailAndSmsApi.SmsResponseListener {
                override fun onSuccess(bytes: ByteArray) {
                    eventListener.hideLoader()
                    eventListener.showSMSSent()

                    updateView()
                    AscoraApp.getConnectionApi().startSyncData()
                }

                override fun onError(errorMessage: String?) {
                    eventListener.hideLoader()
                    eventListener.showCouldNotSMS()
                }

            })
    }

    /**
     * Needs both a job and a reason, otherwise it shows "could not find". If could-not-complete
     * forms are still required, they are shown first. Otherwise, or when the job has no required
     * forms, the job is marked incomplete at once.
     */
    fun showJobTypeRequiredFormsIncomplete(selectedReason: RescheduleReasons?) {
        val job = AscoraApp.getJobApi().getJob(booking?.getJobId())

        if (job != null && selectedReason != null) {
            if (job.hasRequiredForms()) {
                job.clearIncompleteForms()
                val incompleteForms: List<CustomForm> =
                    job.getIncompleteRequiredForms(RequiredFormType.CouldNotComplete)

                if (incompleteForms.size > 0) {
                    val requiredFormType = RequiredFormType.CouldNotComplete
                    eventListener.showRequiredForms(
                        incompleteForms, requiredFormType, selectedReason,
                        booking?.getJobId()
                    )
                } else {
                    eventListener.markAsInComplete(selectedReason, booking?.getJobId())
                }
            } else {
                eventListener.markAsInComplete(selectedReason, booking?.getJobId())
            }

        } else {
            eventListener.showMessage(
                "Could not find ${AscoraApp.getTranslationApi().getJobSingle()}",
                "Could not find ${AscoraApp.getTranslationApi().getJobSingle()}"
            )
        }
    }

    fun getLayout(): Int {
        return R.layout.fragment_job_detail_pager
    }

    fun getMenuLayout(): Int {
        return R.menu.job_details_menu
    }

    fun hasOptionsMenu(): Boolean {
        return true
    }

    /**
     * For each selected page it refreshes that page, updates the check-in button, and pauses the
     * page that was selected before.
     */
    inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            // Ignores positions past the adapter's last index, since getItem would throw for them.
            if (adapter.itemCount <= position) {
                return
            }

            val fragment = getItem(position)

            // The fragment's onResume is called directly, outside the lifecycle, and only when the
            // fragment is already resumed.
            if (fragment.isResumed()) {
                fragment.onResume()
                eventListener.connectFabToScrollElement(fragment)
            }

            val hasOwnFAB: Boolean = adapter.hasOwnFloatingButton(position)

            if (!hasOwnFAB) {
                eventListener.startFABAnimation()
            }


            // Uses the same hide rules as update(), but reads the isLocked value cached by the
            // last update() call.
            if (isLocked || hasOwnFAB || jobRequiresRepairUseCase(getJob()?.jobID ?: "")) {
                eventListener.hideCheckInFAB()
            } else {
                eventListener.showCheckInFAB()

                // For stage jobs, the button's selection is refreshed from the check-in state.
                val updateStageFab = updateCheckFabForStage()
                if (updateStageFab) {
                    booking?.getJobId()?.let {
                        eventListener.setFabSelection(
                            AscoraApp.getCheckInApi().isCheckedInToJob(
                                it
                            )
                        )
                    }
                }
            }
            // For example, moving from page 0 to page 2 pauses page 0 if it is resumed. The first
            // selection pauses nothing.
            if (position != oldPosition && oldPosition != -1) {
                val oldFragment = getItem(oldPosition)
                if (oldFragment.isResumed()) {
                    oldFragment.onPause()
                }
            }

            oldPosition = position
        }
    }
}
