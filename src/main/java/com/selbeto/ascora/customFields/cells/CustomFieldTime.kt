/*
 * Shows a time custom field and lets the user edit it through a time picker, which opens on a tap
 * of either the row layout or the button. Values are stored as strings in
 * GsonSing.GSON_DATE_FORMAT and shown using AscUtils.TIME_FORMAT. A chosen time is written through
 * the custom field API, cached, and then redrawn. Click listeners are attached at construction,
 * and each bind removes them and attaches them again only when the field is unlocked.
 */
package com.selbeto.ascora.customFields.cells

import android.app.TimePickerDialog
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

class CustomFieldTime(itemView: View, isTablet: Boolean) : CustomFieldBaseCell(itemView, isTablet) {
    private val timeField: TextView = itemView.findViewById(R.id.time_field)
    private val timeButton: ImageButton = itemView.findViewById(R.id.time_button)
    private val timeLayout: LinearLayout = itemView.findViewById(R.id.time_layout)
    private val name: TextView = itemView.findViewById(R.id.name)

    init {
        initialize()
    }

    /**
     * Runs from init, so taps work before the first bind; bind later calls updateLockedStatus to
     * turn them off for locked fields.
     */
    private fun initialize() {
        timeLayout.setOnClickListener { showTimePicker() }
        timeButton.setOnClickListener { showTimePicker() }
    }

    private fun deinitialize() {
        timeLayout.setOnClickListener(null)
        timeButton.setOnClickListener(null)
    }

    private fun showTimePicker() {
        val cal = Calendar.getInstance()
        try {
            // The picker starts at the stored time, and a null or blank value starts it at the
            // current time.
            cal.time = customFieldValue?.stringValue?.let {
                if (AscUtils.isBlank(it)) {
                    Date()
                } else {
                    GsonSing.GSON_DATE_FORMAT.parse(customFieldValue?.stringValue)
                }
            } ?: Date()
        } catch (e: Exception) {
            LogAsc.d(e.message)
            // An unparseable stored value is logged and the picker falls back to the current time
            // instead of failing.
            cal.time = Date()
        }
        try {
            // The last argument is false, so the dialog uses a 12-hour clock; a failure while
            // showing it is only logged.
            TimePickerDialog(
                context,
                R.style.DialogTheme,
                timeListener,
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE),
                false
            ).show()
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }

    private val timeListener = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
        try {
            val cal = Calendar.getInstance()
            // Only hour and minute come from the picker, so the date part is always today's date
            // and seconds and milliseconds come from the current clock, not from the stored value.
            cal.time = Date()
            cal[Calendar.HOUR_OF_DAY] = hourOfDay
            cal[Calendar.MINUTE] = minute
            // The value must be saved first, because updateTimeField reads customFieldValue to
            // draw the text.
            updateValue(cal.time)
            updateTimeField()
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }

    private fun updateValue(newDate: Date) {
        try {
            // Nothing is saved unless both customField and entityID are set, so an unbound cell
            // silently ignores picks.
            customField?.let { customField ->
                entityID?.let { entityID ->
                    customFieldValue = AscoraApp.getCustomFieldApi().updateCustomFieldValue(customField, entityID, GsonSing.GSON_DATE_FORMAT.format(newDate))
                    // The returned value replaces the local one before it is cached, and
                    // updateRequiredMessage runs last so it sees the new value.
                    customFieldValue?.let { AscoraApp.getCustomFieldApi().updateCachedCustomFieldValue(it) }
                    updateRequiredMessage()
                }
            }
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }

    override fun bind(customField: CustomField, entityID: String?) {
        super.bind(customField, entityID)
        name.text = customField.name
        updateLockedStatus()
    }

    override fun onValueUpdated() {
        updateTimeField()
    }

    private fun updateLockedStatus() {
        // Listeners are always cleared first, so a reused view bound to a locked field keeps no
        // click handlers from an earlier bind.
        deinitialize()
        if (!isLocked()) {
            initialize()
        }
    }

    private fun updateTimeField() {
        timeField.text = try {
            // A blank value or a parse failure leaves the time text empty.
            if (AscUtils.isBlank(customFieldValue?.stringValue)) {
                null
            } else {
                AscUtils.TIME_FORMAT.format(GsonSing.GSON_DATE_FORMAT.parse(customFieldValue?.stringValue))
            }
        } catch (e: Exception) {
            LogAsc.d(e.message)
            null
        }
    }

    override fun hasRequiredResult(): Boolean {
        // No stored value counts as not satisfying the requirement.
        return customFieldValue?.hasRequiredResult() == true
    }

}
