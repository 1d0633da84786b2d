/*
 * Lists supply items in a RecyclerView between a header row and a footer row that shows a total
 * quantity. The header shifts every item by one, so supplies[i] sits at adapter position i + 1 and
 * the footer follows the last item. Callers supply the data through setList and totalQuantity;
 * neither of them notifies, so the caller must call notifyDataSetChanged afterwards, as
 * FormSuppliesViewModel does.
 */
package com.selbeto.ascora.customforms.formSuppliesCell

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc
import com.selbeto.ascora.components.AscDecimal
import java.math.BigDecimal
import java.math.RoundingMode

class FormSuppliesAdapter(var supplies: List<AscSupplyItemCalc>?)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    // MARK: Public Values
    //
    // ==================================================================================
    var totalQuantity: BigDecimal = BigDecimal.ZERO


    // MARK: Public functions
    //
    // ===================================================================================
    fun setList(newSupplies: List<AscSupplyItemCalc>)
    {
        this.supplies = newSupplies
    }

    // MARK: RecyclerView.Adapter functions
    //
    // ===================================================================================
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when(viewType)
        {
            HEADER_VIEW ->
            {
                HeaderViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.form_supplies_adapter_header, parent, false))
            }

            FOOTER_VIEW ->
            {
                FooterViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.form_supplies_adapter_footer, parent, false))
            }

            else ->
            {
                SupplyViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.form_supplies_adapter_item_cell, parent, false))
            }
        }
    }

    override fun getItemCount(): Int {
        // With 3 supplies there are 5 positions: the header at 0, items at 1 to 3 and the footer
        // at 4. A null list gives only the header.
        return if (supplies != null) supplies!!.size + 2 else 1
    }

    override fun getItemViewType(position: Int): Int {

        return when
        {
            position == 0 -> HEADER_VIEW
            // With a null list only position 0 exists, so this branch never matches.
            supplies != null && position == supplies!!.size + 1 -> FOOTER_VIEW
            else -> SUPPLY_VIEW
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when(holder)
        {
            is FooterViewHolder ->
            {
                holder.bind()
            }

            is SupplyViewHolder ->
            {
                try
                {
                    // position - 1 removes the header offset. An index outside the list throws,
                    // and the exception is caught and logged, so the row keeps the text it showed
                    // before.
                    holder.bind(supplies?.get(position - 1))
                }
                catch(e: Exception)
                {
                    LogAsc.d(e.message)

                }
            }
        }

    }

    // MARK: ViewHolder classes
    //
    // ===================================================================================
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {

    }

    inner class SupplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {

        private val partNumber = itemView.findViewById<TextView>(R.id.part_number)
        private val description = itemView.findViewById<TextView>(R.id.description)
        private val quantity = itemView.findViewById<TextView>(R.id.quantity)

        fun bind(supply: AscSupplyItemCalc?)
        {
            if (supply != null)
            {
                partNumber.text = supply.partNumber

                description.text = supply.supplyDescription

                // Rounds to two places half-up, then drops trailing zeros, and toPlainString
                // avoids exponent form: 2.505 shows as 2.51, 3.00 as 3, and 100 as 100 rather than
                // 1E+2.
                quantity.text = AscDecimal(supply.quantity).setScale(2, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString()
            }
            else
            {
                partNumber.text = ""

                description.text = ""

                quantity.text = ""
            }
        }

    }

    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {

        private val quantity = itemView.findViewById<TextView>(R.id.quantity)

        fun bind()
        {
            // Uses the same formatting as item quantities, so a total of 12.50 shows as 12.5.
            quantity.text = totalQuantity.setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString()

        }
    }


    companion object
    {
        // These values only need to be distinct; they do not follow the order of positions.
        private const val HEADER_VIEW = 0

        private const val SUPPLY_VIEW = 2

        private const val FOOTER_VIEW = 1
    }
}
