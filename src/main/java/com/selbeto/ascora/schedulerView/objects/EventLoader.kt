/*
 * Bridges a PeriodChangeListener to the EventLoader interface: dates become fractional month
 * indices, and an index is split into year and month before the listener loads events.
 */
package com.selbeto.ascora.schedulerView.objects

import com.selbeto.ascora.schedulerView.interfaces.PeriodChangeListener

import org.joda.time.DateTime

class EventLoader(val listener: PeriodChangeListener) : com.selbeto.ascora.schedulerView.interfaces.EventLoader
{
	override fun toPeriodIndex(instance: DateTime): Double
	{
		var d = (instance.year * 12 + instance.monthOfYear).toDouble()
		// Day 16 adds 15/30 = 0.5 to the whole-month value.
		d += (((instance.dayOfMonth - 1).toDouble().div(30)))
		return d
	}

	override fun onLoad(periodIndex: Int): List<SchedulerEvent>
	{
		return listener.onPeriodChange(periodIndex / 12, periodIndex % 12)
	}
}
