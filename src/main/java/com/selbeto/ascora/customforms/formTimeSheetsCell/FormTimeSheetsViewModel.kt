package com.selbeto.ascora.customforms.formTimeSheetsCell

import com.selbeto.ascora.LogAsc
import com.db.entities.TimeSheetEntry

/**
 * Sums each entry's duration truncated to Int. Entries whose conversion throws are logged and
 * skipped.
 */
internal fun List<TimeSheetEntry>.getTotalHours(): String {

    var duration = 0
    this.forEach { entry ->
        try {
            duration = duration.plus(entry.duration.toInt())
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }
    var totalDuration = "0"
    // A zero total always returns "0".
    if (duration != 0) {
        try {
            totalDuration = duration.toString()
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
        totalDuration = totalDuration.toString()
    }
    return totalDuration
}
