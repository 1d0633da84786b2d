package com.selbeto.ascora.timesheet.timesheetItemFragment

/**
 * Wraps a Kotlin function as a Runnable.
 */
private class TimeSheetItemViewModelSamRunnable constructor(private val function: () -> Unit) : Runnable {

    /**
     * Runs function on whichever thread calls run; its exceptions reach that caller.
     */
    override fun run() = function.invoke()
}
