/*
 * Adapts RxJava Completable and Single events to a three-method Callback. Progress true is
 * reported on subscribe; on the terminal event, progress false is reported, then success or
 * failure. Each subscription gets a fresh CompositeDisposable for its upstream Disposable, cleared
 * when the stream ends, and callback must be assigned before subscribing.
 */
package com.android.maiway.mvvm.common

import io.reactivex.CompletableObserver
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseObserver<T>: CompletableObserver,
    SingleObserver<T> {

    lateinit var callback: Callback<T>

    var disposable: CompositeDisposable = CompositeDisposable()

    override fun onComplete() {
        callback.onProgress(false)
        // A Completable ends without a value, so success carries null.
        callback.onSuccess(null)

        disposable.clear()
    }

    override fun onSubscribe(d: Disposable) {

        disposable = CompositeDisposable()

        disposable.add(d)

        callback.onProgress(true)
    }

    override fun onError(e: Throwable) {
        callback.onProgress(false)
        callback.onFailure(e)

        disposable.clear()
    }

    override fun onSuccess(t: T & Any) {
        callback.onProgress(false)
        callback.onSuccess(t)

        disposable.clear()
    }

    interface Callback<T> {
        fun onProgress(progress: Boolean)
        fun onSuccess(data: T?)
        fun onFailure(throwable: Throwable)
    }
}
