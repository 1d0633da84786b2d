/*
 * Drives the invoice details pager screen: it tracks the invoice's lock state, sets which options
 * menu items are visible from the current user's permissions, and routes menu actions to the
 * listener. Email, PDF and SMS output each follow the same path: open a generation dialog, check
 * that the app is online, sync the invoice if it needs it, and then hand off to the final generate
 * step. The connection check and sync run asynchronously, so a pending flag is set before each one
 * starts. onConnectionUpdated, onSyncFinished and onSyncError read that flag to resume or end the
 * right flow. onCreate must run before any menu or prompt call, because every path goes through
 * the lateinit eventListener.
 */
package com.selbeto.ascora.invoices.details.pagerFragment

import android.content.pm.PackageManager
import android.view.Menu
import android.view.MenuItem

import androidx.annotation.MenuRes
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.api.EmailAndSmsApi
import com.selbeto.ascora.api.InvoiceDocumentApi
import com.selbeto.ascora.ascobjects.EmailRecipient
import com.selbeto.ascora.ascobjects.SmsRecipient
import com.selbeto.ascora.db_helpers.EntityType

/**
 * Holds per-screen state for a single invoice ID and reads the invoice again from the invoice API
 * for each action, rather than caching it.
 */
class InvoiceDetailsViewModel(private val invoiceID: String) : ViewModel() {

    /**
     * Starts from the stored invoice and is kept in step with it by lockInvoice. A missing invoice
     * counts as locked.
     */
    private var locked: Boolean
    /**
     * Set only in onCreate. A menu, permission or prompt call made before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var eventListener: InvoiceDetailsEventListener

    // [0] = request pending, [1] = whether the email should be sent once the request completes
    private val emailSyncRequested = booleanArrayOf(false, false)
    /**
     * Same two-slot layout as the email flags. Slot 0 is the pending flag that the sync callbacks
     * check.
     */
    private val smsSyncRequested = booleanArrayOf(false, false)
    /**
     * Slot 1 keeps the sendEmail choice across the asynchronous connection check, so
     * onConnectionUpdated can resume email or PDF mode correctly.
     */
    private val emailConnectionRequested = booleanArrayOf(false, false)
    private val smsConnectionRequested = booleanArrayOf(false, false)

    /**
     * Null until onCreate or setAdapter runs, which is why lockInvoice refreshes it with a safe
     * call.
     */
    var pagerAdapter: InvoiceDetailsPagerAdapter? = null

    init {
        val invoice = AscoraApp.getInvoiceApi().getInvoice(invoiceID)
        locked = invoice?.isLocked ?: true
    }

    /**
     * Also replaces any adapter set earlier, so a new FragmentManager gets a fresh adapter.
     */
    fun onCreate(fm: FragmentManager, isPhone: Boolean, listener: InvoiceDetailsEventListener) {
        eventListener = listener
        pagerAdapter = InvoiceDetailsPagerAdapter(fm, invoiceID, isPhone)
    }

    fun onCreateOptionsMenu(menu: Menu) {
        val emailItem = menu.findItem(R.id.email_invoice_btn)
        val smsItem = menu.findItem(R.id.sms_invoice)
        val showJobMenuItem = menu.findItem(R.id.show_job_btn)
        val deleteInvoiceItem = menu.findItem(R.id.delete_invoice)

        // Pushes the current lock state each time the menu is built.
        eventListener.updateLockedStatus(locked)

        val userApi = AscoraApp.getUserApi()
        val currentUser = userApi.getCurrentUser()

        val translationApi = AscoraApp.getTranslationApi()
        // The job label comes from the translation API, so the title follows the account's term
        // for a job rather than a fixed word.
        showJobMenuItem.title = "Show " + translationApi.jobSingle

        // A null current user hides email, SMS and delete. Job visibility depends only on the
        // listener.
        val allowEmail = currentUser != null && currentUser.allowToSendEmails()
        val allowSms = currentUser != null && currentUser.canSendSMS()
        val canSeeJob = showJobItem()
        val allowDelete = currentUser != null && currentUser.canDeleteInvoices()

        emailItem.isVisible = allowEmail
        smsItem.isVisible = allowSms
        showJobMenuItem.isVisible = canSeeJob
        deleteInvoiceItem.isVisible = allowDelete
    }

    private fun showJobItem(): Boolean {
        return eventListener.canSeeJobMenuItem()
    }

