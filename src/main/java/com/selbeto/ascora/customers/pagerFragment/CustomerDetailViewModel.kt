/*
 * Drives a customer detail screen: it builds a pager adapter for one customer, attaches it to a
 * ViewPager, sets which options-menu items show from the current user's permissions, and forwards
 * menu actions to a CustomerDetailEventListener. Email and SMS generation work as a small state
 * machine. The prompt methods check connectivity, then whether the customer needs syncing, and set
 * flags so that the later callbacks onConnectionUpdated, onSyncFinished and onSyncError run the
 * prompt again or report a failure. onCreate supplies the listener and adapter; before it runs,
 * listener calls are skipped and the pager gets a null adapter. generateSMS and generateEmail send
 * through app-level APIs and start a data sync on success.
 */
package com.selbeto.ascora.customers.pagerFragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.viewpager.widget.ViewPager
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.CustomerSelectionCallback
import com.selbeto.ascora.R
import com.selbeto.ascora.api.EmailAndSmsApi
import com.selbeto.ascora.api.QuotationDocumentApi
import com.selbeto.ascora.ascobjects.EmailRecipient
import com.selbeto.ascora.ascobjects.SmsRecipient
import com.selbeto.ascora.customers.CustomerDetailsFragment
import com.selbeto.ascora.db_helpers.EntityType
import com.db.entities.Customer

// View model for the customer detail pager and its menu actions
class CustomerDetailViewModel(customerID: String?, private val callback: CustomerSelectionCallback?, private var uuid: String?): ViewModel() {

    /**
     * Readable from outside but set only here, either from a menu item's intent extra or by the
     * createJob fallback; a change does not rebuild the adapter, which keeps the customer loaded
     * in onCreate.
     */
    var customerID: String? = customerID
        private set
    private var adapter: CustomerDetailPagerAdapter? = null
    private var eventListener: CustomerDetailEventListener? = null
    /**
     * Assigned only in setupViewPager, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewPager: ViewPager
    /**
     * -1 means no page has been selected yet, so the first onPageSelected has no previous fragment
     * to pause.
     */
    private var oldPosition = -1
    /**
     * Element 0 is set when a sync was started for email generation, so onSyncFinished and
     * onSyncError know to resume or abort the email flow.
     */
    private val emailSyncRequested = booleanArrayOf(false, false)
    private val smsSyncRequested = booleanArrayOf(false, false)
    /**
     * Element 0 is set once a connection check has been started for email; if the device is still
     * offline on the next prompt, the flow reports failure instead of checking again.
     */
    private val emailConnectionRequested = booleanArrayOf(false, false)
    private val smsConnectionRequested = booleanArrayOf(false, false)

    /**
     * The customer is looked up once here and handed to the adapter, so the pages show the
     * customer as it was at creation time.
     */
    fun onCreate(fm: FragmentManager?, eventListener: CustomerDetailEventListener) {
        this.eventListener = eventListener
        val customer = getCustomer(customerID)
        adapter = CustomerDetailPagerAdapter(fm, customer, callback, uuid)
    }

    fun getLayout(): Int = R.layout.fragment_customer_detail_pager

    fun getMenuLayout(): Int = R.menu.customer_detail_menu

    fun hasOptionsMenu(): Boolean = true

    /**
     * Runs on every prompt, so each email or SMS attempt sees the customer's current sync state;
     * the result may be null.
     */
    private fun getCustomer(customerID: String?): Customer? = AscoraApp.getCustomerApi().getCustomer(customerID)

    fun onCreateOptionsMenu(menu: Menu) {
        // Check the permissions
        val userApi = AscoraApp.getUserApi()
        val currentUser = userApi.currentUser

        val createQuoteItem = menu.findItem(R.id.create_quotation)
        val createJobItem = menu.findItem(R.id.create_job)
        val emailItem = menu.findItem(R.id.email_customer)
        val smsItem = menu.findItem(R.id.sms_customer)
        
        // Set the permissions
        val canCreateQuote = currentUser?.canCreateQuotations() ?: false
        // If there is no current user, every permission resolves to false and all four items are
        // hidden.
        val canCreateJob = currentUser?.canCreateJobs() ?: false
        val canEmail = currentUser?.allowToSendEmails() ?: false
        val canSMS = currentUser?.canSendSMS() ?: false

        createQuoteItem.isVisible = canCreateQuote
        createJobItem.isVisible = canCreateJob
        emailItem.isVisible = canEmail
        smsItem.isVisible = canSMS

        val translationApi = AscoraApp.getTranslationApi()
        // Titles use the app's translated term for a quote or job, for example "Create " followed
        // by the singular term.
        createQuoteItem.title = "Create " + translationApi.quoteSingle
        createJobItem.title = "Create " + AscoraApp.getTranslationApi().jobSingle
    }

