/*
 * Reads equipment types through the app-wide greenDAO session, either one record by primary key or
 * the list of all non-archived records ordered by name.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.db.entities.EquipmentType
import com.db.entities.EquipmentTypeDao

class EquipmentTypeApi {

    fun getEquipmentType(equipmentTypeID: String): EquipmentType? {
        val daoSession = AscoraApp.getDaoSession()
        // load returns null when no row has this key.
        return daoSession.equipmentTypeDao.load(equipmentTypeID)
    }


    // Non-archived equipment types, sorted by name.
    fun getEquipmentTypes(): List<EquipmentType> {
        val daoSession = AscoraApp.getDaoSession()
        return daoSession.equipmentTypeDao.queryBuilder()
                .where(EquipmentTypeDao.Properties.Archived.eq(false))
                .orderAsc(EquipmentTypeDao.Properties.Name).list()
    }

}
