/*
 * Row model for the expandable timesheet list. The header constructor builds a day row keyed by
 * its group number, with a date, a type and a duration. The entry constructor wraps one
 * TimeSheetEntry as a child row.
 */
package com.selbeto.ascora.timesheet.timesheetItemFragment

import com.selbeto.ascora.ascobjects.ExpandableRecyclerView.ExpandableAbstractRecyclerAdapter
import com.selbeto.ascora.timesheet.TimesheetType
import com.db.entities.TimeSheetEntry

import java.util.Date

/**
 * A list item that ends up being shown in the expandable recyclerview
 */
class TimeSheetListItem: ExpandableAbstractRecyclerAdapter.ListItem {
    /**
     * createList fills this after construction, and only on header rows.
     */
    var timeSheetCount: Int = 0
    var duration: Long? = null
    var type: TimesheetType? = null
    var setDate: Date? = null
    var entry: TimeSheetEntry? = null

    constructor(type: Int) : super(type)

    constructor(group: Int, dur: Long, typ: TimesheetType?, date: Date) : this(ExpandableAbstractRecyclerAdapter.TYPE_HEADER) {
        timeSheetCount = 0
        // The group number becomes the row id, so group 2 gives the id "2".
        id = group.toString()
        this.duration = dur
        this.type = typ
        this.setDate = date
    }

    constructor(item: TimeSheetEntry) : this(Adapter.TYPE_TIME_SHEET) {
        this.entry = item
    }

}
