@file:JvmName("GenericResponseKt")

package com.selbeto.ascora._core

import androidx.lifecycle.LiveData

/**
 * False until a value is posted (value is null). A Success whose items are null still counts as
 * loaded.
 */
fun <T> LiveData<GenericResponse<T>>.isDataLoaded(): Boolean {
    return this.value is GenericResponse.Success
}

/**
 * A Success holding null items is not counted as succeeded.
 */
val GenericResponse<*>.succeeded: Boolean
    get() = this is GenericResponse.Success && this.items != null
