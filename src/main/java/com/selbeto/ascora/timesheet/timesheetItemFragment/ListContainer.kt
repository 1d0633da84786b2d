/*
 * Orders keyed entries by sortingValue alone; key takes no part.
 */
package com.selbeto.ascora.timesheet.timesheetItemFragment

class ListContainer(private val sortingValue: Int, val key: Int) : Comparable<ListContainer>{

    override fun compareTo(other: ListContainer) = sortingValue.compareTo(other.sortingValue)
}
