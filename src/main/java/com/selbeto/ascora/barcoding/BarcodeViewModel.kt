/*
 * Holds the barcodes of one entity for one BarcodeType and notifies observers when that list
 * changes. Construction starts a background load of the stored barcodes. attachBarcodes appends
 * barcodes created through the barcode API. removeDuplicates, addBarcode and overwriteBarcodes
 * deal with a scanned value that is already in use. Every read and write goes through
 * AscoraApp.getBarcodeApi().
 */
package com.selbeto.ascora.barcoding

import android.os.AsyncTask
import androidx.lifecycle.ViewModel
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.BarcodeType
import com.selbeto.ascora.ascobjects.IAscBarcode
import com.selbeto.ascora.ascobjects.Observable
import com.google.android.gms.vision.barcode.Barcode

class BarcodeViewModel(val entityID: String?, val barcodeType: BarcodeType, val autoSaveChanges: Boolean, val customerID: String?) : ViewModel() {

    /* PROPERTIES */
    var barcodes: ArrayList<IAscBarcode> = arrayListOf()
    val barcodesObservable: Observable = Observable()
    /**
     * Only barcodes added through attachBarcodes are collected here, and loading never changes it.
     */
    var modifiedBarcodes: ArrayList<IAscBarcode> = arrayListOf()

    /* INITIALIZE */
    init {
        // The load runs asynchronously, so barcodes is still empty right after construction.
        loadBarcodes()
    }

    /* PUBLIC API */
    fun loadBarcodes() {
        val task = LoadBarcodes(entityID, barcodeType, this)
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    fun attachBarcodes(barcodes: ArrayList<Barcode>) {
        val attached = AscoraApp.getBarcodeApi().addBarcodesToEntity(barcodes, entityID, barcodeType, autoSaveChanges)
        this.barcodes.addAll(attached)
        barcodesObservable.notifyObservers()
        modifiedBarcodes.addAll(attached)
    }

    fun removeDuplicates(duplicateValue: String) {
        // Equipment matches are narrowed to those of customerID before removal, while Supply
        // matches are removed whatever their customer.
        val dupes = if (barcodeType == BarcodeType.Equipment) {
            val custDupes = AscoraApp.getBarcodeApi().getBarcodesForBarcode(BarcodeType.Equipment, duplicateValue)
            AscoraApp.getBarcodeApi().filterByCustomer(custDupes, customerID)
        }
        else {
            AscoraApp.getBarcodeApi().getBarcodesForBarcode(BarcodeType.Supply, duplicateValue)
        }

        AscoraApp.getBarcodeApi().removeBarcodes(dupes)
    }

    fun addBarcode(duplicateValue: String) {
        attachBarcodes(AscoraApp.getBarcodeApi().getValuesAsBarcodes(listOf(duplicateValue)))
    }

    fun overwriteBarcodes(duplicateValue: String) {
        // Every barcode of this type carrying the value is removed, with no customer filter, and
        // the value is then attached again to this entity.
        val barcodesForBarcode = AscoraApp.getBarcodeApi().getBarcodesForBarcode(barcodeType, duplicateValue)
        AscoraApp.getBarcodeApi().removeBarcodes(barcodesForBarcode)
        addBarcode(duplicateValue)
    }

    /* PRIVATE CLASS */
    private class LoadBarcodes(val entityID: String?, val barcodeType: BarcodeType, val viewModel: BarcodeViewModel) : AsyncTask<Void, Void, Void>() {

        /* DO IN BACKGROUND */
        override fun doInBackground(vararg params: Void?): Void? {
            // The whole list is replaced rather than merged, and observers are notified from the
            // background thread.
            viewModel.barcodes = AscoraApp.getBarcodeApi().getBarcodes(entityID, barcodeType)
            viewModel.barcodesObservable.notifyObservers()
            return null
        }
    }
}
