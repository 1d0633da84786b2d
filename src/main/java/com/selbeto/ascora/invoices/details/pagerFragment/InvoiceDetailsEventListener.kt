/*
 * Declares the callbacks an invoice details screen implements so its logic can drive the UI:
 * opening job details or a PDF, the email and SMS generation dialogs, error and success notices,
 * loader visibility, locked state and back navigation.
 */
package com.selbeto.ascora.invoices.details.pagerFragment

interface InvoiceDetailsEventListener {
    fun showJobUnavailable()
    fun showJobDetails(jobID: String, bookingID: String)
    fun showPDF(absoluteFilePath: String)
    fun showCouldNotGenerate()
    fun showCouldNotSavePDF()
    fun showEmailGeneration()
    /**
     * The title may be null while the message is required; the two flags control the loading
     * indicator and the OK button separately.
     */
    fun setEmailGenerationMessage(title: String?, message: String, showLoading: Boolean, showOk: Boolean)
    fun isEmailGenerationShowing(): Boolean
    fun closeEmailGenerationDialog()
    fun showEmailSent()
    fun showCouldNotEmail()
    fun showSMSGeneration()
    /**
     * Takes the same parameters as setEmailGenerationMessage, applied to the SMS dialog.
     */
    fun setSMSGenerationMessage(title: String?, message: String, showLoading: Boolean, showOk: Boolean)
    fun isSMSGenerationShowing(): Boolean
    fun closeSMSGenerationDialog()
    fun showCouldNotSMS()
    fun showSMSSent()
    fun showDeleteInvoicePrompt()
    fun canSeeJobMenuItem(): Boolean
    fun hideLoader()
    fun showLoader()
    fun showGenerateEmail(sendEmail : Boolean)
    fun showGenerateSMS()
    fun updateView()
    fun showBillingCustomerRequiresEmail()
    fun showMessage(title: String, message: String)
    fun updateFragments()
    fun updateLockedStatus(lock: Boolean)
    fun popBackStack()
}
