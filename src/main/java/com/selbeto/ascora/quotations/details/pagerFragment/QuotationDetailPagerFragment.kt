/*
 * Shows one quotation as a tabbed ViewPager screen with a check-in floating action button, and
 * hands most of the screen logic to QuotationDetailPagerViewModel. newInstance stores the
 * quotation ID, page position and optional booking ID. Those values feed the lazily built view
 * model. onCreate then gives the view model this fragment as its
 * QuotationDetailPagerEventListener, so the view model calls back into the overrides below for
 * dialogs, snackbars, loaders and FAB changes. Email and SMS progress use a fixed sequence:
 * show…Generation builds a dialog, set…GenerationMessage refreshes its content, and
 * close…GenerationDialog dismisses it.
 */
package com.selbeto.ascora.quotations.details.pagerFragment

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
import android.widget.AbsListView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.selbeto.ascora.ASCActivity
import com.selbeto.ascora.AscDetailFragment
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.MainActivity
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
import com.selbeto.ascora.db_helpers.PricingMethodEnum
import com.selbeto.ascora.entityOwner.EntityOwnerType
import com.google.android.material.tabs.TabLayout
import com.melnykov.fab.FloatingActionButton
import com.melnykov.fab.ObservableScrollView

import io.reactivex.functions.Action

import java.util.LinkedList

/**
 * Acts both as the pager host and as its own event listener; newInstance assigns eventListener to
 * the fragment itself.
 */
class QuotationDetailPagerFragment : AscDetailFragment(), QuotationDetailPagerEventListener {

    private var viewPager: ViewPager? = null
    /**
     * Check-in toggle button. Its isSelected flag is treated as "currently checked in" by
     * onCheckInFABClicked and setFABSelection.
     */
    private var checkInFAB: FloatingActionButton? = null

    /**
     * Passed to the view model factory; this file never reads it otherwise.
     */
    private var position: Int = 0

    /**
     * Set only through newInstance. Many methods check isInitialized first because a fragment
     * created any other way will not have it.
     */
    internal lateinit var quotationID: String
    internal lateinit var eventListener: QuotationDetailPagerEventListener

    /**
     * Optional. When null, isShowCheckIn skips the booking lookup and allows check-in.
     */
    private var bookingID: String? = null

    /**
     * Progress dialogs for SMS and email generation, rebuilt on every show…Generation call. The
     * layouts are their content views, which set…GenerationMessage refills.
     */
    private var smsGenerating: AlertDialog? = null
    private var emailGenerating: AlertDialog? = null
    private var emailLayout: LinearLayout? = null
    private var smsLayout: LinearLayout? = null

    companion object {
        /**
         * Assigns fields directly instead of using arguments, so these values exist only on
         * instances built here.
         */
        fun newInstance(quotationID: String, position: Int, bookingID: String?): QuotationDetailPagerFragment {
            val fragment = QuotationDetailPagerFragment()
            fragment.quotationID = quotationID
            fragment.position = position
            fragment.eventListener = fragment
            fragment.bookingID = bookingID
            return fragment
        }
    }

    /**
     * lazy caches its first result. If the view model is read before quotationID is set, it stays
     * null for the life of this fragment. The factory receives quotationID, position and
     * bookingID.
     */
    private val viewModel: QuotationDetailPagerViewModel? by lazy {
        if (::quotationID.isInitialized) {
            ViewModelProviders
                    .of(this, QuotationDetailPagerViewModelFactory(quotationID, position, bookingID))
                    .get(QuotationDetailPagerViewModel::class.java)
        } else {
            null
        }
    }

