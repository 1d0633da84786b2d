/*
 * Job template kinds, each paired with a fixed integer value.
 */
package com.selbeto.ascora.enums

enum class JobTemplateType(val value: Int) {
    OnDemand(0),
    Recurring(1)
}
