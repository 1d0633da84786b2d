/*
 * Feeds a spinner of supplier names. The list is built once, at construction, with a gray
 * placeholder at position 0 that cannot be selected, followed by the suppliers from the supplier
 * API. Drop-down rows come from getView through the base class and are then recolored, and
 * getPositionForSupplier maps a supplier back to its row.
 */
package com.selbeto.ascora.expenses.expensesFragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.db.entities.Supplier

class SupplierAdapter: BaseAdapter() {

    var list = createList()
        private set

    /**
     * Runs the supplier query synchronously on whichever thread constructs the adapter.
     */
    private fun createList(): ArrayList<Supplier>{

        val list = ArrayList<Supplier>()

        val selectAnItem = Supplier()
        selectAnItem.name = "Select an item"
        list.add(0, selectAnItem)

        val supplierApi = AscoraApp.getSupplierApi()
        val supplierList = ArrayList<Supplier>(supplierApi.getSuppliers())

        list.addAll(supplierList)

        return list
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v = convertView
        if (v == null) {
            val vi = LayoutInflater.from(parent.context)
            v = vi.inflate(R.layout.supplier_text_cell, parent,false)
        }
        val item = getItem(position)
        (v as TextView).text = item

        return v
    }

    /**
     * The cast throws if a supplier has a null name.
     */
    override fun getItem(position: Int): String = list[position].name as String

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int  = list.size

    /**
     * Disables the placeholder so it cannot be picked.
     */
    override fun isEnabled(position: Int): Boolean = (position != 0)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        val tv = view as TextView
        if (position == 0) {
            // Set the hint text color gray
            tv.setTextColor(Color.GRAY)
        } else {
            tv.setTextColor(Color.BLACK)
        }
        return view
    }

    /**
     * Returns 0 for null. indexOf relies on Supplier equality and gives -1 for a supplier that is
     * not in the list, and that -1 is returned unchanged.
     */
    fun getPositionForSupplier(value: Supplier?): Int{
        var position = 0
        try {
            if (value != null){
                position = list.indexOf(value)
            }
        } catch (e: Exception){
            LogAsc.d(e.message)
        }
        return position
    }

}
