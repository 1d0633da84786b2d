/*
 * Fills the brace-delimited tokens of an email or SMS template with values from one customer,
 * booking, quotation, job or invoice record. filterMessageBody drives each call in a fixed order.
 * It loads the record and its related records into private fields, then builds the token list for
 * the entity type. Next it replaces each listed token in turn through getStringForField and its
 * getters, and finally clears the lists and records. The getters read only that loaded state and
 * give an empty string when a record or property is absent. Because the state sits in instance
 * fields from loading until clearing, one instance serves one call at a time.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.Booking
import com.db.entities.Company
import com.db.entities.Customer
import com.db.entities.Invoice
import com.db.entities.Job
import com.db.entities.Quotation
import com.db.entities.User

import java.util.Date

/**
 * All calls on one instance share the fields below, so overlapping calls from several threads
 * would overwrite each other's records during replacement.
 */
class EmailAndSmsFilterApi {

    /**
     * Set by generateEntityVariables at the start of each filterMessageBody call. The getters read
     * these fields instead of taking parameters.
     */
    private var currentUser: User? = null
    private var company: Company? = null
    private var entityID: String? = null

    /**
     * The same entityID is looked up as each of these five kinds, and any lookup that finds a
     * record leaves it set. generateDependantFields may also fill job and quotation by following
     * links.
     */
    private var booking: Booking? = null
    private var quotation: Quotation? = null
    private var job: Job? = null
    private var invoice: Invoice? = null
    private var customer: Customer? = null

    /**
     * Between generateRequiredLists and removeLists, only the list for the current entity type is
     * non-null. The per-type filter methods rely on that with !!.
     */
    private var bookingFields: List<Fields>? = null
    private var quotationFields: List<Fields>? = null
    private var jobFields: List<Fields>? = null
    private var invoiceFields: List<Fields>? = null
    private var customerFields: List<Fields>? = null

    /**
     * Filled by generateDependantFields from the site and billing customer ids of whichever
     * quotation, job or invoice wins its precedence order.
     */
    private var siteCustomer: Customer? = null
    private var billingCustomer: Customer? = null

    /**
     * Placed before the opening brace of every token, both when tokens are matched and when a
     * getter returns a token as its value.
     */
    private val prefix: String = ""


    /**
     * Returns the template with every token listed for entityType replaced. Tokens that belong
     * only to other entity types are left as they are. For example, with Invoice,
     * "{InvoiceNumber}" is replaced but "{BookingDate}" stays in the text.
     */
    fun filterMessageBody(messageBody: String, entityType: EntityType?, entityID: String) : String{

        // A null type, such as an unmatched EntityType.fromString result, gives an empty string
        // instead of the unchanged template.
        if(entityType == null){
            return ""
        }

        // Records must be loaded before the list is built and before any getter runs, because
        // getStringForField reads them.
        generateEntityVariables(entityID)
        generateRequiredLists(entityType)

        // This when is exhaustive over EntityType. A new constant there will not compile until it
        // has a filter function here and a list in generateRequiredLists.
        val filteredMessageOp: (messageBody: String) -> String =  when (entityType) {
            EntityType.Customer -> ::filterMessageBodyForCustomer
            EntityType.Booking -> ::filterMessageBodyForBooking
            EntityType.Quotation -> ::filterMessageBodyForQuotation
            EntityType.Job -> ::filterMessageBodyForJob
            EntityType.Invoice -> ::filterMessageBodyForInvoice
        }

        val filteredMessage = filteredMessageOp(messageBody)

        // Clearing after replacement keeps this call's records out of the next call. siteCustomer
        // and billingCustomer are set only in some branches of generateDependantFields, so without
        // this a later call could read an earlier call's customers.
        removeLists()
        removeEntityVariables()

        return filteredMessage
    }

    /**
     * Applies the customer token list one token at a time, and each replacement works on the
     * previous result.
     */
    private fun filterMessageBodyForCustomer(messageBody: String): String {
        var _messageBody = messageBody
        customerFields!!.forEach {
            _messageBody = replaceFieldInMessageBody(it, _messageBody)
        }
        return _messageBody
    }

    private fun filterMessageBodyForBooking(messageBody: String): String {
        var _messageBody = messageBody
        bookingFields!!.forEach {
            _messageBody = replaceFieldInMessageBody(it, _messageBody)
        }
        return _messageBody
    }

    private fun filterMessageBodyForQuotation(messageBody: String): String {
        var _messageBody = messageBody
        quotationFields!!.forEach {
            _messageBody = replaceFieldInMessageBody(it, _messageBody)
        }
        return _messageBody
    }

    private fun filterMessageBodyForJob(messageBody: String): String {
        var _messageBody = messageBody
        jobFields!!.forEach {
            _messageBody = replaceFieldInMessageBody(it, _messageBody)
        }
        return _messageBody
    }

    private fun filterMessageBodyForInvoice(messageBody: String): String {
        var _messageBody = messageBody
        invoiceFields!!.forEach {
            _messageBody = replaceFieldInMessageBody(it, _messageBody)
        }
        return _messageBody
    }


    /**
     * Builds the token for field and replaces every occurrence of it with the field's value. For
     * example, "Hi {FirstName}, {FirstName}" with contact first name Ann becomes "Hi Ann, Ann".
     * Tokens are handled in list order, so if a value contains another token, a later field in the
     * same list can replace that token.
     */
    private fun replaceFieldInMessageBody(field: Fields, messageBody: String) : String{

        val replacementString = applyPrefixAndBrackets(field.toString())
        // The value is computed for every listed field even when its token is absent from the
        // body. Getters that perform lookups therefore run on every call for that entity type.
        val replacedString = getStringForField(field)

        // String.replace with a String argument matches literally and case-sensitively. Braces in
        // the token are not treated as a pattern, and "{firstname}" would not match.
        return messageBody.replace(replacementString, replacedString)

    }

    /**
     * The closing brace stops a shorter name from matching inside a longer one. For example,
     * "{Address}" does not occur within "{AddressLine1}".
     */
    private fun applyPrefixAndBrackets(string: String): String {
        return "$prefix{$string}"
    }



