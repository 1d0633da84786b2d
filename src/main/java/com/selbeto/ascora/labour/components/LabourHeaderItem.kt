/*
 * Renders the labour section header as a Groupie item: colour, title and drawable arrive as
 * resource ids resolved against the row's context at bind time, and the add and check-in/out
 * buttons forward taps to the OnButtonPressed listener.
 */
package com.selbeto.ascora.labour.components

import android.view.View
import androidx.core.content.ContextCompat
import com.selbeto.ascora.R
import com.selbeto.ascora.databinding.ItemLabourHeaderBinding
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class LabourHeaderItem(
    private val themeColor: Int,
    private val buttonColor: Int,
    private val titleValue: Int,
    private val showAdd: Boolean,
    private val showCheckInOut: Boolean,
    private val onButtonPressed: OnButtonPressed
) : BindableItem<ItemLabourHeaderBinding>() {

    /**
     * Receives taps from the header's two buttons; bind wires both listeners even when a button is
     * hidden.
     */
    interface OnButtonPressed {
        fun onAdd()
        fun onCheckInOut()
    }

    override fun isSameAs(other: Item<*>): Boolean {
        return other is LabourHeaderItem
    }

    /**
     * Compares only the five display fields and ignores the listener, so headers differing just in
     * callbacks count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is LabourHeaderItem
            && other.themeColor == this.themeColor
            && other.buttonColor == this.buttonColor
            && other.titleValue == this.titleValue
            && other.showAdd == this.showAdd
            && other.showCheckInOut == this.showCheckInOut
        ) {
            return true
        }
        return false
    }

    /**
     * Combines the same five fields as equals with multiplier 31, so equal headers always hash
     * equally.
     */
    override fun hashCode(): Int {
        return (((titleValue * 31 + buttonColor) * 31 + themeColor) * 31 + showAdd.hashCode()) * 31 +
                showCheckInOut.hashCode()
    }

    override fun initializeViewBinding(view: View): ItemLabourHeaderBinding {
        return ItemLabourHeaderBinding.bind(view)
    }

    override fun bind(viewBinding: ItemLabourHeaderBinding, position: Int) {
        viewBinding.root.context.apply {
            // themeColor is a colour resource id and buttonColor a drawable resource id, not raw
            // values.
            viewBinding.root.setBackgroundColor(ContextCompat.getColor(this, themeColor))
            viewBinding.setViewTitleValue(this.getString(titleValue))
            viewBinding.setViewButtonColor(ContextCompat.getDrawable(this, buttonColor))
            viewBinding.setViewShowAdd(showAdd)
            viewBinding.setViewShowCheckInOut(showCheckInOut)
            viewBinding.setViewOnAdd(View.OnClickListener { onButtonPressed.onAdd() })
            viewBinding.setViewOnCheckInOut(View.OnClickListener { onButtonPressed.onCheckInOut() })
            viewBinding.executePendingBindings()
        }
    }

    override fun getLayout(): Int {
        return R.layout.item_labour_header
    }

}
