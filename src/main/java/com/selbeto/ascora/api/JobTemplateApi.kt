/*
 * Reads job templates and their child rows from the DAO session, with no writes. Each child query
 * filters out archived rows and matches on its parent ID. Checklist items, callout fees, labour
 * items, supplies and kits are keyed by template ID, while kit labour and kit supply rows are
 * keyed by the kit's ID. A caller therefore loads a template's kits first and then queries each
 * kit's contents.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.enums.JobTemplateType
import com.db.entities.JobTemplate
import com.db.entities.JobTemplateCalloutFee
import com.db.entities.JobTemplateCalloutFeeDao
import com.db.entities.JobTemplateCheckListItem
import com.db.entities.JobTemplateCheckListItemDao
import com.db.entities.JobTemplateDao
import com.db.entities.JobTemplateKit
import com.db.entities.JobTemplateKitDao
import com.db.entities.JobTemplateKitLabourItem
import com.db.entities.JobTemplateKitLabourItemDao
import com.db.entities.JobTemplateKitSupply
import com.db.entities.JobTemplateKitSupplyDao
import com.db.entities.JobTemplateLabourItem
import com.db.entities.JobTemplateLabourItemDao
import com.db.entities.JobTemplateSupply
import com.db.entities.JobTemplateSupplyDao

class JobTemplateApi {

    fun getJobTemplate(jobTemplateID: String): JobTemplate {
        val daoSession = AscoraApp.getDaoSession()
        return daoSession.jobTemplateDao.load(jobTemplateID)
    }

    /**
     * loadAll applies no filter, so archived templates and every template type are included.
     */
    fun getAllJobTemplates(): List<JobTemplate> {
        val daoSession = AscoraApp.getDaoSession()
        return daoSession.jobTemplateDao.loadAll()
    }

    /**
     * Filters only on template type, so archived on-demand templates are also returned.
     */
    fun getAllOnDemandTemplates(): List<JobTemplate> {
        val daoSession = AscoraApp.getDaoSession()
        return daoSession.jobTemplateDao.queryBuilder()
            .where(JobTemplateDao.Properties.TemplateType.eq(JobTemplateType.OnDemand.value))
            .list()
    }

    fun getCheckListItems(jobTemplateID: String): List<JobTemplateCheckListItem> {
        val daoSession = AscoraApp.getDaoSession()
        return daoSession.jobTemplateCheckListItemDao.queryBuilder()
            .where(
                JobTemplateCheckListItemDao.Properties.Archived.eq(false),
                JobTemplateCheckListItemDao.Properties.JobTemplateID.eq(jobTemplateID)
            ).list()
    }

    fun getCalloutFees(jobTemplateID: String): List<JobTemplateCalloutFee> {
        val daoSession = AscoraApp.getDaoSession()
        return daoSession.jobTemplateCalloutFeeDao.queryBuilder()
            .where(
                JobTemplateCalloutFeeDao.Properties.Archived.eq(false),
                JobTemplateCalloutFeeDao.Properties.JobTemplateID.eq(jobTemplateID)
            ).list()
    }

    fun getLabourItems(jobTemplateID: String): List<JobTemplateLabourItem> {
        val daoSession = AscoraApp.getDaoSession()
        return daoSession.jobTemplateLabourItemDao.queryBuilder()
            .where(
                JobTemplateLabourItemDao.Properties.Archived.eq(false),
                JobTemplateLabourItemDao.Properties.JobTemplateID.eq(jobTemplateID)
            ).list()
    }

    fun getSupplyItems(jobTemplateID: String): List<JobTemplateSupply> {
        val daoSession = AscoraApp.getDaoSession()
        return daoSession.jobTemplateSupplyDao.queryBuilder()
            .where(
                JobTemplateSupplyDao.Properties.Archived.eq(false),
                JobTemplateSupplyDao.Properties.JobTemplateID.eq(jobTemplateID)
            ).list()
    }

    fun getKitItems(jobTemplateID: String): List<JobTemplateKit> {
        val daoSession = AscoraApp.getDaoSession()
        return daoSession.jobTemplateKitDao.queryBuilder()
            .where(
                JobTemplateKitDao.Properties.Archived.eq(false),
                JobTemplateKitDao.Properties.JobTemplateID.eq(jobTemplateID)
            ).list()
    }

    /**
     * Takes a JobTemplateKit ID, not a template ID, and returns the kit's non-archived labour
     * rows.
     */
    fun getKitLabourItems(kitID: String): List<JobTemplateKitLabourItem> {
        val daoSession = AscoraApp.getDaoSession()
        return daoSession.jobTemplateKitLabourItemDao.queryBuilder()
            .where(
                JobTemplateKitLabourItemDao.Properties.Archived.eq(false),
                JobTemplateKitLabourItemDao.Properties.JobTemplateKitID.eq(kitID)
            ).list()
    }

    /**
     * Like getKitLabourItems, this is keyed by kit ID and returns only the kit's non-archived
     * supply rows.
     */
    fun getKitSupplyItems(kitID: String): List<JobTemplateKitSupply> {
        val daoSession = AscoraApp.getDaoSession()
        return daoSession.jobTemplateKitSupplyDao.queryBuilder()
            .where(
                JobTemplateKitSupplyDao.Properties.Archived.eq(false),
                JobTemplateKitSupplyDao.Properties.JobTemplateKitID.eq(kitID)
            ).list()
    }

}
