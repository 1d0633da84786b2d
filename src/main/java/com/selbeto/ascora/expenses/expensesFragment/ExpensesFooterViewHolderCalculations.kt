package com.selbeto.ascora.expenses.expensesFragment

import com.selbeto.ascora.components.AscDecimal
import com.selbeto.ascora.expenses.expensesFragment.SupplierInvoiceListItemAdapter.ExpensesFooterViewHolder
import java.math.BigDecimal

/**
 * Calculates quantity field.
 *
 * @receiver Item and View Holder containing the quantity TextView
 * @return Sum of the item quantities as a String
 */
internal fun ExpensesFooterViewHolder.calculateQuantitySum(): String {
    // itemLock is the same lock the select-all toggle holds, so the list is not changed while it
    // is being summed.
    synchronized(SupplierInvoiceListItemAdapter.itemLock) {
        val quantities: MutableList<BigDecimal> = ArrayList()
        copyItems()?.forEach {
            quantities.add(AscDecimal(it.quantity))
        }
        var total: BigDecimal = BigDecimal.ZERO
        for (bd in quantities) total = total.add(bd)
        // A null or empty item list gives a sum of zero.
        return total.stripped()
    }
}

/**
 * Calculates unit cost field.
 *
 * @receiver Item and view holder containing the unit cost TextView
 * @return Sum of the item unit costs as a String
 */
internal fun ExpensesFooterViewHolder.calculateUnitCostSum(): String {
    synchronized(SupplierInvoiceListItemAdapter.itemLock) {
        val unitCostSum: MutableList<BigDecimal> = ArrayList()
        copyItems()?.forEach {
            // displayTax picks the inc-tax or ex-tax unit cost, the same basis the total column
            // uses.
            unitCostSum.add(
                        AscDecimal(if(adapter.displayTax) it.unitCostIncTax
                        else it.unitCostExTax)
            )

        }
        var total: BigDecimal = BigDecimal.ZERO
        for (bd in unitCostSum) total = total.add(bd)
        // Unlike quantity, cost sums are scaled before being stripped.
        return total.toScale().stripped()
    }
}

/**
 * Calculates total text field.
 *
 * @receiver Item and view holder containing the total TextView field
 * @return Sum of the item totals as a String
 */
internal fun ExpensesFooterViewHolder.calculateTotalCostSum(): String {
    synchronized(SupplierInvoiceListItemAdapter.itemLock) {
        val subtotals: MutableList<BigDecimal> = ArrayList()
        // displayTax is checked once, so every row in one sum uses the same tax basis.
        if(adapter.displayTax) {
            copyItems()?.forEach {
                subtotals.add(AscDecimal(it.totalAmountIncTax))
            }
        }
        else {
            copyItems()?.forEach {
                subtotals.add(AscDecimal(it.totalAmountExTax))
            }
        }
        var total: BigDecimal = BigDecimal.ZERO
        for (amount in subtotals) total = total.add(amount)
        return total.toScale().stripped()
    }
}
