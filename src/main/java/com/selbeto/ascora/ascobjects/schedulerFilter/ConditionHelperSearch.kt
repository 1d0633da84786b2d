/*
 * Builds greenDAO where-conditions for searching invoices, quotes and jobs. Each public method
 * joins the non-blank search words into one phrase and matches it with LIKE against that entity's
 * text and address columns. When filtering by a customer, it also matches the phrase against the
 * site and billing customers through two joins, and restricts rows to that customer. The result is
 * always an Archived = false condition, either alone or ANDed with what was built. The three
 * public methods share one shape and differ only in the DAO and columns used, while
 * createCustomerSearchCondition builds the part for the joined customer columns.
 */
package com.selbeto.ascora.ascobjects.schedulerFilter

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.Customer
import com.db.entities.CustomerDao
import com.db.entities.Invoice
import com.db.entities.InvoiceDao
import com.db.entities.Job
import com.db.entities.JobDao
import com.db.entities.Quotation
import com.db.entities.QuotationDao
import org.greenrobot.greendao.query.Join
import org.greenrobot.greendao.query.QueryBuilder
import org.greenrobot.greendao.query.WhereCondition

/**
 * Holds no state; every member is in the companion object and is called statically.
 */
class ConditionHelperSearch
{
    companion object
    {
        // Returns Archived = false for invoices, ANDed with the text and customer conditions when
        // either is built. queryBuilder must be the builder the caller will run, because the
        // customer joins are registered on it; the column LIKE conditions are combined against a
        // separate fresh builder, stringQB.
        fun createInvoiceSearchCondition(searchParameters: ArrayList<String>, filterByCustomer: Boolean, customerID: String?, queryBuilder: QueryBuilder<Invoice>): WhereCondition
        {
            // Base condition, returned unchanged when there are no non-blank words and no customer
            // filter.
            var condition                        = InvoiceDao.Properties.Archived.eq(false)
            var searchCondition: WhereCondition? = null
            val builder                          = StringBuilder()
            // Example: ["tap", "leak"] builds "tap leak ", and the substring below drops the
            // trailing space to give "tap leak". The phrase is matched as a whole, so a row must
            // contain "tap leak" inside one column, not the two words apart.
            for (parameter in searchParameters)
            {
                // Blank entries are skipped so they add no stray spaces to the phrase.
                if(!AscUtils.isBlank(parameter))
                {
                    builder.append(parameter)
                    builder.append(" ")
                }
            }
            // builder.length - 1 is only evaluated when the builder is non-empty, so the index
            // never goes negative; it cuts off the last appended space.
            val queryText = if(builder.isNotEmpty()) builder.substring(0, builder.length - 1) else ""
            val stringQB = AscoraApp.daoSession.invoiceDao.queryBuilder()
            // With no non-blank words no LIKE conditions are built, instead of a "%%" pattern that
            // in SQL matches every non-null value.
            if(builder.isNotEmpty())
            {
                // searchCondition starts null and each column's %queryText% LIKE is folded into it
                // through combineOrFilter, using stringQB as the builder.
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, InvoiceDao.Properties.InvoiceNumber.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, InvoiceDao.Properties.SignedOffBy.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, InvoiceDao.Properties.PurchaseOrderNumber.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, InvoiceDao.Properties.ClientOrderNumber.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, InvoiceDao.Properties.Summary.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, InvoiceDao.Properties.WorkUnderTaken.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, InvoiceDao.Properties.SiteAddressLine1.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, InvoiceDao.Properties.SiteAddressLine2.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, InvoiceDao.Properties.SiteAddressSuburb.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, InvoiceDao.Properties.SiteAddressState.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, InvoiceDao.Properties.SiteAddressPostcode.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, InvoiceDao.Properties.SiteAddressCountry.like("%$queryText%"))

                // Customer text matching is added only when filtering by a customer that has a
                // non-blank ID; both joins go to Customer by CustomerID, one from the site
                // customer and one from the billing customer.
                if(filterByCustomer && !customerID.isNullOrBlank())
                {
                    // Each join call registers a new join on queryBuilder, so running this method
                    // twice on the same builder adds the joins twice.
                    val join1 = queryBuilder.join(InvoiceDao.Properties.SiteCustomerID, Customer::class.java, CustomerDao.Properties.CustomerID)
                    val join2 = queryBuilder.join(InvoiceDao.Properties.BillingCustomerID, Customer::class.java, CustomerDao.Properties.CustomerID)
                    // Each customer condition is built against its own join, so it refers to that
                    // join's Customer table. The raw searchParameters are passed rather than
                    // queryText.
                    searchCondition = AscoraApp.filterApi.combineOrFilter(join1, searchCondition, createCustomerSearchCondition(customerID, searchParameters, join1))
                    searchCondition = AscoraApp.filterApi.combineOrFilter(join2, searchCondition, createCustomerSearchCondition(customerID, searchParameters, join2))
                }
            }
            // Applied with or without search text: the row's site or billing customer ID must
            // equal customerID, combined through combineAndFilter with whatever searchCondition
            // holds (null when there were no words). Example: no words and customerID "C7" gives
            // Archived = false AND (SiteCustomerID = C7, BillingCustomerID = C7 via
            // combineOrFilter).
            if(filterByCustomer && !customerID.isNullOrBlank())
            {
                val orCondition = AscoraApp.filterApi.combineOrFilter(AscoraApp.daoSession.invoiceDao.queryBuilder(), InvoiceDao.Properties.SiteCustomerID.eq(customerID), InvoiceDao.Properties.BillingCustomerID.eq(customerID))
                searchCondition = AscoraApp.filterApi.combineAndFilter(queryBuilder, searchCondition, orCondition)
            }

            // When neither block assigned it, searchCondition is still null and the plain archived
            // condition is returned.
            if(searchCondition != null)
            {
                // greenDAO's and() yields a single condition requiring both parts.
                condition = queryBuilder.and(condition, searchCondition)
            }
            return condition
        }

