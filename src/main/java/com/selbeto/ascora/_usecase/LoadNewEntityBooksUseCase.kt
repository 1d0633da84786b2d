/*
 * Exposes the entity-book API's request-new-books Single as an injectable use case and returns it
 * with no added operators.
 */
package com.selbeto.ascora._usecase

import com.selbeto.ascora.AscoraApp

import io.reactivex.Single

import javax.inject.Inject

class LoadNewEntityBooksUseCase @Inject constructor() {

    operator fun invoke(): Single<Unit> =  AscoraApp.getEntityBookApi().requestAllNewBooksIfNeededRx()
}
