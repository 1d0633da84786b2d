/*
 * Builds greenDAO WhereConditions that limit jobs, quotations and invoices to a scheduler date
 * range. Each of the three public dispatchers maps a nullable ScheduleFilterDateRange to a private
 * builder for its entity. Every builder requires Archived to be false. All but the null case also
 * add a CreatedOn BETWEEN window and pass both conditions to the filter API's combineAndFilter,
 * together with a new query builder from that entity's DAO. Past ranges end at the current
 * instant, while future ranges start at midnight today. No state is kept, so each call reads the
 * clock again.
 */
package com.selbeto.ascora.ascobjects.schedulerFilter

import com.selbeto.ascora.AscoraApp
import com.db.entities.InvoiceDao
import com.db.entities.JobDao
import com.db.entities.QuotationDao
import org.greenrobot.greendao.query.WhereCondition
import org.joda.time.DateTime

/**
 * Holds only companion functions, so callers use it without creating an instance.
 */
class ConditionHelperDate {

    companion object {
        /**
         * Null means no date filter, which leaves only the not-archived test. The when has no else
         * branch, so a new ScheduleFilterDateRange value must be handled here and in the two
         * sibling dispatchers before the code compiles.
         */
        fun createInvoiceDateCondition(dateRange : ScheduleFilterDateRange?): WhereCondition {
            return when(dateRange) {
                null->createInvoiceDateNullCondition()
                ScheduleFilterDateRange.LastMonth -> createInvoiceDateLastMonthCondition()
                ScheduleFilterDateRange.Last6Months -> createInvoiceDateLast6MonthsCondition()
                ScheduleFilterDateRange.NextMonth -> createInvoiceDateNextMonthCondition()
                ScheduleFilterDateRange.Next6Months -> createInvoiceDateNext6MonthsCondition()
            }
        }

        /**
         * Same mapping as the invoice dispatcher, applied to QuotationDao properties.
         */
        fun createQuoteDateCondition(dateRange : ScheduleFilterDateRange?): WhereCondition {
            return when(dateRange) {
                null->createQuoteDateNullCondition()
                ScheduleFilterDateRange.LastMonth -> createQuoteDateLastMonthCondition()
                ScheduleFilterDateRange.Last6Months -> createQuoteDateLast6MonthsCondition()
                ScheduleFilterDateRange.NextMonth -> createQuoteDateNextMonthCondition()
                ScheduleFilterDateRange.Next6Months -> createQuoteDateNext6MonthsCondition()
            }
        }

        /**
         * Same mapping for jobs; every window tests CreatedOn.
         */
        fun createJobDateCondition(dateRange : ScheduleFilterDateRange?): WhereCondition {
            return when(dateRange) {
                null->createJobDateNullCondition()
                ScheduleFilterDateRange.LastMonth -> createJobDateLastMonthCondition()
                ScheduleFilterDateRange.Last6Months -> createJobDateLast6MonthsCondition()
                ScheduleFilterDateRange.NextMonth -> createJobDateNextMonthCondition()
                ScheduleFilterDateRange.Next6Months -> createJobDateNext6MonthsCondition()
            }
        }

        /**
         * Returned without combineAndFilter, so no query builder is created when there is no date
         * range.
         */
        private fun createJobDateNullCondition(): WhereCondition {
            return JobDao.Properties.Archived.eq(false)
        }

        /**
         * The window runs from six months before now up to now, and the lower bound keeps the
         * current time of day. Joda clamps month arithmetic, so six months back from the 31st
         * lands on the last day of a shorter month.
         */
        private fun createJobDateLast6MonthsCondition(): WhereCondition {
            val condition = JobDao.Properties.Archived.eq(false)
            val queryBuilder = AscoraApp.getDaoSession().jobDao.queryBuilder()
            // BETWEEN includes both bounds. DateTime.now() is read separately for each bound, so
            // the two instants can differ by the time between the calls.
            return AscoraApp.getFilterApi().combineAndFilter(queryBuilder, condition,
                    JobDao.Properties.CreatedOn.between(DateTime.now().minusMonths(6).toDate(),DateTime.now().toDate()))
        }

        /**
         * Called at 14:30, this covers 14:30 one month ago up to 14:30 now, so rows created
         * earlier on that day a month back are left out.
         */
        private fun createJobDateLastMonthCondition(): WhereCondition {
            val condition = JobDao.Properties.Archived.eq(false)
            val queryBuilder = AscoraApp.getDaoSession().jobDao.queryBuilder()
            return AscoraApp.getFilterApi().combineAndFilter(queryBuilder, condition,
                    JobDao.Properties.CreatedOn.between(DateTime.now().minusMonths(1).toDate(),DateTime.now().toDate()))
        }

        /**
         * Future windows start at midnight today in the default time zone, so items created
         * earlier today still match. Called at 14:30, this spans 00:00 today to 14:30 one month
         * ahead.
         */
        private fun createJobDateNextMonthCondition(): WhereCondition {
            val condition = JobDao.Properties.Archived.eq(false)
            val queryBuilder = AscoraApp.getDaoSession().jobDao.queryBuilder()
            return AscoraApp.getFilterApi().combineAndFilter(queryBuilder, condition,
                    JobDao.Properties.CreatedOn.between(DateTime.now().withTimeAtStartOfDay().toDate(),DateTime.now().plusMonths(1).toDate()))
        }

        /**
         * Same as the next-month window, but the end bound is six months ahead.
         */
        private fun createJobDateNext6MonthsCondition(): WhereCondition {
            val condition = JobDao.Properties.Archived.eq(false)
            val queryBuilder = AscoraApp.getDaoSession().jobDao.queryBuilder()
            return AscoraApp.getFilterApi().combineAndFilter(queryBuilder, condition,
                    JobDao.Properties.CreatedOn.between( DateTime.now().withTimeAtStartOfDay().toDate(),DateTime.now().plusMonths(6).toDate()))
        }

        /**
         * The quotation builders repeat the job ones, with QuotationDao properties and DAO in
         * place of JobDao.
         */
        private fun createQuoteDateNullCondition(): WhereCondition {
            return QuotationDao.Properties.Archived.eq(false)
        }

        private fun createQuoteDateLast6MonthsCondition(): WhereCondition {
            val condition = QuotationDao.Properties.Archived.eq(false)
            val queryBuilder = AscoraApp.getDaoSession().quotationDao.queryBuilder()
            return AscoraApp.getFilterApi().combineAndFilter(queryBuilder, condition,
                    QuotationDao.Properties.CreatedOn.between(DateTime.now().minusMonths(6).toDate(),DateTime.now().toDate()))
        }

        private fun createQuoteDateLastMonthCondition(): WhereCondition {
            val condition = QuotationDao.Properties.Archived.eq(false)
            val queryBuilder = AscoraApp.getDaoSession().quotationDao.queryBuilder()
            return AscoraApp.getFilterApi().combineAndFilter(queryBuilder, condition,
                    QuotationDao.Properties.CreatedOn.between(DateTime.now().minusMonths(1).toDate(),DateTime.now().toDate()))
        }

        private fun createQuoteDateNextMonthCondition(): WhereCondition {
            val condition = QuotationDao.Properties.Archived.eq(false)
            val queryBuilder = AscoraApp.getDaoSession().quotationDao.queryBuilder()
            return AscoraApp.getFilterApi().combineAndFilter(queryBuilder, condition,
                    QuotationDao.Properties.CreatedOn.between(DateTime.now().withTimeAtStartOfDay().toDate(),DateTime.now().plusMonths(1).toDate()))
        }

        private fun createQuoteDateNext6MonthsCondition(): WhereCondition {
            val condition = QuotationDao.Properties.Archived.eq(false)
            val queryBuilder = AscoraApp.getDaoSession().quotationDao.queryBuilder()
            return AscoraApp.getFilterApi().combineAndFilter(queryBuilder, condition,
                    QuotationDao.Properties.CreatedOn.between( DateTime.now().withTimeAtStartOfDay().toDate(),DateTime.now().plusMonths(6).toDate()))
        }

        /**
         * The invoice builders follow the same pattern with InvoiceDao. A change to one window's
         * bounds has to be copied to all three entity groups for them to filter alike.
         */
        private fun createInvoiceDateNullCondition(): WhereCondition {
            return InvoiceDao.Properties.Archived.eq(false)
        }

        private fun createInvoiceDateLast6MonthsCondition(): WhereCondition {
            val condition = InvoiceDao.Properties.Archived.eq(false)
            val queryBuilder = AscoraApp.getDaoSession().invoiceDao.queryBuilder()
            return AscoraApp.getFilterApi().combineAndFilter(queryBuilder, condition,
                    InvoiceDao.Properties.CreatedOn.between(DateTime.now().minusMonths(6).toDate(),DateTime.now().toDate()))
        }

        private fun createInvoiceDateLastMonthCondition(): WhereCondition {
            val condition = InvoiceDao.Properties.Archived.eq(false)
            val queryBuilder = AscoraApp.getDaoSession().invoiceDao.queryBuilder()
            return AscoraApp.getFilterApi().combineAndFilter(queryBuilder, condition,
                    InvoiceDao.Properties.CreatedOn.between(DateTime.now().minusMonths(1).toDate(),DateTime.now().toDate()))
        }

        private fun createInvoiceDateNextMonthCondition(): WhereCondition {
            val condition = InvoiceDao.Properties.Archived.eq(false)
            val queryBuilder = AscoraApp.getDaoSession().invoiceDao.queryBuilder()
            return AscoraApp.getFilterApi().combineAndFilter(queryBuilder, condition,
                    InvoiceDao.Properties.CreatedOn.between(DateTime.now().withTimeAtStartOfDay().toDate(),DateTime.now().plusMonths(1).toDate()))
        }

        /**
         * As with the other future windows, the end bound keeps the current time of day rather
         * than running to the end of that day.
         */
        private fun createInvoiceDateNext6MonthsCondition(): WhereCondition {
            val condition = InvoiceDao.Properties.Archived.eq(false)
            val queryBuilder = AscoraApp.getDaoSession().invoiceDao.queryBuilder()
            return AscoraApp.getFilterApi().combineAndFilter(queryBuilder, condition,
                    InvoiceDao.Properties.CreatedOn.between( DateTime.now().withTimeAtStartOfDay().toDate(),DateTime.now().plusMonths(6).toDate()))
        }
    }
}
