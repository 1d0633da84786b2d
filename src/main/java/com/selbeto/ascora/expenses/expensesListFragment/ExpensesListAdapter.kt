/*
 * Shows supplier invoices as checkable rows in a RecyclerView. The adapter passes each row's
 * invoice to its ViewHolder. The ViewHolder sets the tracking number, supplier and checkbox at
 * once, then computes the total cost on a shared IO coroutine scope and posts the cost, date and
 * notes back on the main thread. Checkbox changes flip the invoice's checked flag and are reported
 * through one callback held in the companion object.
 */
package com.selbeto.ascora.expenses.expensesListFragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.utils.AscCalc
import com.db.entities.SupplierInvoice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class ExpensesListAdapter : RecyclerView.Adapter<ExpensesListAdapter.ViewHolder>() {
    var list: ArrayList<SupplierInvoice> = ArrayList()

    /**
     * Gives null for an out-of-range position instead of throwing, after logging the exception
     * message; onBindViewHolder indexes the list directly.
     */
    fun getItem(position: Int): SupplierInvoice? {
        try {
            return list[position]
        }
        catch(e:Exception){
            LogAsc.d(e.message)
            return null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.expeneses_list_cell, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item)
    }

    //receive check box events for selecting 1 or more invoices
    interface OnItemClickCallback {
        fun onItemSelected(isChecked: Boolean, lineItem: SupplierInvoice)
    }

    companion object {
        /**
         * Held in the companion object, so every row of every adapter launches its cost work on
         * this same IO scope.
         */
        private val workerScope = CoroutineScope(Dispatchers.IO + Job())
        /**
         * One static listener shared by all adapters; setting it replaces the previous one
         * everywhere.
         */
        var onItemClickCallback: OnItemClickCallback? = null
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val invoice:TextView = itemView.findViewById(R.id.expenses_invoice)
        private val supplier:TextView = itemView.findViewById(R.id.expenses_supplier)
        internal val totalCostField: TextView = itemView.findViewById(R.id.expenses_total_cost)
        private val checkBox:CheckBox = itemView.findViewById(R.id.expenses_checkbox)
        internal val notes: TextView = itemView.findViewById(R.id.expenses_notes)
        internal val invoiceDate: TextView = itemView.findViewById(R.id.expenses_date)
        /**
         * Job for the current bind, kept so that a recycled row can cancel the previous invoice's
         * load.
         */
        private var costJob: Job? = null

        init {
            itemView.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // Tapping anywhere on the row toggles the box, which fires the checked-change
                    // listener set in bind.
                    checkBox.isChecked = !checkBox.isChecked
                }
            })
        }

        fun bind(supplierInvoice:SupplierInvoice) {
            invoice.text = supplierInvoice.trackingNumber
            supplier.text = supplierInvoice.supplierName
            // Detached first so that restoring a recycled row's saved state neither flips the
            // invoice flag nor calls the callback.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = supplierInvoice.isChecked
            checkBox.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
                    // Flips the stored flag instead of using the checked argument, so flag and box
                    // match only while every toggle passes through this listener.
                    supplierInvoice.setIsChecked(!supplierInvoice.isChecked)
                    onItemClickCallback?.onItemSelected(supplierInvoice.isChecked, supplierInvoice)
                }
            })
            // Without this, a slow job for the invoice bound earlier could finish later and
            // overwrite this row's cost, date and notes.
            costJob?.cancel()
            costJob = workerScope.launch {
                val repository = AscoraApp.supplierInvoiceApi
                val totalCost = repository.calculateTotalCost(supplierInvoice)
                val displayString = AscCalc.toDisplayCurrancy(totalCost)
                val formattedDate = supplierInvoice.invoiceDateFormatted()
                val accountingMessage = supplierInvoice.accountingMessage

                // Views are touched only on the main thread; because this is a child of costJob,
                // cancelling costJob also drops this update if it has not run yet.
                launch(Dispatchers.Main) {
                    totalCostField.text = displayString
                    invoiceDate.text = formattedDate
                    notes.text = accountingMessage
                }

            }
        }
    }

}
