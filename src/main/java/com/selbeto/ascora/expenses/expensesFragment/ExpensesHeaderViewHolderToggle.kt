package com.selbeto.ascora.expenses.expensesFragment

import com.selbeto.ascora.expenses.expensesFragment.SupplierInvoiceListItemAdapter.ExpensesHeaderViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Selects all items in list based on boolean [isChecked]
 *
 * @receiver the [ExpensesHeaderViewHolder] containing the checkBox
 * @param isChecked Value of the checkBox
 */
internal suspend fun ExpensesHeaderViewHolder.toggleSelectAllItems(
    holder: ExpensesHeaderViewHolder,
    isChecked: Boolean
) {
    // The lock is released before withContext because a suspension point cannot sit inside a
    // synchronized block.
    synchronized(SupplierInvoiceListItemAdapter.itemLock) {
        adapter.items?.forEach {
            it.setIsChecked(isChecked)
        }
    }
    withContext(Dispatchers.Main) {
        // Only the selection flags change, but every row rebinds so its checkbox shows the new
        // state.
        holder.adapter.notifyDataSetChanged()
    }
}