        // Same flow as createInvoiceSearchCondition, for quotations. The text columns are name,
        // order numbers, quote number, description and the quote's own address; there are no
        // signed-off, summary or work fields.
        fun createQuoteSearchCondition(searchParameters: ArrayList<String>, filterByCustomer: Boolean, customerID: String?, queryBuilder: QueryBuilder<Quotation>): WhereCondition
        {
            var condition                        = QuotationDao.Properties.Archived.eq(false)
            var searchCondition: WhereCondition? = null
            val builder                          = StringBuilder()
            for (parameter in searchParameters)
            {
                if(!AscUtils.isBlank(parameter))
                {
                    builder.append(parameter)
                    builder.append(" ")
                }
            }
            val queryText = if(builder.isNotEmpty()) builder.substring(0, builder.length - 1) else ""
            // Fresh quotation builder used only as the context for combining the column LIKE
            // conditions.
            val stringQB = AscoraApp.daoSession.quotationDao.queryBuilder()
            if(builder.isNotEmpty())
            {
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, QuotationDao.Properties.Name.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, QuotationDao.Properties.ClientOrderNumber.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, QuotationDao.Properties.PurchaseOrderNumber.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, QuotationDao.Properties.QuotationNumber.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, QuotationDao.Properties.QuoteDescription.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, QuotationDao.Properties.AddressLine1.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, QuotationDao.Properties.AddressLine2.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, QuotationDao.Properties.AddressSuburb.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, QuotationDao.Properties.AddressState.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, QuotationDao.Properties.AddressPostcode.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, QuotationDao.Properties.AddressCountry.like("%$queryText%"))

                if(filterByCustomer && !customerID.isNullOrBlank())
                {
                    // Registers two joins on the caller's builder, as in the invoice method, so
                    // the same builder should not be passed twice.
                    val join1 = queryBuilder.join(QuotationDao.Properties.SiteCustomerID, Customer::class.java, CustomerDao.Properties.CustomerID)
                    val join2 = queryBuilder.join(QuotationDao.Properties.BillingCustomerID, Customer::class.java, CustomerDao.Properties.CustomerID)
                    searchCondition = AscoraApp.filterApi.combineOrFilter(join1, searchCondition, createCustomerSearchCondition(customerID, searchParameters, join1))
                    searchCondition = AscoraApp.filterApi.combineOrFilter(join2, searchCondition, createCustomerSearchCondition(customerID, searchParameters, join2))
                }
            }
            // Customer ownership filter for quotations, applied whether or not there was text.
            if(filterByCustomer && !customerID.isNullOrBlank())
            {
                val orCondition = AscoraApp.filterApi.combineOrFilter(AscoraApp.daoSession.quotationDao.queryBuilder(), QuotationDao.Properties.SiteCustomerID.eq(customerID), QuotationDao.Properties.BillingCustomerID.eq(customerID))
                searchCondition = AscoraApp.filterApi.combineAndFilter(queryBuilder, searchCondition, orCondition)
            }

