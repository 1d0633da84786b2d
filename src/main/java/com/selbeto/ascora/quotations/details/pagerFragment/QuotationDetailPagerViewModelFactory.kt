/*
 * Builds a QuotationDetailPagerViewModel from a quotation ID, a position and an optional booking
 * ID, whatever class is requested.
 */
package com.selbeto.ascora.quotations.details.pagerFragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class QuotationDetailPagerViewModelFactory(private val quotationID: String, private val position: Int, private val bookingID: String?) : ViewModelProvider.Factory{
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return QuotationDetailPagerViewModel(quotationID, position, bookingID) as T
    }
}
