/*
 * Holds one set of schedule filter choices: an optional date range, status lists for jobs, quotes
 * and invoices, the chosen job types, and greenDAO sort properties for each entity. The getters
 * turn each list into a set of strings, so duplicates appear once; job types give their IDs, job
 * statuses their toString text, and quote and invoice statuses their ordinal numbers.
 */
package com.selbeto.ascora.ascobjects.schedulerFilter

import com.selbeto.ascora.db_helpers.InvoiceStatus
import com.selbeto.ascora.db_helpers.JobStatusEnum
import com.selbeto.ascora.db_helpers.QuotationStatusEnum
import com.db.entities.InvoiceDao
import com.db.entities.JobDao
import com.db.entities.JobType
import com.db.entities.QuotationDao
import org.greenrobot.greendao.Property

class ScheduleFilterParameters(
    var dateRange: ScheduleFilterDateRange?,
    var jobStatusList:List<JobStatusEnum>,
    var quoteStatusList:List<QuotationStatusEnum>,
    var invoiceStatusList:List<InvoiceStatus>,
    var jobTypeList: List<JobType>){

    /**
     * Each sort array starts with the entity's number column; an array lets several properties be
     * given in order.
     */
    var jobOrderDesc: Array<Property> = arrayOf(JobDao.Properties.JobNumber)
    var invoiceOrderDesc: Array<Property> = arrayOf(InvoiceDao.Properties.InvoiceNumber)
    var quoteOrderDesc: Array<Property> = arrayOf(QuotationDao.Properties.QuotationNumber)

    fun getJobTypeStringSet(): Set<String> {
        return jobTypeList.map { it.jobTypeID }.toSet()
    }

    fun getJobStatusStringSet(): Set<String> {
        return  jobStatusList.map { it.toString() }.toSet()
    }

    fun getQuoteStatusStringSet(): Set<String> {
        // Uses ordinal, not name: a status in position 2 gives "2", so reordering the enum changes
        // these strings.
        return  quoteStatusList.map { it.ordinal.toString() }.toSet()
    }

    fun getInvoiceStatusStringSet(): Set<String> {
        return  invoiceStatusList.map { it.ordinal.toString() }.toSet()
    }
}
