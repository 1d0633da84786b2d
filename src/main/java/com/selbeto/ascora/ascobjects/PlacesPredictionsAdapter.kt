/*
 * Shows place autocomplete predictions in a RecyclerView, followed by a single footer row, and
 * reports a tapped prediction to the listener given at construction. Callers replace list and then
 * notify the adapter. Prediction rows carry their item through bind into the click handler, while
 * the footer row has no data.
 */
package com.selbeto.ascora.ascobjects

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.R
import com.google.maps.model.AutocompletePrediction

class PlacesPredictionsAdapter(val context: Context, private val onItemTouchedListener: OnItemTouchedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole by callers. Positions 0 to size-1 map to these entries, and position
     * size is the footer.
     */
    var list = arrayOf<AutocompletePrediction>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 2 is a prediction row; any other type, which here can only be 1, gets the
        // footer layout.
        return if (viewType == 2) {
            val view = LayoutInflater.from(context).inflate(R.layout.places_item, parent, false)
            ViewHolder(view, onItemTouchedListener)
        }
        else {

            val view = LayoutInflater.from(context).inflate(R.layout.powered_by_google, parent, false)
            GoogleViewHolder(view)
        }
    }

    // The position after the last prediction shows the "powered by Google" footer
    override fun getItemViewType(position: Int): Int {
        return if (position == list.count()) 1 else 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer position equals list.size, so list is only indexed for prediction holders.
        if (holder is ViewHolder) holder.bind(list[position])
        else if (holder is GoogleViewHolder) holder.bind()
    }

    override fun getItemCount(): Int {
        val empty = list.isEmpty()
        // An empty list shows nothing, not even the footer; three predictions give four rows.
        return if (empty) 0 else list.size + 1
    }

     class ViewHolder(itemView: View, private val onItemTouchedListener: OnItemTouchedListener): RecyclerView.ViewHolder(itemView) {

        /**
         * Sets a new click listener on each bind, so a recycled view reports the item currently
         * bound to it.
         */
        fun bind(item: AutocompletePrediction) {
            val text = itemView.findViewById<TextView>(R.id.text)
            text.text = item.description

            itemView.setOnClickListener {
                onItemTouchedListener.onSelected(item)
            }
        }
    }

    /**
     * An abstract class rather than an interface, so callers subclass it, for example with an
     * object expression.
     */
    abstract class OnItemTouchedListener {
        abstract fun onSelected(prediction: AutocompletePrediction)
    }

    class GoogleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            itemView.setOnClickListener {

            }
        }
    }
}
