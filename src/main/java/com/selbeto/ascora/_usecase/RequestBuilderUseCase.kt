/*
 * Returns buildUseCase's CompletableWrapper for a Unit argument the caller has already evaluated,
 * so its side effects run before buildUseCase.
 */
package com.selbeto.ascora._usecase

import com.android.maiway.mvvm.common.CompletableUseCaseWrapper
import com.android.maiway.mvvm.common.CompletableWrapper
import dagger.Reusable

@Reusable
class RequestBuilderUseCase : CompletableUseCaseWrapper() {
    fun invoke(func: Unit): CompletableWrapper = buildUseCase {
        func
    }

}
