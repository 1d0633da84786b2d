/*
 * Keeps one light-gray Paint in a companion object, shared by every separator drawing.
 */
package com.selbeto.ascora.schedulerView.helpers

import android.graphics.Color
import android.graphics.Paint

class SeparatorHelper {
    companion object {

        var separatorPaint = Paint().apply {
            color = Color.LTGRAY
        }

    }
}
