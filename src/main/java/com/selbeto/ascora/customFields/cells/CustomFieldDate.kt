/*
 * Date cell that shows the stored date and opens a date picker from the row or its button when the
 * field is unlocked. Stored values are strings in GsonSing.GSON_DATE_FORMAT, and the display uses
 * AscUtils.DATE_FORMAT. A picked date is saved, cached and shown, and the required message is
 * refreshed. A blank or unparseable stored value is logged and treated as no date.
 */
package com.selbeto.ascora.customFields.cells

import android.app.DatePickerDialog
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.sync.GsonSing
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.CustomField
import java.util.Calendar
import java.util.Date

class CustomFieldDate(itemView: View, isLargeView : Boolean) : CustomFieldBaseCell(itemView, isLargeView) {

    private val dateField: TextView = itemView.findViewById(R.id.date_field)
    private val dateButton: ImageButton = itemView.findViewById(R.id.date_button)
    private val dateLayout: LinearLayout = itemView.findViewById(R.id.date_layout)
    private val name: TextView = itemView.findViewById(R.id.name)

    init {
        // Listeners are attached at construction; each bind then removes them and adds them back
        // only when the field is unlocked.
        initialize()
    }

    override fun bind(customField: CustomField, entityID: String?) {
        super.bind(customField, entityID)
        name.text = customField.name
        updateLockedStatus()
    }

    private fun initialize()
    {
        dateLayout.setOnClickListener{
            showDatePicker()
        }

        dateButton.setOnClickListener{
            showDatePicker()
        }
    }

    private fun deinitialize()
    {
        dateLayout.setOnClickListener(null)
        dateButton.setOnClickListener(null)
    }

    private fun updateLockedStatus(){
        // Clearing first means a holder reused from an unlocked row for a locked one keeps no
        // click handlers.
        deinitialize()

        if(!isLocked()) {
            initialize()
        }
    }

    override fun onValueUpdated() {
        updateDateField()
    }

    private val dateListener: DatePickerDialog.OnDateSetListener =
        DatePickerDialog.OnDateSetListener { _, year, month, day ->
            val newDate = Calendar.getInstance()
            newDate[Calendar.YEAR] = year
            newDate[Calendar.MONTH] = month
            newDate[Calendar.DAY_OF_MONTH] = day
            // updateValue must run first because updateDateField reads the customFieldValue it
            // sets.
            updateValue(newDate.time)
            updateDateField()
        }

    private fun showDatePicker() {
        val newDate = Calendar.getInstance()

        // A blank or unparseable stored value opens the picker on today's date.
        val currentDate: Date = try {
                if (AscUtils.isBlank(customFieldValue?.stringValue)) {
                    Date()
                } else {
                    GsonSing.GSON_DATE_FORMAT.parse(customFieldValue?.stringValue)
                }
            }catch (exception : Exception){
                LogAsc.d(exception.message)
                Date()
            }

        newDate.time = currentDate

        try{
            // The picker opens on the stored date, or today when there is none.
            val datePickerDialog = DatePickerDialog (context, R.style.DialogTheme, dateListener, newDate[Calendar.YEAR], newDate[Calendar.MONTH], newDate[Calendar.DAY_OF_MONTH])
            datePickerDialog.show()
        } catch(exception: Exception){
            LogAsc.d(exception.message)
        }
    }

    private fun updateDateField() {

        val displayDate : String? = try{
            // A blank value sets the text to null, which empties the field on a recycled row.
            if(AscUtils.isBlank(customFieldValue?.stringValue)) {
                null
            } else {
                AscUtils.DATE_FORMAT.format(GsonSing.GSON_DATE_FORMAT.parse(customFieldValue?.stringValue))
            }
        } catch (exception: Exception){
            LogAsc.d(exception.message)
            null
        }

        dateField.text = displayDate
    }

    private fun updateValue(newDate : Date){
        try {
            // Nothing is saved when the field or entity id is null; a failure is logged and leaves
            // the shown value unchanged.
            customField?.let { _customField ->
                entityID?.let { _entityId ->
                    customFieldValue = AscoraApp.getCustomFieldApi()
                        .updateCustomFieldValue(_customField, _entityId, GsonSing.GSON_DATE_FORMAT.format(newDate))
                    customFieldValue?.let { AscoraApp.getCustomFieldApi().updateCachedCustomFieldValue(it)  }
                    updateRequiredMessage()
                }
            }
        }
        catch (exception : Exception){
            LogAsc.d(exception.message)
        }
    }

    override fun hasRequiredResult() : Boolean{
        // Any non-blank string counts as answered, even one that fails to parse as a date.
        return !AscUtils.isBlank(customFieldValue?.stringValue)
    }
}
