/*
 * Turns a function into a Single that runs it on the io scheduler and delivers the outcome on the
 * Android main thread, wrapped in a SingleWrapper for subscribing. A non-null result becomes a
 * success, and a null result becomes an error.
 */
package com.android.maiway.mvvm.common

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class SingleUseCaseWrapper: BaseWrapper() {

    private fun <T> applySingleSchedulers(): SingleTransformer<T, T> {
        return SingleTransformer { observable ->
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    fun <T> buildUseCase(f: () -> T?): SingleWrapper<T> {

        val observable =
                Single.create(
                object : SingleOnSubscribe<T> {
                    override fun subscribe(emitter: SingleEmitter<T>) {
                        val result = f()

                        // A Single cannot emit null, so only a non-null result reaches onSuccess;
                        // an exception thrown by f also ends in onError.
                        if (result != null) {
                            emitter.onSuccess(result)
                        }

                        if (result == null) {
                            emitter.onError(Throwable(""))
                        }
                    }
                })
                .compose(applySingleSchedulers())

        return SingleWrapper<T>(observable)
    }
}
