/*
 * Supplies the CompositeDisposable in which the wrappers register each subscription.
 */
package com.android.maiway.mvvm.common

import io.reactivex.disposables.CompositeDisposable

interface CompositeDisposableContainer {
    val compositeDisposable: CompositeDisposable
}