    /**
     * Without a quotation ID, the fragment asks the activity to show the jobs list instead of
     * building the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = Bundle()
        if (::quotationID.isInitialized) {
            // Copies the ID into the fragment arguments under the "quotationID" key.
            bundle.putString("quotationID", quotationID)
            arguments = bundle
            if (::eventListener.isInitialized) {
                // Gives the view model the host activity, the child fragment manager for the tab
                // pages and a phone flag, which defaults to true when there is no activity. It
                // also passes the listener that receives callbacks.
                viewModel?.onCreate(requireActivity() as ASCActivity, childFragmentManager, ascActivity?.isPhone ?: true, eventListener)
            }
            viewModel?.let {
                // Whether this screen contributes menu items is decided by the view model.
                setHasOptionsMenu(it.hasOptionsMenu())
            }
        } else {
            ascActivity?.showJobs()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        viewModel?.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The view model picks the layout resource. With no view model, inflation is skipped and
        // the superclass view is returned.
        val view = viewModel?.getLayout()?.let { inflater.inflate(it, container, false) }
        if (view != null) {
            viewPager = view.findViewById(R.id.viewpager)
            checkInFAB = view.findViewById(R.id.checkInFAB)
            val layout = view.findViewById<TabLayout>(R.id.tabs)
            if (viewPager != null && checkInFAB != null) {
                // The view model wires the pager, tabs and FAB only when both the pager and the
                // FAB were found in the inflated layout.
                viewModel?.onCreateView(viewPager!!, layout, checkInFAB!!)
            }
            // Hides the FAB at once for bookings priced by sections or stages, before any
            // updateView call.
            if (!isShowCheckIn) {
                checkInFAB?.visibility = View.GONE
            }
            return view
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val viewModel = viewModel
        // The view model handles the item first. The superclass is asked only when there is no
        // view model or the view model returns false.
        return if (viewModel == null || !viewModel.onOptionsItemSelected(item)) super.onOptionsItemSelected(item) else true
    }

    override fun getTabFragmentName(): String {
        return ""
    }

    override fun getScrollElement(): Any? {
        return Unit
    }

    // Check-in is not offered for bookings priced by sections or stages
    private val isShowCheckIn: Boolean
        get() {
            // No booking ID means check-in is allowed. If the booking is not found,
            // jobPricingMethod evaluates to null, which matches neither excluded method, so the
            // result is also true.
            val bookingIdent = bookingID ?: return true
            val bookingDS = AscoraApp.getBookingApi()
            val booking = bookingDS.getBooking(bookingIdent)
            if (booking != null && booking.isLinkedToJob == true) {
                val jobDS = AscoraApp.getJobApi()
                val job = jobDS.getJob(booking.jobId)
                val parentJobID = job?.parentJobID
            }
            if (booking != null && booking.isLinkedToQuotation) {
                val quotationDataSource = AscoraApp.getQuotationApi()
                val quotation = quotationDataSource.getQuotation(booking.quotationID)
                val parentQuoteID = quotation?.parentQuoteID
            }
            // Example: a booking with jobPricingMethod STAGES fails the second comparison and
            // returns false, so the FAB stays hidden.
            return booking?.jobPricingMethod != PricingMethodEnum.SECTIONS && booking?.jobPricingMethod != PricingMethodEnum.STAGES
        }

    override fun close() {
        // Closing this detail screen returns the activity to the jobs list.
        ascActivity?.showJobs()
    }

    override fun startCheckInAnimation() {
        // The animation is loaded only while the fragment is attached, because loadAnimation needs
        // a context.
        if (context != null) {
            checkInFAB?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.simple_grow))
        }
    }

    override fun onCheckInFABClicked() {
        // Toggles based on the FAB's current selection. A null FAB counts as not selected, so the
        // click is treated as a check-in.
        val isCheckingIn = !(checkInFAB?.isSelected ?: false)
        // Updates the button before the activity call, so the icon and color change immediately.
        setFABSelection(isCheckingIn)
        if (isCheckingIn) {
            if (::quotationID.isInitialized) {
                // Checks the current user in to this quotation. Nothing happens without a
                // quotation ID.
                ascActivity?.checkInToQuotation(quotationID, AscoraApp.getOrLoadUserId(), null)
            }
        } else {
            // Checking out uses the current user. It does not depend on quotationID.
            ascActivity?.checkOut(AscoraApp.getOrLoadUserId(), true, true, null)
        }
    }

    /**
     * Each travel and check-in lifecycle event below runs the superclass handling and then
     * refreshes the FAB through updateView.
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

    override fun onCheckIn() {
        super.onCheckIn()
        updateView()
    }

    override fun onCheckOut() {
        super.onCheckOut()
        updateView()
    }

    /**
     * Recomputes whether the FAB shows and whether it is selected from the lock state, the current
     * tab and the check-in API.
     */
    override fun updateView() {
        if (viewModel != null) {
            val isLocked = viewModel?.isLocked ?: false
            val pagerAdapter = viewModel?.pagerAdapter
            val position = viewPager?.currentItem
            // Treats the tab as ineligible when there is no pager position, or when the adapter
            // reports an attachment, sections or stage page. Example: a non-null currentItem on an
            // attachment page gives true, so the FAB is hidden.
            val isAttachmentOrEquipment = position == null || pagerAdapter != null && (pagerAdapter.isAttachmentFragment(position) || pagerAdapter.isSectionsFragment(position) || pagerAdapter.isStageFragment(
                            position))
            if (!isLocked && viewPager != null && !isAttachmentOrEquipment) {
                // Eligible tabs still pass through setCheckInFABVisibility, which also applies the
                // booking pricing check.
                setCheckInFABVisibility(true)
                var isCheckedIn = false
                if (::quotationID.isInitialized) {
                    val checkInDS = AscoraApp.getCheckInApi()
                    // The selection comes from the check-in API rather than the button's previous
                    // state, so it matches check-ins made elsewhere.
                    isCheckedIn = checkInDS.isCheckedInToQuotation(quotationID)
                }
                setFABSelection(isCheckedIn)
            } else {
                setCheckInFABVisibility(false)
            }
        }
    }

