/*
 * Subscribes a Completable with itself as observer and forwards its events to an optional LiveData
 * of RequestResponse and to optional listener callbacks. For a successful run, response receives
 * Progress(true), Progress(false), then Success(null); a failing run ends with Failure instead of
 * Success.
 */
package com.android.maiway.mvvm.common

import androidx.lifecycle.MutableLiveData
import com.selbeto.ascora._core.RequestResponse
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

open class CompletableWrapper(private val completable: Completable): BaseObserver<Void>() {

    private fun subscribe(
        disposableContainer: CompositeDisposableContainer,
        callback: Callback<Void>
    ) {

        // Set first because onSubscribe calls the callback during subscribe.
        this.callback = callback

        completable.subscribe(this)

        // Read only after subscribing, since onSubscribe replaces this field with a new
        // CompositeDisposable.
        disposableContainer.compositeDisposable.add(this.disposable)
    }


    fun subscribe(
        disposableContainer: CompositeDisposableContainer,
        response: MutableLiveData<RequestResponse<*>>? = null,
        onProgress: Consumer<in Boolean>? = null,
        onComplete: Action? = null,
        onError: Consumer<in Throwable>? = null,
        onErrorMessage: Consumer<in String>? = null
    ) {
        this@CompletableWrapper.subscribe(disposableContainer, object : Callback<Void> {
            override fun onProgress(progress: Boolean) {
                // Progress(true) comes from onSubscribe on the subscribing thread, so when
                // response is set, subscribe from the main thread.
                response?.value = RequestResponse.Progress(progress)

                onProgress?.accept(progress)
            }

            override fun onSuccess(data: Void?) {
                response?.value = RequestResponse.Success(null)
                onComplete?.run()
            }

            override fun onFailure(throwable: Throwable) {
                response?.value = RequestResponse.Failure(throwable)

                onError?.accept(throwable)
                onErrorMessage?.accept(throwable.localizedMessage)
            }
        })
    }
}