    /**
     * Builds only the list for the given type; the other four stay null.
     */
    private fun generateRequiredLists(entityType: EntityType){
        when(entityType){
            EntityType.Customer -> customerFields = createCustomerFieldsList()
            EntityType.Booking -> bookingFields = createBookingFieldsList()
            EntityType.Quotation -> quotationFields = createQuotationFieldsList()
            EntityType.Job -> jobFields = createJobFieldsList()
            EntityType.Invoice -> invoiceFields = createInvoiceFieldsList()
        }
    }

    private fun removeLists(){
        customerFields = null
        bookingFields = null
        quotationFields = null
        jobFields = null
        invoiceFields = null
    }

    /**
     * Each API is queried with the same id, so which fields end up set depends on which lookups
     * find a record. Each getter then falls back across these fields in its own order.
     */
    private fun generateEntityVariables(entityID: String){
        company = AscoraApp.getCompanyApi().getCompany(AscoraApp.getCompanyId())
        this.entityID = entityID
        currentUser = AscoraApp.getUserApi().currentUser
        job = AscoraApp.getJobApi().getJob(entityID)
        quotation = AscoraApp.getQuotationApi().getQuotation(entityID)
        invoice = AscoraApp.getInvoiceApi().getInvoice(entityID)
        booking = AscoraApp.getBookingApi().getPlainBooking(entityID)
        customer = AscoraApp.getCustomerApi().getCustomer(entityID)

        // Runs after all direct lookups so it can see every record found by id before it chooses
        // the related records.
        generateDependantFields()
    }

    /**
     * Picks the site and billing customers from the first present record, checking quotation, then
     * job, then invoice, then booking. The invoice and booking branches first load a linked job or
     * quotation and then rerun this method, so the loaded record's branch decides. Example: an
     * invoice with jobID J and no job yet sets its own customers and loads job J. The rerun then
     * takes the job branch and replaces both customers with the job's.
     */
    private fun generateDependantFields(){
        if(quotation != null){

            siteCustomer = AscoraApp.getCustomerApi().getCustomer(quotation?.siteCustomerID)
            billingCustomer = AscoraApp.getCustomerApi().getCustomer(quotation?.billingCustomerID)

        }else if(job != null){

            siteCustomer = AscoraApp.getCustomerApi().getCustomer(job?.siteCustomerID)
            billingCustomer = AscoraApp.getCustomerApi().getCustomer(job?.billingCustomerID)

        }else if(invoice != null){

            siteCustomer = AscoraApp.getCustomerApi().getCustomer(invoice?.siteCustomerID)
            billingCustomer = AscoraApp.getCustomerApi().getCustomer(invoice?.billingCustomerID)
            // The invoice's jobID is followed only when the id did not itself resolve to a job.
            if(job == null){
                // If this lookup returns null, the rerun is skipped and the invoice's own
                // customers stay.
                job = AscoraApp.getJobApi().getJob(invoice?.jobID)
                // only recurse once a job was found, otherwise this branch repeats endlessly
                if(job != null){
                    generateDependantFields()
                }
            }

        }else if(booking != null){

            // For a booking linked to both a job and a quotation, the rerun checks quotation
            // first, so the quotation's customers are used.
            if(booking?.isLinkedToJob == true){
                job = AscoraApp.getJobApi().getJob(booking?.jobID)
            }
            // A quotationID is followed whether or not the booking is also linked to a job.
            if(booking?.quotationID != null){
                quotation = AscoraApp.getQuotationApi().getQuotation(booking?.quotationID)
            }
            // only recurse once a job or quotation was found, otherwise this branch repeats endlessly
            if(job != null || quotation != null){
                generateDependantFields()
            }
        }
    }

    /**
     * Resets the per-call state after replacement. company is not reset here; the next call
     * reloads it.
     */
    private fun removeEntityVariables(){
        currentUser = null
        entityID = null
        siteCustomer = null
        billingCustomer = null
        job = null
        quotation = null
        customer = null
        booking = null
        invoice = null
    }


    /**
     * The customer list holds the Site* and Billing* address tokens, whose getters prefer the
     * record found as customer. It also holds alias tokens such as CustomerFirstName, which map to
     * the same getters as FirstName.
     */
    private fun createCustomerFieldsList() : List<Fields>{

        val fields = ArrayList<Fields>()

        fields.add(Fields.CustomerName)
        fields.add(Fields.FirstName)
        fields.add(Fields.LastName)
        fields.add(Fields.Phone)
        fields.add(Fields.Mobile)
        fields.add(Fields.Email)
        fields.add(Fields.SiteAddress)
        fields.add(Fields.SiteSuburb)
        fields.add(Fields.SitePostcode)
        fields.add(Fields.SiteState)
        fields.add(Fields.BillingAddress)
        fields.add(Fields.BillingSuburb)
        fields.add(Fields.BillingPostcode)
        fields.add(Fields.BillingState)

        // YourTeam comes before UserTeam in every list. YourTeam is replaced with the UserTeam
        // token, and the later UserTeam entry replaces that token with itself. Both therefore end
        // up as the UserTeam token in the returned text.
        fields.add(Fields.YourFirstName)
        fields.add(Fields.YourLastName)
        fields.add(Fields.YourFullName)
        fields.add(Fields.YourMobileNumber)
        fields.add(Fields.YourEmailAddress)
        fields.add(Fields.YourTeam)

        fields.add(Fields.CompanyName)
        fields.add(Fields.CompanyPhone)
        fields.add(Fields.AddressLine1)

        fields.add(Fields.UserFirstName)
        fields.add(Fields.UserLastName)
        fields.add(Fields.UserFullName)
        fields.add(Fields.UserMobile)
        fields.add(Fields.UserEmail)
        fields.add(Fields.UserTeam)
        fields.add(Fields.Summary)
        fields.add(Fields.CustomField1)
        fields.add(Fields.CustomField2)

        fields.add(Fields.CustomerFirstName)
        fields.add(Fields.CustomerLastName)
        fields.add(Fields.CustomerPhone)
        fields.add(Fields.CustomerMobile)
        fields.add(Fields.CustomerEmail)
        fields.add(Fields.SiteAddressLine1)
        fields.add(Fields.SiteAddressSuburb)
        fields.add(Fields.SiteAddressPostcode)
        fields.add(Fields.SiteAddressState)
        fields.add(Fields.BillingAddressLine1)
        fields.add(Fields.BillingAddressSuburb)
        fields.add(Fields.BillingAddressPostcode)
        fields.add(Fields.BillingAddressState)

        return fields
    }