    /**
     * Selected shows the checkout icon with the red color; unselected shows the check-in icon with
     * the white-blue color.
     */
    private fun setFABSelection(isCheckedIn: Boolean) {
        checkInFAB?.isSelected = isCheckedIn
        if (isCheckedIn) {
            checkInFAB?.setImageResource(R.drawable.icon_jobs_checkout)
            // Without a context, the FAB's current color is set again. The return is reached only
            // when checkInFAB is null.
            checkInFAB?.setColorNormal(context?.let { ContextCompat.getColor(it, R.color.red_check_in) } ?: checkInFAB?.colorNormal
                    ?: return)
        } else {
            checkInFAB?.setImageResource(R.drawable.icon_jobs_checkin)
            checkInFAB?.setColorNormal(context?.let { ContextCompat.getColor(it, R.color.white_blue) } ?: checkInFAB?.colorNormal
                    ?: return)
        }
    }

    override fun connectFabToScrollElement(fragment: AscDetailFragment) {
        // If the child page has no scroll element yet and no listener, a one-shot listener is
        // installed. It clears itself and runs this method again once the child's view exists.
        if (fragment.scrollElement == null && fragment.listener == null) {
            fragment.listener = object : AscDetailFragment.OnViewCreatedListener {
                override fun onViewCreated() {
                    fragment.setListener(null)
                    this@QuotationDetailPagerFragment.connectFabToScrollElement(fragment)
                }
            }
        }
        // The FAB attaches to a ListView, ObservableScrollView or RecyclerView, so scrolling can
        // show or hide it. Any other element type is left unattached.
        if (fragment.scrollElement is ListView) {
            checkInFAB?.attachToListView(fragment.scrollElement as AbsListView)
        } else if (fragment.scrollElement is ObservableScrollView) {
            checkInFAB?.attachToScrollView(fragment.scrollElement as ObservableScrollView)
        } else if (fragment.scrollElement is RecyclerView) {
            checkInFAB?.attachToRecyclerView(fragment.scrollElement as RecyclerView)
        }
        // The FAB is shown even when nothing was attached, for example on the first call, before
        // the child view exists.
        checkInFAB?.show()
    }

