package com.selbeto.ascora.expenses.expensesFragment.expenseAttachments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.DialogFragment

import com.selbeto.ascora.R
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.jobs.attachment.AttachmentFragment

import java.lang.ref.WeakReference

/**
 * A [DialogFragment] that displays attachments for a Supplier Invoice.
 *
 */
class ExpenseAttachmentsFragment : DialogFragment() {

    private lateinit var backBtn: Button

    /**
     * Must be set through newInstance before onCreate. It is held only in this field, not in the
     * fragment arguments, so an instance the system rebuilds has none and closes in onCreate.
     */
    private lateinit var supplierInvoiceID: String

    private var updateReference: WeakReference<Runnable>? = null

    /**
     * Lock object used to synchronize access to [updateReference].
     */
    private val updateLock = Any()

    /**
     * Handler on the main thread used to post and cancel view updates.
     */
    private val updateHandler = Handler(Looper.getMainLooper())

    companion object {

        /**
         * Reference to the [AttachmentFragment] that is currently being displayed.
         * This fragment is used to display and manage the attachments associated with a supplier invoice.
         */
        private var fragmentReference: WeakReference<AttachmentFragment>? = null

        /**
         * Lock object used to synchronize access to [fragmentReference].
         */
        private val fragmentLock = Any()

        /**
         * Creates a new instance of [ExpenseAttachmentsFragment].
         * @param supplierInvoiceID The ID of the Supplier Invoice to display attachments for.
         * @return A new instance of [ExpenseAttachmentsFragment].
         */
        fun newInstance(supplierInvoiceID: String): ExpenseAttachmentsFragment {
            return ExpenseAttachmentsFragment().apply {
                this.supplierInvoiceID = supplierInvoiceID
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A system-recreated instance has no invoice, so it closes instead of showing.
        if (!::supplierInvoiceID.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        initializeAttachmentsFragment()
    }

    /**
     * Initializes the [AttachmentFragment] that will display attachments for the Supplier Invoice.
     */
    private fun initializeAttachmentsFragment() {
        // commitNow needs R.id.container, which exists only after onCreateView. Posting delays the
        // transaction past onCreate.
        Handler(Looper.getMainLooper()).post {
            val ft = childFragmentManager.beginTransaction()
            val attachmentFragment = AttachmentFragment.newInstance(supplierInvoiceID, EntityType.SUPPLIER_INVOICE.ordinal)
            updateFragmentReference(attachmentFragment)
            ft.replace(R.id.container, attachmentFragment)
            ft.commitNow()
        }
    }

    /**
     * Replaces the [AttachmentFragment] reference with a new one.
     * @param atF The new [AttachmentFragment] to associate with the reference.
     */
    private fun updateFragmentReference(atF: AttachmentFragment) {
        synchronized(fragmentLock) {
            removeFragmentReference()
            fragmentReference = WeakReference(atF)
        }
    }

    /**
     * Removes the reference to the [AttachmentFragment].
     */
    private fun removeFragmentReference() {
        // Callers hold fragmentLock; this does not lock on its own.
        fragmentReference = null
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.expenses_attachments_fragment, container, false)
            .also { backBtn = it.findViewById(R.id.back_btn) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backBtn.setOnClickListener {
            // Allowing state loss lets the back button dismiss even after onSaveInstanceState.
            dismissAllowingStateLoss()
        }
    }

    /**
     * Schedules an update of the displayed [AttachmentFragment], cancelling any pending update.
     */
    fun updateView() {
        // Cancelling the pending update before posting keeps at most one update queued, so rapid
        // calls collapse into one refresh.
        synchronized(updateLock) {
            removeUpdateReference()
            attachUpdate()
        }
    }

    /**
     * Posts a [Runnable] on the main thread that updates the [AttachmentFragment] held in
     * [fragmentReference], and keeps a weak reference to it in [updateReference].
     */
    private fun attachUpdate() {
        val uR = Runnable {
            // fragmentReference is read when this runs, not when it is posted. Nothing happens if
            // that fragment is gone.
            fragmentReference?.get()?.updateView()
        }
        // The handler queue holds the Runnable strongly until it runs, so this weak reference
        // stays valid for cancelling while it is pending.
        updateReference = WeakReference(uR)
        updateHandler.post(uR)
    }

    /**
     * Removes the update reference.
     */
    private fun removeUpdateReference() {
        // Callers hold updateLock; this does not lock on its own.
        updateReference?.get()?.let {
            updateHandler.removeCallbacks(it)
        }
        updateReference = null
    }


    override fun onDestroy() {
        // Cancels any queued update so it cannot run after this dialog is destroyed.
        synchronized(updateLock) {
            removeUpdateReference()
        }
        synchronized(fragmentLock) {
            removeFragmentReference()
        }

        super.onDestroy()
    }

    override fun getTheme(): Int {
        return R.style.AppTheme
    }
}
