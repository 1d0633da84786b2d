package com.selbeto.ascora.expenses.expensesFragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.selbeto.ascora.AscoraApp

/**
 * Tax choices of an expense line: the primary company's tax (its name is the code) and no tax
 * (an empty code, shown as "No tax").
 */
class SupplierInvoiceListItemTaxAdapter : BaseAdapter() {

    private val codes = listOf(AscoraApp.getCompanyApi().getTaxName(), "")

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_spinner_item, parent, false)
        (v as TextView).text = getItem(position)
        return v
    }

    override fun getItem(position: Int): String = codes[position].ifEmpty { "No tax" }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = codes.size

    /**
     * The position of the entry with this code; an unknown or null code gives the company tax at 0.
     */
    fun getPositionFor(code: String?): Int = codes.indexOf(code ?: "").coerceAtLeast(0)
}
