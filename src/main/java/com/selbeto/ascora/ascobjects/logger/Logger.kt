package com.selbeto.ascora.ascobjects.logger

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.api.log.LogCategory
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.db.entities.DeviceLog
import com.db.entities.DeviceLogDao
import java.util.Date

class Logger {

    /**
     * Add a new log. If log limit is already reached, older logs will automatically get deleted.
     */
    fun addLog(): AscLog {
        val log = createDefaultLog()
        // The log limit from the doc comment is applied inside save, which trims old rows before
        // this insert.
        log.save()
        return log
    }

    /**
     * Type, header and body are not set here. Callers add them through the returned AscLog.
     */
    private fun createDefaultLog(): AscLog {
        val log = DeviceLog(UUIDGenerator.generate())
        log.createdOn = Date()
        log.companyID = AscoraApp.getCompanyId()
        log.createdBy = AscoraApp.getOrLoadUserId()
        log.category = LogCategory.APPLICATION.name
        return AscLog(log)
    }

}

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
