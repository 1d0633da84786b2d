/*
 * Shows bookings in a RecyclerView, filtered by a case-insensitive match on their number.
 * updateSearch rebuilds subList from totalList, and only subList is bound, so no rows show until
 * updateSearch is first called. Each row displays the booking number and reports taps through
 * OnItemClicked.
 */
package com.selbeto.ascora.timesheet.timesheetItemFragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.IAscBooking

class EntityAdapter constructor(
        var totalList: ArrayList<IAscBooking>,
        private val onItemClick: OnItemClicked) : RecyclerView.Adapter<EntityAdapter.ViewHolder>() {

    /**
     * Holds the rows actually displayed. It starts empty and is refilled in place by each search.
     */
    var subList = ArrayList<IAscBooking>()

    fun updateSearch(query: String) {
        kotlin.run {
            subList.clear()
            subList.addAll(totalList.filter {
                // A booking with a null number never matches. Otherwise both sides are lowercased,
                // so "ab" matches "JOB-AB1".
                it.number?.lowercase()?.contains(query.lowercase())?:false
            })
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.entity_field_search_cell, parent, false)
        return ViewHolder(view, onItemClick)
    }

    override fun getItemCount() = subList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(subList[position]) {
            holder.onBind(this)
        }
    }

    class ViewHolder constructor(itemView: View, onItemClick: OnItemClicked) : RecyclerView.ViewHolder(itemView) {

        private var item: IAscBooking? = null
        private val name: TextView

        init {
            name = itemView.findViewById(R.id.name)
            // Reads item when the click happens, so a recycled holder reports the booking it
            // currently shows, not the one it was created for.
            itemView.setOnClickListener { onItemClick.onItemClicked(item) }
        }

        fun onBind(item: IAscBooking) {
            this.item = item
            name.text = item.number
        }
    }

    interface OnItemClicked {
        fun onItemClicked(item: IAscBooking?)
    }
}
