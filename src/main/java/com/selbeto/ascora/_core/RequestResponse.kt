package com.selbeto.ascora._core

/**
 * Failure keeps the Throwable itself rather than a message. Failure and Progress use Nothing, so
 * they fit any RequestResponse type.
 */
sealed class RequestResponse<out T> {
    data class Success<out T>(val items: T) : RequestResponse<T>()
    data class Failure(val error: Throwable) : RequestResponse<Nothing>()
    data class Progress(val progress: Boolean) : RequestResponse<Nothing>()
}
