/*
 * A RecyclerView adapter whose item count is always zero, so no rows are shown. updateUsers and
 * updateDate accept data but store none of it, and binding does nothing.
 */
package com.selbeto.ascora.scheduler.view

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.db.entities.User

import org.joda.time.DateTime

class SchedulerAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun updateUsers(arrayOfUsers: Array<User>){

    }

    fun updateDate(dateTime: DateTime){

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return VH(parent)
    }

    /**
     * With zero items, RecyclerView never calls onCreateViewHolder or onBindViewHolder.
     */
    override fun getItemCount():Int{
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

}
