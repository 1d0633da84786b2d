/*
 * Price level kinds with display labels and stored integer codes.
 */
package com.selbeto.ascora.ascobjects

enum class PriceLevelType(val label: String, val value: Int) {
    Markup("Markup on cost", 0),
    Discount("Discount on Sell", 1);

    /**
     * Returns the label, so string conversion, such as in list displays, gives the human-readable
     * text.
     */
    override fun toString(): String {
        return label
    }

    companion object {
        /**
         * Scans the entries one by one; an unknown code such as 5 yields null rather than
         * throwing.
         */
        fun fromInt(value: Int): PriceLevelType? {
            for (e in values()) {
                if (e.value == value) {
                    return e
                }
            }

            return null
        }
    }
}
