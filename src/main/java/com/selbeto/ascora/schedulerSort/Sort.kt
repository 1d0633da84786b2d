/*
 * Two sort keys. fromInt returns Distance for 0, Date for 1, and null otherwise.
 */
package com.selbeto.ascora.schedulerSort

enum class Sort {
    Distance,
    Date;

    companion object {
        @JvmStatic
        fun fromInt(anInt: Int): Sort? = if (anInt in 0..1) values()[anInt] else null
    }
}
