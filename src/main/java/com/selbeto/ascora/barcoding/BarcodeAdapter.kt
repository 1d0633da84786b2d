package com.selbeto.ascora.barcoding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.IAscBarcode

/**
 * canRemoveBarcodes is copied into the shared companion flag each time this adapter creates a
 * view holder, so every holder takes the setting of the adapter that created it.
 */
class BarcodeAdapter(private val barcodeRemoveListener: BarcodeRemoveListener, private val canRemoveBarcodes: Boolean) : RecyclerView.Adapter<BarcodeAdapter.BarcodeViewHolder>() {

    /* PROPERTIES */
    var barcodes: ArrayList<IAscBarcode> = arrayListOf()

    /* INITIALIZE */
    init {
        canRemove = canRemoveBarcodes
    }

    /* RECYCLER VIEW ADAPTER */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarcodeViewHolder {
        canRemove = canRemoveBarcodes
        return BarcodeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.barcode_cell, parent, false), barcodeRemoveListener)
    }

    override fun getItemCount(): Int = barcodes.size

    override fun onBindViewHolder(holder: BarcodeViewHolder, position: Int) {
        holder.bind(barcodes[position])
    }

    /* VIEW HOLDER */
    class BarcodeViewHolder(itemView: View, private val barcodeRemoveListener: BarcodeRemoveListener) : RecyclerView.ViewHolder(itemView) {

        /* PROPERTIES */
        private val name: TextView = itemView.findViewById(R.id.name)
        /**
         * Remove button visibility is read from the shared flag once, when the holder is created.
         * It is not re-checked on bind.
         */
        private val removeBtn: ImageButton = itemView.findViewById(R.id.remove_btn)

        /* INITIALIZE */
        init {
            // make remove button visible or not
            removeBtn.visibility = if (canRemove) View.VISIBLE
                                   else View.GONE
        }

        /* PUBLIC API */
        fun bind(barcode: IAscBarcode) {
            name.text = barcode.barcode
            // The listener is replaced on every bind, so a recycled holder removes the barcode it
            // now shows.
            removeBtn.setOnClickListener { barcodeRemoveListener.onRemove(barcode) }
        }

    }

    /* INTERFACE */
    interface BarcodeRemoveListener {
        fun onRemove(barcode: IAscBarcode)
    }

    /* COMPANION */
    companion object {

        /* PROPERTIES */
        private var canRemove: Boolean = false

    }
}
