/*
 * Backs a sticky-header list of equipment in which items are grouped by equipment type name, each
 * group is sorted by title, and each group gets one header. setEquipments hands the new list to a
 * SetEquipment task, which reorders it and builds the ordered type names in the background. Its
 * onPostExecute then swaps both into the adapter and refreshes the list. getHeaderId looks up an
 * item's type name among those headers, so rows of one type share an id. When selectable, tapping
 * a row flips its checked state, notifies OnSelection and redraws.
 */
package com.selbeto.ascora.jobs.equipment

import android.content.Context
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.selbeto.ascora.R
import com.selbeto.ascora.stickyheader.StickyListHeadersAdapter
import com.db.entities.Equipment
import java.util.LinkedList

/**
 * A null isSelectable is handled like false, so checkboxes are hidden and rows get no click
 * handling; isJob only recolours header backgrounds.
 */
class Adapter(private val context: Context, private val isSelectable: Boolean?, private val isJob: Boolean, private val onSelection: OnSelection) : BaseAdapter(), StickyListHeadersAdapter {

    interface OnSelection {
        fun onSelected()
    }

    private var equipments: List<Equipment>? = null
    /**
     * Holds the distinct type names in the order their groups appear in equipments, so a name's
     * index is its group's position; it is only assigned together with equipments.
     */
    private var headers: LinkedList<String?>? = null

    fun setEquipments(equipments: List<Equipment>?) {
        // Returns at once, and the adapter keeps reporting the previous list until the task's
        // onPostExecute runs.
        SetEquipment(equipments, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun getCount(): Int {
        return equipments?.size ?: 0
    }

    override fun getItem(position: Int): Equipment? {
        return if (equipments != null) equipments!![position] else null
    }

    fun getList(): List<Equipment>? {
        return equipments
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(i: Int, convertView: View?, viewGroup: ViewGroup): View {

        val view: View = convertView ?: LayoutInflater.from(context).inflate(R.layout.equipment_item, viewGroup, false)

        val cellEquipmentNumber = view.findViewById(R.id.equipment_cell_number) as TextView

        val cellEquipmentManufacturer = view.findViewById(R.id.equipment_cell_manufacturer) as TextView

        val cellEquipmentModel = view.findViewById(R.id.equipment_cell_model_number) as TextView

        val cellEquipmentSerialNumber = view.findViewById(R.id.equipment_cell_serial_number) as TextView

        val cellEquipmentLocation = view.findViewById(R.id.equipment_cell_location) as TextView

        val cellEquipmentCheckBox = view.findViewById(R.id.equipment_check_box) as CheckBox

        val cellEquipmentName = view.findViewById(R.id.equipment_cell_name) as TextView

        val equipment = equipments?.get(i)

        // Visibility is set on every bind because convertView may be a recycled row.
        cellEquipmentCheckBox.visibility = if (isSelectable == true) View.VISIBLE else View.GONE

        cellEquipmentName.text = equipment?.title
        cellEquipmentModel.text = equipment?.modelNumber
        cellEquipmentLocation.text = equipment?.location
        cellEquipmentNumber.text = equipment?.equipmentNumber
        cellEquipmentManufacturer.text = equipment?.manufacturer
        cellEquipmentSerialNumber.text = equipment?.serialNumber

        if (isSelectable == true) {
            cellEquipmentCheckBox.isChecked = equipment?.isChecked == true
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(_view: View?) {
                    // Flips the flag, with a null flag counting as unchecked, so it becomes
                    // checked.
                    equipment?.setIsChecked(equipment.isChecked != true)

                    onSelection.onSelected()

                    // Rebinds the rows so the checkbox shows the new state.
                    notifyDataSetChanged()
                }
            })
        }

        return view
    }

    override fun getHeaderView(i: Int, convertView: View?, viewGroup: ViewGroup): View {
        val view: View = convertView
                ?: LayoutInflater.from(context).inflate(R.layout.supplies_group_view, viewGroup, false)

        val techName = view.findViewById(R.id.header) as TextView

        // Uses the type name of the row at position i, so every row in a group yields the same
        // header text.
        val equipment = equipments?.get(i)

        techName.text = equipment?.equipmentTypeName

        if (isJob) {
            val background = view.findViewById(R.id.container) as LinearLayout
            background.setBackgroundColor(ContextCompat.getColor(context, R.color.blue))
        }
        return view
    }

    override fun getHeaderId(i: Int): Long {

        // Before the first load completes, headers is null and every row gets its own id.
        // Otherwise, with headers [Pump, Valve] and a Valve row, the id is 1; a name not in
        // headers gives -1.
        val right = if (headers == null) {
            i.toLong()
        } else {
            val equipment = equipments?.get(i)
            headers!!.indexOf(equipment?.equipmentTypeName).toLong()
        }

        return right
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    class SetEquipment internal constructor(
            val newEquipment: List<Equipment>?, adapter: Adapter)
        : AsyncTask<Void, Void, Void>() {
        val adapter: Adapter
        private var resultEquipments: List<Equipment>? = null
        private var resultHeaders: LinkedList<String?>? = null

        override fun doInBackground(vararg voids: Void?): Void? {
            // A null input becomes an empty list, so the adapter ends up with empty equipment and
            // headers rather than nulls.
            val equipments = if (newEquipment == null) LinkedList<Equipment>() else newEquipment

            val equipment = reorderEquipment(equipments)

            val headers = LinkedList<String?>()

            // Walks the reordered list, so header order matches group order.
            for (e in equipment) {
                if (!headers.contains(e.equipmentTypeName)) {
                    headers.add(e.equipmentTypeName)
                }
            }

            resultEquipments = equipment
            resultHeaders = headers

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            // Runs on the main thread and assigns both lists together, so getHeaderId never mixes
            // the new headers with old items.
            adapter.equipments = resultEquipments
            adapter.headers = resultHeaders
            adapter.notifyDataSetChanged()
        }

        // Groups the equipment by type name, in order of first appearance, each group sorted by title.
        private fun reorderEquipment(_equipments: List<Equipment>?): List<Equipment> {
            val equipments = _equipments ?: return LinkedList()

            val right = LinkedList<Equipment>()
            val groups = LinkedList<MutableList<Equipment>>()
            val headers = LinkedList<String>()

            for (equipment in equipments) {
                // Keeps first-appearance order, so types [Valve, Pump, Valve] give headers [Valve,
                // Pump].
                if (!headers.contains(equipment.equipmentTypeName)) {
                    headers.add(equipment.equipmentTypeName)
                }
            }

            for (header in headers) {
                val equipmentGrouped = LinkedList<Equipment>()

                for (equipment in equipments) {
                    // Each header pass scans the whole list, collecting the items whose type name
                    // equals that header.
                    if (equipment.equipmentTypeName.compareTo(header) == 0) {
                        equipmentGrouped.add(equipment)
                    }
                }
                groups.add(equipmentGrouped)
            }

            // sortBy is stable, so items with equal titleSafe values keep their input order within
            // a group.
            groups.forEach { orders -> orders.sortBy { it.titleSafe } }
            // Concatenates the groups in header order, so each type's rows are contiguous, which
            // the sticky headers rely on.
            groups.forEach { order -> right.addAll(order) }

            return right
        }

        init {
            this.adapter = adapter
        }
    }

}
