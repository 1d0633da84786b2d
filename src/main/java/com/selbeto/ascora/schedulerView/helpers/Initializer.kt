/*
 * Sets up the scheduler view's gestures, scrolling, touch thresholds and icon bitmaps in one call.
 * init assigns the view's gestureDetector, scroller, scaledTouchSlop and bitmaps and sets
 * minimumFlingVelocity on its scrollHelper, so it must run before any of them is read. The gesture
 * detector sends events to the view's own gestureListener. Bitmaps come back as an array that is
 * read by position.
 */
package com.selbeto.ascora.schedulerView.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.ViewConfiguration
import android.widget.OverScroller
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import com.selbeto.ascora.R
import com.selbeto.ascora.schedulerView.SchedulerView

class Initializer {
    companion object {

        fun init(schedulerView: SchedulerView) {
            schedulerView.gestureDetector = GestureDetectorCompat(schedulerView.getContext(), schedulerView.gestureListener)
            // Fling and scroll animation uses a fast-out, linear-in interpolation curve.
            schedulerView.scroller = OverScroller(schedulerView.getContext(), FastOutLinearInInterpolator())
            // The fling threshold and touch slop come from the platform ViewConfiguration, so they
            // follow screen density.
            schedulerView.scrollHelper.minimumFlingVelocity = ViewConfiguration.get(schedulerView.getContext()).scaledMinimumFlingVelocity
            schedulerView.scaledTouchSlop = ViewConfiguration.get(schedulerView.getContext()).scaledTouchSlop
            schedulerView.bitmaps = generateBitmaps(schedulerView.getContext())
        }

        /**
         * The add order fixes the indices as 0 job, 1 quote, 2 circle. If the circle drawable
         * fails to load, the array has only two entries and index 2 does not exist.
         */
        private fun generateBitmaps(context: Context): Array<Bitmap> {
            val bitmaps = ArrayList<Bitmap>()
            // 0, Job Icon
            bitmaps.add(BitmapFactory.decodeResource(context.resources, R.drawable.icon_jobs_spanner))
            // 1, Quote Icon
            bitmaps.add(BitmapFactory.decodeResource(context.resources, R.drawable.icon_quote))
            // 2, Circle Icon
            getBitmapFromDrawable(context)?.let { bitmaps.add(it) }
            return bitmaps.toTypedArray()
        }

        /**
         * The drawable is stretched onto a fixed 75 by 75 pixel bitmap, which is not scaled by
         * density. Returns null when the resource cannot be loaded.
         */
        private fun getBitmapFromDrawable(context: Context): Bitmap? {
            val drawable = ContextCompat.getDrawable(context, R.drawable.icon_circle)
            if (drawable != null) {
                val bmp = Bitmap.createBitmap(75, 75, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bmp)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                return bmp
            }
            return null
        }

    }
}
