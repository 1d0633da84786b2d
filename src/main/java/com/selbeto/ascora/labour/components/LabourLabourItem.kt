/*
 * Shows one labour row in a Groupie list: top and centre labels, a description, an optional
 * checkbox and a number picker. bind() fills the data-binding fields, then attaches listeners only
 * where the flags allow them. An unlocked picker snaps any value below its adjustment amount up to
 * that amount. It reports other values through OnActionListener after a one-second pause. Picker
 * value and checked state are kept in the item, so a later bind() shows what the user last chose.
 */
package com.selbeto.ascora.labour.components

import android.view.View
import com.selbeto.ascora.R
import com.selbeto.ascora.components.AscoraNumberPicker
import com.selbeto.ascora.databinding.ItemLabourLabourBinding
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds the picker value and checked state as mutable fields, which bind() writes back as the user
 * changes them.
 */
class LabourLabourItem(
    private val topLeftValue: String?,
    private val showTopLeft: Boolean,
    private val topCentreValue: String?,
    private val showTopCentre: Boolean,
    private val topRightValue: String?,
    private val showTopRight: Boolean,

    private val showCentreLeft: Boolean,
    private val centreCentreValue: String?,
    private val centreCentreColor: Int?,
    private val showCentreCentre: Boolean,
    private val centreMiscValue: String?,
    private val showCentreMisc: Boolean,
    private val centreRightValue: String?,
    private val showCentreRight: Boolean,

    private val description: String,
    private var pickerValue: String,
    private val pickerAdjustmentAmount: Int,
    private val pickerLockVisibility: Int,
    private val showCheckBox: Boolean,
    private var isChecked: Boolean,
    private val onActionListener: OnActionListener
) : BindableItem<ItemLabourLabourBinding>() {

    /**
     * The pending delayed notification for the picker, kept so that a newer value can cancel it.
     */
    private var valueNotifierJob: Job? = null

    /**
     * Returns true for any other LabourLabourItem, so Groupie treats every row of this type as the
     * same item.
     */
    override fun isSameAs(other: Item<*>): Boolean = other is LabourLabourItem

    override fun initializeViewBinding(view: View): ItemLabourLabourBinding =
        ItemLabourLabourBinding.bind(view)

    /**
     * Applies all display values first and only then attaches listeners, so that setting the
     * picker value here cannot start a callback.
     */
    override fun bind(viewBinding: ItemLabourLabourBinding, position: Int) {
        // Clears listeners left by an earlier bind of this recycled view before new values are
        // pushed in.
        viewBinding.anpPicker.onDataChangeListener = null
        viewBinding.root.setOnClickListener(null)

        viewBinding.viewTopLeftText = topLeftValue
        viewBinding.viewShowTopLeft = showTopLeft
        viewBinding.viewTopCentreText = topCentreValue
        viewBinding.viewShowTopCentre = showTopCentre
        viewBinding.viewTopRightText = topRightValue
        viewBinding.viewShowTopRight = showTopRight

        viewBinding.viewShowCentreLeft = showCentreLeft
        viewBinding.viewCentreCentreText = centreCentreValue
        viewBinding.viewCentreCentreColor = centreCentreColor
        viewBinding.viewShowCentreCentre = showCentreCentre
        viewBinding.viewCentreMiscText = centreMiscValue
        viewBinding.viewShowCentreMisc = showCentreMisc
        viewBinding.viewCentreRightText = centreRightValue
        viewBinding.viewShowCentreRight = showCentreRight

        viewBinding.viewDescription = description
        viewBinding.viewShowCheckbox = showCheckBox

        viewBinding.viewIsChecked = isChecked
        viewBinding.anpPicker.setValue(pickerValue)
        viewBinding.anpPicker.isUnlocked = pickerLockVisibility == View.VISIBLE
        viewBinding.anpPicker.setAdjustmentByMinutes(pickerAdjustmentAmount)

        // A picker that is not unlocked gets no change listener, so its changes never reach
        // onActionListener.
        if (pickerLockVisibility == View.VISIBLE) {
            viewBinding.anpPicker.onDataChangeListener = AscoraNumberPicker.onDataChangeListener { value ->
                if (value < viewBinding.anpPicker.adjustmentAmount) {
                    pickerValue = viewBinding.anpPicker.adjustmentAmount.toString()
                    viewBinding.anpPicker.value = viewBinding.anpPicker.adjustmentAmount
                } else {
                    pickerValue = value.toString()
                    // Notify the listener only once the value has been stable for a second
                    valueNotifierJob?.cancel()
                    valueNotifierJob = CoroutineScope(Dispatchers.IO).launch {
                        delay(TimeUnit.SECONDS.toMillis(1))

                        // Runs on the IO dispatcher rather than the main thread.
                        onActionListener.onValueUpdated(value)
                    }
                }
            }
        }
        // Without a checkbox, the row stays unclickable, because the click listener was cleared
        // above.
        if (showCheckBox) {
            viewBinding.root.setOnClickListener {
                isChecked = !isChecked

                viewBinding.viewIsChecked = isChecked

                onActionListener.onToggle(isChecked)
            }
        }

       viewBinding.executePendingBindings()
    }

    override fun getLayout(): Int = R.layout.item_labour_labour

    /**
     * Callbacks that the row sends to its owner for checkbox toggles and debounced picker values.
     */
    interface OnActionListener {
        fun onToggle(checked: Boolean)

        fun onValueUpdated(newValue: BigDecimal)
    }
}