    /**
     * Booking tokens read mostly from the booking itself. The JobOrQuote tokens read the job or
     * quotation that generateDependantFields loads from the booking's links.
     */
    private fun createBookingFieldsList() : List<Fields>{

        val fields = ArrayList<Fields>()

        fields.add(Fields.AssignedFirstName)
        fields.add(Fields.AssignedLastName)
        fields.add(Fields.AssignedMobile)

        // Here CustomerName falls back to the booking's site customer name when the id did not
        // resolve to a customer.
        fields.add(Fields.CustomerName)
        fields.add(Fields.ContactFirstName)
        fields.add(Fields.ContactLastName)
        fields.add(Fields.CustomerPhoneNumbers)
        fields.add(Fields.SiteAddress)
        fields.add(Fields.SiteSuburb)

        fields.add(Fields.BookingTime)
        fields.add(Fields.BookingDate)
        fields.add(Fields.BookingDay)
        fields.add(Fields.BookingEndTime)
        fields.add(Fields.TotalHours)
        fields.add(Fields.BookingNotes)

        // JobOrQuoteNumber and JobOrQuoteName read the quotation first, JobOrQuoteTeam reads the
        // job first, and JobOrQuoteType reads the booking's own jobType.
        fields.add(Fields.JobOrQuoteNumber)
        fields.add(Fields.JobOrQuoteType)
        fields.add(Fields.JobOrQuoteName)
        fields.add(Fields.JobOrQuoteTeam)

        fields.add(Fields.EntityType)
        fields.add(Fields.Description)

        fields.add(Fields.YourFirstName)
        fields.add(Fields.YourLastName)
        fields.add(Fields.YourFullName)
        fields.add(Fields.YourMobileNumber)
        fields.add(Fields.YourEmailAddress)
        fields.add(Fields.YourTeam)

        fields.add(Fields.CompanyName)
        fields.add(Fields.CompanyPhone)
        fields.add(Fields.AddressLine1)

        fields.add(Fields.UserFirstName)
        fields.add(Fields.UserLastName)
        fields.add(Fields.UserFullName)
        fields.add(Fields.UserMobile)
        fields.add(Fields.UserEmail)
        fields.add(Fields.UserTeam)
        fields.add(Fields.Summary)
        fields.add(Fields.CustomField1)
        fields.add(Fields.CustomField2)

        return fields
    }

    /**
     * In the quotation list, Address, Suburb, Postcode and Description read the quotation before
     * any job.
     */
    private fun createQuotationFieldsList() : List<Fields>{

        val fields = ArrayList<Fields>()

        fields.add(Fields.QuotationNumber)
        fields.add(Fields.QuotationName)
        fields.add(Fields.QuotationType)
        fields.add(Fields.ClientOrderNumber)
        fields.add(Fields.PurchaseOrderNumber)

        fields.add(Fields.Address)
        fields.add(Fields.Suburb)
        fields.add(Fields.Postcode)

        fields.add(Fields.QuotationAmountIncTax)
        fields.add(Fields.QuotationAmountExTax)
        fields.add(Fields.AdditionalMarkup)
        fields.add(Fields.Description)

        // These read siteCustomer and billingCustomer, which for a quotation come from its own
        // customer ids.
        fields.add(Fields.SiteCustomerName)
        fields.add(Fields.SiteContactFirstName)
        fields.add(Fields.SiteContactLastName)
        fields.add(Fields.SiteContactFullName)

        fields.add(Fields.BillingCustomerName)
        fields.add(Fields.BillingContactFirstName)
        fields.add(Fields.BillingContactLastName)
        fields.add(Fields.BillingContactFullName)

        fields.add(Fields.QuotationLink)

        fields.add(Fields.YourFirstName)
        fields.add(Fields.YourLastName)
        fields.add(Fields.YourFullName)

        fields.add(Fields.YourMobileNumber)
        fields.add(Fields.YourEmailAddress)
        fields.add(Fields.YourTeam)

        fields.add(Fields.CompanyName)
        fields.add(Fields.CompanyPhone)
        fields.add(Fields.BillingCustomerCompanyName)
        fields.add(Fields.AddressLine1)

        fields.add(Fields.UserFirstName)
        fields.add(Fields.UserLastName)
        fields.add(Fields.UserFullName)
        fields.add(Fields.UserMobile)
        fields.add(Fields.UserEmail)
        fields.add(Fields.UserTeam)
        fields.add(Fields.Summary)
        fields.add(Fields.CustomField1)
        fields.add(Fields.CustomField2)

        fields.add(Fields.SiteCustomerCompanyName)
        fields.add(Fields.SiteCustomerFirstName)
        fields.add(Fields.SiteCustomerLastName)
        fields.add(Fields.BillingCustomer)
        fields.add(Fields.BillingCustomerFirstName)
        fields.add(Fields.BillingCustomerLastName)


        return fields
    }

