/*
 * Gives each subscription tier an integer code that is one less than its ordinal, so Legacy has
 * ordinal 0 but value -1.
 */
package com.selbeto.ascora.ascobjects

enum class SubscriptionLevel(val value: Int) {
    Legacy(-1),
    Professional(0),
    Premium(1),
    Ultimate(2),
    Foundations(3)
}
