/*
 * Wraps a fixed ID and display name as a list element, returning them unchanged as its id and
 * label.
 */
package com.selbeto.ascora.models

import com.selbeto.ascora.ascobjects.IAscListElement

class SelectionModel(private val uniqueID: String, private val displayName: String) :
    IAscListElement {

    override fun getId(): String
        = this.uniqueID

    override fun getLabel(): String
        = displayName
}