    /**
     * In the job list, shared tokens such as Address and Description still prefer a quotation if
     * the same id found one, and only then read the job.
     */
    private fun createJobFieldsList() : List<Fields>{
        val fields = ArrayList<Fields>()
        fields.add(Fields.JobNumber)
        fields.add(Fields.JobName)
        fields.add(Fields.JobType)
        fields.add(Fields.JobStatus)
        fields.add(Fields.JobSecondaryStatus)
        fields.add(Fields.Description)
        fields.add(Fields.WorkUndertaken)
        fields.add(Fields.JobCompleted)

        fields.add(Fields.ClientOrderNumber)
        fields.add(Fields.PurchaseOrderNumber)

        fields.add(Fields.Address)
        fields.add(Fields.Suburb)
        fields.add(Fields.Postcode)

        fields.add(Fields.TotalAmountExTax)
        fields.add(Fields.TotalAmountIncTax)

        fields.add(Fields.SiteCustomerName)
        fields.add(Fields.SiteContactFirstName)
        fields.add(Fields.SiteContactLastName)
        fields.add(Fields.SiteContactFullName)

        fields.add(Fields.BillingCustomerName)
        fields.add(Fields.BillingContactFirstName)
        fields.add(Fields.BillingContactLastName)
        fields.add(Fields.BillingContactFullName)

        fields.add(Fields.YourFirstName)
        fields.add(Fields.YourLastName)
        fields.add(Fields.YourFullName)

        fields.add(Fields.YourMobileNumber)
        fields.add(Fields.YourEmailAddress)
        fields.add(Fields.YourTeam)

        fields.add(Fields.CompanyName)
        fields.add(Fields.CompanyPhone)
        fields.add(Fields.AddressLine1)

        fields.add(Fields.UserFirstName)
        fields.add(Fields.UserLastName)
        fields.add(Fields.UserFullName)
        fields.add(Fields.UserMobile)
        fields.add(Fields.UserEmail)
        fields.add(Fields.UserTeam)
        fields.add(Fields.Summary)
        fields.add(Fields.CustomField1)
        fields.add(Fields.CustomField2)

        // The SiteAddress* and BillingAddress* tokens further down read the record found as
        // customer when there is one. Otherwise they read the site or billing customer.
        fields.add(Fields.SiteCustomer)
        fields.add(Fields.SiteCustomerCompanyName)
        fields.add(Fields.SiteCustomerFirstName)
        fields.add(Fields.SiteCustomerLastName)
        fields.add(Fields.BillingCustomerCompanyName)
        fields.add(Fields.BillingCustomer)
        fields.add(Fields.BillingCustomerFirstName)
        fields.add(Fields.BillingCustomerLastName)

        // TimeWindow reads the booking, so it is filled only when the id also resolved to a
        // booking.
        fields.add(Fields.TimeWindow)

        fields.add(Fields.SiteAddressLine1)
        fields.add(Fields.SiteAddressSuburb)
        fields.add(Fields.SiteAddressPostcode)
        fields.add(Fields.SiteAddressState)
        fields.add(Fields.SiteAddressCountry)
        fields.add(Fields.BillingAddressLine1)
        fields.add(Fields.BillingAddressSuburb)
        fields.add(Fields.BillingAddressState)
        fields.add(Fields.BillingAddressPostcode)
        fields.add(Fields.BillingAddressCountry)
        fields.add(Fields.SiteContactMobile)
        fields.add(Fields.SiteContactEmail)
        fields.add(Fields.SiteContactPhone)

        return fields
    }

