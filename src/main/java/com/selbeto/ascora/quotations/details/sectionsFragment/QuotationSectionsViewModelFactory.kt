/*
 * Hands ViewModelProvider a QuotationSectionsViewModel built from the quotation ID and listener
 * given here, whatever class it asks for.
 */
package com.selbeto.ascora.quotations.details.sectionsFragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class QuotationSectionsViewModelFactory(
    private val quotationID: String,
    private val eventListener: QuotationSectionEventListener
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return QuotationSectionsViewModel(quotationID, eventListener) as T
    }
}
