/*
 * Assigns each SupplyType constant a fixed integer code and looks a code back up to its constant.
 */
package com.selbeto.ascora.ascobjects

enum class SupplyType(val value: Int) {
    CREATE_JOB_SUPPLY(0),
    EDIT_JOB_SUPPLY(1),
    EDIT_SUPPLY(2),
    CREATE_QUOTATION_SUPPLY(3),
    EDIT_QUOTATION_SUPPLY(4),
    CREATE_SUPPLY(5);

    companion object {
        /**
         * Scans all constants: fromInt(3) gives CREATE_QUOTATION_SUPPLY, and a code with no match,
         * such as 6, gives null.
         */
        fun fromInt(id: Int): SupplyType? {
            for (type in enumValues<SupplyType>()){
                if (type.value == id) return type
            }

            return null
        }
    }
}
