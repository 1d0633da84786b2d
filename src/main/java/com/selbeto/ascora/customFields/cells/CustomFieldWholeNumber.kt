/*
 * Shows a whole-number custom field in an AscoraNumberPicker and saves user edits through the
 * custom field API and its cache. The picker's enabled and unlocked states follow the field's lock
 * state. Edits are saved only through watcher, and in this class watcher is attached only by
 * onValueUpdated, after the stored value has been loaded into the picker.
 */
package com.selbeto.ascora.customFields.cells

import android.view.View
import android.widget.TextView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.components.AscoraNumberPicker
import com.db.entities.CustomField
import java.math.BigDecimal

class CustomFieldWholeNumber(itemView: View, isTablet: Boolean) : CustomFieldBaseCell(itemView, isTablet) {
    private val numberPicker: AscoraNumberPicker = itemView.findViewById(R.id.number_picker)
    private val name: TextView = itemView.findViewById(R.id.name)

    override fun bind(customField: CustomField, entityID: String?) {
        super.bind(customField, entityID)
        name.text = customField.name
        updateLockedStatus()
    }

    override fun onValueUpdated() {
        // Detach the listener so setting the stored value is not written back as a change
        numberPicker.setOnDataChangeListener(null)
        numberPicker.setValue(customFieldValue?.stringValue)
        numberPicker.setOnDataChangeListener(watcher)
    }

    private fun updateLockedStatus() {
        // Both isEnabled and setUnlocked are set, so the picker is both inert and marked as
        // locked.
        numberPicker.isEnabled = !isLocked()
        numberPicker.setUnlocked(!isLocked())
    }

    private val watcher: AscoraNumberPicker.onDataChangeListener =
        object : AscoraNumberPicker.onDataChangeListener {
            override fun onDataChange(value: BigDecimal?) {
                customField?.let { customField ->
                    entityID?.let { entityID ->
                        customFieldValue = AscoraApp.getCustomFieldApi().updateCustomFieldValue(customField, entityID, value?.stripTrailingZeros()?.toPlainString())
                        customFieldValue?.let { AscoraApp.getCustomFieldApi().updateCachedCustomFieldValue(it) }
                        // This runs after the new value is cached, so the required-field message
                        // reflects the edit.
                        updateRequiredMessage()
                    }
                }

            }
        }

    /**
     * No stored value counts as not satisfying the requirement.
     */
    override fun hasRequiredResult(): Boolean {
        return customFieldValue?.hasRequiredResult() == true
    }

}
