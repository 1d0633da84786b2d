/*
 * Binds each Activity's name to a row and calls the listener with that Activity when its text is
 * tapped. The list is fixed at construction and is never changed here.
 */
package com.selbeto.ascora.jobs.details.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.R
import com.db.entities.Activity

class SelectActivityRecyclerAdapter(val list: List<Activity>, val listener: SelectActivityListener):
    RecyclerView.Adapter<SelectActivityRecyclerAdapter.ActivityViewHolder>() {


    private var checkedList: MutableList<Activity> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.fragment_activity_item, parent, false)
        return ActivityViewHolder(view)
    }

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int = list.size

    inner class ActivityViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        val textView: TextView = itemView.findViewById(R.id.textActivityItem)

        fun bind(activity: Activity) {
            textView.text = activity.name
            // Only the TextView, not the whole row, takes the click. The click handler is replaced
            // on each bind, so a recycled view reports the item it currently shows.
            textView.setOnClickListener{
                listener.onSelectedActivity(activity)
            }
        }
    }

    /**
     * SelectActivityFragment implements this interface; it forwards the picked activity and then
     * dismisses itself.
     */
    interface SelectActivityListener {

        fun onSelectedActivity(activity: Activity)
    }
}
