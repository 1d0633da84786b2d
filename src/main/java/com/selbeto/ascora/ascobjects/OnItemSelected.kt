/*
 * Selection callback taking an untyped, nullable item, which receivers must cast themselves.
 */
package com.selbeto.ascora.ascobjects

interface OnItemSelected {
    fun onItemSelected(any: Any?)
}
