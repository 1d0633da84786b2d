/*
 * Builds the greenDAO WHERE condition that the schedule filter applies to jobs, quotes and
 * invoices. Each function starts from Archived = false and the date range. It then chains on the
 * status condition from ConditionHelperStatus and, for jobs and quotes only, the type condition
 * from ConditionHelperType. Each step goes through filterApi.combineAndFilter with the caller's
 * query builder. The caller must run the returned condition on that same builder, because the type
 * helper may add a JobType join to it. A customer check on the site or billing customer is chained
 * last, and only when it is asked for.
 */
package com.selbeto.ascora.ascobjects.schedulerFilter

import com.selbeto.ascora.AscoraApp
import com.db.entities.Invoice
import com.db.entities.InvoiceDao
import com.db.entities.Job
import com.db.entities.JobDao
import com.db.entities.Quotation
import com.db.entities.QuotationDao
import org.greenrobot.greendao.query.QueryBuilder
import org.greenrobot.greendao.query.WhereCondition

class ConditionHelperFilter {
    companion object {
        /**
         * Returns the job condition. queryBuilder must be the builder the caller will query with,
         * because an empty jobTypeList makes createJobTypeCondition add a join to it rather than
         * return a condition for it.
         */
        fun createJobFilterParameters(
            parameters: ScheduleFilterParameters,
            filterByCustomer: Boolean,
            customerID: String?,
            queryBuilder: QueryBuilder<Job>
        ): WhereCondition {
            val archivedCondition = JobDao.Properties.Archived.eq(false)
            val jobDateCondition = ConditionHelperDate.createJobDateCondition(parameters.dateRange)
            val jobStatusCondition = ConditionHelperStatus.createJobStatusCondition(
                parameters.jobStatusList
            )
            val jobTypeCondition = ConditionHelperType.createJobTypeCondition(
                parameters.jobTypeList,
                queryBuilder
            )

            var query = AscoraApp.filterApi.combineAndFilter(
                queryBuilder, archivedCondition, jobDateCondition
            )
              query = AscoraApp.filterApi.combineAndFilter(
                queryBuilder, query, jobStatusCondition
            )
            query = AscoraApp.filterApi.combineAndFilter(
                queryBuilder, query, jobTypeCondition
            )

            // Skipped when filterByCustomer is false or the ID is null, empty or whitespace. In
            // that case the condition has no customer restriction at all, rather than matching
            // rows whose customer IDs are blank.
            if (filterByCustomer && !customerID.isNullOrBlank()){
                // A separate job builder is used only to pair the site and billing customer
                // columns through combineOrFilter. The pair is then chained onto query with the
                // caller's builder, like the other steps.
                val builder = AscoraApp.daoSession.jobDao.queryBuilder()

                val customerCondition = AscoraApp.filterApi.combineOrFilter(
                    builder,
                    JobDao.Properties.SiteCustomerID.eq(customerID),
                    JobDao.Properties.BillingCustomerID.eq(customerID)
                )

                query = AscoraApp.filterApi.combineAndFilter(
                    queryBuilder, query, customerCondition
                )
            }
            return query
        }

        /**
         * Same chain as the job version on Quotation columns. Status reads quoteStatusList, while
         * type still reads jobTypeList.
         */
        fun createQuoteFilterParameters(
            parameters: ScheduleFilterParameters,
            filterByCustomer: Boolean,
            customerID: String?,
            queryBuilder: QueryBuilder<Quotation>
        ): WhereCondition {
            val archivedCondition = QuotationDao.Properties.Archived.eq(false)
            val jobDateCondition = ConditionHelperDate.createQuoteDateCondition(parameters.dateRange)
            val jobStatusCondition = ConditionHelperStatus.createQuoteStatusCondition(
                parameters.quoteStatusList
            )
            val jobTypeCondition = ConditionHelperType.createQuoteTypeCondition(
                parameters.jobTypeList,
                queryBuilder
            )

            var query = AscoraApp.filterApi.combineAndFilter(
                queryBuilder, archivedCondition, jobDateCondition
            )
              query = AscoraApp.filterApi.combineAndFilter(
                queryBuilder, query, jobStatusCondition
            )
            query = AscoraApp.filterApi.combineAndFilter(
                queryBuilder, query, jobTypeCondition
            )

            if (filterByCustomer && !customerID.isNullOrBlank()){
                val builder = AscoraApp.daoSession.quotationDao.queryBuilder()

                val customerCondition = AscoraApp.filterApi.combineOrFilter(
                    builder,
                    QuotationDao.Properties.SiteCustomerID.eq(customerID),
                    QuotationDao.Properties.BillingCustomerID.eq(customerID)
                )

                query = AscoraApp.filterApi.combineAndFilter(
                    queryBuilder, query, customerCondition
                )
            }
            return query
        }


        /**
         * Invoices get no type condition, so the chain is archived, date, status and the optional
         * customer check, and queryBuilder is never joined here.
         */
        fun createInvoiceFilterParameters(
            parameters: ScheduleFilterParameters,
            filterByCustomer: Boolean,
            customerID: String?,
            queryBuilder: QueryBuilder<Invoice>
        ): WhereCondition {
            val archivedCondition = InvoiceDao.Properties.Archived.eq(false)
            val jobDateCondition = ConditionHelperDate.createInvoiceDateCondition(parameters.dateRange)
            val jobStatusCondition = ConditionHelperStatus.createInvoiceStatusCondition(
                parameters.invoiceStatusList
            )

            var query = AscoraApp.filterApi.combineAndFilter(
                queryBuilder, archivedCondition, jobDateCondition
            )
            query = AscoraApp.filterApi.combineAndFilter(
                queryBuilder, query, jobStatusCondition
            )

            if (filterByCustomer && !customerID.isNullOrBlank()){
                val builder = AscoraApp.daoSession.invoiceDao.queryBuilder()

                val customerCondition = AscoraApp.filterApi.combineOrFilter(
                    builder,
                    InvoiceDao.Properties.SiteCustomerID.eq(customerID),
                    InvoiceDao.Properties.BillingCustomerID.eq(customerID)
                )

                query = AscoraApp.filterApi.combineAndFilter(
                    queryBuilder, query, customerCondition
                )
            }
            return query
        }

    }
}
