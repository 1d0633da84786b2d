@file:JvmName("LoggerKt")

package com.selbeto.ascora.ascobjects.logger

import com.selbeto.ascora.AscoraApp
import com.db.entities.DeviceLogDao

// Once more than 1000 logs are stored, the 100 oldest ones are removed.
private fun adjustForLogLimit() {

    // The count is taken before the insert. At 1001 rows, the next save deletes 100 and leaves
    // 902.
    if (AscoraApp.getDaoSession().deviceLogDao.count() > 1000) {
        val logs = AscoraApp.getDaoSession().deviceLogDao.queryBuilder().orderAsc(DeviceLogDao.Properties.CreatedOn).limit(100).list()
        AscoraApp.getDaoSession().deviceLogDao.deleteInTx(logs)
    }
}

internal fun AscLog.save() {

    // Locking on the shared logger keeps count, trim and insert together. Concurrent saves
    // therefore never act on the same count.
    synchronized(AscoraApp.getLogger()) {
        adjustForLogLimit()
        AscoraApp.getDaoSession().deviceLogDao.insertOrReplace(deviceLog)
    }
}
