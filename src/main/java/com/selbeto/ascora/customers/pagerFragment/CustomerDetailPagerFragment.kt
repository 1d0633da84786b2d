/*
 * Shows one customer's details as tabs and hands nearly all decisions, such as layout, menu, pager
 * pages, back handling and sync reactions, to a CustomerDetailViewModel built by a factory.
 * newInstance must set the customer ID, callback and uuid before onCreate first reads the lazy
 * view model; after the system recreates the fragment, only the customer ID survives, through the
 * arguments bundle. In onCreate the fragment passes itself to the view model as the event listener
 * and turns the events it answers into activity calls, template pickers, progress dialogs and
 * result alerts. Email and SMS each keep one progress dialog whose inner layout is rebuilt on
 * every status message.
 */
package com.selbeto.ascora.customers.pagerFragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.selbeto.ascora.AscDetailFragment
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.CustomerSelectionCallback
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.EmailDocumentTemplateDialog
import com.selbeto.ascora.ascobjects.EmailRecipient
import com.selbeto.ascora.ascobjects.SmsDocumentTemplateDialog
import com.selbeto.ascora.ascobjects.SmsRecipient
import com.selbeto.ascora.ascobjects.SmsTemplateType
import com.selbeto.ascora.ascobjects.SnackHelper
import com.selbeto.ascora.db_helpers.EntityType
import com.google.android.material.tabs.TabLayout

