package com.selbeto.ascora.schedulerView.interfaces

import com.selbeto.ascora.schedulerView.objects.SchedulerEvent

import org.joda.time.DateTime

interface EventLoader
{
	/**
	 * Loads the events of a period.
	 * @param periodIndex The period index of the data to load.
	 * @return The result data of load.
	 */
	fun onLoad(periodIndex: Int): List<SchedulerEvent>

	/**
	 * Finds what period index the [instance] belongs to.
	 * @param instance The instance in where the data start to get.
	 * @return The period index.
	 */
	fun toPeriodIndex(instance: DateTime): Double
}
