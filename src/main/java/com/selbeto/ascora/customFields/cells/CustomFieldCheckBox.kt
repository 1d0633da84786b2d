/*
 * Checkbox cell that shows the field name and enables the box only when the field is not locked.
 * It saves "true" or "false" on each change, both to the store and to the cache. The base lookup
 * later sets the checked state through onValueUpdated.
 */
package com.selbeto.ascora.customFields.cells

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.db.entities.CustomField

class CustomFieldCheckBox(itemView: View, isTablet : Boolean) : CustomFieldBaseCell(itemView, isTablet) {
    private val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
    private val name: TextView = itemView.findViewById(R.id.name)

    override fun bind(customField: CustomField, entityID: String?) {
        super.bind(customField, entityID)

        name.text = customField.name

        updateLockedStatus()
        // Attached on every bind; setting a listener replaces the one from the previous bind.
        checkBox.setOnCheckedChangeListener(watcher)
    }

    private fun updateLockedStatus(){

        checkBox.isEnabled = !isLocked()
    }

    private val watcher = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        checkBox.requestFocus()

        // Each change stores the returned value in the cell and the cache and refreshes the
        // required message; nothing is saved when the field or entity id is null.
        customField?.let { _customField ->
            entityID?.let { _entityId ->
                customFieldValue = AscoraApp.getCustomFieldApi().updateCustomFieldValue(_customField, _entityId, if(isChecked) "true" else "false")
                customFieldValue?.let { AscoraApp.getCustomFieldApi().updateCachedCustomFieldValue(it) }
                updateRequiredMessage()
            }
        }
    }

    override fun onValueUpdated() {
        // Only the exact string "true" checks the box; null, blank or any other text leaves it
        // unchecked.
        checkBox.isChecked = customFieldValue?.stringValue == "true"
     }

    override fun hasRequiredResult(): Boolean {
        // Always true, so the required message never shows for a checkbox: unchecked is a valid
        // answer.
        return true
    }
}
