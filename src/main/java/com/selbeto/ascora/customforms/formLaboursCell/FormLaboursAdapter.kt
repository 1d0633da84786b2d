/*
 * Shows labour entries in a RecyclerView as a header row, one row per item and a footer carrying
 * the hours total. Every item row is shifted by one for the header, so item i of labourItems sits
 * at position i + 1 and the footer follows the last item. The owner replaces the list through
 * setList and assigns totalHours, then has to call notifyDataSetChanged itself, because neither of
 * these redraws anything.
 */
package com.selbeto.ascora.customforms.formLaboursCell

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.AscLabourItemCalc
import com.selbeto.ascora.components.AscDecimal
import com.selbeto.ascora.utils.AscUtils

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

class FormLaboursAdapter(var labourItems: List<AscLabourItemCalc>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Hours total shown in the footer; it is not summed from labourItems here, so it changes only
     * when the owner assigns it.
     */
    var totalHours: BigDecimal = BigDecimal.ZERO


    /**
     * Only swaps the reference; rows stay stale until notifyDataSetChanged is called.
     */
    fun setList(newLabourItems: List<AscLabourItemCalc>) {
        labourItems = newLabourItems
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The type from getItemViewType picks the layout; any type other than header or footer
        // gets the item cell.
        val viewHolder = when (viewType) {
            TYPE_HEADER -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.form_labours_adapter_header, parent, false)
                HeaderViewHolder(view)
            }

            TYPE_FOOTER -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.form_labours_adapter_footer, parent, false)
                FooterViewHolder(view)
            }

            else -> {
                val view: View = LayoutInflater.from(parent.context).inflate(
                    R.layout.form_labours_adapter_item_cell, parent, false
                )
                LabourViewHolder(view)
            }
        }
        return viewHolder
    }

    // One header row and one footer row around the labour items
    override fun getItemCount(): Int {
        // With a null list the count is 1, so only the header row exists.
        return labourItems?.size?.plus(2) ?: 1
    }

    override fun getItemViewType(position: Int): Int {
        // Example: with 3 items the count is 5, position 0 is the header, 1 to 3 are items and 4
        // is the footer. With a null list the footer branch compares against null and never
        // matches.
        return when (position) {
            0 -> TYPE_HEADER
            labourItems?.size?.plus(1) -> TYPE_FOOTER
            else -> {
                TYPE_ITEM
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Header rows have nothing to bind. Item rows read labourItems at position - 1 to skip the
        // header; a failure there is logged and the row keeps what it showed before.
        if (holder is FooterViewHolder) {
            holder.bind()
        } else if (holder is LabourViewHolder) {
            try {
                val item = labourItems?.get(position - 1)
                holder.bind(item)
            } catch (e: Exception) {
                LogAsc.d(e.message)
            }
        }
    }

    companion object {
        const val TYPE_ITEM = 5
        const val TYPE_FOOTER = 4
        const val TYPE_HEADER = 3
    }


    inner class LabourViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val createdOn: TextView = itemView.findViewById(R.id.created_on)
        private val role: TextView = itemView.findViewById(R.id.role)
        private val description: TextView = itemView.findViewById(R.id.description)
        private val totalHours: TextView = itemView.findViewById(R.id.total_hours)

        /**
         * Fills the row from the item, or blanks all four fields for null so a recycled view shows
         * no old data. The description reads "first last - description", the dash part only when a
         * description exists, and a missing start date shows today's date.
         */
        fun bind(labourItem: AscLabourItemCalc?) {
            if (labourItem != null) {
                val descriptionText = StringBuilder()

                descriptionText.append(labourItem.userName ?: "");descriptionText.append(" ")
                descriptionText.append(labourItem.userSurname ?: "")

                if (labourItem.description != null) {
                    descriptionText.append(" - ")
                    descriptionText.append(labourItem.description)
                }
                createdOn.text = AscUtils.DATE_FORMAT.format(labourItem.startDate ?: Date())
                role.text = labourItem.roleName
                description.text = descriptionText.toString()
                // Null or blank hours show as empty; otherwise the value goes through AscDecimal,
                // is rounded half-up to two decimals and has trailing zeros dropped.
                totalHours.text =
                    labourItem.numberOfHours?.isBlank()?.takeIf { !it }?.let { _ ->
                        AscDecimal(labourItem.numberOfHours)
                            .setScale(2, RoundingMode.HALF_UP).stripTrailingZeros()
                            .toPlainString()
                    } ?: ""

            } else {
                createdOn.text = ""
                role.text = ""
                description.text = ""
                totalHours.text = ""
            }


        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val totalHours: TextView = itemView.findViewById(R.id.total_hours)

        fun bind() {
            // Rounded half-up to two decimals with trailing zeros dropped: 7.456 shows as 7.46,
            // 7.50 as 7.5, and toPlainString keeps a stripped 80.00 as "80" rather than scientific
            // notation.
            totalHours.text =
                this@FormLaboursAdapter.totalHours.setScale(2, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString()
        }
    }


}
