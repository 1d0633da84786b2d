/*
 * Serves reschedule reasons: the full list comes from the metadata API, while a single reason is
 * loaded by ID through the DAO session.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.db.entities.RescheduleReasons

class RescheduleReasonApi {

    fun getRescheduleReasons(): List<RescheduleReasons> {
        return AscoraApp.getMetaDataApi().rescheduleReasons
    }

    fun getRescheduleReason(rescheduleReasonID: String): RescheduleReasons? {
        val daoSession = AscoraApp.getDaoSession()
        return daoSession.rescheduleReasonsDao.load(rescheduleReasonID)
    }

}
