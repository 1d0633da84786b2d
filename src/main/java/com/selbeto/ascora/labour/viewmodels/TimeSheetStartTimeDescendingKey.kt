/*
 * Negates start time millis so later entries sort first; missing times count as zero.
 */
package com.selbeto.ascora.labour.viewmodels

import com.db.entities.TimeSheetEntry

object TimeSheetStartTimeDescendingKey : (TimeSheetEntry) -> Comparable<*>? {
    override fun invoke(data: TimeSheetEntry) = -(data.startTime?.time ?: 0)
}
