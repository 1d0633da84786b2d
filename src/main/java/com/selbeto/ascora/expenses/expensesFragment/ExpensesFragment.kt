/*
 * Shows a dialog for creating a supplier invoice expense, or for editing one when an invoice ID is
 * given, covering supplier, dates, invoice number, expense account, line items and image
 * attachments. Edits flow from text watchers, the spinner and the date pickers into
 * ExpensesViewModel. View-model changes come back through LiveData observers and
 * java.util.Observable observers, which rewrite the widgets with their own listeners detached.
 * Line-item changes refresh the list adapter under two locks, because Observable callbacks run on
 * whatever thread notifies. Photos arrive through a local-broadcast receiver or the Picker
 * callback and are saved by the view model on the IO dispatcher, and onDestroy removes the four
 * Observable observers, the receiver and the attachments dialog reference.
 */
package com.selbeto.ascora.expenses.expensesFragment

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.SnackHelper
import com.selbeto.ascora.ascobjects.takeOrSelectImagesBottomFragment.TakeOrSelectImagesBottomFragment
import com.selbeto.ascora.camera.ImageData
import com.selbeto.ascora.camera.ascCamera.AscCameraActivity
import com.selbeto.ascora.expenses.expensesFragment.expenseAttachments.ExpenseAttachmentsFragment
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.Supplier
import com.db.entities.SupplierInvoiceLine

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.yazeed44.imagepicker.model.ImageEntry
import net.yazeed44.imagepicker.util.Picker

import org.joda.time.DateTime

class ExpensesFragment : DialogFragment(), Picker.PickListener {

    private lateinit var saveBtn: Button
    private lateinit var cancelBtn: Button
    private lateinit var addBtn: Button
    private lateinit var removeBtn: Button
    private lateinit var invoiceDateField: TextView
    private lateinit var invoiceDueDateField: TextView
    private lateinit var invoiceNumberField: EditText
    private lateinit var expenseAccountField: EditText
    private lateinit var selectFilesToAttachBtn: Button
    private lateinit var seeAttachments: Button
    private lateinit var supplierPicker: Spinner
    private lateinit var recyclerView: RecyclerView
    private lateinit var title: TextView
    private lateinit var errorMessage: TextView
    private lateinit var taxIncludedCheckBox: CheckBox
    /**
     * Created on first access, which happens in createListeners; the factory reads
     * supplierInvoiceID, isCreation and jobID at that moment, so they must be set before anything
     * touches viewModel.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, ExpensesViewModelFactory(supplierInvoiceID, isCreation, jobID))
                .get(ExpensesViewModel::class.java)
    }

    companion object {
        /**
         * Lives in the companion, so one lock is shared by every instance; it guards
         * attachmentsStrongReference between showAttachments, updateAttachments and onDestroy.
         */
        private val attachmentsLock = Any()

