/*
 * Callback for a sync's progress counts, typed errors and completion, and it extends Serializable.
 */
package com.selbeto.ascora.ascobjects

import java.io.Serializable

interface SyncCallback : Serializable {
    fun onProgress(type: ProgressUpdateType, progress: Long, maxSize: Long)
    fun onError(errorType: ErrorType, message: String)
    fun onFinish()
}
