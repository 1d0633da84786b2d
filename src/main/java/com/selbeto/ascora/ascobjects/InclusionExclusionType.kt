/*
 * Inclusion or exclusion, with integer codes 1 and 2; fromInt returns null for any other code.
 */
package com.selbeto.ascora.ascobjects

enum class InclusionExclusionType(val value: Int) {
    INCLUSION(1),
    EXCLUSION(2);

    companion object {
        fun fromInt(id: Int): InclusionExclusionType? {
            return values().find { it.value == id }
        }
    }
}