    override fun showCopyEntity(type: EntityType, entityID: String) {
        // A safe cast: a null activity skips the call. A non-null activity that is not a
        // MainActivity would fail the cast.
        val activity = ascActivity as MainActivity?
        if (activity != null) {
            activity.showCopyEntity(entityID, type)
        }
    }

    override fun showEntityNotes(type: EntityType, entityID: String) {
        val activity = ascActivity as MainActivity?
        if (activity != null) {
            activity.showEntityNotes(type, entityID)
        }
    }

    override fun animateCheckInFAB(isAttachmentOrEquipment: Boolean, isLocked: Boolean) {
        if (checkInFAB != null) {
            // The grow animation plays only when the FAB is currently hidden and the tab is
            // eligible, so a visible FAB does not re-animate.
            if (!checkInFAB!!.isVisible && !isAttachmentOrEquipment) {
                startCheckInAnimation()
            }
            // Visibility also needs an unlocked quotation, and setCheckInFABVisibility adds the
            // booking pricing check.
            setCheckInFABVisibility(!isLocked && !isAttachmentOrEquipment)
        }
    }

    override fun setCheckInFABVisibility(visible: Boolean) {
        // isShowCheckIn is evaluated again on each call, which queries the booking API every time.
        if (visible && isShowCheckIn) {
            checkInFAB?.visibility = View.VISIBLE
        } else {
            checkInFAB?.visibility = View.GONE
        }
    }

