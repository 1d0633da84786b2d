/*
 * Two sort directions. fromInt maps 0 and 1 to them by position and any other integer to null.
 */
package com.selbeto.ascora.schedulerSort

enum class Order {
    Ascending,
    Descending;

    companion object {
        @JvmStatic
        fun fromInt(anInt: Int) = if (anInt in 0..1) values()[anInt] else null
    }
}
