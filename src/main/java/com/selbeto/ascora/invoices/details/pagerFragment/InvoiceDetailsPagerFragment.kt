/*
 * Shows one invoice's details as tabs in a ViewPager and acts as the view side of
 * InvoiceDetailsViewModel. Menu, permission, sync and connection events go to the view model,
 * which calls back through the InvoiceDetailsEventListener methods to show dialogs, snackbars,
 * loaders and navigation. The invoice id comes from newInstance or the "invoiceID" argument and
 * keys the view model, which is created lazily; without the id viewModel is null and most actions
 * do nothing. Email and SMS generation each keep one progress dialog whose LinearLayout is
 * refilled by the matching set...GenerationMessage method, so show...Generation must run first.
 * Template dialogs return their choice through callbacks into generateInvoice or generateSMS.
 */
package com.selbeto.ascora.invoices.details.pagerFragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.selbeto.ascora.ASCActivity
import com.selbeto.ascora.ASCFragment
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.EmailDocumentTemplateDialog
import com.selbeto.ascora.ascobjects.EmailRecipient
import com.selbeto.ascora.ascobjects.GenerateDocumentTemplateDialog
import com.selbeto.ascora.ascobjects.SmsDocumentTemplateDialog
import com.selbeto.ascora.ascobjects.SmsRecipient
import com.selbeto.ascora.ascobjects.SmsTemplateType
import com.selbeto.ascora.ascobjects.SnackHelper
import com.selbeto.ascora.db_helpers.DocumentTemplateType
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.entityOwner.EntityOwnerType
import com.selbeto.ascora.jobs.details.pagerFragment.JobDetailPagerFragment2
import com.google.android.material.tabs.TabLayout
import io.reactivex.functions.Action
import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * The fragment implements InvoiceDetailsEventListener itself, and onCreate and newInstance hand it
 * to the view model as its own listener.
 */
class InvoiceDetailsPagerFragment : ASCFragment(), InvoiceDetailsEventListener {
    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    /**
     * The reference is weak, so it does not keep a dismissed prompt alive, but it lets a repeated
     * showDeleteInvoicePrompt close the earlier prompt before it builds a new one.
     */
    private var deleteInvoicePromptReference: WeakReference<AlertDialog>? = null
    /**
     * Each showEmailGeneration replaces this dialog and emailLayout together.
     * setEmailGenerationMessage clears and refills emailLayout, so it has no effect until
     * showEmailGeneration has run with a context.
     */
    private var emailGenerating: AlertDialog? = null
    private var emailLayout: LinearLayout? = null

    private var smsGenerating: AlertDialog? = null
    private var smsLayout: LinearLayout? = null

    private lateinit var invoiceID: String
    private lateinit var eventListener: InvoiceDetailsEventListener

    /**
     * These stay null until onCreateOptionsMenu runs, and also when the inflated menu lacks the
     * ids. updateLockedStatus then changes nothing.
     */
    private var lockItem: MenuItem? = null
    private var unlockItem: MenuItem? = null

