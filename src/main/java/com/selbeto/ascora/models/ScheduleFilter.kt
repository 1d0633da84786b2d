/*
 * Holds schedule filter settings as mutable fields: one user ID, a list of user IDs, a latest
 * booking date, boolean show toggles that start false, and an optional quick filter.
 */
package com.selbeto.ascora.models

import com.selbeto.ascora.ascobjects.QuickFilter
import java.util.Date

class ScheduleFilter {
    var filterByUserID : String? = null

    var filterByUsersID : List<String>? = null

    var maxBookingDisplayDate : Date? = null

    var showMyUnscheduled : Boolean = false
    var showUnscheduled : Boolean = false

    var showToday : Boolean = false
    var showInProgress : Boolean = false

    var showCompleted : Boolean = false

    var showScheduled : Boolean = false

    var showPast : Boolean = false
    var showTomorrow : Boolean = false

    var showThisWeek : Boolean = false
    var showNextWeek : Boolean = false

    var quickFilter: QuickFilter? = null

    /**
     * True whenever a quick filter is set, whatever the show flags hold.
     */
    fun quickFilterEnabled() : Boolean = quickFilter != null
}
