/*
 * Lets a caller ask its host to show or hide a progress bar.
 */
package com.selbeto.ascora.ascobjects

interface ProgressListener {
    fun hideProgressBar()
    fun showProgressBar()
}
