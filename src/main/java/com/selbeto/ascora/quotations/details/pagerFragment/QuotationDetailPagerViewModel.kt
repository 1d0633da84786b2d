/*
 * Drives a quotation detail screen: it loads the quotation, builds the pager adapter, sets menu
 * items by the user's permissions, and runs email and SMS document generation. onCreate must run
 * before the other methods, because it sets the lateinit eventListener and the pagerAdapter that
 * onCreateView and the page listener read. Generation is a small retry loop: promptToGenerateQuote
 * and promptToGenerateSMS set pending flags and start an async connection check or data sync. The
 * host then calls onConnectionUpdated, onSyncFinished or onSyncError, which re-enter the prompt or
 * report failure. Once the quotation is ready, the listener's form calls generateQuote or
 * generateSMS, which report results through API callbacks.
 */
package com.selbeto.ascora.quotations.details.pagerFragment

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.viewpager.widget.ViewPager
import com.selbeto.ascora.ASCActivity
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.api.EmailAndSmsApi
import com.selbeto.ascora.api.QuotationDocumentApi
import com.selbeto.ascora.ascobjects.EmailRecipient
import com.selbeto.ascora.ascobjects.SmsRecipient
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.db_helpers.QuotationStatusEnum
import com.selbeto.ascora.jobs.JobPageEnum
import com.db.entities.Quotation
import com.google.android.material.tabs.TabLayout
import com.melnykov.fab.FloatingActionButton

/**
 * Holds the pager state for one quotation. The quotation is loaded again in onCreate, and the
 * pager opens on the tab at `position`, or on the attachments for JobPageEnum.Attachments.
 */
class QuotationDetailPagerViewModel(private val quotationID: String, private val position: Int, private val bookingID: String?): ViewModel() {
    var pagerAdapter: QuotationDetailPagerAdapter? = null
    /**
     * Computed once at construction from a separate load of the quotation; it is false when the
     * quotation is missing and does not change if the status is updated later, for example by
     * updateQuotationAsLost.
     */
    val isLocked: Boolean
    /**
     * Assigned in onCreate; calling any method that uses it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var eventListener: QuotationDetailPagerEventListener
    private var ascActivity: ASCActivity? = null

    /**
     * Set again in onCreate and null until then, or when the ID is not found; the menu, conversion
     * and generation paths all read this cached copy.
     */
    private var quotation: Quotation? = null
    /**
     * Index of the page last reported to onPageSelected; -1 means none yet, so the first selection
     * after opening pauses no fragment.
     */
    private var oldPosition = -1

    //[0] = requested, [1] = send email(s)
    private val emailSyncRequested = booleanArrayOf(false, false)
    /**
     * For SMS only index 0 is read or written, since SMS has no send-or-save choice.
     */
    private val smsSyncRequested = booleanArrayOf(false, false)
    private val emailConnectionRequested = booleanArrayOf(false, false)
    private val smsConnectionRequested = booleanArrayOf(false, false)


    init {
        val quotation = AscoraApp.getQuotationApi().getQuotation(quotationID)
        isLocked = quotation?.isCompleted() ?: false
    }

    fun getAscActivity(): ASCActivity? {
        return ascActivity
    }

    fun setAscActivity(ascActivity: ASCActivity?) {
        this.ascActivity = ascActivity
    }

    /**
     * If the quotation is missing it asks the listener to close and returns before creating the
     * adapter, so pagerAdapter stays null and onCreateView attaches no pages.
     */
    fun onCreate(ascActivity: ASCActivity, fm: FragmentManager, isPhone: Boolean, listener: QuotationDetailPagerEventListener) {
        this.ascActivity = ascActivity
        eventListener = listener

        //get the quotation
        quotation = AscoraApp.getQuotationApi().getQuotation(quotationID)
        val quotation = quotation
        if (quotation == null) {
            eventListener.close()
            return
        }

        //check that a job type exists on the quotation
        if (!AscoraApp.getJobTypeApi().hasValidJobType(quotation)) {
            // A true result from updateInvalidJobType means a job type was filled in
            // automatically; otherwise the user is prompted to add one.
            if (AscoraApp.getJobTypeApi().updateInvalidJobType(quotation)) eventListener.showJobTypeAdded()
            else eventListener.showAddJobTypeSnackBar()
        }
        //create the adapter
        pagerAdapter = QuotationDetailPagerAdapter(fm, quotation, isPhone, bookingID)
    }

    fun getLayout(): Int {
        return R.layout.fragment_job_detail_pager
    }

    fun hasOptionsMenu(): Boolean {
        return true
    }

    fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is cleared first so that inflating again on a menu refresh does not duplicate
        // items.
        menu.clear()
        inflater.inflate(R.menu.quotation_details_menu, menu)

        val halt = menu.findItem(R.id.mark_as_lost)
        val pdf = menu.findItem(R.id.generate_pdf)
        val email = menu.findItem(R.id.email_quote)
        val sms = menu.findItem(R.id.sms_quote)
        val updateJob = menu.findItem(R.id.update_existing_job)
        val convertToJob = menu.findItem(R.id.convert_to_job)
        val copy = menu.findItem(R.id.copy_quote)

        val currentUser = AscoraApp.getUserApi().currentUser
        convertToJob.title = "Convert to ${AscoraApp.getTranslationApi().jobSingle}"
        updateJob.title = "Update Existing ${AscoraApp.getTranslationApi().jobSingle}"

        // Every flag requires a signed-in user who is not timesheetOnly, so with no current user
        // all seven items are hidden. Example: a user who can create jobs, viewing a quotation
        // whose jobId is set, sees Copy but not Convert.
        val canAddHalt = currentUser != null && !currentUser.timesheetOnly
        val canAddDocs = currentUser != null && !currentUser.timesheetOnly
        val canEmailDocs = currentUser != null && !currentUser.timesheetOnly && currentUser.allowToSendEmails()
        val canSMSDoc = currentUser != null && !currentUser.timesheetOnly && currentUser.canSendSMS()
        val canCreateJobs = currentUser != null && !currentUser.timesheetOnly && currentUser.canCreateJobs()
        // The `?.` makes this true when the quotation is null, so Convert can show before a
        // quotation is loaded; convertToJob then handles the null case.
        val canConvert = currentUser != null && !currentUser.timesheetOnly && currentUser.canCreateJobs() && quotation?.jobId == null
        // Update Existing appears only for quotations created from a job, with templatedFromJob
        // set.
        val canUpdate = currentUser != null && !currentUser.timesheetOnly && currentUser.canCreateJobs() && quotation?.templatedFromJob != null

