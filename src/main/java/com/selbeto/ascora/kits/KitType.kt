/*
 * Gives each kit create or edit mode a fixed integer code for lookups.
 */
package com.selbeto.ascora.kits

enum class KitType(val value: Int) {
    CREATE_KIT(0),
    EDIT_KIT(1),
    CREATE_JOB_KIT(2),
    EDIT_JOB_KIT(3),
    CREATE_QUOTATION_KIT(4),
    EDIT_QUOTATION_KIT(5);

    companion object {
        /**
         * Linear scan over values(); any unmatched code, such as 6 or -1, yields null.
         */
        fun fromInt(id: Int): KitType? {
            values().forEach {
                if (it.value == id) return it
            }
            return null
        }
    }
}
