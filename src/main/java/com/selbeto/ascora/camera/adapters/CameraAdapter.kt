/*
 * Shows the captured images as cells in a RecyclerView and decides how the camera treats an
 * auto-detected barcode. Each cell is an ImageHolder bound to one ImageData from list, and its
 * remove button hands that item to onRemove. The delete button and the file name appear only when
 * the constructor flags allow them. The addingBarcodes flag switches the inherited auto-detect
 * hooks between two modes. While adding, the self-check is on and detections are never accepted;
 * otherwise a detection is accepted only when it matches a stored barcode, and the camera finishes
 * and prompts after it.
 */
package com.selbeto.ascora.camera.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.BarcodeType
import com.selbeto.ascora.ascobjects.IAscBarcode
import com.selbeto.ascora.camera.ImageData
import com.selbeto.ascora.camera.Messenger
import com.selbeto.ascora.camera.ascCamera.AscCameraActivity
import com.google.android.gms.vision.barcode.Barcode

class CameraAdapter(private val allowFileNaming: Boolean, private val addingBarcodes: Boolean, val customerID: String?, val barcodeType: BarcodeType, private val allowDelete : Boolean, val list: ArrayList<ImageData>, private val onRemove: AscCameraActivity.OnRemove,
                    val messanger: Messenger) :
    CameraAdaptiveAdapter() {

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.camera_preview_cell, parent, false)
        // The delete and naming flags go in once here, because ImageHolder sets visibility only in
        // its init block and binding never changes it.
        return ImageHolder(view, onRemove, allowDelete ,allowFileNaming)
    }


    override fun onBindViewHolder(holder: VH, position: Int) {
        // The cast always holds because onCreateViewHolder only ever creates ImageHolder
        // instances.
        val holder = holder as CameraAdapter.ImageHolder
        holder.onBind(list[position])
    }

    override fun performSelfCheck() = addingBarcodes

    override fun finishAfterAutoDetect() = addingBarcodes.not()

    override fun displayPromptOnAutoDetect() = addingBarcodes.not()

    /**
     * For example, with addingBarcodes false, barcodeType Equipment and a scan that matches two
     * stored barcodes, the result depends on whether either of them belongs to customerID. If
     * nothing matches, the result is false.
     */
    override fun autoDetectBarcodeValid(barcode: Barcode): Boolean {
        if (addingBarcodes)
            return false
        // Stored barcodes of this adapter's barcodeType that carry the same displayValue as the
        // scan.
        val duplicates = AscoraApp.getBarcodeApi().getBarcodesForBarcode(barcodeType, barcode.displayValue)
        if (duplicates.isEmpty()) {
            return false
        } else {
            // Only Equipment barcodes also have to belong to the current customer; any other type
            // is accepted on a value match alone.
            if (barcodeType == BarcodeType.Equipment) {
                return filterBasedOnCustomerEquipment(duplicates)
            } else {
                return true
            }

        }
    }

    /**
     * Returns true only if at least one of the matched barcodes remains after filterByCustomer
     * runs with customerID, which may be null.
     */
    private fun filterBasedOnCustomerEquipment(duplicates: List<IAscBarcode>): Boolean {
        val filteredList = AscoraApp.getBarcodeApi().filterByCustomer(duplicates, customerID)
        return filteredList.isEmpty().not()
    }

    class ImageHolder(itemView: View, private val onRemove: AscCameraActivity.OnRemove, allowDelete: Boolean, allowFileNaming : Boolean) :
        VH(itemView) {

        private val imageLayout = itemView.findViewById<ImageView>(R.id.image_layout)
        private val removeBtn = itemView.findViewById<ImageButton>(R.id.remove_btn)
        private val fileName = itemView.findViewById<TextView>(R.id.file_name)

        init {
            // Visibility is fixed per holder at creation, so every cell from this adapter looks
            // the same.
            fileName.visibility = if(allowFileNaming) View.VISIBLE else View.GONE
            fileName.isSelected = true
            removeBtn.visibility =  if(allowDelete) View.VISIBLE else View.GONE
        }
        fun onBind(imageData: ImageData) {
            fileName.text = imageData.imageName
            // A thumbnail that is null or already recycled is skipped, because a recycled bitmap
            // cannot be drawn. In that case the ImageView keeps whatever it showed before.
            if (imageData.thumbnail != null && !imageData.thumbnail!!.isRecycled) {
                imageLayout.setImageBitmap(imageData.thumbnail)
            }
            // The listener is replaced on every bind, so a reused holder removes the item it
            // currently shows and not an earlier one.
            removeBtn.setOnClickListener {
                onRemove.onRemove(imageData)
            }
        }
    }
}
