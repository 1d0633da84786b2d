/*
 * Has the same three states as GenericResponse, but a Failure carries a non-null Throwable instead
 * of a message, and the success checks match.
 */
package com.selbeto.ascora._core

import androidx.lifecycle.LiveData

sealed class RequestResponse<out T> {
    data class Success<out T>(val items: T) : RequestResponse<T>()
    data class Failure(val error: Throwable) : RequestResponse<Nothing>()
    data class Progress(val progress: Boolean) : RequestResponse<Nothing>()
}

fun <T> LiveData<RequestResponse<T>>.isDataLoaded(): Boolean {
    // The type argument is erased at runtime, so any Success value matches.
    return this.value is RequestResponse.Success<T>
}

val RequestResponse<*>.succeeded: Boolean
    get() = this is RequestResponse.Success && this.items != null
