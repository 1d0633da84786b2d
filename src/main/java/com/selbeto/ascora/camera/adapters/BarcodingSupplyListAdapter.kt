/*
 * Lists supply entries captured by the camera and checks each newly inserted entry's barcode
 * against the supply API on a background task. CheckSupplyExists reads the entry's barcode value
 * and looks up a matching supply barcode. If there is no match, it shows a Messenger notice and
 * removes the entry through OnRemove. If there is a match, it fills in the supply ID, type and
 * name and asks the adapter to redraw that row on the main thread. ImageHolder shows each entry's
 * name and an editable quantity written straight back into the shared ImageData.
 */
package com.selbeto.ascora.camera.adapters

import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.BarcodeType
import com.selbeto.ascora.ascobjects.IAscBarcode
import com.selbeto.ascora.camera.ImageData
import com.selbeto.ascora.camera.Messenger
import com.selbeto.ascora.camera.ascCamera.AscCameraActivity
import com.db.entities.SupplyBarcode
import com.google.android.gms.vision.barcode.Barcode

class BarcodingSupplyListAdapter(private val allowDelete: Boolean,
                                 val list : ArrayList<ImageData>,
                                 private val onRemove: AscCameraActivity.OnRemove,
                                 private val messenger: Messenger)
    : CameraAdaptiveAdapter() {

    /**
     * Accepts any detected barcode without checking its value; matching against supplies happens
     * later in CheckSupplyExists.
     */
    override fun autoDetectBarcodeValid(barcode: Barcode): Boolean { return true; }
    override fun finishAfterAutoDetect(): Boolean { return false; }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.camera_barcode_supplies_list_adapter_cell, parent, false)
        return ImageHolder(view, onRemove, allowDelete)
    }

    override fun getItemCount(): Int { return list.size }

    override fun onBindViewHolder(holder: CameraAdaptiveAdapter.VH, position: Int) {
        (holder as ImageHolder).onBind(list[position])
    }

    /**
     * Reads the entry at positionStart-1, so positionStart must be at least 1; a value of 3, for
     * example, checks list[2]. The check runs on the shared thread pool, off the caller's thread.
     */
    override fun onItemRangeInserted(positionStart: Int) {
        val data = list[positionStart-1]
        CheckSupplyExists(data,messenger,onRemove,this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    class ImageHolder( itemView: View,
                       private val onRemove: AscCameraActivity.OnRemove,
                       allowDelete: Boolean)
        : CameraAdaptiveAdapter.VH(itemView) {

        private val supplyValue : TextView = itemView.findViewById(R.id.supply_value)
        private val removeBtn : ImageButton = itemView.findViewById(R.id.remove_btn)
        private val quantity : EditText = itemView.findViewById(R.id.quantity)
        private var currentImageData: ImageData? = null

        /**
         * Copies every edit of the quantity field into whichever ImageData is currently bound;
         * while none is bound, the edit is not stored anywhere.
         */
        private val textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                currentImageData?.quantity = s?.toString()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        }

        /**
         * The initial "1" is set before the watcher is attached, so it writes nothing.
         */
        init {
            removeBtn.visibility = if (allowDelete) View.VISIBLE else View.GONE
            quantity.setText("1")
            quantity.addTextChangedListener(textWatcher);
        }

        fun onBind(imageData: ImageData) {
            // Clearing the bound item first stops the setText below from firing the watcher into
            // the item this recycled holder showed before, which would overwrite that item's
            // quantity.
            currentImageData = null
            quantity.setText(imageData.quantity ?: "1")
            currentImageData = imageData
            val value = createSupplyNameFromImage(imageData)
            supplyValue.text = value
            removeBtn.setOnClickListener({ onRemove.onRemove(imageData) })
        }

        /**
         * Caches the looked-up name in imageData.supplyName so later binds skip the API; a null
         * type or failed lookup caches null, so the lookup runs again on the next bind.
         */
        private fun createSupplyNameFromImage(imageData: ImageData): String? {
            if(imageData.supplyName != null)
                return imageData.supplyName

            imageData.supplyName = when(imageData.supplyType)  {
                null -> null
                ImageData.Companion.SupplyType.KIT -> getNameForKit(imageData.kitID)
                ImageData.Companion.SupplyType.SUPPLY -> getNameForSupply(imageData.supplyID)
            }

            return imageData.supplyName
        }

        private fun getNameForKit(kitID: String?): String? {
            return AscoraApp.getKitApi().getKit(kitID)?.name
        }

        private fun getNameForSupply(supplyID: String?) : String? {
            return AscoraApp.getSupplyApi().getSupply(supplyID)?.supplyDescription
        }
    }

    /**
     * Both failure paths show a message and then remove the entry, while success mutates the same
     * ImageData the holder displays.
     */
    class CheckSupplyExists(private val imageData: ImageData,
                            private val messenger: Messenger,
                            private val onRemove: AscCameraActivity.OnRemove,
                            private val adapter: BarcodingSupplyListAdapter): AsyncTask<Void,Void,Void>()
    {
        override fun doInBackground(vararg params: Void?): Void? {
            val barcodeValue = CameraAdaptiveAdapter.createBarcodeFromImage(imageData)
            if(barcodeValue == null) {
                promptCouldNotFindBarcode()
                onRemove.onRemove(imageData)
            }
            else {
                val barcode = AscoraApp.getBarcodeApi().getBarcodeForBarcode(BarcodeType.Supply, barcodeValue)
                if(barcode == null) {
                    promptCouldNotFindMatchingSupply(barcodeValue)
                    onRemove.onRemove(imageData)
                }
                else {
                    insertImageDataForBarcode(imageData, barcode)
                    // notifyItemChanged is posted to the main thread, and the index is looked up
                    // again when the post runs, not taken from insertion time.
                    Handler(Looper.getMainLooper()).post {
                        adapter.notifyItemChanged(adapter.list.indexOf(imageData))
                    }
                }
            }
            return null
        }

        private fun promptCouldNotFindBarcode() {
            val bundle = Messenger.createBundle(null,null,null,
                    "No barcode found on image","Could not find barcode")
            messenger.sendMessage(bundle)
        }

        private fun insertImageDataForBarcode(imageData: ImageData, barcode: IAscBarcode) {
            // Only SupplyBarcode results update the entry; any other IAscBarcode leaves it
            // unchanged, though the row is still redrawn.
            if(barcode is SupplyBarcode) {
                imageData.supplyID = barcode.getSupplyID()
                imageData.supplyType = ImageData.Companion.SupplyType.SUPPLY
                // Setting the name here lets createSupplyNameFromImage return it directly on the
                // next bind.
                imageData.supplyName = AscoraApp.getSupplyApi().getSupply(barcode.getSupplyID())?.supplyDescription
            }
        }

        private fun promptCouldNotFindMatchingSupply(barcodeValue: String?) {
            val bundle : Bundle = createCouldNotFindSupplyMessangerBundle(barcodeValue)
            messenger.sendMessage(bundle)
        }

        /**
         * For barcode value 123, this gives the title "X not found" and message "Could not find X
         * for 123", where X is the translated singular supply term; all button texts stay null.
         */
        private fun createCouldNotFindSupplyMessangerBundle(barcodeValue: String?): Bundle {
            val title: String
            val message: String
            if (barcodeValue == null) {
                title = "Could not find barcode"
                message = "No barcode found on image"
            } else {
                title = (AscoraApp.getTranslationApi().getSupplySingle()) + " not found"
                message = "Could not find " + (AscoraApp.getTranslationApi().getSupplySingle()) + " for " + barcodeValue
            }
            return Messenger.createBundle(null,null,null, message, title)
        }
    }
}
