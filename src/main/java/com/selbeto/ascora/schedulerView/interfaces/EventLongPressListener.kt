/*
 * Callback contract handing over a long-pressed SchedulerEvent together with its bounding RectF.
 */
package com.selbeto.ascora.schedulerView.interfaces

import android.graphics.RectF

import com.selbeto.ascora.schedulerView.objects.SchedulerEvent

interface EventLongPressListener
{
	fun onEventLongPress(event: SchedulerEvent, eventRect: RectF)
}