    /**
     * In the invoice list, the Job* tokens depend on the job that generateDependantFields loads
     * from the invoice's jobID.
     */
    private fun createInvoiceFieldsList() : List<Fields>{
        val fields = ArrayList<Fields>()
        fields.add(Fields.InvoiceNumber)
        fields.add(Fields.InvoiceDate)
        fields.add(Fields.InvoiceDueDate)

        fields.add(Fields.InvoiceAmountExTax)
        fields.add(Fields.InvoiceAmountIncTax)

        fields.add(Fields.InvoiceDescription)
        fields.add(Fields.InvoiceWorkUndertaken)
        fields.add(Fields.InvoiceOutstanding)

        fields.add(Fields.SiteCustomerName)
        fields.add(Fields.SiteContactFirstName)
        fields.add(Fields.SiteContactLastName)
        fields.add(Fields.SiteContactFullName)

        fields.add(Fields.BillingCustomerName)
        fields.add(Fields.BillingContactFirstName)
        fields.add(Fields.BillingContactLastName)
        fields.add(Fields.BillingContactFullName)

        fields.add(Fields.JobNumber)
        fields.add(Fields.JobName)
        fields.add(Fields.JobType)

        fields.add(Fields.JobAddress)
        fields.add(Fields.JobSuburb)
        fields.add(Fields.JobPostcode)

        // Both link tokens are replaced with themselves, so they stay unchanged in the returned
        // text.
        fields.add(Fields.InvoiceLinkAsPlainText)
        fields.add(Fields.InvoiceLink)

        fields.add(Fields.YourFirstName)
        fields.add(Fields.YourLastName)
        fields.add(Fields.YourFullName)

        fields.add(Fields.YourMobileNumber)
        fields.add(Fields.YourEmailAddress)
        fields.add(Fields.YourTeam)

        fields.add(Fields.CompanyName)
        fields.add(Fields.CompanyPhone)
        fields.add(Fields.AddressLine1)

        fields.add(Fields.UserFirstName)
        fields.add(Fields.UserLastName)
        fields.add(Fields.UserFullName)
        fields.add(Fields.UserMobile)
        fields.add(Fields.UserEmail)
        fields.add(Fields.UserTeam)
        fields.add(Fields.Summary)
        fields.add(Fields.CustomField1)
        fields.add(Fields.CustomField2)

        fields.add(Fields.JobAddressLine1)

        fields.add(Fields.SiteCustomer)
        fields.add(Fields.SiteCustomerCompanyName)
        fields.add(Fields.SiteCustomerFirstName)
        fields.add(Fields.SiteCustomerLastName)

        fields.add(Fields.BillingCustomer)
        fields.add(Fields.BillingCustomerCompanyName)
        fields.add(Fields.BillingCustomerFirstName)
        fields.add(Fields.BillingCustomerLastName)

        return fields
    }

    
    /**
     * Maps each field to its value, and several fields share one getter. The when is exhaustive,
     * so every Fields constant needs a branch here. Example: Summary and Description both give the
     * quotation description, or the job summary when that is null.
     */
    private fun getStringForField(field: Fields) : String{
        return when(field){
            Fields.CustomerName -> getCustomerName()
            Fields.FirstName -> getFirstName()
            Fields.LastName -> getLastName()
            Fields.Phone -> getPhone()
            Fields.Mobile -> getMobile()
            Fields.Email -> getEmail()
            Fields.SiteAddress -> getSiteAddress()
            Fields.SiteSuburb -> getSiteSuburb()
            Fields.SitePostcode -> getSitePostcode()
            Fields.SiteState -> getSiteState()
            Fields.BillingAddress -> getBillingAddress()
            Fields.BillingSuburb -> getBillingSuburb()
            Fields.BillingPostcode -> getBillingPostcode()
            Fields.BillingState -> getBillingState()
            Fields.YourFirstName -> getYourFirstName()
            Fields.YourLastName -> getYourLastName()
            Fields.YourFullName -> getYourFullName()
            Fields.YourMobileNumber -> getYourMobileNumber()
            Fields.YourEmailAddress -> getYourEmailAddress()
            Fields.YourTeam -> getYourTeam()
            Fields.CompanyName -> getCompanyName()
            Fields.CompanyPhone -> getCompanyPhone()
            Fields.AssignedFirstName -> getAssignedFirstName()
            Fields.AssignedLastName -> getAssignedLastName()
            Fields.AssignedMobile -> getAssignedMobile()
            Fields.ContactFirstName -> getContactFirstName()
            Fields.ContactLastName -> getContactLastName()
            Fields.CustomerPhoneNumbers -> getCustomerPhoneNumbers()
            Fields.BookingTime -> getBookingTime()
            Fields.BookingDate -> getBookingDate()
            Fields.BookingDay -> getBookingDay()
            Fields.BookingEndTime -> getBookingEndTime()
            Fields.TotalHours -> getTotalHours()
            Fields.BookingNotes -> getBookingNotes()
            Fields.JobOrQuoteNumber -> getJobOrQuoteNumber()
            Fields.JobOrQuoteType -> getJobOrQuoteType()
            Fields.JobOrQuoteName -> getJobOrQuoteName()
            Fields.JobOrQuoteTeam -> getJobOrQuoteTeam()
            Fields.EntityType -> getEntityType()
            Fields.Description -> getDescription()
            Fields.QuotationNumber -> getQuotationNumber()
            Fields.QuotationName -> getQuotationName()
            Fields.QuotationType -> getQuotationType()
            Fields.ClientOrderNumber -> getClientOrderNumber()
            Fields.PurchaseOrderNumber -> getPurchaseOrderNumber()
            Fields.Address -> getAddress()
            Fields.Suburb -> getSuburb()
            Fields.Postcode -> getPostcode()
            Fields.QuotationAmountIncTax -> getQuotationAmountIncTax()
            Fields.QuotationAmountExTax -> getQuotationAmountExTax()
            Fields.AdditionalMarkup -> getAdditionalMarkup()
            Fields.SiteCustomerName -> getSiteCustomerName()
            Fields.SiteContactFirstName -> getSiteContactFirstName()
            Fields.SiteContactLastName -> getSiteContactLastName()
            Fields.SiteContactFullName -> getSiteContactFullName()
            Fields.BillingCustomerName -> getBillingCustomerName()
            Fields.BillingContactFirstName -> getBillingContactFirstName()
            Fields.BillingContactLastName -> getBillingContactLastName()
            Fields.BillingContactFullName -> getBillingContactFullName()
            Fields.QuotationLink -> getQuotationLink()
            Fields.BillingCustomerCompanyName -> getBillingCustomerCompanyName()
            Fields.JobNumber -> getJobNumber()
            Fields.JobName -> getJobName()
            Fields.JobType -> getJobType()
            Fields.JobStatus -> getJobStatus()
            Fields.JobSecondaryStatus -> getJobSecondaryStatus()
            Fields.WorkUndertaken -> getWorkUndertaken()
            Fields.TotalAmountExTax -> getTotalAmountExTax()
            Fields.TotalAmountIncTax -> getTotalAmountIncTax()
            Fields.InvoiceNumber -> getInvoiceNumber()
            Fields.InvoiceDate -> getInvoiceDate()
            Fields.InvoiceDueDate -> getInvoiceDueDate()
            Fields.InvoiceAmountExTax -> getInvoiceAmountExTax()
            Fields.InvoiceAmountIncTax -> getInvoiceAmountIncTax()
            Fields.InvoiceDescription -> getInvoiceDescription()
            Fields.InvoiceWorkUndertaken -> getInvoiceWorkUndertaken()
            Fields.InvoiceOutstanding -> getInvoiceOutstanding()
            Fields.JobAddress -> getJobAddress()
            Fields.JobSuburb -> getJobSuburb()
            Fields.JobPostcode -> getJobPostcode()
            Fields.InvoiceLinkAsPlainText -> getInvoiceLinkAsPlainText()
            Fields.InvoiceLink -> getInvoiceLink()
            // CustomField2 gives the purchase order number and CustomField1 gives the client order
            // number, each from the quotation first and then the job.
            Fields.CustomField2 -> getPurchaseOrderNumber()
            Fields.CustomField1 -> getClientOrderNumber()
            Fields.Summary -> getDescription()
            Fields.UserTeam -> getYourTeam()
            Fields.UserEmail -> getYourEmailAddress()
            Fields.UserMobile -> getYourMobileNumber()
            Fields.UserFullName -> getYourFullName()
            Fields.UserLastName -> getYourLastName()
            Fields.UserFirstName -> getYourFirstName()
            Fields.AddressLine1 -> getAddress()
            Fields.JobAddressLine1 -> getJobAddress()
            Fields.SiteCustomer -> getSiteCustomerName()
            Fields.SiteCustomerCompanyName -> getSiteCustomerCompanyName()
            Fields.SiteCustomerFirstName -> getSiteContactFirstName()
            Fields.SiteCustomerLastName -> getSiteContactLastName()
            Fields.BillingCustomer -> getBillingCustomerName()
            Fields.BillingCustomerFirstName -> getBillingContactFirstName()
            Fields.BillingCustomerLastName -> getBillingContactLastName()
            Fields.CustomerFirstName -> getFirstName()
            Fields.CustomerLastName -> getLastName()
            Fields.CustomerPhone -> getPhone()
            Fields.CustomerMobile -> getMobile()
            Fields.CustomerEmail -> getEmail()
            Fields.SiteAddressLine1 -> getSiteAddress()
            Fields.SiteAddressSuburb -> getSiteSuburb()
            Fields.SiteAddressPostcode -> getSitePostcode()
            Fields.SiteAddressState -> getSiteState()
            Fields.SiteAddressCountry -> getSiteCountry()
            Fields.BillingAddressLine1 -> getBillingAddress()
            Fields.BillingAddressSuburb -> getBillingSuburb()
            Fields.BillingAddressPostcode -> getBillingPostcode()
            Fields.BillingAddressState -> getBillingState()
            Fields.BillingAddressCountry -> getBillingCountry()
            Fields.TimeWindow -> getBookingTimeWindow()
            Fields.JobCompleted -> getJobCompleted()
            Fields.SiteContactMobile -> getSiteContactMobile()
            Fields.SiteContactEmail -> getSiteEmailAddress()
            Fields.SiteContactPhone -> getSiteContactPhone()
        }
    }


    
    /**
     * The billing contact getters read only billingCustomer, and give an empty string when
     * generateDependantFields found no billing customer.
     */
    private fun getBillingContactFullName(): String{
        return this.billingCustomer?.contactFullName ?: ""
    }

