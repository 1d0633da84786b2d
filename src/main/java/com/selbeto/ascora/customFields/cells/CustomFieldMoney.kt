/*
 * A list cell that edits a custom field as a money amount in an AscoraNumberPicker labelled with
 * the company's currency symbol. onValueUpdated loads the stored string into the picker with the
 * change listener detached, so only user edits are saved. Each edit is written through the custom
 * field API and its cache as a plain decimal string.
 */
package com.selbeto.ascora.customFields.cells

import android.view.View
import android.widget.TextView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.components.AscoraNumberPicker
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.CustomField
import java.math.BigDecimal

class CustomFieldMoney(itemView: View, isTablet: Boolean) : CustomFieldBaseCell(itemView, isTablet)
{
    private val numberPicker : AscoraNumberPicker = itemView.findViewById(R.id.number_picker)
    private val name : TextView = itemView.findViewById(R.id.name)

    init
    {
        numberPicker.setSymbol(AscoraApp.getCompanyApi().getCompanyCurrencySymbol())
        numberPicker.setAdjustmentByDecimal(1.0)
    }

    override fun bind(customField: CustomField, entityID: String?)
    {
        super.bind(customField, entityID)
        name.text = customField.name
        updateLockedStatus()
    }

    /**
     * The listener is removed around setValue so that loading the stored value does not write it
     * straight back.
     */
    override fun onValueUpdated()
    {
        numberPicker.setOnDataChangeListener(null)
        numberPicker.setValue(customFieldValue?.stringValue)
        numberPicker.setOnDataChangeListener(watcher)
    }

    private val watcher = object : AscoraNumberPicker.onDataChangeListener
    {
        override fun onDataChange(decimal: BigDecimal?)
        {
            if(customField != null && entityID != null)
            {
                // The amount is normalised before saving: 12.50 is stored as "12.5", and 100.00 as
                // "100" rather than "1E+2". A null decimal stores null.
                customFieldValue = AscoraApp.getCustomFieldApi().updateCustomFieldValue(customField!!, entityID!!, decimal?.stripTrailingZeros()?.toPlainString())
                if(customFieldValue != null)
                {
                    AscoraApp.getCustomFieldApi().updateCachedCustomFieldValue(customFieldValue!!)
                }
                updateRequiredMessage()
            }
        }
    }

    /**
     * The lock is applied to the picker both through isEnabled and through its own setUnlocked.
     */
    private fun updateLockedStatus()
    {
        numberPicker.isEnabled = !isLocked()
        numberPicker.setUnlocked(!isLocked())
    }

    /**
     * Unlike the other cells, this does not ask the value object; any non-blank stored string
     * counts as filled in.
     */
    override fun hasRequiredResult(): Boolean
    {
        return !AscUtils.isBlank(customFieldValue?.stringValue)
    }
}