    /**
     * The customer switch runs before dispatch on every item, including ones this method does not
     * handle and returns false for.
     */
    fun onOptionsItemSelected(item: MenuItem, arguments: Bundle?): Boolean {

        // Check if we are switching the customer
        updateForNewCustomerID(item, arguments)

        return when (item.itemId) {
            R.id.notes -> {
                showCustomerNotes()
                true
            }
            R.id.create_quotation -> {
                createQuotation()
                true
            }
            R.id.create_job -> {
                createJob()
                true
            }
            R.id.email_customer -> {
                promptToGenerateEmail()
                true
            }
            R.id.sms_customer -> {
                promptToGenerateSMS()
                true
            }
            else -> false
        }
    }

    /**
     * Only intents that carry a "customerID" extra change the ID. Writing it back into the
     * fragment arguments means a recreated fragment starts with the new customer. The new value
     * may be null if the extra is not a string.
     */
    private fun updateForNewCustomerID(item: MenuItem, arguments: Bundle?) {

        // Get the Intent
        val intent = item.intent
        if(intent != null) {

            if (intent.hasExtra("customerID")) {

                // Get the Customer ID
                customerID = intent.getStringExtra("customerID")

                // Set the Arguments
                if(arguments != null)
                    arguments.putString("customerID", customerID)
            }
        }
    }

    // Creates a new Quotation
    private fun createQuotation() {
        eventListener?.createQuotation(customerID)
    }

    private fun showCustomerNotes() {
        eventListener?.showCustomerNotes(customerID)
    }

    private fun createJob() {
        // With no ID, it falls back to the first pager page. If that page is not a
        // CustomerDetailsFragment, or the adapter is null, the cast throws, the error is logged
        // and the ID stays as it was.
        if (customerID.isNullOrEmpty()) {
            try {
                val details = adapter?.getItem(0) as CustomerDetailsFragment
                customerID = details.customerID
            } catch(e: Exception) {
                e.printStackTrace()
            }
        }
        eventListener?.createJob(customerID)
    }

    /**
     * Returns true when no page reports changes. It also returns true when the adapter or fragment
     * list is null, because find then yields null.
     */
    fun onBackPressed(): Boolean {
        val frags = adapter?.getFragments()
        val editedFrags = frags?.find { it.isModified() }

        // True if all the fragments are unmodified
        return editedFrags == null
    }

    /**
     * Email is checked first, so if both email and SMS syncs were flagged, only the email flow is
     * aborted.
     */
    fun onSyncError() {
        when {
            emailSyncRequested[0] -> {
                clearEmailFlagsForGeneration()
                sendIssueSyncingCustomerForEmail()
            }
            smsSyncRequested[0] -> {
                clearSMSFlagsForGeneration()
                sendIssueSyncingCustomerForSMS()
            }
        }
    }

    /**
     * Running the prompt again re-reads the customer. If it no longer needs syncing, generation is
     * shown; if it still does, another sync starts.
     */
    fun onSyncFinished() {
        when {
            emailSyncRequested[0] -> {
                promptToGenerateEmail()
            }
            smsSyncRequested[0] -> {
                promptToGenerateSMS()
            }
        }
    }

    /**
     * Runs the prompt again after the check. If the device is still offline, the connection flag
     * already set makes that pass report the connection error.
     */
    fun onConnectionUpdated() {
        when {
            emailConnectionRequested[0] -> {
                promptToGenerateEmail()
            }
            smsConnectionRequested[0] -> {
                promptToGenerateSMS()
            }
        }
    }

    private fun clearEmailFlagsForGeneration() {
        emailConnectionRequested[0] = false
        emailSyncRequested[0] = false
    }

    private fun clearSMSFlagsForGeneration() {
        smsConnectionRequested[0] = false
        smsSyncRequested[0] = false
    }

    private fun closeEmailGenerationDialog() {
        eventListener?.closeEmailGenerationDialog()
    }

    private fun closeSMSGenerationDialog() {
        eventListener?.closeSMSGenerationDialog()
    }

    private fun showEmailGenerated() {
        eventListener?.showGenerateEmail(customerID)
    }

    private fun showSMSGenerated() {
        eventListener?.showGenerateSMS(customerID)
    }

    /**
     * The flag is set before the sync starts so that a completion or error callback for it finds
     * the email flow marked as waiting.
     */
    private fun beginSyncForEmail() {
        val translationApi = AscoraApp.getTranslationApi()
        val customerSingle = translationApi.customerSingle
        val message = customerSingle + " requires updating, please wait"
        eventListener?.setEmailGenerationMessage(null, message, true, false)

        // Request sync of the data
        emailSyncRequested[0] = true
        AscoraApp.getConnectionApi().startSyncData()
    }

