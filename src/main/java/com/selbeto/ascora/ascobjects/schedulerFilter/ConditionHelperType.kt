/*
 * Builds the job-type condition for jobs and quotes. When types are selected, the IDs of the
 * non-archived ones go into an IN on the row's JobTypeID, chained after Archived = false on the
 * caller's builder. When none are selected, it instead joins JobType on the caller's builder,
 * keeps only non-archived types, and returns JobTypeID IS NOT NULL. In that case the returned
 * condition alone does not carry the whole filter, so the caller must query with that same
 * builder.
 */
package com.selbeto.ascora.ascobjects.schedulerFilter

import com.selbeto.ascora.AscoraApp
import com.db.entities.JobDao
import com.db.entities.JobType
import com.db.entities.JobTypeDao
import com.db.entities.QuotationDao
import org.greenrobot.greendao.query.QueryBuilder
import org.greenrobot.greendao.query.WhereCondition

class ConditionHelperType {

    companion object {

        fun createJobTypeCondition(
            jobTypeList: List<JobType>,
            queryBuilder: QueryBuilder<*>
        ): WhereCondition {
            val archivedCondition = JobDao.Properties.Archived.eq(false)
            if (jobTypeList.isNotEmpty()) {
                return AscoraApp.filterApi.combineAndFilter(
                    queryBuilder, archivedCondition,
                    JobDao.Properties.JobTypeID.`in`(jobTypeList.mapNotNull {
                        // Archived types are dropped even when selected. If every selected type is
                        // archived, the IN list is empty.
                        if (it.isArchived) {
                            null
                        } else {
                            it.jobTypeID
                        }
                    })
                )

            }
            queryBuilder.join(
                JobDao.Properties.JobTypeID,
                JobType::class.java,
                JobTypeDao.Properties.JobTypeID
            ).where(
                JobTypeDao.Properties.Archived.eq(false)
            )
            return JobDao.Properties.JobTypeID.isNotNull
        }

        fun createQuoteTypeCondition(
            jobTypeList: List<JobType>,
            queryBuilder: QueryBuilder<*>
        ): WhereCondition {
            val archivedCondition = QuotationDao.Properties.Archived.eq(false)
            if (jobTypeList.isNotEmpty()) {
                return AscoraApp.filterApi.combineAndFilter(
                    queryBuilder, archivedCondition,
                    QuotationDao.Properties.JobTypeID.`in`(jobTypeList.mapNotNull {
                        if (it.isArchived) {
                            null
                        } else {
                            it.jobTypeID
                        }
                    })
                )

            }
            queryBuilder.join(
                QuotationDao.Properties.JobTypeID,
                JobType::class.java,
                JobTypeDao.Properties.JobTypeID
            ).where(
                JobTypeDao.Properties.Archived.eq(false)
            )
            return QuotationDao.Properties.JobTypeID.isNotNull
        }
    }
}
