/*
 * Runnable with an optional untyped field; the defaults store nothing and return null.
 */
package com.selbeto.ascora.ascobjects

interface AscRunnable : Runnable {
    fun getField(): Any? = null
    fun setField(o: Any?) {}
}
