/*
 * A list cell that shows a custom field as a spinner. Its options come from the field's typeData
 * JSON, which holds an "options" array of objects with "text" and "value". onValueUpdated rebuilds
 * the option list and selects the entry that matches the stored string. The selection listener is
 * detached during that rebuild, so only a user's choice is written back through the custom field
 * API and its cache. Locking disables the spinner.
 */
package com.selbeto.ascora.customFields.cells

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.KeyValue
import com.selbeto.ascora.customFields.adapters.DropDownListAdapter
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.CustomField
import org.json.JSONArray
import org.json.JSONObject

class CustomFieldDropDownList(itemView: View, isTablet: Boolean) : CustomFieldBaseCell(itemView, isTablet)
{
    private val name : TextView = itemView.findViewById(R.id.name)

    private val spinner : Spinner = itemView.findViewById(R.id.spinner)
    private val adapter = DropDownListAdapter()

    init
    {
        spinner.adapter = adapter
    }

    override fun bind(customField: CustomField, entityID: String?)
    {
        super.bind(customField, entityID)
        name.text = customField.name
        updateLockedStatus()
    }

    override fun onValueUpdated()
    {
        // Detaching first keeps the programmatic setSelection and the adapter refresh from firing
        // onItemSelected and saving a value.
        spinner.onItemSelectedListener = null

        updateAdapterList()
        updateSelection()
        adapter.notifyDataSetChanged()
        spinner.onItemSelectedListener = onItemSelected
    }

    private val onItemSelected = object : AdapterView.OnItemSelectedListener
    {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long)
        {
            // Position 0 is never written, so choosing the first entry leaves the stored value
            // unchanged.
            if(position > 0)
            {
                // Without a bound field and entity there is nothing to save to, so the selection
                // is ignored.
                if(customField != null && entityID != null)
                {
                    customFieldValue = AscoraApp.getCustomFieldApi().updateCustomFieldValue(customField!! ,entityID!!, getKeyValueValue(position))
                    if(customFieldValue != null)
                    {
                        AscoraApp.getCustomFieldApi().updateCachedCustomFieldValue(customFieldValue!!)
                    }
                    updateRequiredMessage()
                }
            }
        }

        override fun onNothingSelected(p0: AdapterView<*>?)
        {
            //do nothing
        }

    }

    private fun updateSelection()
    {
        val selectedOption = getSelectedOption()
        spinner.setSelection(selectedOption)
    }

    private fun updateLockedStatus()
    {
        spinner.isEnabled = !isLocked()
    }

    private fun updateAdapterList()
    {
        val list = createKeyValueList()
        adapter.setList(list)
    }

    /**
     * Returns -1 when the stored value is blank or matches no option. If several options share the
     * value, the last one wins because the loop does not stop at a match.
     */
    private fun getSelectedOption() : Int
    {
        var index = -1
        if(!customFieldValue?.stringValue.isNullOrBlank())
        {
            val value = customFieldValue?.stringValue
            adapter.list.forEachIndexed { i, keyValue ->

                if(AscUtils.equals(value, keyValue.value as String))
                {
                    index = i
                }
            }
        }
        return index
    }

    private fun createKeyValueList() : ArrayList<KeyValue>
    {
        val list = java.util.ArrayList<KeyValue>()

        // A blank typeData gives an empty list, and so does an object with no "options" key.
        if(!customField?.typeData.isNullOrBlank())
        {
            val jsonObject = JSONObject(customField?.typeData)
            if(jsonObject.has("options"))
            {
                val options: JSONArray = jsonObject.getJSONArray("options")
                val optionsLength: Int = options.length()

                var i = 0
                while (i < optionsLength)
                {
                    // Each option is parsed on its own, so an entry that is not an object or lacks
                    // "text" or "value" is logged and skipped while the rest are kept. For
                    // example, [{"text":"A","value":"a"},{"text":"B"}] yields only A/a.
                    try
                    {
                        val option = options.get(i) as JSONObject
                        val text: String = option.getString("text")
                        val value: String = option.getString("value")


                        list.add(KeyValue(text, value))


                    } catch (e: Exception)
                    {
                        LogAsc.d(e.message)
                    }
                    i++
                }
            }
        }
        return list

    }

    /**
     * Assumes spinner positions index adapter.list directly, as they do after updateAdapterList.
     */
    private fun getKeyValueValue(position : Int) : String
    {
        return adapter.list[position].value as String
    }

    override fun hasRequiredResult(): Boolean
    {
        return customFieldValue?.hasRequiredResult() ?: false
    }
}