    private fun getBillingContactLastName(): String{
        return this.billingCustomer?.contactLastName ?: ""
    }

    private fun getBillingCustomerName(): String{
        return this.billingCustomer?.customerName ?: ""
    }

    private fun getBillingContactFirstName(): String{
        return this.billingCustomer?.contactFirstName ?: ""
    }

    /**
     * The site contact getters read only siteCustomer, never the record found directly as
     * customer.
     */
    private fun getSiteContactMobile(): String{
        return this.siteCustomer?.mobileNumber ?: ""
    }

    private fun getSiteEmailAddress() : String{
        return this.siteCustomer?.emailAddress ?: ""
    }

    private fun getSiteContactFullName(): String{
        return this.siteCustomer?.contactFullName ?: ""
    }

    private fun getSiteContactLastName() : String{
        return this.siteCustomer?.contactLastName ?: ""
    }

    private fun getSiteContactFirstName(): String{
        return this.siteCustomer?.contactFirstName ?: ""
    }

    private fun getSiteCustomerName() : String{
        return this.siteCustomer?.customerName ?: ""
    }

    private fun getQuotationAmountExTax(): String{
        return this.quotation?.totalAmountExTaxFormatted ?: ""
    }

    private fun getQuotationAmountIncTax() : String{
        return this.quotation?.totalAmountIncTaxFormatted ?: ""
    }

    /**
     * The location getters prefer the quotation's value and fall back to the job's. A null
     * property on a loaded quotation also falls through to the job.
     */
    private fun getPostcode(): String{
        return this.quotation?.postcode ?: this.job?.postcode ?: ""
    }

    private fun getSuburb(): String{
        return this.quotation?.suburb ?: this.job?.suburb ?: ""
    }

    private fun getAddress(): String{
        return this.quotation?.address ?: this.job?.address ?: ""
    }

    private fun getPurchaseOrderNumber(): String{
        return this.quotation?.purchaseOrderNumber ?: this.job?.purchaseOrderNumber ?: ""
    }

    private fun getClientOrderNumber(): String{
        return this.quotation?.clientOrder ?: this.job?.clientOrder ?: ""
    }

    private fun getQuotationName(): String{
        return this.quotation?.name ?: ""
    }

    private fun getQuotationNumber(): String{
        return this.quotation?.number ?: ""
    }

    /**
     * Shared by Description and Summary, so both tokens give the same text.
     */
    private fun getDescription(): String{
        return this.quotation?.quoteDescription ?: this.job?.summary ?: ""
    }

    /**
     * Unlike the other JobOrQuote getters, this reads the job first and the quotation second.
     */
    private fun getJobOrQuoteTeam(): String{
        return this.job?.teamLabel ?: this.quotation?.teamLabel ?: ""
    }

    private fun getJobOrQuoteName(): String{
        return this.quotation?.name ?: this.job?.sectionName ?: ""
    }

    private fun getJobOrQuoteNumber(): String{
        return this.quotation?.number ?: this.job?.number ?: ""
    }

    private fun getBookingNotes(): String{
        return this.booking?.bookingNotes ?: ""
    }

    /**
     * Uses the end time's own toString instead of an AscUtils format, unlike the date and time
     * getters.
     */
    private fun getBookingEndTime(): String{
        return this.booking?.endTime?.toString() ?: ""
    }

    /**
     * AscUtils.getDayOfWeek produces the day text, and a null result becomes an empty string.
     */
    private fun getBookingDay(): String{
        return AscUtils.getDayOfWeek(this.booking?.time) ?: ""
    }

    /**
     * toDate returns null when formatting fails, and that becomes an empty string here.
     */
    private fun getBookingDate(): String{
        return this.toDate(this.booking?.time) ?: ""
    }

    private fun getBookingTime(): String{
        // A booking with a timeWindow shows that window. Otherwise the booking time is formatted
        // with TIME_FORMAT, giving the time of day.
        return this.booking?.timeWindow ?: this.toTime(this.booking?.time) ?: ""
    }

    private fun getJobStatus(): String{
        return this.job?.jobStatus?.toString() ?: ""
    }

    private fun getWorkUndertaken(): String{
        return this.job?.workUnderTaken ?: ""
    }

    private fun getTotalAmountExTax(): String{
        return this.job?.totalAmountExTaxFormatted ?: ""
    }

    private fun getTotalAmountIncTax(): String{
        return this.job?.totalAmountIncTaxFormatted ?: ""
    }

    private fun getInvoiceNumber(): String{
        return this.invoice?.invoiceNumber ?: ""
    }

    private fun getInvoiceDate(): String{
        return this.toDate(this.invoice?.invoiceDate) ?: ""
    }

    private fun getJobNumber(): String{
        return this.job?.number ?: ""
    }

    private fun getJobName(): String{
        return this.job?.sectionName ?: ""
    }

    private fun getJobCompleted(): String{
        return this.toDate(this.job?.completed) ?: ""
    }

    private fun getJobType(): String{
        return this.job?.jobType?.name ?: ""
    }

    private fun getCompanyPhone(): String{
        return this.company?.phoneNumber ?: ""
    }

    private fun getCompanyName(): String{
        return this.company?.companyName ?: ""
    }

    /**
     * Returns the UserTeam token instead of a team value, so YourTeam and UserTeam tokens both
     * remain as the UserTeam token.
     */
    private fun getYourTeam(): String{
        return applyPrefixAndBrackets(Fields.UserTeam.toString())
    }

    private fun getYourEmailAddress(): String{
        return this.currentUser?.emailAddress ?: ""
    }

    private fun getYourMobileNumber(): String{
        return this.currentUser?.mobileNumber ?: ""
    }

    private fun getYourFullName(): String{
        return this.currentUser?.label ?: ""
    }

