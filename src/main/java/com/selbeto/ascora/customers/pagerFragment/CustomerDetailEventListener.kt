/*
 * Callbacks the customer detail pages use to start jobs, quotations, notes and message generation
 * for a customer, to show email and SMS generation dialogs and their results, and to toggle a
 * loader.
 */
package com.selbeto.ascora.customers.pagerFragment

interface CustomerDetailEventListener {
    fun createJob(customerID: String?)

    fun createQuotation(customerID: String?)

    fun showCustomerNotes(customerID: String?)

    fun showGenerateEmail(customerID: String?)

    fun showGenerateSMS(customerID: String?)

    fun showCouldNotEmail()

    fun showEmailSent()

    fun showCouldNotSMS()

    fun showEmailGeneration()

    fun showSMSGeneration()

    fun showSMSSent()

    fun showCouldNotGenerate()

    fun showLoader()

    fun hideLoader()

    fun updateView()

    /**
     * Lets callers check whether the email dialog is open before updating or closing it.
     */
    fun isEmailGenerationShowing(): Boolean

    fun isSMSGenerationShowing(): Boolean

    /**
     * Updates the open email dialog's title, message, loading indicator and OK button; the title
     * may be null.
     */
    fun setEmailGenerationMessage(title: String?, message: String, showLoading: Boolean, showOk: Boolean)

    fun setSMSGenerationMessage(title: String?, message: String, showLoading: Boolean, showOk: Boolean)

    fun closeEmailGenerationDialog()

    fun closeSMSGenerationDialog()
}
