/*
 * Wraps an outcome as a Success holding items, a Failure with an optional message, or a Progress
 * flag, with helpers that check for success.
 */
package com.selbeto.ascora._core

import androidx.lifecycle.LiveData

sealed class GenericResponse<out T> {
    data class Success<out T>(val items: T) : GenericResponse<T>()
    data class Failure(val error: String?) : GenericResponse<Nothing>()
    data class Progress(val progress: Boolean) : GenericResponse<Nothing>()
}

fun <T> LiveData<GenericResponse<T>>.isDataLoaded(): Boolean {
    return this.value is GenericResponse.Success
}

/**
 * A Success whose items are null does not count as succeeded.
 */
val GenericResponse<*>.succeeded: Boolean
    get() = this is GenericResponse.Success && this.items != null
