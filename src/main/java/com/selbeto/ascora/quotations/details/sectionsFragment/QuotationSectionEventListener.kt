/*
 * Declares the callbacks that let a sections view model drive its screen: buttons, the empty
 * state, the loader and the dialogs.
 */
package com.selbeto.ascora.quotations.details.sectionsFragment

import com.db.entities.Quotation

interface QuotationSectionEventListener {
    fun showAddSection(show: Boolean)
    fun hideLoader()
    fun showLoader()
    fun updateEmptyList(hasNoItems: Boolean)
    fun createSectionForParent(quotationID: String)
    fun setRemoveSectionVisible(canRemove: Boolean)
    fun showRemoveSectionsConfirmation()
    fun showViewSection(checked: Quotation)
    fun onItemChecked()
    /**
     * Empty default bodies let implementers skip the all/none selection feedback.
     */
    fun showAllSelected() {}
    fun showNotAllSelected() {}
}
