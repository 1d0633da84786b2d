/*
 * A list cell that shows a custom field's date-time value and lets the user change the date part
 * and the time part through the platform date and time picker dialogs. The stored value is a
 * string in GsonSing.GSON_DATE_FORMAT. Each picker and each listener parses that string to seed
 * itself, and falls back to the current instant when it is blank. A picked date or time is merged
 * into the stored value, so changing one part keeps the other. The result is written through
 * updateValue and redrawn in AscUtils.DATE_TIME_FORMAT, while bind decides through
 * updateLockedStatus whether the buttons respond at all.
 */
package com.selbeto.ascora.customFields.cells

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.view.View
import android.widget.DatePicker
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.sync.GsonSing
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.CustomField
import java.util.Calendar
import java.util.Date

class CustomFieldDateTime(itemView: View, isTablet : Boolean) : CustomFieldBaseCell(itemView, isTablet)
{
    private val dateTimeField : TextView = itemView.findViewById(R.id.date_time_field)
    private val dateButton : ImageButton = itemView.findViewById(R.id.date_button)
    private val timeButton : ImageButton = itemView.findViewById(R.id.time_button)
    private val dateLayout : LinearLayout = itemView.findViewById(R.id.date_time_layout)
    private val name : TextView = itemView.findViewById(R.id.name)

    init
    {
        // Listeners are attached as soon as the cell is built; bind later clears them again for
        // locked fields.
        initialize()
    }

    override fun bind(customField: CustomField, entityID: String?)
    {
        super.bind(customField, entityID)
        name.text = customField.name

        updateLockedStatus()
    }

    /**
     * Only the visible text is refreshed here; the pickers read the stored string again each time
     * they open.
     */
    override fun onValueUpdated()
    {
        updateDateTimeField()
    }

    private fun initialize()
    {
        dateButton.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(view: View?)
            {
                showDatePicker()
            }
        })

        timeButton.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(view: View?)
            {
                showTimePicker()
            }
        })
    }

    /**
     * Counterpart of initialize, used by updateLockedStatus.
     */
    private fun deinitialize()
    {
        dateButton.setOnClickListener(null)
        timeButton.setOnClickListener(null)
    }

    private fun showDatePicker()
    {
        val calendar = Calendar.getInstance()
        // A blank stored value, or one that fails to parse, opens the picker on today's date
        // instead of failing.
        val currentDate = try {
            if(AscUtils.isBlank(customFieldValue?.stringValue)) {
                Date()
            }else {
                GsonSing.GSON_DATE_FORMAT.parse(customFieldValue?.stringValue)
            }
        }catch (e : Exception)
        {
            LogAsc.d(e.message)
            Date()
        }
        calendar.time = currentDate

        try
        {
            // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects, so it is
            // passed unchanged.
            DatePickerDialog(context, R.style.DialogTheme, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show()
        }
        catch (e : Exception)
        {
            LogAsc.d(e.message)
        }

    }

    private fun showTimePicker()
    {
        val calendar = Calendar.getInstance()
        val currentDate = try{
            if(AscUtils.isBlank(customFieldValue?.stringValue)) {
                Date()
            }else {
                GsonSing.GSON_DATE_FORMAT.parse(customFieldValue?.stringValue)
            }
        }catch (e : Exception)
        {
            LogAsc.d(e.message)
            Date()
        }
        calendar.time = currentDate

        try
        {
            // The last argument makes the dialog use a 12-hour clock rather than a 24-hour view.
            TimePickerDialog(context, R.style.DialogTheme, timeListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show()
        }
        catch (e : Exception)
        {
            LogAsc.d(e.message)
        }

    }

    private val dateListener : DatePickerDialog.OnDateSetListener = object : DatePickerDialog.OnDateSetListener
    {
        override fun onDateSet(picker: DatePicker?, year: Int, month: Int, dayOfMonth: Int)
        {
            try
            {
                val calendar = Calendar.getInstance()
                // Unlike the picker setup, a parse failure here is not replaced by the current
                // date; it reaches the outer catch, so the picked date is not saved.
                val currentDate = if(AscUtils.isBlank(customFieldValue?.stringValue)) {
                    Date()
                }else {
                    GsonSing.GSON_DATE_FORMAT.parse(customFieldValue?.stringValue)
                }
                calendar.time = currentDate
                // Only year, month and day are replaced. For example, picking month index 0 and
                // day 9 for a value stored at 14:30 gives January 9 at 14:30 in the chosen year.
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DATE, dayOfMonth)

                updateValue(calendar.time)
                updateDateTimeField()
            }
            catch (e : Exception)
            {
                LogAsc.d(e.message)
            }
        }
    }

    private val timeListener : TimePickerDialog.OnTimeSetListener = object : TimePickerDialog.OnTimeSetListener
    {
        override fun onTimeSet(picker: TimePicker?, hourOfDay: Int, minute: Int)
        {
            try
            {
                val calendar = Calendar.getInstance()
                val currentDate = if(AscUtils.isBlank(customFieldValue?.stringValue)) {
                    Date()
                }else {
                    GsonSing.GSON_DATE_FORMAT.parse(customFieldValue?.stringValue)
                }
                calendar.time = currentDate
                // Seconds and milliseconds are kept from the stored value, or from the current
                // instant when it is blank.
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                calendar.set(Calendar.MINUTE, minute)

                updateValue(calendar.time)
                updateDateTimeField()
            }
            catch (e : Exception)
            {
                LogAsc.d(e.message)
            }
        }
    }

    /**
     * Nothing is saved unless both customField and entityID are set. The API's return value
     * replaces customFieldValue, and only a non-null result is pushed to the cache; the required
     * message is refreshed in either case.
     */
    private fun updateValue(newDate : Date)
    {
        try
        {
            if (customField != null && entityID != null)
            {
                customFieldValue = AscoraApp.getCustomFieldApi().updateCustomFieldValue(customField!!, entityID!!, GsonSing.GSON_DATE_FORMAT.format(newDate))
                if (customFieldValue != null)
                {
                    AscoraApp.getCustomFieldApi().updateCachedCustomFieldValue(customFieldValue!!)
                }
                updateRequiredMessage()
            }
        }catch (e : Exception)
        {
            LogAsc.d(e.message)
        }
    }

    /**
     * Listeners are always cleared first, so a cell bound again to a locked field does not keep
     * the listeners added at construction or by an earlier bind.
     */
    private fun updateLockedStatus()
    {
        deinitialize() //remove the click listeners so a locked field can't be changed with the date/time buttons.
        if(!isLocked())
        {
            initialize() //restore the click listeners so an unlocked field can be changed with the date/time buttons.
        }

    }

    /**
     * A blank value, or one that cannot be parsed, clears the text by setting it to null.
     */
    private fun updateDateTimeField()
    {
        dateTimeField.text = try
        {
            if(AscUtils.isBlank(customFieldValue?.stringValue) ){
                null
            }else{
                AscUtils.DATE_TIME_FORMAT.format(GsonSing.GSON_DATE_FORMAT.parse(customFieldValue?.stringValue))
            }
        }catch (e : Exception)
        {
            LogAsc.d(e.message)
            null
        }
    }

    /**
     * With no value loaded, the field counts as not filled in.
     */
    override fun hasRequiredResult(): Boolean
    {
        return customFieldValue?.hasRequiredResult() ?: false
    }

}
