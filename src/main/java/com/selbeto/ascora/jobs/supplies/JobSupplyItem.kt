/*
 * Renders one job supply row in a Groupie list through a data-bound layout. bind copies the
 * constructor values into the binding's variables, wires the optional and checkbox toggles, and
 * attaches a number-picker listener. User actions go back out through OnActionListener. The two
 * toggles also flip this item's own isOptional and isChecked, so a later bind shows the toggled
 * state. The picker listener is attached only after executePendingBindings, so setting the picker
 * text during binding is not reported as a change.
 */
package com.selbeto.ascora.jobs.supplies

import android.view.View

import com.selbeto.ascora.R
import com.selbeto.ascora.components.AscoraNumberPicker
import com.selbeto.ascora.databinding.JobSupplyItemBinding
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

import java.math.BigDecimal

class JobSupplyItem(
        private val partNumber: String?,
        private val showPartNumber: Boolean,
        private val partNumberColor: Int,
        private val summary: String?,
        private val summaryColor: Int,
        private val price: String?,
        private val showPrice: Boolean,
        private val pricePerUnitValue: String?,
        private val showPricePerUnit: Boolean,
        private var isOptional: Boolean,
        private val showIsOptional: Boolean,
        private var isChecked: Boolean,
        private val showIsChecked: Boolean,
        private val showMustBeOrdered: Boolean,
        private val value: String?, // Picker text value.
        private val pickerUnlocked: Boolean, // Is the picker unlocked.
        private val listener: OnActionListener
) : BindableItem<JobSupplyItemBinding>() {


    /**
     * Any two JobSupplyItem instances count as the same item whatever their content, so diffing
     * matches rows by type alone and relies on content checks to spot changes.
     */
    override fun isSameAs(other: Item<*>): Boolean {
        return other is JobSupplyItem
    }

    /**
     * Clearing the listener first stops a rebind, including one on a recycled view, from sending
     * the previous item's listener a change caused by the new picker text.
     */
    override fun bind(viewBinding: JobSupplyItemBinding, position: Int) {

        // Disable the picker listener while the binding properties are set,
        // it is re-enabled after the pending bindings are executed.
        viewBinding.jobSupplyNumberPicker.setOnDataChangeListener(null)

        with(viewBinding) {
            viewPartNumberText = partNumber
            viewShowPartNumber = showPartNumber
            viewPartNumberColor = partNumberColor
            viewSummaryText = summary
            viewSummaryColor = summaryColor
            viewPriceText = price
            viewShowPrice = showPrice
            viewPricePerUnitText = pricePerUnitValue
            viewShowPricePerUnit = showPricePerUnit
            viewShowOptional = showIsOptional
            viewIsOptional = isOptional
            viewShowCheckbox = showIsChecked
            viewShowMustBeOrdered = showMustBeOrdered
            viewIsChecked = isChecked
            viewPickerText = value

            // The stored flag flips first, then goes to the binding and the owner. For example, an
            // item built with isOptional false shows and reports true after the first click and
            // false after the second.
            viewOnOptionalClicked = View.OnClickListener {
                isOptional = !isOptional
                viewIsOptional = isOptional
                listener.onOptionalChanged(isOptional)
            }

            // Same pattern as the optional toggle: the item's own isChecked is updated so it
            // survives the next bind of this item.
            viewOnCheckboxClicked = View.OnClickListener {
                isChecked = !isChecked
                viewIsChecked = isChecked
                listener.onCheckChanged(isChecked)
            }

            // Applies the variables to the views now rather than on the next frame, so the picker
            // already holds its text when the listener below is attached.
            executePendingBindings()

            // The string returned by the owner replaces the price text, so the owner decides how
            // the displayed price follows the picked number.
            viewBinding.jobSupplyNumberPicker.setOnDataChangeListener(AscoraNumberPicker.onDataChangeListener { number: BigDecimal ->
                val newValue = listener.onValueChanged(number)
                this.viewPriceText = newValue
            })

            with(viewBinding.jobSupplyNumberPicker) {
                // Lock state is applied from the constructor flag on every bind, so a recycled
                // view does not keep another row's state.
                setUnlocked(pickerUnlocked)
            }
        }
    }

    /**
     * Groupie inflates this layout and passes the view to initializeViewBinding.
     */
    override fun getLayout() = R.layout.job_supply_item

    override fun initializeViewBinding(view: View): JobSupplyItemBinding {
        return JobSupplyItemBinding.bind(view)
    }

    /**
     * Implemented by the row's owner. onValueChanged must return the price text to show after the
     * picker changes.
     */
    interface OnActionListener {
        fun onOptionalChanged(isOptional: Boolean)
        fun onCheckChanged(checked: Boolean)
        fun onValueChanged(newValue: BigDecimal): String
    }

}
