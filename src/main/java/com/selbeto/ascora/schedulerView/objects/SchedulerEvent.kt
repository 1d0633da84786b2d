package com.selbeto.ascora.schedulerView.objects

import android.graphics.RectF

import com.selbeto.ascora.ascobjects.IAscBooking

/**
 * A class used to describe any events that should appear in the scheduler view.
 */
class SchedulerEvent(
	val booking: IAscBooking
)
{
	/**
	 * Both drag rects stay null until assigned.
	 */
	var leftDragRectF: RectF? = null
	var rightDragRectF: RectF? = null
	var isSelected = false
}
