/*
 * Reads and writes job-equipment rows in the local DAO session and removes rows by archiving them.
 * Each change shown here goes through updateJobEquipment, which stamps the local modification time
 * and current user ID before persisting, so setJobEquipmentComments and removeEquipment get that
 * bookkeeping too.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.db.entities.DaoSession
import com.db.entities.JobEquipment
import com.db.entities.JobEquipmentDao
import java.util.Date

class JobEquipmentApi {

    /**
     * Among non-archived rows for this job and equipment pair, returns the one with the earliest
     * LocalModifiedOn, or null when none match.
     */
    fun getJobEquipment(jobID: String, equipmentID: String) : JobEquipment? {
        val daoSession: DaoSession = AscoraApp.getDaoSession()
        val jobEquipment = daoSession.jobEquipmentDao.queryBuilder()
                .where(JobEquipmentDao.Properties.Archived.eq(false),
                        JobEquipmentDao.Properties.JobID.eq(jobID),
                        JobEquipmentDao.Properties.EquipmentID.eq(equipmentID))
                .orderAsc(JobEquipmentDao.Properties.LocalModifiedOn).list()
        return jobEquipment.firstOrNull()
    }

    fun setJobEquipmentComments(jobEquipment: JobEquipment, comments: String) {
        jobEquipment.comments = comments
        updateJobEquipment(jobEquipment)
    }

    fun getJobEquipment(jobEquipmentID: String?): JobEquipment? {
        val daoSession: DaoSession = AscoraApp.getDaoSession()
        return daoSession.jobEquipmentDao.load(jobEquipmentID)
    }

    /**
     * The row is kept and flagged, so queries that filter on Archived, like the one above, stop
     * returning it.
     */
    fun removeEquipment(equipment: JobEquipment) {
        equipment.archivedOn = Date()
        equipment.archived = true
        updateJobEquipment(equipment)
    }

    fun updateJobEquipment(jobEquipment: JobEquipment) {
        jobEquipment.localModifiedOn = Date()
        jobEquipment.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        val daoSession: DaoSession = AscoraApp.getDaoSession()
        daoSession.jobEquipmentDao.update(jobEquipment)
    }

    /**
     * Builds an entity with a fresh UUID that is not archived; nothing is written to the DAO here.
     */
    fun createDefaultJobEquipment(): JobEquipment {

        val jobEquipmentObject = JobEquipment(UUIDGenerator.generate())
        jobEquipmentObject.archived = false
        jobEquipmentObject.archivedOn = null
        jobEquipmentObject.localModifiedOn = Date()
        jobEquipmentObject.lastModifiedByUser = AscoraApp.getOrLoadUserId()

        return jobEquipmentObject
    }

}