    /**
     * A denied permission or an empty result array does nothing.
     */
    fun onPermissionResult(requestCode: Int, grantResults: IntArray) {
        // Check for permissions
        if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when(requestCode) {
                // Only request code 3 is acted on. A grant resumes the PDF path, with sendEmail
                // false.
                3 -> promptToEmailInvoice(false)
            }
        }
    }

    /**
     * Returns true for the items handled here and false otherwise, so the caller can fall back to
     * default handling. Email and PDF share promptToEmailInvoice and differ only in sendEmail.
     */
    fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.lock_invoice -> {
                lockInvoice(true)
                true
            }
            R.id.lock_open_invoice -> {
                lockInvoice(false)
                true
            }
            R.id.sms_invoice -> {
                promptToGenerateSMS()
                true
            }
            R.id.show_job_btn -> {
                showJobPressed()
                true
            }
            R.id.email_invoice_btn -> {
                promptToEmailInvoice(true)
                true
            }
            R.id.pdf_btn -> {
                promptToEmailInvoice(false)
                true
            }
            R.id.delete_invoice -> {
                promptToDeleteInvoice()
                true
            }
            else -> false
        }
    }

    private fun promptToDeleteInvoice() {
        eventListener.showDeleteInvoicePrompt()
    }

    private fun showJobPressed() {
        val invoice = AscoraApp.getInvoiceApi().getInvoice(invoiceID)
        // A missing invoice still leads to a booking lookup, using an empty job ID. Only a null
        // booking ID leads to the unavailable message.
        val jobID = invoice?.jobID ?: ""
        val bookingID = AscoraApp.getBookingApi().getCurrentBookingID(jobID)
        if (bookingID != null) {
            eventListener.showJobDetails(jobID, bookingID)
        } else {
            eventListener.showJobUnavailable()
        }
    }

    private fun lockInvoice(lock: Boolean) {
        // If the invoice can't be found, nothing is saved and neither the lock state nor the UI
        // changes.
        val invoice = AscoraApp.getInvoiceApi().getInvoice(invoiceID) ?: return

        invoice.isLocked = lock
        AscoraApp.getInvoiceApi().updateInvoice(invoice)
        // The invoice is saved first, then local state, the listener and the pages are updated, so
        // every view shows the same lock state as storage.
        locked = lock
        eventListener.updateLockedStatus(lock)
        pagerAdapter?.updateItems()
    }

    /**
     * Re-entered from onConnectionUpdated and onSyncFinished. For example, on a first offline
     * call, the flag is false, so a check starts. If the device is still offline when the callback
     * calls back in, the flag is true, so the flags are cleared and a connection error is shown
     * instead of a second check.
     */
    private fun promptToGenerateSMS() {
        if (!eventListener.isSMSGenerationShowing()) {
            eventListener.showSMSGeneration()
        }
        val connected = AscoraApp.getConnectionApi().isOnline()
        if (!connected) {
            if (smsConnectionRequested[0]) {
                clearSMSFlagsForGeneration()
                sendNeedServerConnectionForSMS()
            } else {
                checkForConnectionForSMS()
            }
            return
        }

        val invoice = AscoraApp.getInvoiceApi().getInvoice(invoiceID)
        // Nullable Boolean, so only an explicit true starts a sync. A null invoice is handled
        // first.
        val shouldSync = invoice?.requiresSync()

        if (invoice == null) {
            clearSMSFlagsForGeneration()
            sendIssueGettingInvoiceForSMS()
        } else if (shouldSync == true) {
            beginSyncForSMS()
        } else {
            clearSMSFlagsForGeneration()
            closeSMSGenerationDialog()
            showSMSGenerated()
        }
    }

    /**
     * Both null and blank addresses count as missing.
     */
    private fun isMissingBillingCustomerAddress(): Boolean {
        val billingCustomerEmail = AscoraApp.getInvoiceDocumentApi().destinationEmailAddress(invoiceID)
        return billingCustomerEmail.isNullOrBlank()
    }

    /**
     * The address check runs only when the dialog isn't showing yet, so callback re-entries skip
     * it. PDF mode (sendEmail false) never checks the address, and a missing address stops before
     * any dialog opens.
     */
    fun promptToEmailInvoice(sendEmail: Boolean) {
        if (!eventListener.isEmailGenerationShowing()) {
            if (sendEmail && isMissingBillingCustomerAddress()) {
                eventListener.showBillingCustomerRequiresEmail()
                return
            } else eventListener.showEmailGeneration()
        }
        val connected = AscoraApp.getConnectionApi().isOnline()
        if (!connected) {
            // A second offline result within one request ends with an error instead of looping on
            // connection checks.
            if (emailConnectionRequested[0]) {
                clearEmailFlagsForGeneration()
                sendNeedServerConnectionForEmail()
            } else {
                checkForConnectionForEmail(sendEmail)
            }
            return
        }

        val invoice = AscoraApp.getInvoiceApi().getInvoice(invoiceID)
        val shouldSync = invoice?.requiresSync()

        if (invoice == null) {
            clearEmailFlagsForGeneration()
            sendIssueGettingInvoiceForEmail()
        } else if (shouldSync == true) {
            // When the sync completes, onSyncFinished calls back in here. If the invoice still
            // needs syncing then, another sync starts.
            beginSyncForEmail(sendEmail)
        } else {
            clearEmailFlagsForGeneration()
            closeEmailGenerationDialog()
            showEmailGenerated(sendEmail)
        }
    }

    /**
     * Only slot 0 is cleared. Slot 1 is simply overwritten by the next request.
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
        eventListener.showGenerateEmail(sendEmail)
    }

    private fun showSMSGenerated() {
        eventListener.showGenerateSMS()
    }

    private fun beginSyncForEmail(sendEmail: Boolean) {
        val loadingMsg = "Invoice requires updating, please wait"
        // Progress messages here pass a null title with true, false. The failure messages below
        // pass a title with false, true.
        eventListener.setEmailGenerationMessage(null, loadingMsg, true, false)
        emailSyncRequested[0] = true
        emailSyncRequested[1] = sendEmail
        // The result arrives through onSyncFinished or onSyncError, which check
        // emailSyncRequested[0].
        AscoraApp.getConnectionApi().startSyncData()
    }

    private fun beginSyncForSMS() {
        val loadingMsg = "Invoice requires updating, please wait"
        eventListener.setSMSGenerationMessage(null, loadingMsg, true, false)
        smsSyncRequested[0] = true
        AscoraApp.getConnectionApi().startSyncData()
    }

    private fun sendIssueGettingInvoiceForEmail() {
        val title = "Could not find Invoice to generate"
        val error = "Unable to find Invoice, please reload the Invoice and try again"
        eventListener.setEmailGenerationMessage(title, error, false, true)
    }

    private fun sendIssueGettingInvoiceForSMS() {
        val title = "Could not find Invoice to generate"
        val error = "Unable to find Invoice, please reload the Invoice and try again"
        eventListener.setSMSGenerationMessage(title, error, false, true)
    }

    private fun sendIssueSyncingInvoiceForEmail() {
        val title = "Could not sync Invoice to generate"
        val error = "Unable to update Invoice, please sync again soon and try again"
        eventListener.setEmailGenerationMessage(title, error, false, true)
    }

    private fun sendIssueSyncingInvoiceForSMS() {
        val title = "Could not sync Invoice to generate"
        val error = "Unable to update Invoice, please sync again soon and try again"
        eventListener.setSMSGenerationMessage(title, error, false, true)
    }

    private fun checkForConnectionForSMS() {
        val loadingMsg = "Checking Connection"
        eventListener.setSMSGenerationMessage(null, loadingMsg, true, false)
        smsConnectionRequested[0] = true
        // The result arrives through onConnectionUpdated, which re-runs promptToGenerateSMS
        // because smsConnectionRequested[0] is now true.
        AscoraApp.getConnectionApi().startCheckConnection()
    }

    private fun checkForConnectionForEmail(sendEmail: Boolean) {
        val loadingMsg = "Checking Connection"
        eventListener.setEmailGenerationMessage(null, loadingMsg, true, false)
        emailConnectionRequested[0] = true
        emailConnectionRequested[1] = sendEmail
        AscoraApp.getConnectionApi().startCheckConnection()
    }

    private fun sendNeedServerConnectionForEmail() {
        val title = "Could not connect to Ascora Server"
        val error = "Unable to connect to the Ascora server, please check your connection to the internet and try again"
        eventListener.setEmailGenerationMessage(title, error, false, true)
    }

    private fun sendNeedServerConnectionForSMS() {
        val title = "Could not connect to Ascora Server"
        val error = "Unable to connect to the Ascora server, please check your connection to the internet and try again"
        eventListener.setSMSGenerationMessage(title, error, false, true)
    }

    /**
     * Only stores the address for the invoice document. It starts no prompt itself.
     */
    fun updateBillingCustomerEmailAddress(emailAddress: String) {
        AscoraApp.getInvoiceDocumentApi().setDestinationEmailAddress(emailAddress, invoiceID)
    }

    /**
     * Email is checked first, so if both flows are pending, only the email flags are cleared and
     * only the email dialog shows the error.
     */
    fun onSyncError() {
        if (emailSyncRequested[0]) {
            clearEmailFlagsForGeneration()
            sendIssueSyncingInvoiceForEmail()
        } else if (smsSyncRequested[0]) {
            clearSMSFlagsForGeneration()
            sendIssueSyncingInvoiceForSMS()
        }
    }

    /**
     * Flags are not cleared here. The re-entered prompt clears them when it finishes or fails, or
     * keeps them set when it starts another sync.
     */
    fun onSyncFinished() {
        if (emailSyncRequested[0]) {
            promptToEmailInvoice(emailSyncRequested[1])
        } else if (smsSyncRequested[0]) {
            promptToGenerateSMS()
        }
    }

    /**
     * Email takes priority over SMS, as in the sync callbacks.
     */
    fun onConnectionUpdated() {
        if (emailConnectionRequested[0]) {
            promptToEmailInvoice(emailConnectionRequested[1])
        } else if (smsConnectionRequested[0]) {
            promptToGenerateSMS()
        }
    }

    fun generateSMS(recipients: List<SmsRecipient>?, messageBody: String) {
        // Null recipients return before the loader is shown, so no UI state changes.
        if (recipients == null) return

        eventListener.showLoader()
        AscoraApp.getEmailAndSmsApi().generateSms(recipients, messageBody, invoiceID, EntityType.INVOICE, object : EmailAndSmsApi.SmsResponseListener {
            override fun onSuccess(smsResponse: ByteArray) {
                eventListener.hideLoader()
                eventListener.showSMSSent()
                eventListener.updateView()

                // A sync follows a successful send, so the local data picks up the server's record
                // of the SMS.
                AscoraApp.getConnectionApi().startSyncData()
            }

            override fun onError(errormsg: String?) {
                eventListener.hideLoader()
                eventListener.showCouldNotSMS()
            }
        })
    }

    /**
     * Reached only from generateInvoice's PDF branch, while the loader is still showing. The
     * loader is hidden by this save's callbacks.
     */
    private fun saveInvoicePdf(pdfBytes: ByteArray) {
        eventListener.showLoader()
        AscoraApp.getInvoiceDocumentApi().saveInvoicePDF(invoiceID, pdfBytes, object : InvoiceDocumentApi.SaveInvoicePdf {
            override fun onSuccess(absoluteFilePath: String) {
                eventListener.hideLoader()
                eventListener.showPDF(absoluteFilePath)
            }

            override fun onError(errormsg: String) {
                eventListener.hideLoader()
                eventListener.showCouldNotSavePDF()
            }
        })
    }

    fun generateInvoice(
        documentTemplateID: String?,
        sendEmail: Boolean,
        emailRecipients: List<EmailRecipient>?,
        subject: String,
        messageBody: String
    ) {
        // Without a template ID, nothing is generated and no loader is shown.
        if (documentTemplateID == null) return

        eventListener.showLoader()
        AscoraApp.getInvoiceDocumentApi().generatePdfFile(invoiceID, documentTemplateID, sendEmail, emailRecipients, subject, messageBody, object : InvoiceDocumentApi.PdfGeneratorListener {
            override fun onSuccess(pdfBytes: ByteArray) {
                // Email mode marks the invoice as emailed and refreshes the pages. PDF mode keeps
                // the loader up and passes the bytes on to be saved and opened.
                if (sendEmail) {
                    eventListener.hideLoader()
                    eventListener.showEmailSent()

                    AscoraApp.getInvoiceApi().setInvoiceAsEmailed(invoiceID)
                    eventListener.updateFragments()
                } else {
                    saveInvoicePdf(pdfBytes)
                }
            }

            // Both email and PDF failures show the email error.
            override fun onError(errormsg: String?) {
                eventListener.hideLoader()
                eventListener.showCouldNotEmail()
            }
        })

    }

    /**
     * The confirmation comes from showDeleteInvoicePrompt. This method cancels the invoice at once
     * and leaves the screen.
     */
    fun deleteInvoice() {
        AscoraApp.getInvoiceApi().cancelInvoice(invoiceID)
        eventListener.popBackStack()
    }

    fun getLayout(): Int {
        return R.layout.fragment_invoice_details_pager_adapter
    }

    @MenuRes
    fun getMenuLayout(): Int {
        return R.menu.invoice_detail_menu
    }

    /**
     * Always true, so the host always builds the options menu and onCreateOptionsMenu always runs.
     */
    fun hasOptionsMenu(): Boolean {
        return true
    }

    /**
     * Replaces the adapter directly, for example one built outside onCreate, and later lock
     * changes refresh this instance.
     */
    fun setAdapter(adapter: InvoiceDetailsPagerAdapter) {
        pagerAdapter = adapter
    }

}