    private fun getYourLastName(): String{
        return this.currentUser?.lastName ?: ""
    }

    private fun getYourFirstName(): String{

        return this.currentUser?.firstName ?: ""
    }

    /**
     * The billing address getters prefer the record found directly as customer and use
     * billingCustomer only when there is none. If that customer's billing property is null, the
     * result is empty; billingCustomer is not consulted.
     */
    private fun getBillingState(): String{
        if(this.customer != null){

            return this.customer?.billingAddressState ?: ""

        }else{

            return this.billingCustomer?.billingAddressState ?: ""

        }
    }

    private fun getBillingCountry(): String{
        if(this.customer != null){

            return this.customer?.billingAddressCountry ?: ""

        }else{

            return this.billingCustomer?.billingAddressCountry ?: ""

        }
    }

    private fun getBillingPostcode(): String{
        if(this.customer != null){

            return this.customer?.billingAddressPostcode ?: ""

        }else{

            return this.billingCustomer?.billingAddressPostcode ?: ""

        }
    }

    private fun getBillingSuburb(): String{
        if(this.customer != null){

            return this.customer?.billingAddressSuburb ?: ""

        }else{

            return this.billingCustomer?.billingAddressSuburb ?: ""

        }
    }

    private fun getBillingAddress(): String{
        if(this.customer != null){

            return this.customer?.billingAddressLine1 ?: ""

        }else{

            return this.billingCustomer?.billingAddressLine1 ?: ""

        }
    }

    private fun getSiteContactPhone(): String{
        return this.siteCustomer?.phoneNumber ?: ""
    }

    private fun getSiteCountry(): String{
        if(this.customer != null){

            return this.customer?.siteAddressCountry ?: ""

        }else{

            return this.siteCustomer?.siteAddressCountry ?: ""

        }
    }

    private fun getSiteState(): String{
        if(this.customer != null){

            return this.customer?.siteAddressState ?: ""

        }else{

            return this.siteCustomer?.siteAddressState ?: ""

        }
    }

    private fun getSitePostcode(): String{
        if(this.customer != null){

            return this.customer?.siteAddressPostcode ?: ""

        }else{

            return this.siteCustomer?.siteAddressPostcode ?: ""

        }
    }

    private fun getSiteSuburb(): String{
        if(this.customer != null){

            return this.customer?.siteAddressSuburb ?: ""

        }else{

            return this.siteCustomer?.siteAddressSuburb ?: ""

        }
    }

    /**
     * The site address getters follow the same rule as the billing ones: customer when present,
     * otherwise siteCustomer.
     */
    private fun getSiteAddress(): String{
        if(this.customer != null){

            return this.customer?.siteAddressLine1 ?: ""

        }else{

            return this.siteCustomer?.siteAddressLine1 ?: ""

        }
    }

    private fun getEmail(): String{
        return this.customer?.emailAddress ?: ""
    }

    private fun getMobile(): String{
        return this.customer?.mobileNumber ?: ""
    }

    private fun getPhone(): String{
        return this.customer?.phoneNumber ?: ""
    }

    private fun getLastName(): String{
        return this.customer?.contactLastName ?: ""
    }

    private fun getFirstName(): String{
        return this.customer?.contactFirstName ?: ""
    }

    /**
     * Falls back to the booking's site customer name when the id is not a customer or the
     * customer's name is null.
     */
    private fun getCustomerName(): String{
        return this.customer?.customerName ?: this.booking?.siteCustomerName ?: ""
    }

    private fun getInvoiceDueDate(): String{
        return this.toDate(this.invoice?.invoiceDueDate) ?: ""
    }

    private fun getInvoiceAmountIncTax(): String{
        return this.invoice?.totalAmountIncTaxFormatted ?: ""
    }

    private fun getInvoiceAmountExTax(): String{
        return this.invoice?.totalAmountExTaxFormatted ?: ""
    }

    private fun getInvoiceDescription(): String{
        return this.invoice?.summary ?: ""
    }

    private fun getInvoiceWorkUndertaken(): String{
        return this.invoice?.workUnderTaken ?: ""
    }

    private fun getInvoiceOutstanding(): String{
        return this.invoice?.balanceFormatted ?: ""
    }

    private fun getJobAddress(): String{
        return this.job?.addressLine1 ?: ""
    }

    private fun getJobSuburb(): String{
        return this.job?.addressSuburb ?: ""
    }

    private fun getJobPostcode(): String{
        return this.job?.addressPostcode ?: ""
    }

    /**
     * Returns its own token, so replacement leaves this link token unchanged in the text.
     */
    private fun getInvoiceLinkAsPlainText() : String{
        return applyPrefixAndBrackets(Fields.InvoiceLinkAsPlainText.toString())
    }

    private fun getInvoiceLink() : String{
        return applyPrefixAndBrackets(Fields.InvoiceLink.toString())
    }

    private fun getQuotationLink(): String{
        return applyPrefixAndBrackets(Fields.QuotationLink.toString())
    }



    /**
     * These booking getters read the booking's site customer fields and contact object, not
     * siteCustomer.
     */
    private fun getCustomerPhoneNumbers() : String{
        return this.booking?.siteCustomerPhoneNumbers ?: ""
    }

    private fun getContactLastName() : String{
        return this.booking?.siteCustomerContactObj?.lastName ?: ""
    }

    private fun getContactFirstName() : String{
        return this.booking?.siteCustomerContactObj?.firstName ?: ""
    }

    private fun getQuotationType() : String{
        return this.quotation?.jobType?.name ?: ""
    }

    /**
     * Returns the name JOB or QUOTATION from the db_helpers EntityType, not from the nested
     * EntityType, and chooses by the booking's isLinkedToJob flag.
     */
    private fun getEntityType() : String{
        if(this.booking?.isLinkedToJob!!){
            return com.selbeto.ascora.db_helpers.EntityType.JOB.name
        }else{
            return com.selbeto.ascora.db_helpers.EntityType.QUOTATION.name
        }
    }

    private fun getJobOrQuoteType() : String{
        return this.booking?.jobType?.name ?: ""
    }

