/*
 * Decides whether a supply still needs its details filled in. It returns true when no stored
 * supply has the ID, or when the stored one has both a blank part number and a blank description.
 */
package com.selbeto.ascora._usecase

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.utils.AscUtils

import javax.inject.Inject

class SupplyRequiresRepairUseCase @Inject constructor() {
    operator fun invoke(supplyID: String): Boolean {
        val daoSession = AscoraApp.getDaoSession()
        val existingSupply = daoSession.supplyDao.load(supplyID)

        return if (existingSupply == null) {
            true
        } else {
            // A value in either field is enough to return false.
            AscUtils.isBlank(existingSupply.partNumber) && AscUtils.isBlank(existingSupply.supplyDescription)
        }
    }
}
