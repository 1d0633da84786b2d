/*
 * Lists the four date windows a schedule filter can select, two past and two future.
 */
package com.selbeto.ascora.ascobjects.schedulerFilter

enum class ScheduleFilterDateRange {
    Last6Months,
    LastMonth,
    NextMonth,
    Next6Months
}
