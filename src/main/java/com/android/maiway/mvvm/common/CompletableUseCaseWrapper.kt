/*
 * Wraps a blocking action in a Completable that runs on the io scheduler and delivers completion
 * on the Android main thread. The Completable is returned inside a CompletableWrapper for
 * subscribing.
 */
package com.android.maiway.mvvm.common

import io.reactivex.Completable
import io.reactivex.CompletableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class CompletableUseCaseWrapper: BaseWrapper() {

    private fun applySingleSchedulers(): CompletableTransformer {
        return CompletableTransformer { observable ->
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    fun buildUseCase(f: () -> Unit): CompletableWrapper {

        val completable =
            Completable.create { emitter ->
                f()
                // Completion is signalled only after f returns; if f throws, the emitter reports
                // an error instead.
                emitter.onComplete()
            }
            .compose(applySingleSchedulers())

        return CompletableWrapper(completable)
    }
}
