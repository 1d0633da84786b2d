/*
 * Wraps a DeviceLog and writes it back through the app's DAO session after every change. addType,
 * addHeader and addBody change the entity and return the same wrapper, so calls can be chained;
 * delete removes the row.
 */
package com.selbeto.ascora.ascobjects.logger

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.api.log.LogType
import com.db.entities.DeviceLog

class AscLog(val deviceLog: DeviceLog) {

    private fun updateLog() {
        // update matches the row by its key, so changes are only stored once the entity has been
        // inserted, as Logger's save does.
        AscoraApp.getDaoSession().deviceLogDao.update(deviceLog)
    }

    /**
     * Add type to log
     */
    fun addType(logType: LogType): AscLog {
        deviceLog.logType = logType.name
        updateLog()
        return this
    }

    /**
     * Add a new line to header message
     */
    fun addHeader(header: String?): AscLog {
        if (deviceLog.messageHeader == null)
            deviceLog.messageHeader = header
        else
            deviceLog.messageHeader += "\n" + header
        updateLog()
        return this
    }

    /**
     * Add a new line to body message
     */
    fun addBody(body: String?): AscLog {
        if (deviceLog.messageBody == null)
            deviceLog.messageBody = body
        else
            deviceLog.messageBody += "\n" + body
        updateLog()
        return this
    }

    /**
     * Deletes this log.
     */
    fun delete() {
        AscoraApp.getDaoSession().deviceLogDao.delete(deviceLog)
    }
}
