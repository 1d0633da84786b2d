/*
 * Supplies the hour-label paint and the header dimensions, scaled by text density, and formats
 * 24-hour values as 12-hour labels.
 */
package com.selbeto.ascora.schedulerView.helpers

import android.graphics.Color
import android.graphics.Paint
import android.util.DisplayMetrics

class HeaderHelper(metrics: DisplayMetrics) {
    var textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.LEFT
        textSize = 12 * metrics.scaledDensity
        color = Color.LTGRAY
    }
    var height = (metrics.scaledDensity * 25)
    var textBufferFromGrid = (10 * metrics.scaledDensity)
    var width = (metrics.scaledDensity * 100)

    /**
     * Maps 0 to 12:00 am and 12 to 12:00 pm. Later hours subtract 12, so 15 gives 3:00 pm, and
     * earlier hours keep their number, so 9 gives 9:00 am.
     */
    fun toLabel(hour: Int): String {
        if (hour < 12) {
            return if (hour == 0) {
                "12:00 am"
            } else {
                "$hour:00 am"
            }
        }
        return if (hour == 12) {
            "12:00 pm"
        } else {
            "${hour - 12}:00 pm"
        }
    }
}
