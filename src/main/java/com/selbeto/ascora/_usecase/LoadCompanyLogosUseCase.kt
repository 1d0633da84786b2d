/*
 * Exposes the company API's logo-update Single as an injectable use case and returns it with no
 * added operators.
 */
package com.selbeto.ascora._usecase

import com.selbeto.ascora.AscoraApp

import io.reactivex.Single

import javax.inject.Inject

class LoadCompanyLogosUseCase @Inject constructor() {

    operator fun invoke(): Single<Unit> =  AscoraApp.getCompanyApi().updateCompanyLogos()
}
