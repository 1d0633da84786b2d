package com.selbeto.ascora.customFields.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.selbeto.ascora.ascobjects.KeyValue

/**
 * Spinner adapter for a drop-down custom field. Position 0 is a hint row with an empty value, so a
 * stored value is always at position 1 or later; the cell writes only positions above 0.
 */
class DropDownListAdapter : BaseAdapter() {

    val list = ArrayList<KeyValue>()

    /**
     * Replaces the options with the hint row followed by newList. Call notifyDataSetChanged after.
     */
    fun setList(newList: List<KeyValue>) {
        list.clear()
        list.add(KeyValue("Select an item", ""))
        list.addAll(newList)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_spinner_item, parent, false)
        (v as TextView).text = getItem(position)
        return v
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_spinner_dropdown_item, parent, false)
        (v as TextView).text = getItem(position)
        v.setTextColor(if (position == 0) Color.GRAY else Color.BLACK)
        return v
    }

    override fun getItem(position: Int): String = list[position].key as String

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = list.size

    override fun isEnabled(position: Int): Boolean = (position != 0)
}
