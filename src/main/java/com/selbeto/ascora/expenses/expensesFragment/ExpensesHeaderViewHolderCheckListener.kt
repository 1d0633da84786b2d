package com.selbeto.ascora.expenses.expensesFragment

import android.widget.CompoundButton
import com.selbeto.ascora.expenses.expensesFragment.SupplierInvoiceListItemAdapter.ExpensesHeaderViewHolder

/**
 * CheckChangeListener for the select all checkBox.
 * Override [onCheckedChanged()] function to select or deselect
 * items in list based on the listener's check state
 */
internal class ExpensesHeaderViewHolderCheckListener(
    private val holder: ExpensesHeaderViewHolder
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        // This fires for user taps and also for setChecked calls made in code, so setting the box
        // in code reselects every row.
        holder.toggleSelectAll(isChecked)
    }
}
