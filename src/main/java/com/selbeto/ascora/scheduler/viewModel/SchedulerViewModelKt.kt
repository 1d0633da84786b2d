@file:JvmName("SchedulerViewModelKt")

package com.selbeto.ascora.scheduler.viewModel

import com.selbeto.ascora.schedulerView.helpers.DefaultHelper

import org.joda.time.DateTime

/**
 * Exists to produce a DateTime with the time represented as the start of the scheduler.
 */
fun DateTime?.stripToStartingPosition(): DateTime?{
    // A null receiver gives null. Otherwise the hour comes from DefaultHelper and everything below
    // it is zeroed: with a starting hour of 7, 14:35:12.250 becomes 07:00:00.000.
    return this
        ?.withHourOfDay(DefaultHelper.startingHourOfDay)
        ?.withMinuteOfHour(0)
        ?.withSecondOfMinute(0)
        ?.withMillisOfSecond(0)
}
