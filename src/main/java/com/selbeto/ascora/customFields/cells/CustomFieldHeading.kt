/*
 * A cell that shows a custom field's name as a section heading; it has no value to edit. Its
 * colours depend on isLarge, taken from the base cell.
 */
package com.selbeto.ascora.customFields.cells

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.selbeto.ascora.R
import com.db.entities.CustomField

class CustomFieldHeading(itemView: View, isLarge : Boolean) : CustomFieldBaseCell(itemView, isLarge)
{
    private val heading : TextView = itemView.findViewById(R.id.textView)

    override fun onValueUpdated()
    {
        //do nothing. there is no cell value
    }

    override fun bind(customField: CustomField, entityID: String?)
    {
        super.bind(customField, entityID)
        heading.text = customField.name

        // When not large, the text is white on the colour from getHeadingColor; when large, it is
        // black on a transparent background.
        if(!isLarge)
        {
            heading.setTextColor(ContextCompat.getColor(context, R.color.white))
            heading.setBackgroundColor(ContextCompat.getColor(context, getHeadingColor()))
        }
        else
        {
            heading.setTextColor(ContextCompat.getColor(context, R.color.black))
            heading.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        }

    }
}
