@file:JvmName("RequestResponseKt")

package com.selbeto.ascora._core

import androidx.lifecycle.LiveData

/**
 * False while value is null. A Success with null items still counts.
 */
fun <T> LiveData<RequestResponse<T>>.isDataLoaded(): Boolean {
    return this.value is RequestResponse.Success<T>
}

/**
 * A Success holding null items is not counted as succeeded.
 */
val RequestResponse<*>.succeeded: Boolean
    get() = this is RequestResponse.Success && this.items != null
