/*
 * Declares the callbacks that drive a quotation detail pager screen. They cover progress and
 * result messages for SMS and email generation, the check-in floating button, the loader, opening
 * jobs, PDFs, notes and copies, and closing. Only signatures are declared here, so every behaviour
 * belongs to the implementer.
 */
package com.selbeto.ascora.quotations.details.pagerFragment

import com.selbeto.ascora.AscDetailFragment
import com.selbeto.ascora.db_helpers.EntityType

interface QuotationDetailPagerEventListener {
    /**
     * title may be null, and the two flags choose whether a loading indicator and an OK button go
     * with the message.
     */
    fun setSMSGenerationMessage(title: String?, message: String,
                                showLoadingSymbol: Boolean, showOkButton: Boolean)

    fun setEmailGenerationMessage(title: String?, message: String,
                                  showLoadingSymbol: Boolean, showOkButton: Boolean)

    //FAB Interaction
    fun onCheckInFABClicked()
    fun startCheckInAnimation()
    /**
     * The flags tell the implementer whether the item is an attachment or equipment and whether it
     * is locked.
     */
    fun animateCheckInFAB(isAttachmentOrEquipment: Boolean, isLocked: Boolean)
    fun setCheckInFABVisibility(showButton: Boolean)

    fun showUpdateLinkedJob()
    fun showAddJobTypeSnackBar()
    fun showJobTypeAdded()
    fun showEmailGeneration()
    fun showSMSGeneration()
    fun hideLoader()
    fun showLoader()
    fun isEmailGenerationShowing(): Boolean
    fun isSMSGenerationShowing(): Boolean
    fun connectFabToScrollElement(singleFragment: AscDetailFragment)
    fun showJobDetails(jobID: String)
    fun showConvertToJob()
    fun showGenerateEmail(sendEmail: Boolean)
    fun showGenerateSMS()
    fun showPDF(file: String)
    fun showSyncAgainDialog()
    fun updateView()
    fun closeSMSGenerationDialog()
    fun closeEmailGenerationDialog()
    fun close()
    fun showMessage(title: String, message: String)
    fun showEntityNotes(ownerType: EntityType, sQLID: String)
    fun showCouldNotGenerateJob()
    fun showCouldNotGenerate()
    fun showSMSSent()
    fun showCouldNotSavePDF()
    fun showCouldNotSMS()
    fun showEmailSent()
    fun showCouldNotEmail()
    fun markQuoteAsLost()
    fun showCopyEntity(ownerType: EntityType, entityID: String)
}
