package com.selbeto.ascora.schedulerView.interfaces

import com.selbeto.ascora.schedulerView.objects.SchedulerEvent

interface PeriodChangeListener
{
	/**
	 * Loads the events of a month.
	 * @param newYear The year in where the data that need get.
	 * @param newMonth The month in where the data that need get.
	 * @return The result data of load.
	 */
	fun onPeriodChange(newYear: Int, newMonth: Int): List<SchedulerEvent>
}
