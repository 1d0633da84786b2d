/*
 * Builds the paints and sizes used to draw scheduler events, each scaled by scaledDensity so they
 * follow the user's text size setting. The header and body heights are computed once from their
 * paint's font metrics at construction, so a later change to a paint's text size does not update
 * them. The darken extension blends any ARGB colour 40% toward black.
 */
package com.selbeto.ascora.schedulerView.helpers

import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.DisplayMetrics
import androidx.core.graphics.ColorUtils
import kotlin.math.ceil

class EventPaintHelper(metrics: DisplayMetrics) {
    private var size = (12 * metrics.scaledDensity)

    private var backgroundColor = Color.rgb(160, 160, 160)
    var background = Paint().apply {
        color = backgroundColor
    }

    var iconPadding = (3 * metrics.scaledDensity)
    var dragDimension = (8 * metrics.scaledDensity)

    private var headerTextSize = (16 * metrics.scaledDensity)
    var headerTextPaddingTopBottom = 3 * metrics.scaledDensity
    var headerText = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.LEFT
        textSize = headerTextSize
        color = Color.WHITE
    }
    /**
     * This is the height from ascent to baseline: the ceiled ascent-to-descent span minus the
     * descent. For example, ascent -15 and descent 4 give 19 - 4 = 15.
     */
    var headerTextHeight =
        ceil((headerText.fontMetrics.descent - headerText.fontMetrics.ascent).toDouble()).toFloat() -
                headerText.fontMetrics.descent

    private var bodyTextSize = 15 * metrics.scaledDensity
    var bodyTextPaddingTopBottom = 2 * metrics.scaledDensity
    var bodyText = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.LEFT
        textSize = bodyTextSize
        color = Color.WHITE
    }
    var bodyTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.LEFT
        textSize = bodyTextSize
        color = Color.WHITE
    }
    var bodyTextHeight =
        ceil((bodyText.fontMetrics.descent - bodyText.fontMetrics.ascent).toDouble()).toFloat() -
                bodyText.fontMetrics.descent
}

val Int.darken: Int
    get() {
        return ColorUtils.blendARGB(this, Color.BLACK, 0.4f)
    }
