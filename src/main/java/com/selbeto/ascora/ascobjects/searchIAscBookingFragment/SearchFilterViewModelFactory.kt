/*
 * Builds a SearchFilterViewModel for the given SearchFilterType, whatever class is asked for. The
 * cast to T is unchecked.
 */
package com.selbeto.ascora.ascobjects.searchIAscBookingFragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SearchFilterViewModelFactory(
        private val searchFilterType: SearchFilterType
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SearchFilterViewModel(searchFilterType) as T
    }
}
