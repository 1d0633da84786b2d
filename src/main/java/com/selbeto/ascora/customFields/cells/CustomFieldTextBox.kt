/*
 * Shows a single text custom field in an AscEditText with its name as label. bind sets the label
 * and disables the box when the field is locked, onValueUpdated fills it from the stored string,
 * and the watcher sends each edit to the custom field API, caches the returned value and refreshes
 * the required message.
 */
package com.selbeto.ascora.customFields.cells

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.AscEditText
import com.db.entities.CustomField

class CustomFieldTextBox(itemView: View, isTablet: Boolean) : CustomFieldBaseCell(itemView, isTablet) {
    private val textBox = itemView.findViewById<AscEditText>(R.id.text_box)
    private val name = itemView.findViewById<TextView>(R.id.name)
    /**
     * Only afterTextChanged does work: it saves the full text after every change, and returns
     * early when no field or entity ID is bound.
     */
    private val watcher = object : TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val customField = customField ?: return
            val entityID = entityID ?: return

            customFieldValue = AscoraApp.getCustomFieldApi().updateCustomFieldValue(customField, entityID, s.toString())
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
        // Without detaching the watcher, setText would trigger afterTextChanged and save the
        // loaded value as if the user typed it.
        textBox.removeTextChangedListener(watcher)
        textBox.setText(customFieldValue?.getStringValue())
        textBox.addTextChangedListener(watcher)
    }

    private fun updateLockedStatus(){
        textBox.isEnabled = isLocked().not()
    }

    /**
     * Required
     * --------
     */

    override fun hasRequiredResult(): Boolean {
        return customFieldValue?.hasRequiredResult() == true
    }
}
