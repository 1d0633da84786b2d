/*
 * Shows a percentage custom field in an AscoraNumberPicker while storing it as a fraction.
 * onValueUpdated multiplies the stored string by 100 for display, and the watcher divides each
 * picked value by 100 before saving it through the custom field API and refreshing the cache and
 * the required message.
 */
package com.selbeto.ascora.customFields.cells

import android.view.View
import android.widget.TextView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.components.AscDecimal
import com.selbeto.ascora.components.AscoraNumberPicker
import com.db.entities.CustomField
import java.math.BigDecimal

class CustomFieldPercentage(itemView: View, isTablet: Boolean) : CustomFieldBaseCell(itemView, isTablet) {
    private val numberPicker = itemView.findViewById<AscoraNumberPicker>(R.id.number_picker)
    private val name = itemView.findViewById<TextView>(R.id.name)
    private val watcher: AscoraNumberPicker.onDataChangeListener = object : AscoraNumberPicker.onDataChangeListener {
        // A change is saved only once both a field and an entity ID are bound; otherwise it is
        // dropped.
        override fun onDataChange(newValue: BigDecimal) {
            val customField = customField ?: return
            val entityID = entityID ?: return
            customFieldValue = AscoraApp.getCustomFieldApi()
                .updateCustomFieldValue(
                    customField,
                    entityID,
                    generateSavingValue(newValue)
                )
            customFieldValue?.let { AscoraApp.getCustomFieldApi().updateCachedCustomFieldValue(it) }

            updateRequiredMessage()
        }
    }

    override fun bind(customField: CustomField, entityID: String?) {
        super.bind(customField, entityID)

        name.text = customField.name
        updateLockedStatus()
    }

    override fun onValueUpdated() {
        // Detaching the watcher first keeps the displayed value from being converted and saved
        // back as a user edit.
        numberPicker.setOnDataChangeListener(null)
        numberPicker.setValue(generateReceivedValue(customFieldValue?.getStringValue()))
        numberPicker.setOnDataChangeListener(watcher)
    }

    private fun updateLockedStatus() {
        numberPicker.isEnabled = isLocked().not()
        numberPicker.setUnlocked(isLocked().not())
    }

    /**
     * The saving value requires to be from 0 to 1 instead from 0 to 100
     * --------
     */

    private fun generateReceivedValue(stringValue: String?): String {
        // Reverses generateSavingValue for display: "0.25" becomes 25.00 and is stripped to 25,
        // and "0.5" becomes 50.0, stripped to 5E+1, which toPlainString prints as 50.
        return AscDecimal(stringValue).multiply(BigDecimal(100)).stripTrailingZeros().toPlainString()
    }

    /**
     * Divides by 100 exactly (25 gives 0.25), then drops trailing zeros before saving.
     */
    private fun generateSavingValue(newValue: BigDecimal): String {
        return newValue.divide(BigDecimal(100)).stripTrailingZeros().toPlainString()
    }

    /**
     * Required
     * --------
     */

    override fun hasRequiredResult(): Boolean {
        return customFieldValue?.hasRequiredResult() == true
    }


}
