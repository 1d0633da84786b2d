/*
 * Declares the callbacks that job-detail pager code uses to drive its host screen: reading the
 * current item and the email/SMS dialog flags, checking in and out, toggling loaders and the
 * check-in button, showing messages and failure notices, and opening forms, notes, invoices,
 * quotations, PDFs and signatures. The interface keeps no state of its own, and every member is
 * abstract.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import com.selbeto.ascora.AscDetailFragment
import com.selbeto.ascora.ascobjects.JobRequiredField
import com.selbeto.ascora.ascobjects.OnCompleteListener
import com.selbeto.ascora.ascobjects.RequiredFormType
import com.selbeto.ascora.db_helpers.EntityType
import com.db.entities.CustomForm
import com.db.entities.Job
import com.db.entities.RescheduleReasons

interface JobDetailEventListener {

    val currentItem: Int
    /**
     * Both flags are read-only here, since the interface declares no setter for either.
     */
    val isEmailGenerationShowing: Boolean
    val isSMSGenerationShowing: Boolean

    fun checkInToJob(jobID: String?, userID: String?, syncChanges: Boolean)
    fun checkOut(userID: String?, syncChanges: Boolean)
    fun closeEmailGenerationDialog()
    fun closeSMSGenerationDialog()
    fun connectFabToScrollElement(fragment: AscDetailFragment?)
    /**
     * Each takes an Int id and must return a non-null String.
     */
    fun getInvoiceTitle(stringID: Int): String
    fun getMarkAsCompleteTitle(stringID: Int): String
    fun hideCheckInFAB()
    fun hideLoader()
    /**
     * The reason is required and non-null, but jobID may be null.
     */
    fun markAsInComplete(selectedReason: RescheduleReasons, jobID: String?)
    fun promptToGenerateRemainingInvoice()
    /**
     * The title may be null but the message may not; showLoading and showOk are independent flags.
     */
    fun setEmailGenerationMessage(title: String?, message: String, showLoading: Boolean, showOk: Boolean)
    fun setFabSelection(checkedIn: Boolean)
    fun setSMSGenerationMessage(title: String?, message: String, showLoading: Boolean, showOk: Boolean)
    fun showAddJobTypeSnackBar()
    fun showCheckInFAB()
    fun showCompleteCheckList()
    fun showConfirmationToGenerateInvoice()
    fun showConfirmationToGenerateQuotation()
    fun showCouldNotComplete()
    fun showCouldNotEmail()
    fun showCouldNotGenerate()
    fun showCouldNotSMS()
    fun showCouldNotSavePDF()
    fun showCustomForm(customForm: CustomForm?, job: Job?)
    fun showCustomFormSelection()
    fun showDefaultFieldsAdded(defaultFieldsAdded: List<JobRequiredField>)
    fun showEmailGeneration()
    fun showEmailSent()
    fun showEntityNote(jobID: String?, entityType: EntityType)
    fun showGenerateEmail(sendEmail: Boolean, jobID: String?)
    fun showGenerateSMS(jobID: String?)
    fun showInvoiceCreationFailed()
    fun showInvoiceDetails(invoiceID: String?)
    fun showInvoiceList(jobID: String?)
    fun showJobTypeAdded()
    /**
     * Because type is a vararg, callers may pass zero or more RequiredFormType values, while
     * showRequiredForms takes exactly one type.
     */
    fun showJobTypeRequiredForms(requiredForms: List<CustomForm>, jobID: String?, onCompleteListener: OnCompleteListener, vararg type: RequiredFormType)
    fun showJobs()
    fun showLoader()
    fun showMessage(title: String, message: String)
    fun showNextEntity(jobID: String?, entityType: EntityType)
    fun showNoCustomForms()
    fun showNotAllSectionsCompleted(jobID: String?)
    fun showPDF(absoluteFilePath: String)
    fun showQuotationDetails(quotationID: String?)
    fun showRemovalOfReAttendance(jobID: String?)
    fun showReopenJob()
    fun showRequiredFields(requiredFields: List<JobRequiredField>)
    /**
     * Unlike markAsInComplete, this accepts a null reschedule reason.
     */
    fun showRequiredForms(requiredForms: List<CustomForm>, type: RequiredFormType, selectedReasons: RescheduleReasons?, jobID: String?)
    fun showSMSGeneration()
    fun showSMSSent()
    fun showSectionInvoicesOnlyAvailableOnPortal()
    fun showSignatureFragment(jobID: String?)
    fun startFABAnimation()
    fun updateMenuAndFragments()

}
