package com.selbeto.ascora._core

/**
 * Failure and Progress extend GenericResponse<Nothing>, so with the covariant T they can be
 * assigned to a GenericResponse of any type.
 */
sealed class GenericResponse<out T> {
    data class Success<out T>(val items: T) : GenericResponse<T>()
    data class Failure(val error: String?) : GenericResponse<Nothing>()
    data class Progress(val progress: Boolean) : GenericResponse<Nothing>()
}
