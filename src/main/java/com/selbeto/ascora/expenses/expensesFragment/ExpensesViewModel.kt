/*
 * Backs a screen that creates or edits a supplier invoice. On construction it loads or creates the
 * invoice on an IO coroutine, loads its line items into a lock-guarded list, then posts the
 * invoice fields to LiveData on the main thread. Edits are written straight into the held
 * SupplierInvoice, and date and expense-account edits also refresh their LiveData. Photos are
 * saved as attachments to the invoice, and this class receives the results as the attachment
 * listener. save() persists the invoice and its lines only after validation passes, while cancel()
 * clears the DAO session and, for a created invoice, first deletes its new attachments.
 */
package com.selbeto.ascora.expenses.expensesFragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.api.AttachmentApi
import com.selbeto.ascora.ascobjects.Observable
import com.selbeto.ascora.camera.ImageData
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.jobs.attachment.AttachmentUtils
import com.db.entities.Supplier
import com.db.entities.SupplierInvoice
import com.db.entities.SupplierInvoiceLine

import java.io.File
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.yazeed44.imagepicker.model.ImageEntry

/**
 * supplierInvoiceID is a var because creating an invoice replaces it with the new invoice's ID,
 * which later attachment and line-item calls then use.
 */
class ExpensesViewModel(private var supplierInvoiceID: String?, private val isCreation: Boolean, val jobID: String?) : ViewModel(), AttachmentApi.SaveAttachmentListener {

    var supplierInvoice: SupplierInvoice? = null
    val supplier = MutableLiveData<Supplier>()
    val expenseAccount = MutableLiveData<String>()
    val invoiceNumber = MutableLiveData<String>()
    val invoiceDate = MutableLiveData<Date>()
    val dueDate = MutableLiveData<Date>()
    val onMessage = Observable()
    val onError = Observable()
    val onFilesProcessed = Observable()

    var modifiedLines = ArrayList<SupplierInvoiceLine>()
    /**
     * The list reference itself is replaced during loading, so locking goes through this separate
     * object instead of the list.
     */
    val modifiedLinesLock = Object()
    val modifiedLinesObservable = Observable()

    init {
        loadSupplierInvoice()
    }

    private fun loadSupplierInvoice() {
        viewModelScope.launch(Dispatchers.IO) {
            if (isCreation) {
                createSupplierInvoice()
            } else {
                supplierInvoice =
                    AscoraApp.getSupplierInvoiceApi().getSupplierInvoice(supplierInvoiceID)
            }

            // Line items are fetched by supplierInvoiceID, which createSupplierInvoice has just
            // set for a new invoice, so this step must run after that branch.
            synchronized(modifiedLinesLock) {
                modifiedLines =
                    AscoraApp.getSupplierInvoiceApi().getSupplierInvoiceLineItems(supplierInvoiceID)
            }

            // LiveData.value may only be set on the main thread, hence the switch; the supplier
            // lookup also runs inside this block.
            withContext(Dispatchers.Main) {
                val supplierApi = AscoraApp.getSupplierApi()
                supplier.value = supplierApi.getSupplier(supplierInvoice?.supplierID)
                expenseAccount.value = supplierInvoice?.expenseIncomeCode
                invoiceNumber.value = supplierInvoice?.trackingNumber
                // A missing date shows today in the view, but the invoice object keeps its null
                // date until updateInvoiceDate is called.
                invoiceDate.value = supplierInvoice?.invoiceDate ?: Date()
                dueDate.value = supplierInvoice?.dueDate

                // Notifying with no argument tells observers to reload the whole line list.
                modifiedLinesObservable.notifyObservers()
            }
        }
    }

    private fun createSupplierInvoice() {
        supplierInvoice = AscoraApp.getSupplierInvoiceApi().createSupplierInvoiceForJob()
        if (supplierInvoice != null) {
            // If creation returns null, the ID passed to the constructor is kept.
            supplierInvoiceID = supplierInvoice!!.supplierInvoiceID
        }
    }

    fun updateSupplier(supplier: Supplier) {
        supplierInvoice?.supplierID = supplier.supplierID
    }

    fun updateExpenseAccount(expenseAccount: String?) {
        supplierInvoice?.expenseIncomeCode = expenseAccount
    }

    fun updateInvoiceNumber(invoiceNumber: String?) {
        supplierInvoice?.trackingNumber = invoiceNumber
    }

    fun updateInvoiceDueDate(dueDate: Date?) {
        supplierInvoice?.dueDate = dueDate
        // setValue must run on the main thread. A null date clears the invoice field but leaves
        // the LiveData showing the previous date.
        dueDate?.let { this.dueDate.setValue(it) }
    }

    fun updateInvoiceDate(invoiceDate: Date?) {
        supplierInvoice?.invoiceDate = invoiceDate
        invoiceDate?.let { this.invoiceDate.setValue(it) }
    }

    fun updateDueDateForSupplier() {
        // The whole invoice goes to the API to derive the date. A null result clears the invoice's
        // due date without changing the displayed one.
        val dueDate = AscoraApp.getSupplierInvoiceApi().getDueDateFromSupplierPaymentTerm(supplierInvoice)
        updateInvoiceDueDate(dueDate)
    }

    fun updateExpenseAccountForSupplier() {
        val supplierApi = AscoraApp.getSupplierApi()
        val expenseAccount = supplierApi.getSupplierExpenseAccount(supplierInvoice?.supplierID)
        updateExpenseAccount(expenseAccount)
        // As with dates, a null account clears the invoice field but keeps the displayed value.
        expenseAccount?.let { this.expenseAccount.setValue(it) }
    }

