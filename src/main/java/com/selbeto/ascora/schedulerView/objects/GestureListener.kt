package com.selbeto.ascora.schedulerView.objects

import android.view.GestureDetector
import android.view.MotionEvent

import com.selbeto.ascora.schedulerView.SchedulerView

/**
 * Implements GestureDetector.OnGestureListener, so a GestureDetector can route the down,
 * show-press, single-tap-up, scroll, fling and long-press events of a MotionEvent stream to this
 * object, which is built around a SchedulerView.
 */
class GestureListener(schedulerView: SchedulerView) : GestureDetector.OnGestureListener
{
	override fun onShowPress(e: MotionEvent?)
	{
		TODO("not implemented")
	}

	override fun onSingleTapUp(e: MotionEvent?): Boolean
	{
		TODO("not implemented")
	}

	override fun onDown(e: MotionEvent?): Boolean
	{
		TODO("not implemented")
	}

	override fun onFling(
		e1: MotionEvent?,
		e2: MotionEvent?,
		velocityX: Float,
		velocityY: Float
	                    ): Boolean
	{
		TODO("not implemented")
	}

	override fun onScroll(
		e1: MotionEvent?,
		e2: MotionEvent?,
		distanceX: Float,
		distanceY: Float
	                     ): Boolean
	{
		TODO("not implemented")
	}

	override fun onLongPress(e: MotionEvent?)
	{
		TODO("not implemented")
	}
}
