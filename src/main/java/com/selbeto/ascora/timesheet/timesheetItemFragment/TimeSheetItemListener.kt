/*
 * Callback fired when an entry's selection state changes in the list.
 */
package com.selbeto.ascora.timesheet.timesheetItemFragment

import com.db.entities.TimeSheetEntry

interface TimeSheetItemListener {

    fun onItemSelected(item: TimeSheetEntry, isChecked: Boolean)
}
