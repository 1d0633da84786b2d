/*
 * Callback interface signalling that an operation has finished, passing no result.
 */
package com.selbeto.ascora.ascobjects

interface OnCompleteListener {
    fun onComplete()
}
