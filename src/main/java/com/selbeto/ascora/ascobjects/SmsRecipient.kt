/*
 * A named mobile recipient whose id is taken once from UUIDGenerator and stays fixed even if the
 * name or mobile changes.
 */
package com.selbeto.ascora.ascobjects

import com.selbeto.ascora.db_helpers.UUIDGenerator

class SmsRecipient(var firstName: String, var mobile: String): AscCheckable() {
    val id: String = UUIDGenerator.generate()

    override fun getID(): String
        = id
}