        halt.isVisible = canAddHalt
        pdf.isVisible = canAddDocs
        email.isVisible = canEmailDocs
        sms.isVisible = canSMSDoc
        copy.isVisible = canCreateJobs
        convertToJob.isVisible = canConvert
        updateJob.isVisible = canUpdate
    }

    fun onCreateView(viewPager: ViewPager, tabLayout: TabLayout, checkInFAB: FloatingActionButton) {
        //set the adapter
        viewPager.offscreenPageLimit = pagerAdapter?.count ?: 0
        viewPager.adapter = pagerAdapter
        // The current item is set before the listener is added, so the first page does not trigger
        // onPageSelected. The FAB is connected to it directly below.
        // The map (tablets) and supplies (by permission) tabs move Attachments, so it is looked up
        // by kind.
        viewPager.currentItem = if (position == JobPageEnum.Attachments.ordinal)
            (0 until (pagerAdapter?.count ?: 0)).firstOrNull { pagerAdapter!!.isAttachmentFragment(it) } ?: position
        else position
        viewPager.addOnPageChangeListener(onPageChangeListener)

        //configure the check in fab
        checkInFAB.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                eventListener.onCheckInFABClicked()
            }
        })

        //attach the fab to the current fragment
        pagerAdapter?.getItem(viewPager.currentItem)?.let { eventListener.connectFabToScrollElement(it) }

        //start the fab animation
        eventListener.startCheckInAnimation()

        //configure the view pager and the tab layout
        tabLayout.setupWithViewPager(viewPager)

        //update the view
        eventListener.updateView()
    }

    /**
     * Each access builds a new listener object; onCreateView reads it once, so only one is
     * registered.
     */
    private val onPageChangeListener: ViewPager.OnPageChangeListener
        get() {
            return object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    // Elvis binds tighter than `<=`, so this reads (count ?: -1) <= position. With
                    // no adapter every page index returns early, and with 5 pages a position of 5
                    // also returns.
                    if (pagerAdapter?.count ?: -1 <= position) return
                    val f = pagerAdapter?.getItem(position)
                    // onResume is called by hand only on fragments that are already resumed, so
                    // pages kept offscreen refresh when they become visible.
                    if (f != null && f.isResumed) {
                        f.onResume()
                        eventListener.connectFabToScrollElement(f)
                    }
                    val isAttachmentFragment = pagerAdapter?.isAttachmentFragment(position) ?: true
                    val isEquipmentFragment = pagerAdapter?.isEquipmentFragment(position) ?: true
                    val isSectionsFragment = pagerAdapter?.isSectionsFragment(position) ?: true
                    val isStageFragment = pagerAdapter?.isStageFragment(position) ?: true
                    // The FAB is animated one way on the attachment, equipment, sections and stage
                    // tabs and the other way elsewhere; isLocked is passed along for completed
                    // quotations.
                    val faborjf = isAttachmentFragment || isEquipmentFragment || isSectionsFragment || isStageFragment
                    eventListener.animateCheckInFAB(faborjf, isLocked)
                    // The previously selected fragment is paused only when the page actually
                    // changed and an earlier selection exists.
                    if (position != oldPosition && oldPosition != -1) {
                        val old = pagerAdapter?.getItem(oldPosition)
                        if (old != null && old.isResumed) {
                            old.onPause()
                        }
                    }
                    oldPosition = position
                }

                override fun onPageScrollStateChanged(state: Int) {}
            }
        }

    /**
     * Returns true for every listed item, even when hasValidQuotation blocks the action and shows
     * the job-type snackbar instead; unknown items return false so the host can handle them.
     */
    fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.email_quote -> promptToGenerateQuote(true)
            R.id.sms_quote -> promptToGenerateSMS()
            R.id.generate_pdf -> promptToGenerateQuote(false)
            R.id.mark_as_lost -> if (hasValidQuotation()) markQuoteAsLost()
            R.id.copy_quote -> if (hasValidQuotation()) showCopyQuote()
            R.id.convert_to_job -> if (hasValidQuotation()) convertToJob()
            R.id.update_existing_job -> if (hasValidQuotation()) promptToUpdateLinkedJob()
            R.id.notes -> eventListener.showEntityNotes(EntityType.QUOTATION, quotationID)
            else -> return false
        }
        return true
    }

    private fun showCopyQuote() = eventListener.showCopyEntity(EntityType.QUOTATION, quotationID)

    private fun markQuoteAsLost() = eventListener.markQuoteAsLost()

    private fun promptToUpdateLinkedJob() = eventListener.showUpdateLinkedJob()

    /**
     * A null result or a missing quotation asks the user to sync again. A job without a jobID
     * shows a generation failure, and otherwise the new job is opened.
     */
    private fun convertToJob() {
        quotation?.let {
            val job = AscoraApp.getQuotationConversionApi().performConversion(it, null, null)

            if (job == null) eventListener.showSyncAgainDialog()
            else if (job.jobID != null) {
                eventListener.showJobDetails(job.jobID!!)
            }
            else eventListener.showCouldNotGenerateJob()
        } ?: run {
            eventListener.showSyncAgainDialog()
        }
    }

    /**
     * Writes the LOST status by ID only; the cached quotation and isLocked keep their old values.
     */
    fun updateQuotationAsLost() {
        AscoraApp.getQuotationApi().updateQuotationStatus(quotationID, QuotationStatusEnum.LOST)
    }

    fun updateExistingJob() {
        val jobID = AscoraApp.getQuotationConversionApi().updateExistingLinkedJob(quotation).jobID
        eventListener.showJobDetails(jobID)
    }

    /**
     * Example: the first call while offline sets emailConnectionRequested[0] and starts a check.
     * When onConnectionUpdated re-enters and the device is still offline, the flag is found set,
     * so the error is shown instead of looping. If the device is online but the quotation requires
     * sync, a sync starts and onSyncFinished re-enters this method.
     */
    private fun promptToGenerateQuote(sendEmail: Boolean) {
        if (!eventListener.isEmailGenerationShowing()) eventListener.showEmailGeneration()

        if (!AscoraApp.getConnectionApi().isOnline) {
            if (emailConnectionRequested[0]) {
                clearEmailFlagsForGeneration()
                sendNeedServerConnectionForEmail()
            } else checkForConnectionForEmail(sendEmail)
            return
        }

        val quotation = quotation
        if (quotation == null) {
            clearEmailFlagsForGeneration()
            sendIssueGettingQuotationForEmail()
        }
        else if (quotation.requiresSync()) beginSyncForEmail(sendEmail)
        else {
            // On the ready path the pending flags are cleared before the progress dialog is closed
            // and the generation form is shown, so later connection or sync events do not reopen
            // it.
            clearEmailFlagsForGeneration()
            closeEmailGenerationDialog()
            showEmailGenerated(sendEmail)
        }
    }

    /**
     * Only index 0 is cleared; index 1 is read only while index 0 is set, and it is always written
     * together with it.
     */
    private fun clearEmailFlagsForGeneration() {
        emailConnectionRequested[0] = false
        emailSyncRequested[0] = false
    }

    private fun clearSMSFlagsForGeneration() {
        smsConnectionRequested[0] = false
        smsSyncRequested[0] = false
    }

    private fun closeEmailGenerationDialog() = eventListener.closeEmailGenerationDialog()

    private fun closeSMSGenerationDialog() = eventListener.closeSMSGenerationDialog()

    private fun showEmailGenerated(sendToServer: Boolean) = eventListener.showGenerateEmail(sendToServer)

    private fun showSMSGenerated() = eventListener.showGenerateSMS()

    private fun beginSyncForEmail(sendEmail: Boolean) {
        val m = "${AscoraApp.getTranslationApi().quoteSingle} requires updating, please wait"
        // Progress messages pass (true, false) and failure messages pass (false, true) as the last
        // two arguments.
        eventListener.setEmailGenerationMessage(null, m, true, false)
        emailSyncRequested[0] = true
        emailSyncRequested[1] = sendEmail
        // The sync runs asynchronously; its result comes back through onSyncFinished or
        // onSyncError.
        AscoraApp.getConnectionApi().startSyncData()
    }

    private fun beginSyncForSMS() {
        val m = "${AscoraApp.getTranslationApi().quoteSingle} requires updating, please wait"
        eventListener.setSMSGenerationMessage(null, m, true, false)
        smsSyncRequested[0] = true
        AscoraApp.getConnectionApi().startSyncData()
    }

    private fun sendIssueGettingQuotationForEmail() {
        val entity = AscoraApp.getTranslationApi().quoteSingle
        val title = "Could not find $entity to generate"
        val message = "Unable to find $entity, please reload the $entity and try again"
        eventListener.setEmailGenerationMessage(title, message, false, true)
    }

    private fun sendIssueGettingQuotationForSMS() {
        val entity = AscoraApp.getTranslationApi().quoteSingle
        val title = "Could not find $entity to generate"
        val message = "Unable to find $entity, please reload the $entity and try again"
        eventListener.setSMSGenerationMessage(title, message, false, true)
    }

    private fun sendIssueSyncingQuotationForEmail() {
        val entity = AscoraApp.getTranslationApi().quoteSingle
        val title = "Could not sync $entity to generate"
        val message = "Unable to update $entity, please sync again soon and try again"
        eventListener.setEmailGenerationMessage(title, message, false, true)
    }

    private fun sendIssueSyncingQuotationForSMS() {
        val entity = AscoraApp.getTranslationApi().quoteSingle
        val title = "Could not sync $entity to generate"
        val message = "Unable to update $entity, please sync again soon and try again"
        eventListener.setSMSGenerationMessage(title, message, false, true)
    }

    private fun checkForConnectionForSMS() {
        eventListener.setSMSGenerationMessage(null, "Checking Connection", true, false)
        smsConnectionRequested[0] = true
        // The connection result comes back through onConnectionUpdated.
        AscoraApp.getConnectionApi().startCheckConnection()
    }

    private fun checkForConnectionForEmail(sendEmail: Boolean) {
        eventListener.setEmailGenerationMessage(null, "Checking Connection", true, false)
        emailConnectionRequested[0] = true
        emailConnectionRequested[1] = sendEmail
        AscoraApp.getConnectionApi().startCheckConnection()
    }

    private fun sendNeedServerConnectionForEmail() {
        val title = "Could not connect to Ascora Server"
        val message =
            "Unable to connect to the Ascora server, please check your connection to the internet and try again"
        eventListener.setEmailGenerationMessage(title, message, false, true)
    }

    private fun sendNeedServerConnectionForSMS() {
        val title = "Could not connect to Ascora Server"
        val message =
            "Unable to connect to the Ascora server, please check your connection to the internet and try again"
        eventListener.setSMSGenerationMessage(title, message, false, true)
    }

    /**
     * Follows the same offline, missing and sync checks as promptToGenerateQuote, without the
     * send-or-save flag.
     */
    private fun promptToGenerateSMS() {
        if (!eventListener.isSMSGenerationShowing()) eventListener.showSMSGeneration()

        if (!AscoraApp.getConnectionApi().isOnline) {
            if (smsConnectionRequested[0]) {
                clearSMSFlagsForGeneration()
                sendNeedServerConnectionForSMS()
            } else checkForConnectionForSMS()
            return
        }
        val quotation = quotation
        if (quotation == null) {
            clearSMSFlagsForGeneration()
            sendIssueGettingQuotationForSMS()
        } else if (quotation.requiresSync()) beginSyncForSMS()
        else {
            clearSMSFlagsForGeneration()
            closeSMSGenerationDialog()
            showSMSGenerated()
        }
    }

    /**
     * Checks the cached quotation, which may be null; on failure it shows the add-job-type
     * snackbar and returns false.
     */
    private fun hasValidQuotation(): Boolean {
        val currentQuotation = quotation
        return if (AscoraApp.getJobTypeApi().hasValidJobType(currentQuotation)) true
        else {
            showIncompleteQuoteNotification()
            false
        }
    }

    private fun showIncompleteQuoteNotification() {
        eventListener.showAddJobTypeSnackBar()
    }

    /**
     * Only one pending flow is resumed per connection update, and email is checked before SMS.
     */
    fun onConnectionUpdated() {
        if (emailConnectionRequested[0]) promptToGenerateQuote(emailConnectionRequested[1])
        else if (smsConnectionRequested[0]) promptToGenerateSMS()
    }

    /**
     * With sendEmail false the returned PDF bytes are saved locally and opened. With sendEmail
     * true the document is emailed to the recipients. Results are shown through ascActivity when
     * it is set, and through the listener otherwise.
     */
    fun generateQuote(
        documentTemplateID: String,
        sendEmail: Boolean,
        recipients: List<EmailRecipient>?,
        subject: String,
        messageBody: String
    ) {
        eventListener.showLoader()
        AscoraApp.getQuotationDocumentApi().generatePdfFile(quotationID, documentTemplateID, sendEmail, recipients, object : QuotationDocumentApi.PdfGeneratorListener {
            override fun onSuccess(pdf: ByteArray) {
                eventListener.hideLoader()
                if (!sendEmail) saveQuotationPdf(pdf)
                else if (ascActivity != null) ascActivity!!.showEmailSent(EntityType.QUOTATION)
                else eventListener.showEmailSent()

                eventListener.updateView()
                // Both the save and the email path start a data sync after success.
                AscoraApp.getConnectionApi().startSyncData()
            }

            override fun onError() {
                eventListener.hideLoader()
                if (!sendEmail) eventListener.showCouldNotGenerate()
                else if (ascActivity != null) ascActivity!!.showCouldNotEmail(EntityType.QUOTATION)
                else eventListener.showCouldNotEmail()
            }
        }, subject, messageBody)
    }

    /**
     * Shows its own loader, because generateQuote's loader is hidden before the save begins.
     */
    private fun saveQuotationPdf(pdfBytes: ByteArray) {
        eventListener.showLoader()
        AscoraApp.getQuotationDocumentApi().saveQuotationPDF(quotationID, pdfBytes, object : QuotationDocumentApi.SaveQuotationPdf {
            override fun onSuccess(absoluteFilePath: String) {
                eventListener.hideLoader()
                eventListener.showPDF(absoluteFilePath)
            }

            override fun onError(errorMessage: String) {
                eventListener.hideLoader()
                eventListener.showCouldNotSavePDF()
            }
        })
    }

    fun onSyncError() {
        // Email takes priority over SMS, as in onConnectionUpdated. The pending flags are cleared,
        // so a later sync does not reopen generation.
        if (emailSyncRequested[0]) {
            clearEmailFlagsForGeneration()
            sendIssueSyncingQuotationForEmail()
        } else if (smsSyncRequested[0]) {
            clearSMSFlagsForGeneration()
            sendIssueSyncingQuotationForSMS()
        }
    }

    /**
     * Re-entering the prompt checks online status and sync state again; the flags are cleared on
     * its success or failure paths.
     */
    fun onSyncFinished() {
        if (emailSyncRequested[0]) promptToGenerateQuote(emailSyncRequested[1])
        else if (smsSyncRequested[0]) promptToGenerateSMS()
    }

    /**
     * With null recipients nothing happens: no loader, message or request.
     */
    fun generateSMS(recipients: List<SmsRecipient>?, messageBody: String) {
        if (recipients != null) {
            eventListener.showLoader()
            AscoraApp.getEmailAndSmsApi().generateSms(recipients, messageBody, quotationID, EntityType.QUOTATION, object : EmailAndSmsApi.SmsResponseListener {
                override fun onSuccess(smsSid: ByteArray) {
                    eventListener.hideLoader()
                    eventListener.showSMSSent()
                    eventListener.updateView()
                    AscoraApp.getConnectionApi().startSyncData()
                }

                override fun onError(errorMessage: String?) {
                    eventListener.hideLoader()
                    eventListener.showCouldNotSMS()
                }
            })
        }
    }
}
