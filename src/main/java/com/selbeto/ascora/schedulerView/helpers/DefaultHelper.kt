/*
 * Holds scheduler view defaults. The companion's startingHourOfDay is shared by all instances and
 * sets the hour that today() returns, with the smaller time fields zeroed.
 */
package com.selbeto.ascora.schedulerView.helpers

import android.util.DisplayMetrics

import org.joda.time.DateTime

class DefaultHelper(metrics: DisplayMetrics) {
    var numberOfVisibleHours: Int = 12
    var bottomMargin = (15 * metrics.scaledDensity)
    var refreshEvents = false

    companion object {
        var startingHourOfDay = 6
        fun today(): DateTime = DateTime
            .now()
            .withHourOfDay(startingHourOfDay)
            .withMinuteOfHour(0)
            .withSecondOfMinute(0)
            .withMillisOfSecond(0)
    }
}
