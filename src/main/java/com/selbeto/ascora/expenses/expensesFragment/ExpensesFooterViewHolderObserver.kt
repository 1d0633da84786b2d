package com.selbeto.ascora.expenses.expensesFragment

import com.selbeto.ascora.expenses.expensesFragment.SupplierInvoiceListItemAdapter.ExpensesFooterViewHolder
import java.util.Observable
import java.util.Observer

/**
 * Observer for Footer View Holder.
 * Override [update()] function to update the [ExpensesFooterViewHolder]
 * when ever a change to data is made
 *
 */
internal class ExpensesFooterViewHolderObserver(
    private val holder: ExpensesFooterViewHolder
) : Observer {
    /**
     * Called on every change the Observable reports. The argument is ignored, and the footer
     * rebinds from the current items.
     */
    override fun update(observable: Observable?, arg: Any?) {
        holder.bindView()
    }
}
