package com.selbeto.ascora.expenses.expensesFragment

import com.selbeto.ascora.expenses.expensesFragment.SupplierInvoiceListItemAdapter.ExpensesFooterViewHolder
import com.selbeto.ascora.utils.AscCalc
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Calculates the footer totals and binds them to the [holder]'s TextViews on the UI Thread
 *
 * @receiver [ExpensesFooterViewHolder]
 * @param quantityField Field to update the Quantity with
 * @param unitCostField Field to update the Unit Cost with
 * @param totalCostField Field to update the Total Cost With
 */
internal suspend fun ExpensesFooterViewHolder.bindFields(
    holder: ExpensesFooterViewHolder,
    quantityField: Ref.ObjectRef<String?>,
    unitCostField: Ref.ObjectRef<String?>,
    totalCostField: Ref.ObjectRef<String?>
) {
    // All three totals are computed on the caller's dispatcher. Only the TextView writes below
    // move to Main.
    quantityField.element = holder.calculateQuantity()               //Calculate quantity
    unitCostField.element = holder.calculateUnitCost()               //Calculate unit cost
    totalCostField.element = holder.calculateTotalCost()             //Calculate total cost

    //Format the cost fields as currency
    unitCostField.element = AscCalc.toDisplayCurrancy(unitCostField.element)
    // Quantity is left as a plain number. Only the two cost fields get currency formatting.
    totalCostField.element = AscCalc.toDisplayCurrancy(totalCostField.element)

    // Views may only be touched on the main thread, so this is the one switch to Main.
    withContext(Dispatchers.Main) {
        holder.quantity.text = quantityField.element     // Set the quantity on the UI Thread
        holder.unitCost.text = unitCostField.element     // Set the unit cost on the UI Thread
        holder.total.text = totalCostField.element       // Set the total cost on the UI Thread
    }
}