    private fun beginSyncForSMS() {
        val translationApi = AscoraApp.getTranslationApi()
        val customerSingle = translationApi.customerSingle
        val message = customerSingle + " requires updating, please wait"
        eventListener?.setSMSGenerationMessage(null, message, true, false)

        // Request sync of the data
        smsSyncRequested[0] = true
        AscoraApp.getConnectionApi().startSyncData()
    }

    /**
     * Example: called while offline, it sets the connection flag and shows "Checking Connection".
     * onConnectionUpdated calls it again; if still offline, the flags are cleared and the
     * connection error is shown. If online and the customer requires a sync, a sync starts and
     * onSyncFinished calls it again. Once the customer is up to date, the flags are cleared, the
     * dialog closes and the generated-email view opens. With a null listener the dialog check is
     * skipped, because null == false is false.
     */
    private fun promptToGenerateEmail() {

        // Check if we show the dialog first
        if (eventListener?.isEmailGenerationShowing() == false)
            eventListener?.showEmailGeneration()

        // Check if we lack connection
        if (!AscoraApp.getConnectionApi().isOnline) {
            if (emailConnectionRequested[0]) {
                // If we have already tried to connect once and the connection has failed
                clearEmailFlagsForGeneration()
                sendNeedServerConnectionForEmail()
            } else {
                checkForConnectionForEmail()
            }
        } else {

            // Try to find the Customer
            val customer = getCustomer(customerID)
            if (customer == null) {
                // Customer not found, show error
                clearEmailFlagsForGeneration()
                sendIssueGettingCustomerForEmail()
            } else if (customer.requiresSync()) {
                beginSyncForEmail()
            } else {
                // Clear the flags
                clearEmailFlagsForGeneration()
                closeEmailGenerationDialog()
                showEmailGenerated()
            }
        }
    }

    /**
     * Same flow as promptToGenerateEmail, but with the SMS flags, dialog and messages.
     */
    private fun promptToGenerateSMS() {

        // Check if we show the dialog first
        if (eventListener?.isSMSGenerationShowing() == false)
            eventListener?.showSMSGeneration()

        // Check if we lack connection
        if (!AscoraApp.getConnectionApi().isOnline) {
            if (smsConnectionRequested[0]) {
                // If we have already tried to connect once and the connection has failed
                clearSMSFlagsForGeneration()
                sendNeedServerConnectionForSMS()
            } else {
                checkForConnectionForSMS()
            }
        } else {

            // Try to find the Customer
            val customer = getCustomer(customerID)
            if (customer == null) {
                // Customer not found, show error
                clearSMSFlagsForGeneration()
                sendIssueGettingCustomerForSMS()
            } else if (customer.requiresSync()) {
                beginSyncForSMS()
            } else {
                // Clear the flags
                clearSMSFlagsForGeneration()
                closeSMSGenerationDialog()
                showSMSGenerated()
            }
        }
    }

    /**
     * The offscreen limit is set to the page count so every page stays alive while the user
     * swipes. The listener is added on each call.
     */
    fun setupViewPager(viewP: ViewPager) {
        this.viewPager = viewP
        viewPager.offscreenPageLimit = adapter?.count ?: 0
        viewPager.adapter = adapter
        viewPager.currentItem = 0

        viewPager.addOnPageChangeListener(createOnPageListener())
    }

