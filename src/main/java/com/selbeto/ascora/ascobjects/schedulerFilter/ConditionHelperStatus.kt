/*
 * Turns the selected statuses for jobs, quotes and invoices into one condition each. A non-empty
 * list yields Archived = false chained with an IN on the status column. An empty list yields
 * status IS NOT NULL, which leaves out only rows that have no status. In each non-empty case, a
 * fresh builder from the entity's DAO is used only to combine the pair.
 */
package com.selbeto.ascora.ascobjects.schedulerFilter

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.db_helpers.InvoiceStatus
import com.selbeto.ascora.db_helpers.JobStatusEnum
import com.selbeto.ascora.db_helpers.QuotationStatusEnum
import com.db.entities.InvoiceDao
import com.db.entities.JobDao
import com.db.entities.QuotationDao
import org.greenrobot.greendao.query.WhereCondition

class ConditionHelperStatus {
    companion object {
        fun createJobStatusCondition(jobStatusList: List<JobStatusEnum>): WhereCondition {
            val archivedCondition = JobDao.Properties.Archived.eq(false)
            if (jobStatusList.isNotEmpty()) {
                val jobQueryBuilder = AscoraApp.daoSession.jobDao.queryBuilder()

                // The list holds Int? so that CLOSED can be added, and statuses whose toInt() is
                // null are dropped. For example, selecting [COMPLETED] gives an IN over the IDs of
                // COMPLETED and CLOSED.
                val ids = ArrayList<Int?>(jobStatusList.mapNotNull { it.toInt() })
                // Completed also covers closed jobs
                if (jobStatusList.contains(JobStatusEnum.COMPLETED)) {
                    ids.add(JobStatusEnum.CLOSED.toInt())
                }
                return AscoraApp.filterApi.combineAndFilter(
                    jobQueryBuilder, archivedCondition, JobDao.Properties.Status.`in`(ids)
                )
            }
            return JobDao.Properties.Status.isNotNull
        }

        fun createQuoteStatusCondition(jobStatusList: List<QuotationStatusEnum>): WhereCondition {
            val archivedCondition = QuotationDao.Properties.Archived.eq(false)
            if (jobStatusList.isNotEmpty()) {
                val jobQueryBuilder = AscoraApp.daoSession.quotationDao.queryBuilder()
                // Matched by enum ordinal, so reordering the QuotationStatusEnum constants changes
                // which stored values each selection matches.
                return AscoraApp.filterApi.combineAndFilter(
                    jobQueryBuilder, archivedCondition, QuotationDao.Properties.QuotationStatus.`in`(
                        jobStatusList.map { it.ordinal }
                    )
                )
            }
            return QuotationDao.Properties.QuotationStatus.isNotNull
        }

        fun createInvoiceStatusCondition(jobStatusList: List<InvoiceStatus>): WhereCondition {
            val archivedCondition = InvoiceDao.Properties.Archived.eq(false)
            if (jobStatusList.isNotEmpty()) {
                val jobQueryBuilder = AscoraApp.daoSession.invoiceDao.queryBuilder()
                // Also matched by ordinal, so the order of the InvoiceStatus constants matters in
                // the same way.
                return AscoraApp.filterApi.combineAndFilter(
                    jobQueryBuilder, archivedCondition, InvoiceDao.Properties.InvoiceStatus.`in`(
                        jobStatusList.map { it.ordinal }
                    )
                )
            }
            return InvoiceDao.Properties.InvoiceStatus.isNotNull
        }


    }
}
