/*
 * Form requirement kinds with display labels, parsed back from a string holding the entry's
 * ordinal.
 */
package com.selbeto.ascora.ascobjects

import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.utils.AscUtils

enum class RequiredFormType(val label: String) {
    /**
     * Three check-in variants share the label "Check In", so the label alone cannot identify the
     * entry.
     */
    FirstCheckInForJob("Check In"),
    FirstCheckInForDay("Check In"),
    FirstCheckInForWeek("Check In"),
    Completion("Completion"),
    CouldNotComplete("Deferred");

    companion object {

        fun fromValue(value: String?): RequiredFormType? {

            if (AscUtils.isBlank(value)) {
                return null
            } else {
                try {
                    // Non-numeric text throws NumberFormatException, and an out-of-range number
                    // such as "7" throws on indexing; both are logged and fall through to null.
                    val ordinal = value?.toInt()
                    return ordinal?.let { values()[it] }
                } catch (e: Exception) {
                    LogAsc.d(e.message)
                }
            }
            return null
        }
    }
}
