package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.db.entities.JobEquipment
import com.db.entities.QuotationEquipment
import com.db.entities.QuotationEquipmentDao
import java.util.Date

class QuotationEquipmentApi {

    /**
     * If several live rows link the same equipment to the quotation, the least recently modified
     * one is returned. Returns null when there are none.
     */
    fun getQuotationEquipment(quotationID: String, equipmentID: String): QuotationEquipment? {
        val equipmentList = AscoraApp.getDaoSession()
            .quotationEquipmentDao
            .queryBuilder()
            .where(
                QuotationEquipmentDao.Properties.Archived.eq(false),
                QuotationEquipmentDao.Properties.QuotationID.eq(quotationID),
                QuotationEquipmentDao.Properties.EquipmentID.eq(equipmentID)
            )
            .orderAsc(QuotationEquipmentDao.Properties.LocalModifiedOn)
            .list()
        return equipmentList.firstOrNull()
    }

    fun getQuotationEquipment(quotationEquipmentID: String?): QuotationEquipment? {
        val daoSession = AscoraApp.getDaoSession()
        return daoSession.quotationEquipmentDao.load(quotationEquipmentID)
    }

    /**
     * update the given quoteEquipment.
     *
     * @param quotationEquipment to update
     */
    fun updateQuotationEquipment(quotationEquipment: QuotationEquipment) {
        // set the lastModifiedBy
        quotationEquipment.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        quotationEquipment.localModifiedOn = Date()
        // update the equipment
        val daoSession = AscoraApp.getDaoSession()
        daoSession.quotationEquipmentDao.update(quotationEquipment)
    }

    /**
     * Remove and archive Equipment for the quotation.
     *
     * @param equipment Quotation Equipment.
     */
    fun removeEquipment(equipment: QuotationEquipment) {
        // archive this instance and update it
        equipment.archivedOn = Date()
        equipment.archived = true
        updateQuotationEquipment(equipment)
    }

    /**
     * Convert the given Quotation Equipment to Job Equipment
     *
     * @param quoteEquipment the source equipment.
     * @param jobID          the jobID.
     * @return Job Equipment.
     */
    fun convertToJobEquipment(quoteEquipment: QuotationEquipment, jobID: String?): JobEquipment {
        // Only builds the job equipment; this method does not save it. Comments always start empty
        // rather than being copied.
        val jobEquipment = AscoraApp.getJobEquipmentApi().createDefaultJobEquipment()
        jobEquipment.jobID = jobID
        jobEquipment.equipmentID = quoteEquipment.equipmentID
        jobEquipment.comments = ""
        jobEquipment.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        jobEquipment.localModifiedOn = Date()
        return jobEquipment
    }
}