    /**
     * AscUtils.totalHours computes the value from the booking's start and end times, and null
     * becomes an empty string.
     */
    private fun getTotalHours() : String{
        return AscUtils.totalHours(this.booking?.time, this.booking?.endTime) ?: ""
    }

    /**
     * Each assigned-user getter does its own user lookup by assignedUserID. With the booking list,
     * that is three lookups per call, whether or not the tokens appear in the body.
     */
    private fun getAssignedMobile() : String{
        return AscoraApp.getUserApi().getUser(this.booking?.assignedUserID)?.mobileNumber ?: ""
    }

    private fun getAssignedLastName() : String{
        return AscoraApp.getUserApi().getUser(this.booking?.assignedUserID)?.lastName ?: ""
    }

    private fun getAssignedFirstName() : String{
        return AscoraApp.getUserApi().getUser(this.booking?.assignedUserID)?.firstName ?: ""
    }

    /**
     * Resolves the job's customStateID to a name through the custom state API, and null becomes an
     * empty string.
     */
    private fun getJobSecondaryStatus() : String{
        return AscoraApp.getCustomStateApi().getCustomStateName(this.job?.customStateID) ?: ""
    }

    private fun getBookingTimeWindow() : String{
        return this.booking?.timeWindow ?: ""
    }

    private fun getAdditionalMarkup() : String{
        return ""
    }

    private fun getBillingCustomerCompanyName() : String{
        return ""
    }

    private fun getSiteCustomerCompanyName() : String{
        return ""
    }

    /**
     * Formats with AscUtils.DATE_FORMAT. Any exception while formatting is logged through LogAsc.d
     * and turned into null, so the calling getter's ?: gives an empty string.
     */
    private fun toDate(date: Date?): String? {
        return try {
            AscUtils.DATE_FORMAT.format(date)
        } catch (e: Exception) {
            LogAsc.d(e.message)

            null
        }
    }

    /**
     * Same fallback as toDate, using AscUtils.DATE_TIME_FORMAT.
     */
    private fun toDateTime(date: Date?): String? {
        return try {
            AscUtils.DATE_TIME_FORMAT.format(date)
        } catch (e: Exception) {
            LogAsc.d(e.message)

            null
        }
    }

    /**
     * Same fallback as toDate, using AscUtils.TIME_FORMAT.
     */
    private fun toTime(date: Date?): String? {
        return try {
            AscUtils.TIME_FORMAT.format(date)
        } catch (e: Exception) {
            LogAsc.d(e.message)

            null
        }
    }



    /**
     * The kinds of record a template can be filled from. Each constant selects one token list and
     * one filter function in filterMessageBody.
     */
    public enum class EntityType{
        Customer,
        Booking,
        Quotation,
        Job,
        Invoice;

        companion object {
            /**
             * Matches a constant name ignoring case: "invoice" and "INVOICE" both give Invoice.
             * Null or unmatched text gives null, which filterMessageBody turns into an empty
             * string.
             */
            fun fromString(value: String?) : EntityType? {
                if (value == null) {
                    return null
                }
                return values().find { it.toString().compareTo(value, ignoreCase = true) == 0 }
            }
        }
    }

    /**
     * Each constant's name, taken via toString, is the token text inside the braces. Renaming a
     * constant therefore changes which template token it replaces.
     */
    private enum class Fields {
        CustomerName,
        FirstName,
        LastName,
        Phone,
        Mobile,
        Email,
        SiteAddress,
        SiteSuburb,
        SitePostcode,
        SiteState,
        BillingAddress,
        BillingSuburb,
        BillingPostcode,
        BillingState,
        YourFirstName,
        YourLastName,
        YourFullName,
        YourMobileNumber,
        YourEmailAddress,
        YourTeam,
        CompanyName,
        CompanyPhone,
        AssignedFirstName,
        AssignedLastName,
        AssignedMobile,
        ContactFirstName,
        ContactLastName,
        CustomerPhoneNumbers,
        BookingTime,
        BookingDate,
        BookingDay,
        BookingEndTime,
        TotalHours,
        BookingNotes,
        JobOrQuoteNumber,
        JobOrQuoteType,
        JobOrQuoteName,
        JobOrQuoteTeam,
        EntityType,
        Description,
        QuotationNumber,
        QuotationName,
        QuotationType,
        ClientOrderNumber,
        PurchaseOrderNumber,
        Address,
        Suburb,
        Postcode,
        QuotationAmountIncTax,
        QuotationAmountExTax,
        AdditionalMarkup,
        SiteCustomerName,
        SiteContactFirstName,
        SiteContactLastName,
        SiteContactFullName,
        BillingCustomerName,
        BillingContactFirstName,
        BillingContactLastName,
        BillingContactFullName,
        QuotationLink,
        BillingCustomerCompanyName,
        JobNumber,
        JobName,
        JobType,
        JobStatus,
        JobSecondaryStatus,
        WorkUndertaken,
        TotalAmountExTax,
        TotalAmountIncTax,
        InvoiceNumber,
        InvoiceDate,
        InvoiceDueDate,
        InvoiceAmountExTax,
        InvoiceAmountIncTax,
        InvoiceDescription,
        InvoiceWorkUndertaken,
        InvoiceOutstanding,
        JobAddress,
        JobSuburb,
        JobPostcode,
        InvoiceLinkAsPlainText,
        InvoiceLink,
        JobAddressLine1,
        AddressLine1,
        UserFirstName,
        UserLastName,
        UserFullName,
        UserMobile,
        UserEmail,
        UserTeam,
        Summary,
        CustomField1,
        CustomField2,
        SiteCustomer,
        SiteCustomerCompanyName,
        SiteCustomerFirstName,
        SiteCustomerLastName,
        BillingCustomer,
        BillingCustomerFirstName,
        BillingCustomerLastName,
        CustomerFirstName,
        CustomerLastName,
        CustomerPhone,
        CustomerMobile,
        CustomerEmail,
        SiteAddressLine1,
        SiteAddressSuburb,
        SiteAddressPostcode,
        SiteAddressState,
        SiteAddressCountry,
        BillingAddressLine1,
        BillingAddressSuburb,
        BillingAddressPostcode,
        BillingAddressState,
        BillingAddressCountry,
        SiteContactMobile,
        SiteContactPhone,
        SiteContactEmail,
        TimeWindow,
        JobCompleted

    }

}
