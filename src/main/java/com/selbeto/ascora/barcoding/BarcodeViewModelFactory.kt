/*
 * Gives ViewModelProvider a BarcodeViewModel built from the stored entity ID, type, auto-save flag
 * and customer ID. The result is cast to T whatever modelClass is requested.
 */
package com.selbeto.ascora.barcoding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selbeto.ascora.ascobjects.BarcodeType

class BarcodeViewModelFactory(private val entityID: String?, private val barcodeType: BarcodeType, private val autoSave: Boolean,
                                     private val customerID: String?) : ViewModelProvider.Factory {

    /* PUBLIC API */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BarcodeViewModel(entityID, barcodeType, autoSave, customerID) as T
    }

}