class CustomerDetailPagerFragment : AscDetailFragment(),
    CustomerDetailEventListener {

    /**
     * Set only by newInstance, so it is null after the system recreates the fragment; the view
     * model factory then falls back to the arguments bundle.
     */
    private var customerID: String? = null
    /**
     * Set only by newInstance and passed unchanged to the view model factory; nothing restores it
     * after recreation.
     */
    private var customerSelectionCallback: CustomerSelectionCallback? = null
    private var uuid: String? = null
    /**
     * Replaced on each showEmailGeneration call; the close and message methods act on whichever
     * dialog is current.
     */
    private var emailGenerating: AlertDialog? = null
    private var smsGenerating: AlertDialog? = null
    /**
     * Custom dialog body that setEmailGenerationMessage empties and refills on each status update.
     */
    private var emailLayout: LinearLayout? = null
    private var smsLayout: LinearLayout? = null

    /**
     * Built on first access in onCreate; the in-memory customer ID wins over the argument, which
     * only covers the recreated case.
     */
    private val viewModel: CustomerDetailViewModel? by lazy {
        ViewModelProviders.of(
            this,
            CustomerDetailViewModelFactory(
                customerID ?: arguments?.getString("customerID"),
                customerSelectionCallback,
                uuid
            )
        )[CustomerDetailViewModel::class.java]
    }

    /**
     * Replaces the whole arguments bundle, so any other keys are dropped; a null ID leaves the
     * arguments as they were.
     */
    private fun saveCustomerForTitle(customerID: String?) {
        // keep the customer ID in the fragment arguments
        customerID?.let {
            val args = Bundle()
            args.putString("customerID", it)
            arguments = args
        }
    }

    companion object {

        fun newInstance(
            customerID: String?,
            customerSelectionCallback: CustomerSelectionCallback?,
            uuid: String?
        ): CustomerDetailPagerFragment {
            val fragment =
                CustomerDetailPagerFragment()
            fragment.customerID = customerID
            fragment.customerSelectionCallback = customerSelectionCallback
            fragment.uuid = uuid
            // Storing the ID in arguments lets the view model factory find it after recreation,
            // when the fields are null again.
            fragment.saveCustomerForTitle(customerID)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must be created and handed this listener before it is asked about the
        // options menu; with no view model the menu is enabled.
        viewModel?.onCreate(childFragmentManager, this)
        setHasOptionsMenu(viewModel?.hasOptionsMenu() ?: true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The view model picks the menu resource, with customer_detail_menu as default, then
        // adjusts the inflated items.
        inflater.inflate(viewModel?.getMenuLayout() ?: R.menu.customer_detail_menu, menu)
        viewModel?.onCreateOptionsMenu(menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Arguments are passed so the view model can read the stored customer ID; if it does not
        // handle the item, the base class does.
        return viewModel?.onOptionsItemSelected(item, arguments) ?: super.onOptionsItemSelected(item)
    }

   override fun createQuotation(customerID: String?){
       // Does nothing when the fragment has no host activity; the user ID comes from AscoraApp.
       ascActivity?.createQuotation(customerID, null,AscoraApp.getOrLoadUserId(), null )
   }
    override fun createJob(customerID: String?){
        ascActivity?.createJob(customerID,null, AscoraApp.getOrLoadUserId())
    }

    override fun showCustomerNotes(customerID: String?){
        ascActivity?.showEntityNotes(EntityType.CUSTOMER, customerID)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            viewModel?.getLayout() ?: R.layout.fragment_customer_detail_pager,
            container,
            false
        )
        // The view model fills the pager before the tab layout is bound, so the tabs match its
        // pages.
        val viewPager = view.findViewById<ViewPager>(R.id.container)
        viewModel?.setupViewPager(viewPager)
        view.findViewById<TabLayout>(R.id.tab_customer_details).setupWithViewPager(viewPager)

        return view
    }

    /**
     * The view model may veto the back press; with no view model, back is allowed.
     */
    override fun allowBackPress(): Boolean = viewModel?.onBackPressed() ?: true

    override fun onSyncFinished() {
        viewModel?.onSyncFinished()
    }

    override fun onSyncError() {
        viewModel?.onSyncError()
    }

    /**
     * The error cause is not passed on; the view model only learns that the connection changed.
     */
    override fun onConnectionUpdated(syncErrorCause: Throwable?) {
        viewModel?.onConnectionUpdated()
    }

    override fun showEmailGeneration() {
        // Dismiss any earlier dialog first, so the old one does not stay on screen once the field
        // is overwritten.
        emailGenerating?.let {
            if (it.isShowing) it.dismiss()
        }
        val title =
            "Getting ${AscoraApp.getTranslationApi().customerSingle} ready to send"
        // Without a context no new dialog is built, and the old instance still in the field is
        // shown again below.
        context?.let { context ->
            // need a custom view for email generation
            emailLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                setPadding(25, 0, 25, 0)
                setVerticalGravity(Gravity.CENTER)
            }
            // The close button's handler is empty; clicking it still dismisses by AlertDialog
            // default. Not cancelable, so only that button or closeEmailGenerationDialog can close
            // it.
            emailGenerating =     androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setView(emailLayout)
                .setPositiveButton(getString(R.string.close)) { _, _ ->

                }.setCancelable(false).create().apply{
                    // Buttons exist only once the dialog is shown, so the close button is hidden
                    // here; setEmailGenerationMessage with showOk true shows it again.
                    setOnShowListener {
                        // hide the close button once the dialog is shown
                        emailGenerating?.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
                            visibility = View.GONE
                        }
                    }
                }
        }
        emailGenerating?.show()
    }

    override fun showSMSGeneration() {
        // Mirrors showEmailGeneration for SMS, with its own dialog and layout fields.
        smsGenerating?.let {
            if (it.isShowing) it.dismiss()
        }
        val title =
            "Getting ${AscoraApp.getTranslationApi().customerSingle} ready to SMS"
        context?.let { context ->
            // need a custom view for SMS generation
            smsLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                setPadding(25, 0, 25, 0)
                setVerticalGravity(Gravity.CENTER)
            }
            smsGenerating =     androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setView(smsLayout)
                .setPositiveButton(getString(R.string.close)) { _, _ ->

                }.setCancelable(false).create().apply{
                    setOnShowListener {
                        // hide the close button once the dialog is shown
                        smsGenerating?.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
                            visibility = View.GONE
                        }
                    }
                }
        }
        smsGenerating?.show()
    }
    /**
     * Rebuilds the SMS dialog body: for ("Done", "Sent", false, true) the layout holds only a
     * "Sent" text, the title becomes "Done" and the close button shows. A null title keeps the
     * current one; before showSMSGeneration runs, the layout and dialog fields are null and
     * nothing changes.
     */
    override fun setSMSGenerationMessage(
        title: String?,
        message: String ,
        showLoading: Boolean,
        showOk: Boolean
    ) {
        smsLayout?.apply {
            this.removeAllViews()
            this@CustomerDetailPagerFragment.context?.let { context ->
                val statusText = TextView(context).apply {
                    text = message
                }
                this.addView(statusText)
                if(showLoading) {
                    val mProgress = ProgressBar(context).apply {
                        isIndeterminate = true
                    }
                    this.addView(mProgress)
                }
            }
        }
        title?.let {
            smsGenerating?.setTitle(it)
        }
        val visibility = if(showOk) View.VISIBLE else View.GONE
        smsGenerating?.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
            this.visibility = visibility
        }
    }

    override fun showGenerateSMS(customerID: String?) {
        // allow the user to select a template
        if(AscoraApp.getEmailAndSmsApi().getSmsTemplates(SmsTemplateType.Customer).isNotEmpty()) {
            val processSMSDialog = SmsDocumentTemplateDialog.newInstance(
                object :
                    SmsDocumentTemplateDialog.Callback {
                    override fun onProcess(
                        s: String?,
                        contactIds: List<SmsRecipient>?,
                        messageBody: String
                    ) {
                        // A null customer ID is sent as an empty string.
                        viewModel?.generateSMS(contactIds, messageBody, customerID ?: "")
                    }

                }, customerID, EntityType.CUSTOMER
            )
            fragmentManager?.let {
                // DialogFragment.show commits a transaction, which throws after state is saved; in
                // that case the picker is silently skipped.
                if(isStateSaved.not()) {
                    processSMSDialog.show(it, "Sms Document Template Dialog")
                }
            }
        }else{
            SnackHelper.say(view, "Please add a SMS template on the portal")
        }

    }

    /**
     * Unlike SMS, no template check runs first; the picker always opens when state allows.
     */
    override fun showGenerateEmail(customerID: String?) {
        // allow the user to select a template
        val processEmailDialog = EmailDocumentTemplateDialog.newInstance(
            object :
                EmailDocumentTemplateDialog.Callback {
                override fun onProcess(
                    s: String?,
                    templateName: String?,
                    contactIds: List<EmailRecipient>?,
                    subject: String,
                    messageBody: String
                ) {
                    // Without a chosen template name, no email is generated.
                    if (templateName != null) {
                        viewModel?.generateEmail(
                            templateName,
                            true,
                            contactIds,
                            subject,
                            messageBody,
                            customerID ?: ""
                        )
                    }
                }

            }, customerID, EntityType.CUSTOMER
        )
        fragmentManager?.let {
            if (isStateSaved.not()) {
                processEmailDialog.show(it, "Email Document Template Dialog")
            }
        }

    }



    /**
     * Dismissing leaves the dialog in the field, so isEmailGenerationShowing then returns false.
     */
    override fun closeEmailGenerationDialog() {
        emailGenerating?.dismiss()
    }

    override fun closeSMSGenerationDialog() {
        smsGenerating?.dismiss()
    }

    override fun showEmailSent() {
        // Titles and messages here are fixed English text, not string resources.
        generateAlertDialog("Email Sent", "The generated Email has been sent via the Ascora Server")
    }

    override fun showSMSSent() {
        generateAlertDialog("SMS Sent", "The generated SMS has been sent via the Ascora Server")
    }

    override fun showCouldNotSMS() {
        generateAlertDialog("Unable to send SMS", "Something went wrong and we weren't able to process the message")
    }

    override fun hideLoader() {
        ascActivity?.hideLoader()
    }

    override fun showLoader() {
        ascActivity?.showLoader()
    }

    override fun showCouldNotGenerate() {
        generateAlertDialog("Unable to generate Email", "Could not generate Email, please reload the app and try again")
    }

    override fun showCouldNotEmail() {
        generateAlertDialog("Unable to send Email", "Could not send the generated Email, please reload the app and try again")
    }

    /**
     * Shows a one-button alert only while the fragment is attached, not being removed and has not
     * saved state; otherwise the message is dropped.
     */
    private fun generateAlertDialog(title: String, message: String){
        context?.let { context ->
            androidx.appcompat.app.AlertDialog.Builder(context).apply {
                setTitle(title)
                setMessage(message)
                setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                    dialog.cancel()
                }
                if (fragmentManager != null && !isRemoving && !isStateSaved) {
                    show()
                }
            }
        }
    }

    /**
     * False when no dialog was ever built.
     */
    override fun isEmailGenerationShowing(): Boolean {
        return emailGenerating?.isShowing ?:false
    }

    override fun isSMSGenerationShowing(): Boolean {
        return smsGenerating?.isShowing ?: false
    }

    override fun setEmailGenerationMessage(
        title: String?,
        message: String,
        showLoading: Boolean,
        showOk: Boolean
    ) {
        emailLayout?.apply {
            this.removeAllViews()
            this@CustomerDetailPagerFragment.context?.let { context ->
                val statusText = TextView(context).apply {
                    text = message
                }
                this.addView(statusText)
                if(showLoading) {
                    val mProgress = ProgressBar(context).apply {
                        isIndeterminate = true
                    }
                    this.addView(mProgress)
                }
            }
        }
        title?.let {
            emailGenerating?.setTitle(it)
        }
        val visibility = if(showOk) View.VISIBLE else View.GONE
        emailGenerating?.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
            this.visibility = visibility
        }

    }

    /**
     * The shared detail-fragment callbacks below have no role here: no scroll element, no refresh
     * work, no tab name.
     */
    override fun getScrollElement(): Any? {
        return null
    }

    override fun updateView() {
    }

    override fun getTabFragmentName(): String {
        return ""
    }
}