        /**
         * These values are plain fields, not arguments. They only exist on an instance built
         * through this method, so an instance the system rebuilds has none and closes in onCreate.
         */
        fun newInstance(supplierInvoiceID: String?, jobID: String?, callback: Callback?): ExpensesFragment {
            val expensesFragment = ExpensesFragment()
            expensesFragment.callback = callback
            expensesFragment.jobID = jobID
            expensesFragment.supplierInvoiceID = supplierInvoiceID
            return expensesFragment
        }
    }

    /**
     * DialogFragment builds its dialog with this theme resource.
     */
    override fun getTheme(): Int {
        return R.style.AppTheme
    }

    private var jobID: String? = null
    private var supplierInvoiceID: String? = null
    private val supplierAdapter = SupplierAdapter()
    /**
     * Starts true and is only recomputed in updateIsCreation; the view model factory, the spinner
     * and the title all read it.
     */
    private var isCreation = true

    /**
     * Stable IDs let RecyclerView match rows across the notifyDataSetChanged calls in
     * updateAdapter, so the adapter must return a fixed ID per line.
     */
    private val listItemAdapter: SupplierInvoiceListItemAdapter = SupplierInvoiceListItemAdapter().apply {
        setHasStableIds(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A system-recreated instance has no invoice, job or callback, so it closes instead of
        // showing.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }
        // Must run before createListeners, because createListeners is the first use of the lazy
        // viewModel and the factory takes isCreation at construction.
        updateIsCreation()
        createListeners()
    }

    /**
     * An absent invoice ID means a new expense; the flag is also copied into the list adapter.
     */
    private fun updateIsCreation() {
        isCreation = supplierInvoiceID == null
        listItemAdapter.isCreation = isCreation
    }

    /**
     * Pushes every edit, including a cleared field as an empty string, to the view model;
     * updateInvoiceNumber detaches it while writing. The expense account watcher below works the
     * same way.
     */
    private val invoiceNumberWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            viewModel.updateInvoiceNumber(s?.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    private val expensesWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            viewModel.updateExpenseAccount(s?.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    private val onSupplierPicked: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // In edit mode, a selection equal to the current supplier's position returns early, so
            // the due date and expense account are not recomputed. In creation mode every
            // selection, even the same supplier, sets the supplier and then asks for the
            // supplier-based due date and expense account.
            if (!isCreation && position == supplierAdapter.getPositionForSupplier(viewModel.supplier.value)) return
            viewModel.updateSupplier(supplierAdapter.list[position])
            viewModel.updateDueDateForSupplier()
            viewModel.updateExpenseAccountForSupplier()
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.expenses_fragment, container, false)
        supplierPicker = view.findViewById(R.id.supplier_spinner)
        errorMessage = view.findViewById(R.id.error_message)
        expenseAccountField = view.findViewById(R.id.expense_field)
        invoiceNumberField = view.findViewById(R.id.invoice_field)
        invoiceDateField = view.findViewById(R.id.invoice_date_field)
        invoiceDueDateField = view.findViewById(R.id.invoice_due_field)
        selectFilesToAttachBtn = view.findViewById(R.id.select_files_to_attach)
        seeAttachments = view.findViewById(R.id.see_attachments_btn)
        saveBtn = view.findViewById(R.id.save_btn)
        cancelBtn = view.findViewById(R.id.cancel_btn)
        title = view.findViewById(R.id.header_label)
        recyclerView = view.findViewById(R.id.recyclerView)
        addBtn = view.findViewById(R.id.add_btn)
        removeBtn = view.findViewById(R.id.remove_btn)
        taxIncludedCheckBox = view.findViewById(R.id.tax_included_checkbox)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupCheckbox()
        setupRecyclerView()
        supplierPicker.adapter = supplierAdapter
        // Editing keeps the supplier fixed; only a new expense can change it.
        supplierPicker.isEnabled = isCreation
        title.text = if (isCreation) "New Expense" else "Edit Expense"
        addBtn.setOnClickListener {
            viewModel.createNewLineItem()
        }
        removeBtn.setOnClickListener {
            promptToRemoveItems()
        }
        saveBtn.setOnClickListener {
            saveExpense()
        }
        cancelBtn.setOnClickListener {
            cancelAndDismiss()
        }
        invoiceDateField.setOnClickListener {
            selectInvoiceDate()
        }
        invoiceDueDateField.setOnClickListener {
            selectInvoiceDueDate()
        }
        selectFilesToAttachBtn.setOnClickListener {
            showSelectAttachments()
        }
        seeAttachments.setOnClickListener {
            showAttachments()
        }
    }

    /**
     * The neutral button only closes the prompt, and removal happens only on Yes. Any failure
     * while building or showing the dialog is logged and nothing is removed.
     */
    private fun promptToRemoveItems() {
        try {
            AlertDialog.Builder(context)
                    .setMessage("Are you sure you want to remove the selected items?")
                    .setNeutralButton(getString(R.string.cancel), null)
                    .setPositiveButton(getString(R.string.yes)) { _, _ ->
                        viewModel.removeLineItems()
                    }
                    .show()
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }

    /**
     * The dialog closes only when save reports success; on false it stays open with the user's
     * input.
     */
    private fun saveExpense() {
        if (viewModel.save()) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * The view model is told to cancel before the dialog goes away.
     */
    private fun cancelAndDismiss() {
        viewModel.cancel()
        dismissAllowingStateLoss()
    }

    private fun setupRecyclerView() {
        // Both scroll directions are turned off, so the list never scrolls by itself.
        val layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        recyclerView.layoutManager = layoutManager
        // Fills the adapter before it is attached, so the first layout already has the current
        // lines, with no new line passed.
        updateAdapter(null)
        recyclerView.adapter = listItemAdapter
    }

    private fun setupCheckbox() {
        val metaDataApi = AscoraApp.getMetaDataApi()
        // The initial state comes from app metadata and is set before the listener exists, so it
        // does not trigger it; only later toggles change displayTax.
        taxIncludedCheckBox.isChecked = metaDataApi.isTaxIncluded()
        taxIncludedCheckBox.setOnCheckedChangeListener { _, isChecked ->
            listItemAdapter.displayTax = isChecked
            listItemAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Called at setup with null and from modifiedLinesObserver with whatever line the observable
     * passes, which may be null. The locks are taken view-model lock first, then adapter lock; any
     * other code holding both must use the same order, or the two can deadlock.
     */
    private fun updateAdapter(newLine: SupplierInvoiceLine?) {
        synchronized(viewModel.modifiedLinesLock) {
            synchronized(SupplierInvoiceListItemAdapter.itemLock) {
                // Archived lines stay in the view model's list but are never shown; the filter
                // builds a new list on each refresh.
                listItemAdapter.items = viewModel.modifiedLines.filter { !it.archived }
                // Set on every refresh, so the adapter is asked to clear its select-all state
                // whenever the lines change.
                listItemAdapter.uncheckSelectAllCheckBox = true
                listItemAdapter.newLine = newLine
                listItemAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * These java.util.Observer objects are kept in fields so onDestroy can remove the same
     * instances; they run on the thread that calls notifyObservers, not necessarily the main
     * thread.
     */
    private val filesProcessedObserver = java.util.Observer { _, _ ->
        updateAttachments()
    }
    /**
     * The argument must be a non-null String; anything else makes the cast throw inside the
     * notifying call, and the error observer below has the same rule.
     */
    private val messageObserver = java.util.Observer { _, arg ->
        showMessage(arg as String)
    }
    private val errorObserver = java.util.Observer { _, arg ->
        showError(arg as String)
    }
    /**
     * The argument may be null; it is passed on as the new line for the adapter.
     */
    private val modifiedLinesObserver = java.util.Observer { _, arg ->
        updateAdapter(arg as SupplierInvoiceLine?)
    }

    /**
     * LiveData observers are bound to this fragment's lifecycle and stop on their own; the
     * Observable observers are not, which is why onDestroy deletes them.
     */
    private fun createListeners() {
        viewModel.onFilesProcessed.addObserver(filesProcessedObserver)
        viewModel.onMessage.addObserver(messageObserver)
        viewModel.onError.addObserver(errorObserver)
        viewModel.supplier.observe(this, Observer<Supplier?> {
            updateSupplier()
        })
        viewModel.expenseAccount.observe(this, Observer<String?> {
            updateExpenseAccount()
        })
        viewModel.invoiceNumber.observe(this, Observer<String?> {
            updateInvoiceNumber()
        })
        // Each invoice date change rewrites the date field and then may recompute the due date
        // through updateDueDateForInvoiceDate.
        viewModel.invoiceDate.observe(this, Observer<Date> {
            updateInvoiceDate()
            updateDueDateForInvoiceDate()
        })
        viewModel.dueDate.observe(this, Observer<Date?> {
            updateDueDate()
        })
        viewModel.modifiedLinesObservable.addObserver(modifiedLinesObserver)
    }

    /**
     * Skips only the first invoice-date emission this instance receives and arms the flag, so the
     * due date is not recomputed for the date the fragment starts with. Example: the first
     * emission finds updateDueDate false and sets it true; a later pick in the date dialog finds
     * it true and asks the view model for the supplier-based due date.
     */
    private fun updateDueDateForInvoiceDate() {
        if (updateDueDate) viewModel.updateDueDateForSupplier()
        else updateDueDate = true

    }

    private fun showError(errorMessage: String) {
        this.errorMessage.visibility = View.VISIBLE
        this.errorMessage.text = errorMessage
        this.errorMessage.requestFocus()
    }

    private fun showMessage(message: String) {
        SnackHelper.say(view, message)
    }

    /**
     * The watcher is removed during setText so writing the view model's value does not feed it
     * straight back through viewModel.updateExpenseAccount; updateInvoiceNumber does the same with
     * its own watcher.
     */
    private fun updateExpenseAccount() {
        expenseAccountField.removeTextChangedListener(expensesWatcher)
        expenseAccountField.setText(viewModel.expenseAccount.value)
        expenseAccountField.addTextChangedListener(expensesWatcher)
    }

    private fun updateInvoiceNumber() {
        invoiceNumberField.removeTextChangedListener(invoiceNumberWatcher)
        invoiceNumberField.setText(viewModel.invoiceNumber.value)
        invoiceNumberField.addTextChangedListener(invoiceNumberWatcher)
    }

    /**
     * Any exception from formatting is logged and the field keeps its previous text; updateDueDate
     * follows the same pattern.
     */
    private fun updateInvoiceDate() {
        try {
            invoiceDateField.text = AscUtils.DATE_FORMAT.format(viewModel.invoiceDate.value)
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }

    private fun updateDueDate() {
        try {
            invoiceDueDateField.text = AscUtils.DATE_FORMAT.format(viewModel.dueDate.value)
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }

    /**
     * Moves the spinner to the view model's supplier, mapped to an adapter position by
     * getPositionForSupplier, with the pick listener detached around the call.
     */
    private fun updateSupplier() {
        supplierPicker.onItemSelectedListener = null
        supplierPicker.setSelection(supplierAdapter.getPositionForSupplier(viewModel.supplier.value), true)
        supplierPicker.onItemSelectedListener = onSupplierPicked
    }

    private fun selectInvoiceDueDate() {
        try {
            val calendar = Calendar.getInstance()
            // With no stored due date the picker opens on today; without a context nothing is
            // shown.
            calendar.time = viewModel.dueDate.value ?: Date()
            context?.let {
                DatePickerDialog(it, R.style.DialogTheme, invoiceDueDateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
            }
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }

    private fun selectInvoiceDate() {
        try {
            val calendar = Calendar.getInstance()
            calendar.time = viewModel.invoiceDate.value ?: Date()


            context?.let {
                DatePickerDialog(it, R.style.DialogTheme, invoiceDateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
            }
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }

    /**
     * Public and starts false; the first invoice-date emission sets it true and nothing here
     * resets it.
     */
    var updateDueDate = false

    /**
     * The picker's month is zero-based while Joda's is one-based, hence the +1: choosing March
     * arrives as 2 and becomes withMonthOfYear(3). The fields are applied to the current moment,
     * so the Date carries the current time of day. The invoice date listener below converts the
     * same way.
     */
    private val invoiceDueDateListener = DatePickerDialog.OnDateSetListener { _, year, monthZeroBased, dayOfMonth ->
        val dateTime = DateTime().withYear(year).withMonthOfYear(monthZeroBased + 1).withDayOfMonth(dayOfMonth)
        viewModel.updateInvoiceDueDate(dateTime.toDate())
    }

    private val invoiceDateListener = DatePickerDialog.OnDateSetListener { _, year, monthZeroBased, dayOfMonth ->
        val dateTime = DateTime().withYear(year).withMonthOfYear(monthZeroBased + 1).withDayOfMonth(dayOfMonth)
        viewModel.updateInvoiceDate(dateTime.toDate())
    }

    /**
     * Opens the bottom sheet; each choice acts only while the fragment still has an activity.
     */
    private fun showSelectAttachments() {
        val fragment = TakeOrSelectImagesBottomFragment.newInstance(object : TakeOrSelectImagesBottomFragment.Companion.Callback {
            override fun onCallback(choice: TakeOrSelectImagesBottomFragment.Companion.Choice) {
                when (choice) {
                    TakeOrSelectImagesBottomFragment.Companion.Choice.TAKE_PHOTO -> {
                        activity?.let {
                            capturePhoto()
                        }
                    }
                    TakeOrSelectImagesBottomFragment.Companion.Choice.CHOOSE_IMAGE -> {
                        activity?.let {
                            selectPhoto()
                        }
                    }
                }
            }
        })
        // Shown through the child fragment manager, so the sheet belongs to this dialog.
        fragment.show(this.childFragmentManager)
    }

    /**
     * Set only through newInstance; on any other instance it is null and onDismiss notifies no
     * one.
     */
    private var callback: Callback? = null

    interface Callback {
        fun onDismiss()
    }

    /**
     * The callback runs before the base class handles the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        callback?.onDismiss()
        super.onDismiss(dialog)
    }

    private fun capturePhoto() {
        activity?.let {
            // The receiver is registered before the camera starts, so results broadcast as
            // "AttachmentResults" have a listener.
            setupReceiver()
            val cameraApi = AscoraApp.getCameraApi()
            cameraApi.capturePhoto(it, 25)
        }
    }

    private fun selectPhoto() {
        activity?.let {
            val cameraApi = AscoraApp.getCameraApi()
            // Picked images come back through onPickedSuccessfully, with this fragment as the
            // listener.
            cameraApi.selectImages(it, 5, Picker.PickMode.MULTIPLE_IMAGES, this)
        }
    }

    private fun showAttachments() {
        // Posted to the main looper, so the attachments dialog is built on the main thread after
        // the current message finishes. Nothing opens when the view model has no invoice or the
        // invoice has no ID.
        Handler(Looper.getMainLooper()).post {
            viewModel.supplierInvoice?.let { supplierInvoice ->
                supplierInvoice.supplierInvoiceID?.let { supplierInvoiceID ->
                    val fragment = ExpenseAttachmentsFragment.newInstance(supplierInvoiceID)
                    // Kept so updateAttachments can refresh the open attachments view when files
                    // finish processing; each call replaces the previous reference.
                    synchronized(attachmentsLock) {
                        try {
                            attachmentsStrongReference = fragment
                        } catch (e: Exception) {
                            LogAsc.d(e.message)
                        }
                    }

                    try {
                        fragment.show(childFragmentManager, "Expenses Attachments Fragment")
                    } catch (e: Exception) {
                        LogAsc.d(e.message)
                    }
                }
            }

        }
    }

    /**
     * Written in showAttachments, read in updateAttachments and cleared in onDestroy, always under
     * attachmentsLock.
     */
    private var attachmentsStrongReference: ExpenseAttachmentsFragment? = null

    override fun onDestroy() {
        // Clears the shared DAO session held by AscoraApp as the dialog goes away.
        AscoraApp.getDaoSession().clear()
        // On an instance closed in onCreate, this first access creates the view model; deleting an
        // observer that was never added does nothing for java.util.Observable.
        viewModel.onFilesProcessed.deleteObserver(filesProcessedObserver)
        viewModel.onMessage.deleteObserver(messageObserver)
        viewModel.onError.deleteObserver(errorObserver)
        viewModel.modifiedLinesObservable.deleteObserver(modifiedLinesObserver)
        // Any receiver still registered through this instance is removed under the same lock that
        // setupReceiver uses.
        synchronized(receiverLock) {
            removeActiveReceiver()
        }
        synchronized(attachmentsLock) {
            try {
                attachmentsStrongReference = null
            } catch (e: Exception) {
                LogAsc.d(e.message)
            }
        }
        super.onDestroy()
    }

    override fun onPickedSuccessfully(images: ArrayList<ImageEntry>?) {
        // Runs on the IO dispatcher in the view model's scope, so saving happens off the main
        // thread and lasts as long as the view model, not the view; images may be null and are
        // passed through as is.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.saveNewPicks(images)
        }
    }

    /**
     * Held weakly; while registered, the LocalBroadcastManager keeps the receiver alive.
     */
    private var receiverReference: WeakReference<Receiver>? = null
    private val receiverLock = Any()
    /**
     * Replaces any previous receiver with a fresh one, with both steps under receiverLock.
     */
    private fun setupReceiver() {
        synchronized(receiverLock) {
            removeActiveReceiver()
            attachReceiver()
        }
    }

    /**
     * Without an activity nothing is registered and receiverReference is left unchanged.
     */
    private fun attachReceiver() {
        activity?.let { activity ->
            val receiver = Receiver(viewModel)
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, IntentFilter("AttachmentResults"))
            receiverReference = WeakReference(receiver)
        }
    }

    /**
     * A nested, not inner, class, so it holds only the view model and not this fragment. It
     * unregisters itself on the first result; LocalBroadcastManager.getInstance resolves to the
     * same manager from the application context as from the activity, so this undoes the
     * registration made in attachReceiver.
     */
    private class Receiver(val viewModel: ExpensesViewModel) : AscCameraActivity.Receiver() {
        override fun onResult(result: ArrayList<ImageData>) {
            AscoraApp.getAppContext()?.let {
                LocalBroadcastManager.getInstance(it).unregisterReceiver(this)
            }
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.saveNewImages(result)
            }
        }

        /**
         * Progress notifications are ignored.
         */
        override fun onProcessing() {

        }
    }

    /**
     * Acts only while the weak reference still resolves. The receiver is then unregistered through
     * the activity's manager when an activity is attached, and the reference is forgotten.
     */
    private fun removeActiveReceiver() {
        receiverReference?.let {
            it.get()?.let { receiver ->
                activity?.let { activity ->
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver)
                }
                receiverReference = null
            }
        }
    }

    /**
     * Called from filesProcessedObserver, possibly off the main thread; the lock keeps
     * showAttachments or onDestroy from swapping or clearing the reference during the call.
     */
    private fun updateAttachments() {
        synchronized(attachmentsLock) {
            attachmentsStrongReference?.updateView()
        }
    }

    /**
     * From Picker.PickListener; a cancelled pick changes nothing.
     */
    override fun onCancel() {

    }
}
