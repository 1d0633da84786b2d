/*
 * Shows a numeric custom field as a labelled AscoraNumberPicker. bind sets the label and lock
 * state, onValueUpdated copies the stored string into the picker, and the watcher saves each
 * picker change through the custom field API, then updates the cached value and the required
 * message.
 */
package com.selbeto.ascora.customFields.cells

import android.view.View
import android.widget.TextView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.components.AscoraNumberPicker
import com.db.entities.CustomField
import java.math.BigDecimal

class CustomFieldNumber(itemView: View, isTablet: Boolean): CustomFieldBaseCell(itemView, isTablet) {
    private val numberPicker = itemView.findViewById<AscoraNumberPicker>(R.id.number_picker)
    private val name = itemView.findViewById<TextView>(R.id.name)

    override fun bind(customField: CustomField, entityID: String?) {
        super.bind(customField, entityID)

        name.text = customField.name
        updateLockedStatus()
    }

    override fun onValueUpdated() {
        // The watcher is detached while the stored value is pushed in, so loading a value does not
        // run it and save the value back as an edit.
        numberPicker.setOnDataChangeListener(null)
        numberPicker.setValue(customFieldValue?.getStringValue())
        numberPicker.setOnDataChangeListener(watcher)
    }

    private fun updateLockedStatus(){
        numberPicker.isEnabled = isLocked().not()
        numberPicker.setUnlocked(isLocked().not())
    }

    private val watcher: AscoraNumberPicker.onDataChangeListener = object : AscoraNumberPicker.onDataChangeListener {
        override fun onDataChange(decimal: BigDecimal?) {
            val customField = customField ?: return
            val entityID = entityID ?: return

            // Trailing zeros are stripped and plain notation kept, so 2.50 is saved as 2.5 and 100
            // as 100 rather than 1E+2; a null decimal is passed on as null.
            customFieldValue = AscoraApp.getCustomFieldApi().updateCustomFieldValue(customField, entityID, decimal?.stripTrailingZeros()?.toPlainString())
            customFieldValue?.let { AscoraApp.getCustomFieldApi().updateCachedCustomFieldValue(it) }
            updateRequiredMessage()
        }
    }

    /**
     * Required
     * --------
     */

    override fun hasRequiredResult(): Boolean {
        return customFieldValue?.hasRequiredResult() == true
    }


}