    private fun createOnPageListener(): ViewPager.OnPageChangeListener {
        return object: ViewPager.OnPageChangeListener {

            /**
             * Positions at or beyond the adapter count are ignored without updating oldPosition.
             */
            override fun onPageSelected(position: Int) {
                val adapter = this@CustomerDetailViewModel.adapter
                if (adapter != null) {
                    if (adapter.count <= position)
                        return

                    // Resume the newly selected fragment
                    val item = adapter.getItem(position)
                    // The fragment lifecycle methods are called by hand, and only on fragments the
                    // system already reports as resumed, so the newly shown page refreshes and the
                    // page left behind pauses.
                    if (item != null && item.isResumed)
                        item.onResume()

                    // Reselecting the same page pauses nothing; for example, moving from page 0 to
                    // 1 resumes 1, pauses 0 and records 1.
                    if (position != oldPosition && oldPosition != -1) {
                        val oldFrag = adapter.getItem(oldPosition)
                        // If the old fragment is resumed, pause it
                        if (oldFrag != null && oldFrag.isResumed)
                            oldFrag.onPause()
                    }
                    oldPosition = position
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}
        }
    }

    private fun sendIssueGettingCustomerForEmail() {
        val translationApi = AscoraApp.getTranslationApi()
        val customerSingle = translationApi.customerSingle

        val title = "Could not find $customerSingle to generate"
        val message = "Unable to find $customerSingle, please reload the $customerSingle and try again"

        eventListener?.setEmailGenerationMessage(title, message, false, true)
    }

    private fun sendIssueGettingCustomerForSMS() {
        val translationApi = AscoraApp.getTranslationApi()
        val customerSingle = translationApi.customerSingle

        val title = "Could not find $customerSingle to generate"
        val message = "Unable to find $customerSingle, please reload the $customerSingle and try again"

        eventListener?.setSMSGenerationMessage(title, message, false, true)
    }

    private fun sendIssueSyncingCustomerForEmail() {
        val translationApi = AscoraApp.getTranslationApi()
        val customerSingle = translationApi.customerSingle

        val title = "Could not sync $customerSingle to generate"
        val message = "Unable to update $customerSingle, please sync again soon and try again"

        eventListener?.setEmailGenerationMessage(title, message, false, true)
    }

    private fun sendIssueSyncingCustomerForSMS() {
        val translationApi = AscoraApp.getTranslationApi()
        val customerSingle = translationApi.customerSingle

        val title = "Could not sync $customerSingle to generate"
        val message = "Unable to update $customerSingle, please sync again soon and try again"

        eventListener?.setSMSGenerationMessage(title, message, false, true)
    }

    private fun checkForConnectionForSMS() {
        eventListener?.setSMSGenerationMessage(null, "Checking Connection", true, false)

        // Request a connection check
        smsConnectionRequested[0] = true
        AscoraApp.getConnectionApi().startCheckConnection()
    }

    private fun checkForConnectionForEmail() {
        eventListener?.setEmailGenerationMessage(null, "Checking Connection", true, false)

        // Request a connection check
        emailConnectionRequested[0] = true
        AscoraApp.getConnectionApi().startCheckConnection()
    }

    private fun sendNeedServerConnectionForEmail() {
        eventListener?.setEmailGenerationMessage(
            "Could not connect to Ascora Server",
            "Unable to connect to the Ascora server, please check your connection to the internet and try again",
            false,
            true)
    }

    private fun sendNeedServerConnectionForSMS() {
        eventListener?.setSMSGenerationMessage(
            "Could not connect to Ascora Server",
            "Unable to connect to the Ascora server, please check your connection to the internet and try again",
            false,
            true)
    }

    /**
     * A null recipient list does nothing: no loader is shown and no request is sent.
     */
    fun generateSMS(recipients: List<SmsRecipient>?, messageBody: String, customerID: String) {
        if (recipients != null) {
            // Show a loader while we send the SMS
            eventListener?.showLoader()

            // Send the SMS
            AscoraApp.getEmailAndSmsApi().generateSms(recipients, messageBody, customerID, EntityType.CUSTOMER,
                object: EmailAndSmsApi.SmsResponseListener {
                    // On success the loader is hidden, the screen is refreshed and a data sync
                    // starts.
                    override fun onSuccess(bytes: ByteArray) {

                        // Hide the loader
                        eventListener?.hideLoader()

                        // Show the confirmation
                        eventListener?.showSMSSent()

                        // Update the views
                        eventListener?.updateView()

                        // Sync the data
                        AscoraApp.getConnectionApi().startSyncData()
                    }
                    override fun onError(errorMessage: String?) {
                        // Hide the loader
                        eventListener?.hideLoader()

                        // Show the error
                        eventListener?.showCouldNotSMS()
                    }
                })
        }
    }

    /**
     * The loader is always shown. The subject and message body are passed after the listener. On
     * error, sendEmail chooses the message: false reports that the document could not be
     * generated, and true reports that the email could not be sent.
     */
    fun generateEmail(documentTemplateID: String, sendEmail: Boolean, recipients: List<EmailRecipient>?, subject: String, messageBody: String, customerID: String) {
        // Show a loader while we generate the document
        eventListener?.showLoader()

        AscoraApp.getQuotationDocumentApi().generatePdfFile(customerID, documentTemplateID, sendEmail, recipients,
            object: QuotationDocumentApi.PdfGeneratorListener {
                override fun onSuccess(bytes: ByteArray) {
                    // Hide the loader
                    eventListener?.hideLoader()

                    // Show the confirmation
                    eventListener?.showEmailSent()

                    // Update the views
                    eventListener?.updateView()

                    // Sync the data
                    AscoraApp.getConnectionApi().startSyncData()
                }

                override fun onError() {
                    // Hide the loader
                    eventListener?.hideLoader()

                    // Show the error
                    if (!sendEmail) {
                        eventListener?.showCouldNotGenerate()
                    } else {
                        eventListener?.showCouldNotEmail()
                    }
                }
            }, subject, messageBody)
    }

}