    fun saveNewPicks(images: ArrayList<ImageEntry>?): Job {
        // The returned Job lets the caller wait for or cancel the uploads, which run one after
        // another.
        return viewModelScope.launch(Dispatchers.IO) {
            if (images != null) {
                for (newImage in images) {
                    val file = File(newImage.path)
                    saveFile(file, null)
                }
            }
        }
    }

    fun saveNewImages(images: ArrayList<ImageData>): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            for (newImage in images) {
                // Entries in the list may still be null, so each one is checked before use.
                if (null != newImage) {
                    val image = newImage.getFile()
                    if (image != null) {
                        saveFile(image, newImage.imageName)
                    }
                }
            }
        }
    }

    private fun saveFile(file: File, imageName: String?) {
        // A missing file is skipped with no callback, so onFilesProcessed does not fire for it.
        if (file.exists()) {
            val rotatedBitmap = AttachmentUtils.getRotatedBitmap(file)

            AscoraApp.getAttachmentApi().savePhoto(
                supplierInvoiceID,
                EntityType.SUPPLIER_INVOICE.toString(),
                AttachmentUtils.generatePhotoName(imageName ?: supplier.value?.name ?: "Image"),
                rotatedBitmap,
                null,
                this
            )
        }
    }

    override fun onProgress(vararg values: String?) {
    }

    /**
     * Each finished save sends one message and one onFilesProcessed notification, so observers can
     * count completed files.
     */
    override fun onSuccess(binaryDataID: String?) {
        onMessage.notifyObservers("File Saved!")
        onFilesProcessed.notifyObservers()
    }

    override fun onError(errorMessage: String?) {
        onMessage.notifyObservers(errorMessage)
        onFilesProcessed.notifyObservers()
    }

    /**
     * On failure nothing is saved, and the reason has already been sent through onError.
     */
    fun save(): Boolean {
        val hasAllRequirements = hasAllRequirements()
        if (hasAllRequirements) {
            AscoraApp.getSupplierInvoiceApi().updateSupplierInvoice(supplierInvoice)
            synchronized(modifiedLinesLock) {
                AscoraApp.getSupplierInvoiceApi().updateSupplierInvoiceLineItems(modifiedLines)
            }
        }

        return hasAllRequirements
    }

    private fun hasAllRequirements(): Boolean {
        synchronized(modifiedLinesLock) {
            if (supplierInvoice?.supplierID == null) {
                onError.notifyObservers("Supplier is required")
                return false
            }

            // The check is true when the invoice is missing, or its tracking number is null or
            // blank.
            if (supplierInvoice?.trackingNumber?.isBlank() != false) {
                onError.notifyObservers("Invoice Number is required")
                return false
            }

            val hasVisibleLineItems = modifiedLines.filter { !it.archived }.isNotEmpty()
            // For example, two lines that are both archived give hasVisibleLineItems false, so
            // this error is raised.
            if (modifiedLines.isEmpty() || !hasVisibleLineItems) {
                onError.notifyObservers("At least 1 line item is required")
                return false
            }

            // Archived lines are excluded from the per-line checks, so an incomplete archived line
            // does not block saving.
            val areAllRequirementsMet = modifiedLines.filter { !it.archived }.filter { !it.hasAllRequirements() }.isEmpty()
            if (!areAllRequirementsMet) {
                onError.notifyObservers("All line items require Description, Quantity and Cost")
                return false
            }

            return true
        }
    }

    fun cancel() {
        if (isCreation) {
            removeNewAttachments()
        }

        // Clearing the DAO session discards its cached entities, so unsaved in-memory edits are
        // not handed back by later reads.
        AscoraApp.getDaoSession().clear()
    }

    /**
     * Only attachments that the API reports as new for this invoice are removed.
     */
    private fun removeNewAttachments() {
        supplierInvoice?.let {
            val supplierInvoiceID = it.supplierInvoiceID
            if (supplierInvoiceID != null) {
                val newAttachments = AscoraApp.getSupplierInvoiceApi().getNewAttachments(supplierInvoiceID)
                for (newAttachment in newAttachments) {
                    AscoraApp.getAttachmentApi().removeAttachment(newAttachment.binaryDataID)
                }
            }
        }
    }

    fun createNewLineItem() {
        viewModelScope.launch(Dispatchers.IO) {
            // Copying the mutable property to a local makes the null check hold for the rest of
            // the block.
            val supplierInvoiceId = supplierInvoiceID
            if (supplierInvoiceId != null) {
                val invoiceLineItem = AscoraApp.getSupplierInvoiceApi().createSupplierInvoiceLineItem(supplierInvoiceId, jobID)
                synchronized(modifiedLinesLock) {
                    modifiedLines.add(invoiceLineItem)
                }

                withContext(Dispatchers.Main) {
                    modifiedLinesObservable.notifyObservers(invoiceLineItem)
                }

            }
        }
    }

    fun removeLineItems() {
        synchronized(modifiedLinesLock) {
            // Checked lines are removed through the API without changing modifiedLines itself, and
            // this runs on the caller's thread.
            AscoraApp.getSupplierInvoiceApi().removeSupplierInvoiceLineItems(modifiedLines.filter { it.isChecked })
        }

        // The no-argument notification asks observers to reload the lines.
        modifiedLinesObservable.notifyObservers()
    }
}
