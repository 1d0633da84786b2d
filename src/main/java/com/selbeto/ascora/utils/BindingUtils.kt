/*
 * Data-binding adapter that pushes a bound app:value string into an AscoraNumberPicker.
 */
package com.selbeto.ascora.utils

import androidx.databinding.BindingAdapter
import com.selbeto.ascora.components.AscoraNumberPicker

object BindingUtils {
    @BindingAdapter("app:value")
    @JvmStatic
    fun setValue(view: AscoraNumberPicker, value: String?) {
        // A null bound value is shown as "0".
        view.setValue(value ?: "0")
    }
}
