package com.selbeto.ascora.timesheet.timesheetItemFragment

import com.db.entities.TimeSheetEntry

fun <E> List<E>?.containsLockedEntry() : Boolean {
    this ?: return false
    this.forEach {
        // Every element must be a TimeSheetEntry; the cast throws otherwise. Null or empty lists
        // give false.
        if ((it as TimeSheetEntry).isLocked)
            return true
    }
    return false
}
