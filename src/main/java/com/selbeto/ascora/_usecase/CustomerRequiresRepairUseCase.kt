/*
 * Reports whether a customer record needs repair: true when no customer has that ID, or when it
 * has no company name and no contact names at all.
 */
package com.selbeto.ascora._usecase

import com.selbeto.ascora.AscoraApp
import javax.inject.Inject

class CustomerRequiresRepairUseCase @Inject constructor() {

    operator fun invoke(customerID : String) : Boolean {
        AscoraApp.getDaoSession().customerDao.load(customerID)?.let {
            return it.companyName == null && (it.contactFirstName == null && it.contactLastName == null)
        }
        return true
    }

}
