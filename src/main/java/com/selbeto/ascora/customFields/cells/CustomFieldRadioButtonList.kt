/*
 * Shows a custom field whose options come from JSON in the field's typeData as a RadioGroup of
 * reused RadioButtons. onValueUpdated parses the options, marks the one matching the stored value,
 * grows a button cache, adds or removes group children until their count matches, then writes each
 * option's text, value and checked flag onto the buttons. The group listener is detached during
 * this rebuild so it is not saved as a selection; a later user selection saves the chosen button's
 * tag through the custom field API.
 */
package com.selbeto.ascora.customFields.cells

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.KeyValue
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.CustomField
import org.json.JSONArray
import org.json.JSONObject

class CustomFieldRadioButtonList(itemView: View, isTablet: Boolean) : CustomFieldBaseCell(itemView, isTablet) {
    private val name = itemView.findViewById<TextView>(R.id.name)
    private val radioGroup = itemView.findViewById<RadioGroup>(R.id.radio_group)
    private val listener: RadioGroup.OnCheckedChangeListener = RadioGroup.OnCheckedChangeListener { _, newCheckedValue ->
        updateStringValue(newCheckedValue)
    }

    /**
     * Grows to the largest option count seen and is never shrunk, so buttons removed from the
     * group stay here and are re-added in order later.
     */
    private val cachedRadioButtons = ArrayList<View>()

    override fun bind(customField: CustomField, entityID: String?) {
        super.bind(customField, entityID)

        name.text = customField.name
        updateLockedStatus()
    }

    override fun onValueUpdated() {
        val newList = createKeyValueList(customField)

        // The steps run in this order because adjustRadioGroupForItemCount indexes
        // cachedRadioButtons by the group's child count, which needs the cache to be at least as
        // long as the option list first.
        radioGroup.setOnCheckedChangeListener(null)
        adjustCheckedState(newList)
        adjustCachedViewsForItemCount(newList)
        adjustRadioGroupForItemCount(newList)
        adjustButtonsForNewItems(newList)
        radioGroup.setOnCheckedChangeListener(listener)
    }

    private fun updateLockedStatus(){
        val enabledState = isLocked().not()
        radioGroup.isEnabled = enabledState
        for (index in 0 until radioGroup.childCount){
            radioGroup.getChildAt(index)?.isEnabled = enabledState
        }
    }

    /**
     * Set newItems to be checked or uncheck
     * --------
     */

    private fun adjustCheckedState(newItems: List<KeyValue>?) {
        if (newItems.isNullOrEmpty()) return

        val customFieldValue = customFieldValue?.getStringValue()
        for (item in newItems){
            item.setIsChecked(false)
            // With no stored value every item is left unchecked.
            if (customFieldValue != null) {
                try{
                    if (AscUtils.equals(customFieldValue, item.value as String?)){
                        item.setIsChecked(true)
                    }
                } catch (e: Exception){ LogAsc.d(e.message) }
            }
        }
    }

    /**
     * Modify The CustomFieldValue
     * --------
     */

    private fun updateStringValue(newCheckedValue: Int) {
        val newRadioButton = radioGroup.findViewById<RadioButton>(newCheckedValue)
        val customField = customField ?: return
        val entityID = entityID ?: return

        // The tag holds the option's value string, set in adjustButtonsForNewItems.
        customFieldValue = AscoraApp.getCustomFieldApi().updateCustomFieldValue(customField, entityID, newRadioButton.tag as String)
        customFieldValue?.let { AscoraApp.getCustomFieldApi().updateCachedCustomFieldValue(it) }
        updateRequiredMessage()
    }

    /**
     * Create KeyValue list
     * --------
     */

    private fun createKeyValueList(customField: CustomField?): MutableList<KeyValue> {
        val newItems = ArrayList<KeyValue>()
        // typeData is read as an object whose "options" array holds objects with "text" for the
        // label and "value" for the saved value.
        if (customField == null || AscUtils.isBlank(customField.typeData)) return newItems

        // Invalid typeData JSON, or an "options" entry that is not an array, is logged and gives
        // an empty list.
        try {
            val jsonObject = JSONObject(customField.typeData)
            val optionsArray: JSONArray = if (jsonObject.has("options")) jsonObject.getJSONArray("options") else JSONArray()

            if (optionsArray.length() <= 0) return newItems

            for (index in 0 until optionsArray.length()) {
                // An option that is not an object or lacks "text" or "value" is logged and skipped
                // while the rest are kept.
                try {
                    val optionObj: JSONObject = optionsArray.getJSONObject(index)
                    val key = optionObj.getString("text")
                    val value = optionObj.getString("value")
                    newItems.add(KeyValue(key, value))
                } catch (e: Exception) { LogAsc.d(e.message) }
            }
        } catch (e: Exception) { LogAsc.d(e.message) }

        return newItems
    }

    /**
     * Caching RadioButtons until there is one for every item
     * --------
     */

    private fun adjustCachedViewsForItemCount(newItems: List<KeyValue>) {
        if (cachedRadioButtons.size < newItems.size) {
            while (true) {
                if (cachedRadioButtons.size == newItems.size) {
                    break
                } else {
                    val newRadioButton = RadioButton(context)
                    // This index tag is temporary; adjustButtonsForNewItems replaces it with the
                    // option value.
                    newRadioButton.tag = cachedRadioButtons.size
                    cachedRadioButtons.add(newRadioButton)
                }
            }
        }
    }

    /**
     * Adjust RadioGroup depending on oldItems and newItems
     * --------
     */

    private fun adjustRadioGroupForItemCount(newItems: List<KeyValue>) {
        val childCount = radioGroup.childCount
        if (childCount != newItems.size) {
            // Calculate the difference between old and new items.
            val difference = childCount - newItems.size

            // Remove views when oldItems > newItems.
            if (difference > 0) {
                // Removes exactly difference children from the end: with 5 children and 3 options,
                // count runs 2, 1 and breaks at 0, so two are removed.
                for (count in difference downTo 0) {
                    if (count == 0) {
                        break
                    } else {
                        radioGroup.removeViewAt(radioGroup.childCount - 1)
                    }
                }
            } else { // add views when oldItems < newItems.
                // Adds -difference buttons from the cache in order: with 1 child and 4 options,
                // count runs -3, -2, -1 and cachedRadioButtons[1], [2] and [3] are added.
                for (count in difference until 0){
                    if (count == 0){
                        break
                    } else {
                        radioGroup.addView(cachedRadioButtons[radioGroup.childCount])
                    }
                }
            }
        }
    }

    private fun adjustButtonsForNewItems(newItems: List<KeyValue>) {
        // Clearing first leaves each button's state set only from its item's checked flag.
        radioGroup.clearCheck()

        var index = 0
        for (item in newItems){
            // The cast and index assume the group now holds exactly one RadioButton per option, as
            // the previous step arranged.
            val radioButton = radioGroup.getChildAt(index) as RadioButton
            radioButton.isChecked = item.isChecked
            radioButton.text = item.key as String
            radioButton.tag = item.value
            index++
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