            if(searchCondition != null)
            {
                condition = queryBuilder.and(condition, searchCondition)
            }
            return condition
        }

        // Same flow as createInvoiceSearchCondition, for jobs. SectionName and JobNumber take the
        // place of the invoice-specific columns, and the address columns have no "Site" prefix.
        fun createJobSearchCondition(searchParameters: ArrayList<String>, filterByCustomer: Boolean, customerID: String?, queryBuilder: QueryBuilder<Job>): WhereCondition
        {
            var condition                        = JobDao.Properties.Archived.eq(false)
            var searchCondition: WhereCondition? = null
            val builder                          = StringBuilder()
            for (parameter in searchParameters)
            {
                if(!AscUtils.isBlank(parameter))
                {
                    builder.append(parameter)
                    builder.append(" ")
                }
            }
            val queryText = if(builder.isNotEmpty()) builder.substring(0, builder.length - 1) else ""
            val stringQB = AscoraApp.daoSession.jobDao.queryBuilder()
            if(builder.isNotEmpty())
            {
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, JobDao.Properties.SectionName.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, JobDao.Properties.ClientOrderNumber.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, JobDao.Properties.PurchaseOrderNumber.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, JobDao.Properties.JobNumber.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, JobDao.Properties.Summary.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, JobDao.Properties.WorkUnderTaken.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, JobDao.Properties.AddressLine1.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, JobDao.Properties.AddressLine2.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, JobDao.Properties.AddressSuburb.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, JobDao.Properties.AddressState.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, JobDao.Properties.AddressPostcode.like("%$queryText%"))
                searchCondition = AscoraApp.filterApi.combineOrFilter(stringQB, searchCondition, JobDao.Properties.AddressCountry.like("%$queryText%"))

                if(filterByCustomer && !customerID.isNullOrBlank())
                {
                    // Registers the site and billing customer joins on the caller's job builder.
                    val join1 = queryBuilder.join(JobDao.Properties.SiteCustomerID, Customer::class.java, CustomerDao.Properties.CustomerID)
                    val join2 = queryBuilder.join(JobDao.Properties.BillingCustomerID, Customer::class.java, CustomerDao.Properties.CustomerID)
                    searchCondition = AscoraApp.filterApi.combineOrFilter(join1, searchCondition, createCustomerSearchCondition(customerID, searchParameters, join1))
                    searchCondition = AscoraApp.filterApi.combineOrFilter(join2, searchCondition, createCustomerSearchCondition(customerID, searchParameters, join2))
                }
            }

            // Customer ownership filter for jobs, applied whether or not there was text.
            if(filterByCustomer && !customerID.isNullOrBlank())
            {
                val orCondition = AscoraApp.filterApi.combineOrFilter(AscoraApp.daoSession.jobDao.queryBuilder(), JobDao.Properties.SiteCustomerID.eq(customerID), JobDao.Properties.BillingCustomerID.eq(customerID))
                searchCondition = AscoraApp.filterApi.combineAndFilter(queryBuilder, searchCondition, orCondition)
            }

            if(searchCondition != null)
            {
                condition = queryBuilder.and(condition, searchCondition)
            }
            return condition
        }

        // Builds the condition for one joined Customer table. The customer must be customerID and
        // not archived, and one of its contact, note or number columns must contain the phrase.
        // Callers only invoke it when customerID is non-blank and at least one word is non-blank,
        // so eq never receives null here and queryText is never empty.
        private fun createCustomerSearchCondition(customerID: String?, searchParameters: ArrayList<String>, queryBuilder: Join<*,*>): WhereCondition
        {
            val condition           = CustomerDao.Properties.Archived.eq(false)
            val customerIdCondition = CustomerDao.Properties.CustomerID.eq(customerID)

            // The archived check and the customer ID match are combined once here, and the result
            // is ANDed onto the phrase match at the end.
            val activeCustomer = AscoraApp.filterApi.combineAndFilter(queryBuilder, condition, customerIdCondition)
            val builder        = StringBuilder()
            // Entries are appended without the AscUtils.isBlank check the callers apply. Any entry
            // the callers would skip still adds its text and a space here, so this phrase can
            // differ from the one matched against the entity columns.
            for(parameter in searchParameters)
            {
                builder.append(parameter)
                builder.append(" ")
            }
            val queryText            = if(builder.isNotEmpty()) builder.substring(0, builder.length - 1) else ""
            // Starts from null and folds in each customer column through combineOrFilter, all
            // built against the join passed in.
            var searchCondition: WhereCondition? = AscoraApp.filterApi.combineOrFilter(queryBuilder, null, CustomerDao.Properties.ContactFirstName.like("%$queryText%"))
            searchCondition = AscoraApp.filterApi.combineOrFilter(queryBuilder, searchCondition, CustomerDao.Properties.ContactLastName.like("%$queryText%"))
            searchCondition = AscoraApp.filterApi.combineOrFilter(queryBuilder, searchCondition, CustomerDao.Properties.CustomerNotes.like("%$queryText%"))
            searchCondition = AscoraApp.filterApi.combineOrFilter(queryBuilder, searchCondition, CustomerDao.Properties.EmailAddress.like("%$queryText%"))
            searchCondition = AscoraApp.filterApi.combineOrFilter(queryBuilder, searchCondition, CustomerDao.Properties.FaxNumber.like("%$queryText%"))
            searchCondition = AscoraApp.filterApi.combineOrFilter(queryBuilder, searchCondition, CustomerDao.Properties.MobileNumber.like("%$queryText%"))
            searchCondition = AscoraApp.filterApi.combineOrFilter(queryBuilder, searchCondition, CustomerDao.Properties.PhoneNumber.like("%$queryText%"))
            searchCondition = AscoraApp.filterApi.combineOrFilter(queryBuilder, searchCondition, CustomerDao.Properties.SiteNotes.like("%$queryText%"))
            // Optional columns are searched only when the matching Helper check returns true at
            // call time, so the searched set can change between calls.
            if(Helper.canSeeCustomerNumber())
            {
                searchCondition = AscoraApp.filterApi.combineOrFilter(queryBuilder, searchCondition, CustomerDao.Properties.CustomerNumber.like("%$queryText%"))
            }
            if(Helper.canSeeEmailAddress2())
            {
                searchCondition = AscoraApp.filterApi.combineOrFilter(queryBuilder, searchCondition, CustomerDao.Properties.EmailAddress2.like("%$queryText%"))
            }
            if(Helper.canSeeMobileNumber2())
            {
                searchCondition = AscoraApp.filterApi.combineOrFilter(queryBuilder, searchCondition, CustomerDao.Properties.MobileNumber2.like("%$queryText%"))
            }
            if(Helper.canSeePhoneNumber2())
            {
                searchCondition = AscoraApp.filterApi.combineOrFilter(queryBuilder, searchCondition, CustomerDao.Properties.PhoneNumber2.like("%$queryText%"))
            }
            // The phrase match is combined with activeCustomer through combineAndFilter and
            // returned to the caller. The caller folds it into its own text condition with
            // combineOrFilter.
            return AscoraApp.filterApi.combineAndFilter(queryBuilder, searchCondition, activeCustomer)
        }
    }
}
