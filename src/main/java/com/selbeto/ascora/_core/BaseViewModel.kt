package com.selbeto.ascora._core

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import com.android.maiway.mvvm.common.CompositeDisposableContainer
import com.selbeto.ascora.AscoraApp
import io.reactivex.disposables.CompositeDisposable

/**
 * Holds the subscriptions the use-case wrappers register and disposes them when the view model is
 * cleared. Strings are read from the application context.
 */
abstract class BaseViewModel : ViewModel(), CompositeDisposableContainer {

    override val compositeDisposable = CompositeDisposable()

    fun getString(@StringRes id: Int, vararg args: Any?): String =
        AscoraApp.getAppContext().getString(id, *args)

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
