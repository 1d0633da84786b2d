/*
 * Holds the user column's sizes and text paints, all multiplied by scaledDensity so they follow
 * the font scale. The paints get their alignment, size and colour in init, after the property
 * initializers have run.
 */
package com.selbeto.ascora.schedulerView.helpers

import android.graphics.Color
import android.graphics.Paint
import android.util.DisplayMetrics
import com.db.entities.User

class UserColumnHelper(metrics: DisplayMetrics) {

    var textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var durationTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var width: Float = 150f * metrics.scaledDensity
    var height: Float = 100f * metrics.scaledDensity

    /**
     * This is three quarters of height; at scaledDensity 2 it is 150 of 200 pixels.
     */
    var textPaddingY: Float = 75f * metrics.scaledDensity
    var textPaddingX: Float = 10f * metrics.scaledDensity

    fun userLabel(user: User): String = user.shortLabel

    init {
        with(textPaint) {
            textAlign = Paint.Align.LEFT
            textSize = 16f * metrics.scaledDensity
            color = Color.BLACK
        }

        with(durationTextPaint) {
            textAlign = Paint.Align.LEFT
            textSize = 12f * metrics.scaledDensity
            color = Color.LTGRAY
        }
    }
}
