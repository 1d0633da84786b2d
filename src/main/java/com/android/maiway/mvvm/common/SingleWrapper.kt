/*
 * Subscribes a Single with itself as observer and forwards its events to an optional LiveData of
 * RequestResponse, an optional value LiveData and optional listener callbacks. A successful run
 * gives response Progress(true), Progress(false), then Success(value), and sets onSuccessLiveData
 * to the value before onSuccess runs.
 */
package com.android.maiway.mvvm.common

import androidx.lifecycle.MutableLiveData
import com.selbeto.ascora._core.RequestResponse
import io.reactivex.Single
import io.reactivex.functions.Consumer

open class SingleWrapper<T>(private val single: Single<T>): BaseObserver<T>() {

    private fun subscribe(
        disposableContainer: CompositeDisposableContainer,
        callback: Callback<T>
    ) {

        // Set before subscribing because onSubscribe calls the callback straight away.
        this.callback = callback

        single.subscribe(this)

        // Read after subscribe, since onSubscribe swaps in a new CompositeDisposable.
        disposableContainer.compositeDisposable.add(this.disposable)
    }


    fun subscribe(
        disposableContainer: CompositeDisposableContainer,
        response: MutableLiveData<RequestResponse<T>>? = null,
        onProgress: Consumer<in Boolean>? = null,
        onSuccess: Consumer<in T>? = null,
        onSuccessLiveData: MutableLiveData<T>? = null,
        onError: Consumer<in Throwable>? = null,
        onErrorMessage: Consumer<in String>? = null
    ) {
        this@SingleWrapper.subscribe(disposableContainer, object : Callback<T> {
            override fun onProgress(progress: Boolean) {
                response?.value = RequestResponse.Progress(progress)

                onProgress?.accept(progress)
            }

            override fun onSuccess(data: T?) {
                // data is non-null here, because a Single reaches BaseObserver.onSuccess with its
                // value and never passes through onComplete's null.
                response?.value = RequestResponse.Success(data as T)
                onSuccessLiveData?.value = data
                onSuccess?.accept(data)
            }

            override fun onFailure(throwable: Throwable) {
                response?.value = RequestResponse.Failure(throwable)

                onError?.accept(throwable)
                onErrorMessage?.accept(throwable.localizedMessage)
            }
        })
    }
}
