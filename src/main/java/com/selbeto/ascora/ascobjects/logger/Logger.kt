package com.selbeto.ascora.ascobjects.logger

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.api.log.LogCategory
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.db.entities.DeviceLog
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
