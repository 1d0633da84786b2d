/*
 * Callback contract receiving the new and the previous first visible hour as DateTime values.
 */
package com.selbeto.ascora.schedulerView.interfaces

import org.joda.time.DateTime

interface ScrollListener
{
	fun onFirstVisibleHourChanged(newFirstVisibleHour: DateTime, oldFirstVisibleHour: DateTime)
}