    /**
     * The lazy block runs only once. If invoiceID is still unset on the first read, null is cached
     * for the life of this instance, even if invoiceID is set later. The provider is scoped to
     * this fragment, so a recreated fragment gets the same view model back.
     */
    private val viewModel: InvoiceDetailsViewModel? by lazy {
        if (this::invoiceID.isInitialized) {
            ViewModelProviders.of(
                    this,
                    InvoiceDetailsViewModelFactory(invoiceID)
            ).get(InvoiceDetailsViewModel::class.java)
        } else {
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the field is empty, so the id is restored from the arguments.
        // eventListener is set only when that argument exists, which keeps the two fields
        // initialised together.
        if (!this::invoiceID.isInitialized) {
            arguments?.getString("invoiceID")?.let {
                invoiceID = it
                eventListener = this
            }
        }
        // The arguments are replaced with a bundle that holds only invoiceID, so a later
        // recreation can restore it; any other argument keys are dropped. With no id the arguments
        // become an empty bundle.
        val bundle = Bundle()
        if (this::invoiceID.isInitialized) {
            bundle.putString("invoiceID", invoiceID)
        }
        arguments = bundle

        // viewModel.onCreate only runs for instances built by newInstance or restored from their
        // arguments. isPhone defaults to true while detached from an activity.
        if (this::eventListener.isInitialized) {
            viewModel?.onCreate(childFragmentManager, ascActivity?.isPhone
                    ?: true, eventListener)
        }
        // There is no options menu unless a view model exists and asks for one.
        viewModel?.let { setHasOptionsMenu(it.hasOptionsMenu()) }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The shared menu is cleared first, so only the items inflated next are shown, not items
        // added earlier by the activity or other fragments.
        menu.clear()
        // The default invoice menu is used when there is no view model.
        inflater.inflate(viewModel?.getMenuLayout() ?: R.menu.invoice_detail_menu, menu)
        lockItem = menu.findItem(R.id.lock_invoice)
        unlockItem = menu.findItem(R.id.lock_open_invoice)
        viewModel?.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The super implementation is consulted only when viewModel is null. A false answer from
        // the view model is returned as it stands.
        return viewModel?.onOptionsItemSelected(item) ?: super.onOptionsItemSelected(item)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When viewModel or its layout is null, nothing is inflated, the two finds below are
        // skipped and the fragment has no view.
        val view = viewModel?.getLayout()?.let { inflater.inflate(it, container, false) }

        viewPager = view?.findViewById(R.id.viewPager)
        tabLayout = view?.findViewById(R.id.tab)

        // The pager is filled here, after viewPager and tabLayout have been found.
        updateView()

        return view
    }

    override fun updateView() {
        val isPhone = this.ascActivity?.isPhone ?: true
        if (this::invoiceID.isInitialized) {
            // Every call builds a new adapter on the child fragment manager. Setting
            // offscreenPageLimit to the page count keeps every tab's page alive; with 3 tabs the
            // limit is 3, so swiping never destroys a page. The view model gets the same adapter
            // so it can reach the pages.
            val pagerAdapter = InvoiceDetailsPagerAdapter(childFragmentManager, invoiceID, isPhone)

            viewPager?.adapter = pagerAdapter
            viewPager?.offscreenPageLimit = pagerAdapter.count
            tabLayout?.setupWithViewPager(viewPager)

            viewModel?.pagerAdapter = pagerAdapter
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The super implementation handles the result first, then the view model gets only the
        // request code and grant results.
        viewModel?.onPermissionResult(requestCode, grantResults)
    }

    override fun showJobDetails(jobID: String, bookingID: String) {
        // The job id goes to the activity's repair step, and the Action given to it opens the job
        // by bookingID with false as the second argument. When that Action runs is up to
        // repairEntityIfApplicable.
        ascActivity?.repairEntityIfApplicable(jobID, EntityOwnerType.Job, Action {
            ascActivity?.showJobDetails(bookingID, false)
        })
    }

    override fun showJobUnavailable() {
        // The snackbar text fills the job_unavailable string with the translated singular job
        // title.
        SnackHelper.say(
                view, getString(
                R.string.job_unavailable, AscoraApp.getTranslationApi().jobSingle
        )
        )
    }

    override fun onSyncFinished() {
        viewModel?.onSyncFinished()
    }

    override fun onSyncError() {
        viewModel?.onSyncError()
    }

    override fun onConnectionUpdated(syncErrorCause: Throwable?) {
        viewModel?.onConnectionUpdated()
    }

    override fun canSeeJobMenuItem(): Boolean {
        // Returns false when the fragment has no manager, or when any back stack entry's name
        // contains the simple class name of JobDetailPagerFragment2. For example, a stack of
        // ["JobDetailPagerFragment2", "Invoice"] gives false. The return inside forEach leaves
        // this whole method because forEach is inline.
        fragmentManager?.let { fragmentManager ->
            val fragmentCount = fragmentManager.backStackEntryCount

            (0 until fragmentCount)
                    .map { fragmentManager.getBackStackEntryAt(it) }
                    .forEach {
                        val name = it.name
                        if (name?.contains(JobDetailPagerFragment2::class.java.simpleName) == true) {
                            return false
                        }
                    }
        } ?: return false

        return true
    }

    override fun updateLockedStatus(lock: Boolean) {
        // Exactly one of the lock and unlock items is visible: a locked invoice shows only the
        // unlock item.
        lockItem?.isVisible = !lock
        unlockItem?.isVisible = lock
    }


    private fun setupEnterEmail(emailView: EditText) {
        emailView.hint = getString(
                R.string.enter_email,
                AscoraApp.getTranslationApi().billingCustomerTitle
        )
        // These padding values are raw pixels, not dp.
        emailView.setPadding(50, 0, 50, 0)
        emailView.textSize = 15f
        emailView.gravity = Gravity.START or Gravity.TOP
        emailView.maxLines = 1
        emailView.ellipsize = TextUtils.TruncateAt.END
    }

    private fun setupBuilder(alertDialog: AlertDialog.Builder, emailView: View) {
        alertDialog.setTitle(getString(R.string.missing_invoice_email_title))
        alertDialog.setMessage(
                getString(
                        R.string.missing_invoice_email_content,
                        AscoraApp.getTranslationApi().billingCustomerTitle
                )
        )
        alertDialog.setView(emailView)
        alertDialog.setNeutralButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
        // The positive button gets no listener here; createOnShowListener installs the real
        // handler once the dialog is shown.
        alertDialog.setPositiveButton(getString(R.string.done), null)
    }

    // Replaces the positive button's click handling so the dialog stays open until an email is entered
    private fun createOnShowListener(dialog: AlertDialog, emailView: EditText): DialogInterface.OnShowListener {
        return DialogInterface.OnShowListener { shownDialog ->
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            button.setOnClickListener {
                // The first check rejects an empty field. The second trims characters up to ' ',
                // so input of only spaces, such as "   ", is also rejected. Either way the error
                // is set and the dialog stays open.
                if (emailView.text.isEmpty()) {
                    emailView.error = "Email Required"
                    return@setOnClickListener
                }
                if (emailView.text.toString().trim { it <= ' ' }.isEmpty()) {
                    emailView.error = "Email Required"
                    return@setOnClickListener
                }
                // Steps run in this order: save the address, rebuild the pager so the tabs can
                // show it, ask the view model to email again with true, then close the dialog. The
                // text is saved as entered, without trimming.
                viewModel?.updateBillingCustomerEmailAddress(emailView.text.toString())
                updateView()
                viewModel?.promptToEmailInvoice(true)
                shownDialog.dismiss()
            }
        }
    }

    override fun showBillingCustomerRequiresEmail() {
        context?.let { ctx ->
            val emailView = EditText(ctx)
            setupEnterEmail(emailView)

            val alertDialog = AlertDialog.Builder(ctx)

            setupBuilder(alertDialog, emailView)

            val dialog = alertDialog.create()
            dialog.setOnShowListener(
                    createOnShowListener(dialog, emailView)
            )

            // After the state has been saved, the dialog is built but never shown, so the prompt
            // is silently dropped.
            if (!isStateSaved) {
                dialog.show()
            }
        }
    }

    override fun isEmailGenerationShowing(): Boolean {
        return emailGenerating?.isShowing ?: false
    }

    override fun isSMSGenerationShowing(): Boolean {
        return smsGenerating?.isShowing ?: false
    }

    override fun showEmailGeneration() {
        // Any visible earlier dialog is closed first, because its reference is overwritten below
        // and could not be dismissed later.
        if (emailGenerating?.isShowing == true)
            emailGenerating?.dismiss()

        context?.let { cont ->
            emailLayout = LinearLayout(cont)
            emailLayout?.orientation = LinearLayout.HORIZONTAL
            emailLayout?.setPadding(25,0,25,0)
            emailLayout?.setVerticalGravity(Gravity.CENTER)

            // The dialog cannot be cancelled, and its close button is hidden on show. The user can
            // only leave once setEmailGenerationMessage passes showOk true or
            // closeEmailGenerationDialog is called.
            emailGenerating = AlertDialog.Builder(cont)
                    .setTitle("Getting Invoice ready to send")
                    .setView(emailLayout)
                    .setPositiveButton(getString(R.string.close)) { _, _ ->
                    }
                    .setCancelable(false)
                    .create()
            emailGenerating?.setOnShowListener {
                emailGenerating?.getButton(AlertDialog.BUTTON_POSITIVE)?.visibility = View.GONE
            }
        }
        // When context is null no new dialog is built, so this call shows whatever dialog an
        // earlier call left, if there is one.
        emailGenerating?.show()
    }

    /**
     * Works like showEmailGeneration, using smsGenerating and smsLayout.
     */
    override fun showSMSGeneration() {
        if (smsGenerating?.isShowing == true)
            smsGenerating?.dismiss()

        context?.let { cont ->
            smsLayout = LinearLayout(cont)
            smsLayout?.orientation = LinearLayout.HORIZONTAL
            smsLayout?.setPadding(25,0,25,0)
            smsLayout?.setVerticalGravity(Gravity.CENTER)

            smsGenerating = AlertDialog.Builder(cont)
                    .setTitle("Getting Invoice ready to SMS")
                    .setView(smsLayout)
                    .setPositiveButton(getString(R.string.close)) { _, _ ->
                    }
                    .setCancelable(false)
                    .create()
            smsGenerating?.setOnShowListener {
                smsGenerating?.getButton(AlertDialog.BUTTON_POSITIVE)?.visibility = View.GONE
            }
        }
        smsGenerating?.show()
    }

    /**
     * Each call removes the previous content, then adds the message and, if showLoading is true,
     * an indeterminate spinner. A null title keeps the current title. For example, (null, "Sent",
     * false, true) leaves only the text and reveals the close button. The button is only found
     * once the dialog has been shown.
     */
    override fun setEmailGenerationMessage(title: String?, message: String, showLoading: Boolean, showOk: Boolean) {
        emailLayout?.let { layout ->
            layout.removeAllViews()
            context?.let { cont ->
                val textView = TextView(cont)
                textView.text = message
                layout.addView(textView)

                if(showLoading) {
                    val progressBar = ProgressBar(cont)
                    progressBar.isIndeterminate = true
                    layout.addView(progressBar)
                }
            }
        }
        title?.let {
            emailGenerating?.setTitle(title)
        }
        val visibility = if (showOk) View.VISIBLE else View.GONE
        emailGenerating?.getButton(AlertDialog.BUTTON_POSITIVE)?.visibility = visibility
    }

    /**
     * Works like setEmailGenerationMessage, acting on the SMS dialog and layout.
     */
    override fun setSMSGenerationMessage(title: String?, message: String, showLoading: Boolean, showOk: Boolean) {
        smsLayout?.let { layout ->
            layout.removeAllViews()
            context?.let { cont ->
                val textView = TextView(cont)
                textView.text = message
                layout.addView(textView)

                if(showLoading) {
                    val progressBar = ProgressBar(cont)
                    progressBar.isIndeterminate = true
                    layout.addView(progressBar)
                }
            }
        }
        title?.let {
            smsGenerating?.setTitle(title)
        }
        val visibility = if (showOk) View.VISIBLE else View.GONE
        smsGenerating?.getButton(AlertDialog.BUTTON_POSITIVE)?.visibility = visibility
    }

    override fun closeEmailGenerationDialog() {
        emailGenerating?.dismiss()
    }

    override fun closeSMSGenerationDialog() {
        smsGenerating?.dismiss()
    }

    override fun hideLoader() {
        ascActivity?.hideLoader()
    }

    override fun showLoader() {
        ascActivity?.showLoader()
    }

    override fun showEmailSent() {
        generateAlertDialog(
                "Invoice Email Sent",
                "The generated Invoice has been sent via the Ascora Server"
        )
    }

    override fun showSMSSent() {
        generateAlertDialog(
                "Invoice SMS Sent",
                "The generated Invoice has been sent via the Ascora Server"
        )
    }

    override fun showCouldNotSMS() {
        generateAlertDialog(
                "Unable to send SMS",
                "Something went wrong and we weren't able to process the message"
        )
    }

    override fun showMessage(title: String, message: String) {
        generateAlertDialog(
                title,
                message
        )
    }

    /**
     * All the fixed-text message methods and showMessage go through this method. Nothing is shown
     * when the fragment is detached from a manager, is being removed, or has saved its state. The
     * OK button cancels the dialog.
     */
    private fun generateAlertDialog(title: String, message: String) {
        context?.let { ctx ->
            val alertDialog = AlertDialog.Builder(ctx)
            alertDialog.setTitle(title)
            alertDialog.setMessage(message)
            alertDialog.setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.cancel() }
            if (fragmentManager != null && !isRemoving && !isStateSaved)
                alertDialog.show()
        }
    }

    override fun showCouldNotSavePDF() {
        generateAlertDialog(
                "Unable to save Invoice PDF",
                "Could not save the generated Invoice PDF to view, please reload the app and try again"
        )
    }

    override fun showCouldNotGenerate() {
        generateAlertDialog(
                "Unable to generate Invoice",
                "Could not generate Invoice, please reload the app and try again"
        )
    }

    override fun showCouldNotEmail() {
        generateAlertDialog(
                "Unable to email Invoice",
                "Could not email the generated Invoice, please reload the app and try again"
        )
    }

    /**
     * The activity is told a PDF was generated before it gets the file path for its intent.
     */
    override fun showPDF(absoluteFilePath: String) {
        ascActivity?.onPdfGenerated()
        ascActivity?.sendPdfIntent(absoluteFilePath)
    }

    override fun showGenerateSMS() {
        // Templates are fetched again on every call. When there are none, a snackbar is shown
        // instead of the dialog.
        val templates = AscoraApp.getEmailAndSmsApi().getSmsTemplates(SmsTemplateType.Invoice)
        if (templates.isNotEmpty()) {
            if (this::invoiceID.isInitialized) {
                val callback = object : SmsDocumentTemplateDialog.Callback {
                    override fun onProcess(documentTemplateId: String?,
                                           recipients: MutableList<SmsRecipient>?,
                                           messageBody: String) {
                        // Only the recipients and the message body go to the view model.
                        viewModel?.generateSMS(recipients, messageBody)
                    }
                }
                val smsTemplateDialog = SmsDocumentTemplateDialog.newInstance(
                        callback,
                        invoiceID,
                        EntityType.INVOICE
                )
                if (fragmentManager != null && !isStateSaved) {
                    // The dialog is shown on this fragment's own manager, which is checked for
                    // null just above; after the state has been saved nothing is shown.
                    smsTemplateDialog.show(fragmentManager!!, "Sms Document Template Dialog")
                }
            }
        } else {
            SnackHelper.say(
                    view,
                    "Please add a SMS template on the portal"
            )
        }
    }

    override fun showGenerateEmail(sendEmail: Boolean) {
        // With no invoice document templates, a snackbar is shown and neither path runs. sendEmail
        // chooses between the email dialog and the generate-only dialog.
        if (AscoraApp.getDocumentTemplateApi().doDocumentTemplatesExist(DocumentTemplateType.Invoice)) {
            if (sendEmail) {
                if (this::invoiceID.isInitialized) {
                    val callback = object : EmailDocumentTemplateDialog.Callback {
                        override fun onProcess(documentTemplateId: String?,
                                               generatedDocumentName: String?,
                                               bccList: MutableList<EmailRecipient>?,
                                               subject: String, messageBody: String) {
                            // When no document name is returned, nothing is generated.
                            generatedDocumentName?.let { gdn ->
                                viewModel?.generateInvoice(gdn, true, bccList, subject, messageBody)
                            }
                        }

                    }

                    val emailTemplateDialog = EmailDocumentTemplateDialog.newInstance(
                            callback,
                            invoiceID,
                            EntityType.INVOICE
                    )
                    if (fragmentManager != null && !isStateSaved) {
                        emailTemplateDialog.show(fragmentManager!!, "Email Document Template Dialog")
                    }
                }
            } else {
                val callback = object : GenerateDocumentTemplateDialog.Callback {
                    override fun onProcess(documentTemplateID: String) {
                        // In generate-only mode nothing is sent, so false is passed with an empty
                        // BCC list, an empty subject and an empty body.
                        viewModel?.generateInvoice(documentTemplateID, false, LinkedList(), "", "")
                    }
                }
                val dialogFragment = GenerateDocumentTemplateDialog.newInstance(
                        callback,
                        EntityType.INVOICE
                )
                if (fragmentManager != null && !isStateSaved)
                    dialogFragment.show(fragmentManager!!, "Generate Document Template Dialog")
            }
        } else {
            SnackHelper.say(
                    view,
                    "Please add a Invoice template on the portal"
            )
        }
    }

    override fun updateFragments() {
        ascActivity?.updateAscDetailsFragments()
    }

    override fun popBackStack() {
        ascActivity?.popBackStack()
    }

    override fun showDeleteInvoicePrompt() {
        try {
            // Any earlier prompt is closed before a new one is built. Exceptions from that dismiss
            // are logged and ignored.
            deleteInvoicePromptReference?.get()?.dismiss()
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }

        context?.let { ctx ->
            val dialog = AlertDialog.Builder(ctx)
                    .setMessage(
                            "Are you sure you want to delete this invoice?"
                    )
                    .setPositiveButton(
                            "Yes, delete this invoice"
                    ) { _, _ ->
                        viewModel?.deleteInvoice()
                    }
                    .setNeutralButton(
                            "Cancel", null
                    )
                    .setCancelable(false).create()

            // The weak reference is stored before showing, so the next call can find this prompt
            // even if showing it fails.
            deleteInvoicePromptReference = WeakReference(dialog)

            try {
                // Any exception thrown by show is logged; the prompt then does not appear, and
                // deleteInvoice can only run from the Yes button.
                dialog.show()
            } catch (e: Exception) {
                LogAsc.d(e.message)
            }
        }
    }

    companion object {
        /**
         * invoiceID and eventListener are assigned here, or restored in onCreate from the saved
         * arguments after recreation. Both must be set before viewModel is first read so the lazy
         * viewModel sees invoiceID and viewModel.onCreate runs. An instance without either has a
         * null viewModel, and every call routed through it does nothing.
         */
        fun newInstance(invoiceID: String): InvoiceDetailsPagerFragment {
            val fragment = InvoiceDetailsPagerFragment()
            fragment.invoiceID = invoiceID
            fragment.eventListener = fragment
            return fragment
        }
    }
}
