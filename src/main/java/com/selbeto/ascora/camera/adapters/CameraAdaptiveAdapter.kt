/*
 * Base RecyclerView adapter for the camera screen. On its own it shows no items and every
 * auto-detect hook answers false, so subclasses override only the hooks they need. The companion
 * helper reads a barcode from a saved picture and caches the value on the ImageData.
 */
package com.selbeto.ascora.camera.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.barcodeScanning.BarcodeScanner
import com.selbeto.ascora.camera.ImageData
import com.google.android.gms.vision.barcode.Barcode
import java.io.File

open class CameraAdaptiveAdapter : RecyclerView.Adapter<CameraAdaptiveAdapter.VH>() {

    companion object{
        /**
         * Returns the cached barcodeValue when one is set. Otherwise it scans the image file in
         * the camera directory, stores the first result's displayValue and returns it. It returns
         * null when nothing is found.
         */
        fun createBarcodeFromImage(imageData: ImageData) :String? {
            if(imageData.barcodeValue != null) return imageData.barcodeValue
            val imageFile = File(AscoraApp.getCameraFileDirectory(),imageData.getFileName())
            val files = arrayListOf<File>()
            files.add(imageFile)
            val barcode = BarcodeScanner.getInstance().processingBarcode(files, false)
            if(barcode.isNullOrEmpty()){
                return null
            }
            // Only the first detected barcode is kept, so a repeat call for the same item returns
            // this value without scanning again.
            imageData.barcodeValue = barcode.first().displayValue
            return  imageData.barcodeValue
        }

    }


    override fun getItemCount(): Int {
        return 0;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // This is a blank placeholder view; because getItemCount returns 0, the base adapter never
        // binds it.
        return VH(View(parent.context))
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
    }

    /**
     * DataObserver calls this on insertions, passing only the start position.
     */
    open fun onItemRangeInserted(positionStart: Int) {
    }


    open fun performSelfCheck() :Boolean {
        return false
    }

    open fun finishAfterAutoDetect() : Boolean {
        return false
    }

    open fun displayPromptOnAutoDetect(): Boolean {
        return false
    }

    open fun autoDetectBarcodeValid(barcode: Barcode): Boolean {
        return false
    }

    open class VH(itemView: View) : RecyclerView.ViewHolder(itemView)
}
