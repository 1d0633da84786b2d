/*
 * Renders one labour call-out row in a Groupie list through data binding, pushing name, colour,
 * price and checkbox state into the binding and reporting taps through the optional callback.
 */
package com.selbeto.ascora.labour.components

import android.view.View
import com.selbeto.ascora.R
import com.selbeto.ascora.databinding.ItemLabourCalloutBinding
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class LabourCallOutItem(
    private val name: String,
    private val nameColor: Int,
    private val price: String,
    private val showPrice: Boolean,
    private var isChecked: Boolean,
    private val showCheckbox: Boolean,
    private val onCheckChanged: ((Boolean) -> Unit)?
) : BindableItem<ItemLabourCalloutBinding>() {
    /**
     * Any two call-out items count as the same row, regardless of their fields.
     */
    override fun isSameAs(other: Item<*>): Boolean {
        return other is LabourCallOutItem
    }

    override fun initializeViewBinding(view: View): ItemLabourCalloutBinding {
        return ItemLabourCalloutBinding.bind(view)
    }

    override fun bind(viewBinding: ItemLabourCalloutBinding, position: Int) {
        viewBinding.setViewNameValue(name)
        viewBinding.setViewNameColor(nameColor)
        viewBinding.setViewPriceValue(price)
        viewBinding.setViewShowPrice(showPrice)
        viewBinding.setViewIsChecked(isChecked)
        viewBinding.setViewShowCheckbox(showCheckbox)
        // Taps are wired only when the checkbox shows; the item flips its own isChecked first so a
        // later rebind of this instance keeps it, then updates the view and notifies.
        viewBinding.setOnItemPressed(if (showCheckbox) View.OnClickListener {
            isChecked = !isChecked
            viewBinding.setViewIsChecked(isChecked)
            onCheckChanged?.invoke(isChecked)
        } else null)
        viewBinding.executePendingBindings()
    }

    override fun getLayout(): Int {
        return R.layout.item_labour_callout
    }
}