    /**
     * Asks for confirmation before the view model marks the quotation as lost. The dialog needs an
     * attached context.
     */
    override fun markQuoteAsLost() {
        val context = context
        if (context != null) {
            val translationApi = AscoraApp.getTranslationApi()
            val title = "Mark " + translationApi.quoteSingle + " as Lost?"
            val message = "This will mark the current " + translationApi.quoteSingle + " as lost, are you sure?"
            AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.yes), DialogInterface.OnClickListener { _, _ -> viewModel?.updateQuotationAsLost() })
                    .setNeutralButton(getString(R.string.no), DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    .show()
        }
    }

    override fun showConvertToJob() {
        // Requires both a quotation ID and a host activity. The host is cast to MainActivity to
        // open the conversion screen.
        if (::quotationID.isInitialized && ascActivity != null) {
            val activity = ascActivity as MainActivity
            activity.showConvertQuotation(quotationID)
        }
    }

    /**
     * Asks for confirmation before the view model copies this quotation's items onto its linked
     * job.
     */
    override fun showUpdateLinkedJob() {
        val context = context
        if (context != null) {
            val translationApi = AscoraApp.getTranslationApi()
            val jobSingle = translationApi.jobSingle
            val quoteSingle = translationApi.quoteSingle
            val title = "Update Existing Linked $jobSingle"
            val message = "This will add all items from this $quoteSingle onto the original linked $jobSingle."
            AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.yes), DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        viewModel?.updateExistingJob()
                    })
                    .setNeutralButton(getString(R.string.no), DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    .show()
        }
    }

    override fun showJobDetails(jobID: String) {
        // The job details are opened from the callback passed to repairEntityIfApplicable, not
        // directly.
        ascActivity?.repairEntityIfApplicable(jobID, EntityOwnerType.Job, Action { ascActivity?.showJobDetails(jobID, false) })
    }

    override fun isEmailGenerationShowing(): Boolean {
        return emailGenerating?.isShowing ?: false
    }

    override fun isSMSGenerationShowing(): Boolean {
        return smsGenerating?.isShowing ?: false
    }

    override fun showEmailGeneration() {
        // Dismisses any visible email dialog before building a new one, so only one is on screen.
        if (emailGenerating != null && emailGenerating!!.isShowing) {
            emailGenerating!!.dismiss()
        }
        val translationApi = AscoraApp.getTranslationApi()
        val title = "Getting " + translationApi.customerSingle + " ready to send"
        val context = context
        if (context != null) {
            emailLayout = LinearLayout(context)
            emailLayout?.orientation = LinearLayout.HORIZONTAL
            // The layout starts empty. setEmailGenerationMessage fills it with the message and an
            // optional spinner.
            emailLayout?.setPadding(25, 0, 25, 0)
            emailLayout?.setVerticalGravity(Gravity.CENTER)
            // The dialog is not cancelable, so it stays until the code or the Close button
            // dismisses it. The empty click handler relies on AlertDialog closing itself when a
            // button is tapped.
            emailGenerating = AlertDialog
                    .Builder(context)
                    .setTitle(title)
                    .setView(emailLayout)
                    .setPositiveButton(getString(R.string.close), DialogInterface.OnClickListener { _, _ -> })
                    .setCancelable(false)
                    .create()
            if (emailGenerating != null) {
                // Hides Close once the dialog is shown. getButton returns the button only after
                // the dialog has been created and shown.
                emailGenerating!!.setOnShowListener { _ ->
                    val button = emailGenerating?.getButton(DialogInterface.BUTTON_POSITIVE)
                    button?.visibility = View.GONE
                }
            }
        }
        // If there is no context, the previous dialog instance, if any, is shown again.
        emailGenerating?.show()
    }

    override fun showSMSGeneration() {
        // Does the same as showEmailGeneration but with the SMS dialog, layout and title.
        if (smsGenerating != null && smsGenerating!!.isShowing) {
            smsGenerating!!.dismiss()
        }
        val translationApi = AscoraApp.getTranslationApi()
        val title = "Getting " + translationApi.customerSingle + " ready to SMS"
        val context = context
        if (context != null) {
            smsLayout = LinearLayout(context)
            smsLayout?.orientation = LinearLayout.HORIZONTAL
            smsLayout?.setPadding(25, 0, 25, 0)
            smsLayout?.setVerticalGravity(Gravity.CENTER)
            smsGenerating = AlertDialog
                    .Builder(context)
                    .setTitle(title)
                    .setView(smsLayout)
                    .setPositiveButton(getString(R.string.close), DialogInterface.OnClickListener { _, _ -> })
                    .setCancelable(false)
                    .create()
            if (smsGenerating != null) {
                smsGenerating!!.setOnShowListener { _ ->
                    val button = smsGenerating?.getButton(DialogInterface.BUTTON_POSITIVE)
                    button?.visibility = View.GONE
                }
            }
        }
        smsGenerating?.show()
    }

    /**
     * Replaces the email dialog content each time. Example: calling it with showLoading=true and
     * showOk=false shows the text and a spinner with Close hidden; a later call with false/true
     * removes the spinner and reveals Close.
     */
    override fun setEmailGenerationMessage(title: String?, message: String, showLoading: Boolean, showOk: Boolean) {
        emailLayout?.let { we ->
            we.removeAllViews()
            val context = this.context
            if (context != null) {
                val textView = TextView(context)
                textView.text = message
                we.addView(textView)
                if (showLoading) {
                    val progressBar = ProgressBar(context)
                    progressBar.isIndeterminate = true
                    we.addView(progressBar)
                }
            }
        }
        // A null title keeps the current dialog title.
        title?.let {
            emailGenerating?.setTitle(it)
        }
        val visibility = if (showOk) Button.VISIBLE else Button.GONE
        emailGenerating?.getButton(DialogInterface.BUTTON_POSITIVE)?.visibility = visibility
    }

    /**
     * Does the same as setEmailGenerationMessage, applied to the SMS layout and dialog.
     */
    override fun setSMSGenerationMessage(title: String?, message: String, showLoading: Boolean, showOk: Boolean) {
        smsLayout?.let { sl ->
            sl.removeAllViews()
            val context = this.context
            if (context != null) {
                val textView = TextView(context)
                textView.text = message
                sl.addView(textView)
                if (showLoading) {
                    val progressBar = ProgressBar(context)
                    progressBar.isIndeterminate = true
                    sl.addView(progressBar)
                }
            }
        }
        title?.let {
            smsGenerating?.setTitle(it)
        }
        val visibility = if (showOk) Button.VISIBLE else Button.GONE
        smsGenerating?.getButton(DialogInterface.BUTTON_POSITIVE)?.visibility = visibility
    }

    override fun showGenerateSMS() {
        val emailAndSmsApi = AscoraApp.getEmailAndSmsApi()
        val smsTemplates = emailAndSmsApi.getSmsTemplates(SmsTemplateType.Quote)
        // Shows a snackbar instead of the picker when no quote SMS templates exist.
        if (smsTemplates.isNotEmpty()) {
            if (::quotationID.isInitialized) {
                val dialog = SmsDocumentTemplateDialog.newInstance(object : SmsDocumentTemplateDialog.Callback {
                    override fun onProcess(documentTemplateID: String?, recipients: List<SmsRecipient>?, messageBody: String) {
                        // The chosen document template ID is ignored; only the recipients and
                        // message body go to the view model.
                        viewModel?.generateSMS(recipients, messageBody)
                    }
                }, quotationID, EntityType.QUOTATION)
                fragmentManager?.let {
                    // Skips showing the dialog after the state is saved, since a fragment
                    // transaction at that point would throw IllegalStateException.
                    if (!isStateSaved) {
                        dialog.show(it, "Sms Document Template Dialog")
                    }
                }
            }
        } else {
            SnackHelper.say(view, "Please add a SMS template on the portal")
        }
    }

    override fun showGenerateEmail(sendEmail: Boolean) {
        val ds = AscoraApp.getDocumentTemplateApi()
        // Both branches need at least one quotation document template. Otherwise a snackbar asks
        // the user to add one.
        if (ds.doDocumentTemplatesExist(DocumentTemplateType.Quotation)) {
            if (sendEmail) {
                if (::quotationID.isInitialized) {
                    val dialog = EmailDocumentTemplateDialog.newInstance(object : EmailDocumentTemplateDialog.Callback {
                        override fun onProcess(ignored: String?, documentTemplateID: String?, recipients: List<EmailRecipient>?, subject: String, messageBody: String) {
                            // A null template ID ends the email flow without generating anything.
                            if (documentTemplateID != null) {
                                viewModel?.generateQuote(documentTemplateID, true, recipients, subject, messageBody)
                            }
                        }
                    }, quotationID, EntityType.QUOTATION)
                    fragmentManager?.let {
                        if (!isStateSaved) {
                            dialog.show(it, "Email Document Template Dialog")
                        }
                    }
                }
            } else {
                val dialog = GenerateDocumentTemplateDialog.newInstance(object : GenerateDocumentTemplateDialog.Callback {
                    override fun onProcess(documentTemplateID: String) {
                        // Generates the document without sending it: the flag is false, the
                        // recipient list is empty and the subject and body are blank.
                        viewModel?.generateQuote(documentTemplateID, false, LinkedList(), "", "")
                    }
                }, EntityType.QUOTATION)
                fragmentManager?.let {
                    if (!isStateSaved) {
                        dialog.show(it, "Generate Document Template Dialog")
                    }
                }
            }
        } else {
            val translationApi = AscoraApp.getTranslationApi()
            val title = "Please add a " + translationApi.quoteSingle + " template on the portal"
            SnackHelper.say(view, title)
        }
    }

    override fun onSyncFinished() {
        // Passes the sync result to the view model and then refreshes the FAB selection from the
        // check-in API.
        viewModel?.onSyncFinished()
        // The FAB state is refreshed only when quotationID has been set.
        if (::quotationID.isInitialized) {
            val quotationID = quotationID
            val isSelected = AscoraApp.getCheckInApi().isCheckedInToQuotation(quotationID)
            setFABSelection(isSelected)
        }
    }

    override fun onSyncError() {
        viewModel?.onSyncError()
    }

    override fun onConnectionUpdated(syncErrorCause: Throwable?) {
        // The sync error cause is not forwarded; the view model only learns that the connection
        // changed.
        viewModel?.onConnectionUpdated()
    }

    override fun closeEmailGenerationDialog() {
        emailGenerating?.dismiss()
    }

    override fun closeSMSGenerationDialog() {
        smsGenerating?.dismiss()
    }

    override fun showEmailSent() {
        val translationApi = AscoraApp.getTranslationApi()
        val quoteSingle = translationApi.quoteSingle
        val title = quoteSingle + " Email Sent"
        // The sent and failure methods below build their text from the translated entity names and
        // show it through generateAlertDialog.
        val message = "The generated " + quoteSingle + " has been sent via the Ascora Server"
        generateAlertDialog(title, message)
    }

    override fun showSMSSent() {
        val translationApi = AscoraApp.getTranslationApi()
        val quoteSingle = translationApi.quoteSingle
        val title = "$quoteSingle SMS Sent"
        val message = "The generated $quoteSingle has been sent via the Ascora Server"
        generateAlertDialog(title, message)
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
        // Notifies the activity that the PDF is ready, then has it send an intent for the file
        // path.
        ascActivity?.onPdfGenerated()
        ascActivity?.sendPdfIntent(absoluteFilePath)
    }

    override fun showCouldNotSavePDF() {
        val translationApi = AscoraApp.getTranslationApi()
        val quoteSingle = translationApi.quoteSingle
        val title = "Unable to save $quoteSingle PDF"
        val message = "Could not save the generated $quoteSingle PDF to view, please reload the app and try again"
        generateAlertDialog(title, message)
    }

    override fun showCouldNotGenerate() {
        val translationApi = AscoraApp.getTranslationApi()
        val quoteSingle = translationApi.quoteSingle
        val title = "Unable to generate $quoteSingle"
        val message = "Could not generate $quoteSingle, please reload the app and try again"
        generateAlertDialog(title, message)
    }

    override fun showCouldNotEmail() {
        val translationApi = AscoraApp.getTranslationApi()
        val quoteSingle = translationApi.quoteSingle
        val title = "Unable to email $quoteSingle"
        val message = "Could not email the generated $quoteSingle, please reload the app and try again"
        generateAlertDialog(title, message)
    }

    /**
     * Shared alert for results. The single OK button cancels the dialog.
     */
    private fun generateAlertDialog(title: String, message: String) {
        val context = context
        if (context != null) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setPositiveButton(getString(R.string.ok), DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() })
            // Shows the alert only while the fragment is attached, not being removed and has not
            // saved its state. Otherwise the message is dropped.
            if (fragmentManager != null && !this.isRemoving && !isStateSaved) {
                builder.show()
            }
        }
    }

    override fun showSyncAgainDialog() {
        val translationApi = AscoraApp.getTranslationApi()
        val jobSingle = translationApi.jobSingle
        val title = "$jobSingle Generation"
        val message = "The $jobSingle could not be generated, please sync and try again"
        generateAlertDialog(title, message)
    }

    override fun showAddJobTypeSnackBar() {
        val translationApi = AscoraApp.getTranslationApi()
        val jobTypeTitle = translationApi.jobTypeTitle
        val message = "Please add $jobTypeTitle"
        // SnackHelper.say receives the fragment's root view, which may be null if the view has not
        // been created.
        SnackHelper.say(view, message)
    }

    override fun showJobTypeAdded() {
        val translationApi = AscoraApp.getTranslationApi()
        val jobTypeTitle = translationApi.jobTypeTitle
        val quoteSingle = translationApi.quoteSingle
        val message = "New $jobTypeTitle set on $quoteSingle"
        SnackHelper.say(view, message)
    }

    override fun showCouldNotGenerateJob() {
        val translationApi = AscoraApp.getTranslationApi()
        val jobSingle = translationApi.jobSingle
        val message = "Could not generate $jobSingle"
        SnackHelper.say(view, message)
    }
}
