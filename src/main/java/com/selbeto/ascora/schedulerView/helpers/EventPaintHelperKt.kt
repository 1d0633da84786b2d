@file:JvmName("EventPaintHelperKt")

package com.selbeto.ascora.schedulerView.helpers

import android.graphics.Color
import androidx.core.graphics.ColorUtils

/**
 * Mixes 40% black into the color. Alpha also moves 40% toward opaque.
 */
val Int.darken: Int
    get() {
        return ColorUtils.blendARGB(this, Color.BLACK, 0.4f)
    }
