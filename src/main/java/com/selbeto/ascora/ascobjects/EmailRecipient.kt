/*
 * An email recipient with a first name and address, extending AscCheckable, whose ID comes from
 * UUIDGenerator once per instance.
 */
package com.selbeto.ascora.ascobjects

import com.selbeto.ascora.db_helpers.UUIDGenerator

class EmailRecipient(var firstName: String, var email: String) : AscCheckable() {
    val id: String = UUIDGenerator.generate()
    override fun getID(): String?
        = id

}
