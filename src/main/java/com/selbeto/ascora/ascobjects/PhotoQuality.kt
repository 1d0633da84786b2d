/*
 * Names photo size presets, each with target dimensions and a compression value, and picks the
 * preset that fits an existing bitmap's size.
 */
package com.selbeto.ascora.ascobjects

import android.graphics.Bitmap
import kotlin.math.max

enum class PhotoQuality(val photoWidth: Int, val compressRatio: Int, val photoHeight: Int) {
    HIGH(4024, 45, 3018),
    MEDIUM_HIGH(3280, 45, 2460),
    MEDIUM(2460, 45, 1845),
    LOW_MEDIUM(1640, 60, 1230),
    LOW(820, 75, 615),
    PREVIEW(512, 35, 384),
    CUSTOM_FORM_DEFAULT(1024, 65, 768);

    companion object {
        /**
         * Compares the longer side with each preset width from smallest up. For example, a
         * 1000x3000 bitmap has a longest side of 3000, passes LOW through MEDIUM and lands on
         * MEDIUM_HIGH. PREVIEW and CUSTOM_FORM_DEFAULT are never returned here.
         */
        fun bitmapQuality(bitmap: Bitmap): PhotoQuality {
            val maxDimension = max(bitmap.width, bitmap.height)

            return when {
                maxDimension <= LOW.photoWidth -> LOW
                maxDimension <= LOW_MEDIUM.photoWidth -> LOW_MEDIUM
                maxDimension <= MEDIUM.photoWidth -> MEDIUM
                maxDimension <= MEDIUM_HIGH.photoWidth -> MEDIUM_HIGH
                else -> HIGH
            }
        }
    }
}
