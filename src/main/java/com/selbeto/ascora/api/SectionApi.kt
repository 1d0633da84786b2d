package com.selbeto.ascora.api

import android.os.AsyncTask

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.UnitOfWork
import com.selbeto.ascora.db_helpers.JobStatusEnum
import com.selbeto.ascora.db_helpers.PricingMethodEnum
import com.selbeto.ascora.db_helpers.QuotationStatusEnum
import com.selbeto.ascora.jobs.details.stages.Classification
import com.selbeto.ascora.models.TotalAmount
import com.db.entities.Job
import com.db.entities.JobDao
import com.db.entities.Quotation
import com.db.entities.QuotationDao

class SectionApi {

    fun hasOpenJobSections(jobID: String?): Boolean {
        val jobSections = getAllSectionsForJob(jobID)
        for (section in jobSections) {
            // Any single section that is not completed makes this return true at once. It returns
            // false when there are no sections or all are completed. A null from isCompleted()
            // counts as not completed.
            if (section.isCompleted() != true) {
                return true
            }
        }
        return false
    }

    fun hasOpenQuotationSections(quotationID: String?): Boolean {
        val quotationSections = getAllSectionsForQuotation(quotationID)
        for (section in quotationSections) {
            // Same rule as for jobs: one open section gives true, and an empty list gives
            // false.
            if (section.isCompleted() != true) {
                return true
            }
        }
        return false
    }

    /**
     * This will create a new quotation stage, and save it to the database.
     * It will call `createQuotationSection(parentID)`, and the then set the name and displayOrder.
     *
     * @param parentID        The quotation ID that the quotation (section) is linked to
     * @param sectionName     The name of the quotation
     * @param displayOrder    The desired display order of the quotation
     */
    fun createQuotationSection(parentID: String?, sectionName: String?,
                               displayOrder: Int): Quotation? {
        if (parentID != null) {
            val unitOfWork = UnitOfWork(null)
            // The private overload returns null when no quotation has parentID. In that case
            // nothing is queued, save() still runs with no work, and null is returned.
            val quotation = createQuotationSection(parentID)
            quotation?.name = sectionName
            quotation?.displayOrder = displayOrder
            if (quotation != null) {
                unitOfWork.addToWork(quotation, UnitOfWork.WorkType.INSERT)
            }
            unitOfWork.save()
            return quotation
        }
        return null
    }

    /**
     * This will create a new job stage, and save it to the database.
     * It will call `createJobSection(parentID)`, and the then set the name and displayOrder.
     *
     * @param parentID        The Job ID that the job (section) is linked to
     * @param sectionName     The name of the job
     * @param displayOrder    The desired display order of the job
     */
    fun createJobSection(parentID: String?, sectionName: String?, displayOrder: Int): Job? {
        if (parentID != null) {
            val unitOfWork = UnitOfWork(null)
            // The private overload returns null when the parent job is not found. Nothing is then
            // queued, save() runs with an empty unit of work, and the method returns null.
            val job = createJobSection(parentID)
            job?.sectionName = sectionName
            job?.displayOrder = displayOrder
            if (job != null) {
                unitOfWork.addToWork(job, UnitOfWork.WorkType.INSERT)
            }
            unitOfWork.save()
            return job
        }
        return null
    }

    /**
     * For an individual quotation this will call `getAllSectionsForQuotation(id)`,
     * and then it will get the totals of each stage and combine it, then return it.
     * This will give the aggregate totals of all the stages.
     * To put it another way, it gets the sub totals of all the stages.
     *
     * @param quotationID The ID of the quotation that you want the aggregate totals for
     * @return The combined totals of all the stages.
     * If there are no stages available it will return an empty total.
     */
    fun getParentQuotationValues(quotationID: String?): TotalAmount {
        val quotation = AscoraApp.getQuotationApi().getQuotation(quotationID)
        //get a list of the quotations stages
        val quotationSections = getAllSectionsForQuotation(quotation?.quotationID)

        var quotationValues = TotalAmount()
        for (section in quotationSections) {
            // add's result is reassigned, so the running total is the value it returns. Each
            // section's totals come from updateQuotationTotals. An unknown quotation id yields no
            // sections and the empty TotalAmount.
            quotationValues = quotationValues.add(AscoraApp.getQuotationApi().updateQuotationTotals(section.quotationID, null))
        }
        return quotationValues
    }

    /**
     * For an individual job this will call `getAllSectionsForJob(id)`,
     * and then it will get the totals of each stage and combine it, then return it.
     * This will give the aggregate totals of all the stages.
     * To put it another way, it gets the sub totals of all the stages.
     *
     * @param jobID The ID of the job that you want the aggregate totals for
     * @return The combined totals of all the stages.
     * If there are no stages available it will return an empty total.
     */
    fun getParentJobValues(jobID: String?): TotalAmount {
        val job = AscoraApp.getJobApi().getJob(jobID)
        //get a list of the job stages
        val jobSection = getAllSectionsForJob(job?.jobId)

        var jobValues = TotalAmount()
        for (section in jobSection) {
            // Each section's totals come from updateJobTotals with false as the third argument;
            // removeJobSection passes true. An unknown job id leaves the total empty.
            jobValues = jobValues.add(AscoraApp.getJobApi().updateJobTotals(section.jobID, null, false))
        }
        return jobValues
    }

    /**
     * This will total the value of the labour items for ALL the sections under a job
     * this will pass the job id of each section into the job labour api to get the labour items total.
     * Then this will put the totals together and return it.
     *
     * @param jobID The unique id of the Job
     * @return Total Value of All Labour Items in All Sections
     */
    fun getTotalJobLabourItemValue(jobID: String?): TotalAmount {
        val job = AscoraApp.getJobApi().getJob(jobID)
        //get a list of the job sections for the job
        val jobSections = getAllSectionsForJob(job?.jobId)
        // The job is loaded first, so an id with no matching job gives no sections and an empty
        // total.
        var subTotalAmount = TotalAmount()
        /*
		for each section, it will get the labour item total for that job. If the section is a stage, it will also
		recursively add the amount for that stage.
		 */
        for (section in jobSections) {
            subTotalAmount = subTotalAmount.add(AscoraApp.getJobLabourApi().getTotalJobLabourAmount(section.jobID, false))
            // Each stage section is counted twice over: once for its own labour amount, then again
            // through the recursive call for everything beneath it. The recursion goes as deep as
            // the nesting of stages and needs the parent links to form a tree, because a cycle
            // would never end.
            if (section.isStage) subTotalAmount = subTotalAmount.add(getTotalJobLabourItemValue(section.jobID))
        }
        return subTotalAmount
    }

    /**
     * This will total the value of the labour items for ALL the sections under a quotation
     * this will get quotation for a section, then this will pass the quote id into the quotationlabour api to get the labour items total.
     * Then this will put the totals together and return it.
     *
     * @param quotationID The unique id of the quotation
     * @return Total Value of All Labour Items in All Sections
     */
    fun getTotalQuotationLabourItemValue(quotationID: String?): TotalAmount {
        val quotation = AscoraApp.getQuotationApi().getQuotation(quotationID)
        //get a list of the quotation sections for the quotation
        val quotationSections = getAllSectionsForQuotation(quotation?.quotationID)
        var subTotalAmount = TotalAmount()
        /*
		for each section, it will get the labour item total for that quotation. If the section is a stage, it will also
		recursively add the amount for that stage.
		 */
        for (section in quotationSections) {
            val labourAmount = AscoraApp.getQuotationLabourApi().getTotalQuotationLabourAmount(section.quotationID, false)

            if (section.isStage) {
                // The stage's nested sections are added before its own labour amount. The
                // recursion depends on the parent links having no cycle.
                subTotalAmount = subTotalAmount.add(getTotalQuotationLabourItemValue(section.quotationID))
            }
            subTotalAmount = subTotalAmount.add(labourAmount)
        }
        return subTotalAmount
    }

    /**
     * This will total the value of the supply items for ALL the sections under a quotation
     * this will get quotation for a section, then this will pass the quote id into the quotation supply api to get the supply items total.
     * Then this will put the totals together and return it.
     *
     * @param quotationID The unique id of the quotation
     * @return Total Value of All supply Items in All Sections
     */
    fun getTotalQuotationSupplyValue(quotationID: String?): TotalAmount {
        val quotation = AscoraApp.getQuotationApi().getQuotation(quotationID)
        //get a list of the quotation sections for the quotation
        val quotationSections = getAllSectionsForQuotation(quotation?.quotationID)
        var subTotalAmount = TotalAmount()
        /*
		for each section, it will get the supply item total for that quotation. If the section is a stage, it will also
		recursively add the amount for that stage.
		 */
        for (section in quotationSections) {
            val supplyItemsValue = AscoraApp.getSupplyApi().getTotalQuotationSupplyAmount(section.quotationID, false)

            if (section.isStage) {
                // For a stage, its nested sections' supply totals are added in as well as its own.
                subTotalAmount = subTotalAmount.add(getTotalQuotationSupplyValue(section.quotationID))
            }
            subTotalAmount = subTotalAmount.add(supplyItemsValue)
        }
        return subTotalAmount
    }

    /**
     * This will total the value of the supply items for ALL the sections under a job (including that stage)
     * this will get job for a section, then this will pass the job id into the job supply api to get the supply items total.
     * Then this will put the totals together and return it.
     *
     * @param jobID The unique id of the job
     * @return Total Value of All supply Items in All Sections and stage
     */
    fun getTotalJobSupplyValue(jobID: String?): TotalAmount {
        val job = AscoraApp.getJobApi().getJob(jobID)
        //get a list of the job sections for the job
        val jobSections = getAllSectionsForJob(job?.jobId)
        var subTotalAmount = TotalAmount()
        /*
		for each section, it will get the supply item total for that job. If the section is a stage, it will also
		recursively add the amount for that stage.
		 */
        for (section in jobSections) {
            val supplyItemsValue = AscoraApp.getJobSupplyApi().getTotalJobSupply(section.jobID)

            subTotalAmount = subTotalAmount.add(supplyItemsValue)
            // Supply for the section itself is added, then that of any sections nested under it.
            if (section.isStage) subTotalAmount = subTotalAmount.add(getTotalJobSupplyValue(section.jobID))
        }
        return subTotalAmount
    }

    /**
     * This will total the value of the callout items for ALL the sections under a quotation
     * this will get quotation for a section, then this will pass the quote id into the quotationCallout api to get the callout items total.
     * Then this will put the totals together and return it.
     *
     * @param quotationID The unique id of the quotation
     * @return Total Value of All Callout Items in All Sections
     */
    fun getTotalQuotationCallOutValue(quotationID: String?): TotalAmount {
        val quotation = AscoraApp.getQuotationApi().getQuotation(quotationID)
        //get a list of the quotation sections for the quotation
        val quotationSections = getAllSectionsForQuotation(quotation?.quotationID)
        var subTotalAmount = TotalAmount()
        /*
		for each section, it will get the callout item total for that quotation. If the section is a stage, it will also
		recursively add the amount for that stage.
		 */

        for (section in quotationSections) {
            val calloutFee = AscoraApp.getQuotationCalloutFeeApi().getTotalQuotationCalloutFee(section.quotationID)

            if (section.isStage) {
                // For a stage, the callout fees of its nested sections are added on top of its own
                // fee.
                subTotalAmount = subTotalAmount.add(getTotalQuotationCallOutValue(section.quotationID))
            }
            subTotalAmount = subTotalAmount.add(calloutFee)
        }
        return subTotalAmount
    }

    /**
     * This will total the value of the callout items for ALL the sections under a job
     * this will get job for a section, then this will pass the job id into the jobCallout api to get the callout items total.
     * Then this will put the totals together and return it.
     *
     * @param jobID The unique id of the job
     * @return Total Value of All Callout Items in All Sections
     */
    fun getTotalJobCallOutValue(jobID: String?): TotalAmount {
        val job = AscoraApp.getJobApi().getJob(jobID)
        //get a list of the job sections for the job
        val jobSections = getAllSectionsForJob(job?.jobId)
        var subTotalAmount = TotalAmount()
        /*
		for each section, it will get the callout item total for that job. If the section is a stage, it will also
		recursively add the amount for that stage.
		 */
        for (section in jobSections) {
            val calloutFee = AscoraApp.getJobCalloutFeeApi().getTotalJobCalloutFee(section.jobID)

            subTotalAmount = subTotalAmount.add(calloutFee)
            // The section's own callout fee comes first, then the recursive total for a stage's
            // nested sections.
            if (section.isStage) subTotalAmount = subTotalAmount.add(getTotalJobCallOutValue(section.jobID))
        }
        return subTotalAmount
    }

    /**
     * Gets the next display order for that quotation (section).
     *
     * @param parentID The quote id of the quotation that is the parent of the section
     * @return The next highest display order value that will positioned directly after
     * if 0 is returned, then this is the first item.
     */
    fun getNextInvoiceSectionDisplayOrder(parentID: String?): Int {
        // This reads quotation sections, so it returns the same value as
        // getNextQuotationSectionDisplayOrder for the same id.
        val sectionObjects = getAllSectionsForQuotation(parentID)
        val section = sectionObjects.maxByOrNull { q -> q.displayOrder }

        // The highest existing order plus one. For example, orders 0, 3 and 5 give 6. No sections
        // gives 0, and so does a null order on the highest section.
        return if (section != null && section.displayOrder != null) {
            section.displayOrder!! + 1
        } else {
            0
        }
    }

    /**
     * Gets the next display order for that job (section).
     *
     * @param parentID The job id of the job that is the parent of the section
     * @return The next highest display order value that will positioned directly after
     * if 0 is returned, then this is the first item.
     */
    fun getNextJobSectionDisplayOrder(parentID: String?): Int {
        val sectionObjects = getAllSectionsForJob(parentID)

        val section = sectionObjects.maxByOrNull { j -> j.displayOrder }
        // The highest existing order plus one. For example, orders 1 and 4 give 5. No sections, or
        // a null order on the highest section, gives 0.
        return if (section != null && section.displayOrder != null) {
            section.displayOrder!! + 1
        } else {
            0
        }
    }

    /**
     * Gets the next display order for that quotation (section).
     *
     * @param parentID The quotation id of the quotation that is the parent of the section
     * @return The next highest display order value that will positioned directly after
     * if 0 is returned, then this is the first item.
     */
    fun getNextQuotationSectionDisplayOrder(parentID: String?): Int {
        val sectionObjects = getAllSectionsForQuotation(parentID)

        val section = sectionObjects.maxByOrNull { q -> q.displayOrder }
        // The highest existing order plus one. For example, orders 2 and 7 give 8. An empty list,
        // or a null order on the highest section, gives 0.
        return if (section != null && section.displayOrder != null) {
            section.displayOrder!! + 1
        } else {
            0
        }
    }

    /**
     * Asynchronously gets all the sections for a quotation.
     * calls getAllSectionsForQuotation(quotationID) and then calls the listener success or error.
     * @param quotationID QuotationID of quotation that contains the sections
     * @param listener The class that to handle the listener methods
     */
    fun getAllSectionsForQuotation(quotationID: String?, listener: SectionLoadListener) {
        // The thread pool executor lets this run alongside other AsyncTasks instead of queueing
        // behind them on the default serial executor. The arguments must be passed as id then
        // listener.
        GetAllSectionsForQuotation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, quotationID, listener)
    }

    private inner class GetAllSectionsForQuotation : AsyncTask<Any, List<Quotation>, List<Quotation>>() {
        internal var listener: SectionLoadListener? = null
        internal var quotationID: String? = null

        override fun doInBackground(vararg params: Any?): List<Quotation> {
            // The argument order must match the executeOnExecutor call: the id first, then the
            // listener.
            quotationID = params[0] as String?
            listener = params[1] as SectionLoadListener

            return getAllSectionsForQuotation(quotationID)
        }

        /**
         * AsyncTask calls this on the main thread after doInBackground, so the listener stored
         * there is visible here.
         */
        override fun onPostExecute(quotations: List<Quotation>?) {
            super.onPostExecute(quotations)

            if (quotations == null) {
                // The error message names the translated plural label for quotations.
                listener?.onError("Could not download " + AscoraApp.getTranslationApi().quotePlural)
            } else {
                listener?.onSuccess(quotations)
            }
        }
    }

    /**
     * Asynchronously gets all the sections for a job.
     * calls getAllSectionsForJob(jobID) and then calls the listener success or error.
     * @param jobID JobID of job that contains the sections
     * @param listener The class that to handle the listener methods
     */
    fun getAllSectionsForJob(jobID: String?, listener: SectionLoadListener) {
        GetAllSectionsForJob().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jobID, listener)
    }

    private inner class GetAllSectionsForJob : AsyncTask<Any, List<Job>, List<Job>>() {
        internal var listener: SectionLoadListener? = null
        internal var jobID: String? = null

        override fun doInBackground(vararg params: Any?): List<Job> {
            jobID = params[0] as String?
            listener = params[1] as SectionLoadListener

            return getAllSectionsForJob(jobID)
        }

        override fun onPostExecute(jobs: List<Job>?) {
            super.onPostExecute(jobs)

            if (jobs == null) {
                // The error text uses the translated plural label for jobs.
                listener?.onError("Could not download " + AscoraApp.getTranslationApi().jobPlural)
            } else {
                listener?.onSuccess(jobs)
            }
        }
    }

    /**
     * Main thread gets all the sections for a quotation.
     * @param quotationID QuotationID of quotation that contains the sections
     * @return list of quotation_sections for the quotation. Will return an empty list if nothing found.
     */
    fun getAllSectionsForQuotation(quotationID: String?): List<Quotation> {
        // A null id returns an empty list without a query. Otherwise the result holds only
        // non-archived children whose ParentQuoteID matches, newest QuotationDate first. This runs
        // on the calling thread.
        return if (quotationID == null) {
            emptyList()
        } else AscoraApp.getDaoSession().quotationDao.queryBuilder()
                .where(QuotationDao.Properties.Archived.eq(false), QuotationDao.Properties.ParentQuoteID.eq(quotationID))
                .orderDesc(QuotationDao.Properties.QuotationDate)
                .list()
    }

    /**
     * Main thread gets all the sections for a job.
     * @param jobID JobID of job that contains the sections
     * @return list of job_sections for the job. Will return an empty list if nothing found.
     */
    fun getAllSectionsForJob(jobID: String?): List<Job> {
        // A null id gives an empty list with no query. Otherwise the result holds non-archived
        // children of jobID, highest DisplayOrder first, queried on the calling thread.
        return if (jobID == null) {
            emptyList()
        } else AscoraApp.getDaoSession().jobDao.queryBuilder()
                .where(JobDao.Properties.Archived.eq(false), JobDao.Properties.ParentJobID.eq(jobID))
                .orderDesc(JobDao.Properties.DisplayOrder)
                .list()
    }

    /**
     * Archives the quotation and then updates the parent quotation totals (if passed section has a parent quotation)
     * @param section The quotation to archive
     */
    fun removeQuotationSection(section: Quotation) {
        // The section is archived before the parent totals are refreshed. The section queries in
        // this class skip archived rows, so a refresh that reads them leaves this section out.
        AscoraApp.getQuotationApi().archiveQuotation(section)

        if (AscoraApp.getQuotationApi().hasParentQuotation(section)) {
            val parentQuotation = AscoraApp.getQuotationApi().getQuotation(section.parentQuoteID)
            parentQuotation?.let { AscoraApp.getQuotationApi().updateQuotationTotals(it.quotationID, null) }
        }
    }

    /**
     * Archives the job and then updates the parent job totals (if passed section has a parent job)
     * @param section The job to archive
     */
    fun removeJobSection(section: Job) {
        // The job is archived first, so that the section query, which filters out archived rows,
        // no longer returns it when the parent is recomputed.
        AscoraApp.getJobApi().archiveJob(section)
        if (AscoraApp.getJobApi().hasParentJob(section)) {
            val parentJob = AscoraApp.getJobApi().getJob(section.parentJobID)
            parentJob?.let { AscoraApp.getJobApi().updateJobTotals(it.jobID, null, true) }
        }
    }


    /**
     * Creates a quotation
     *
     * @param parentQuotationID      This is the ID of the quotation the child quotation will be positioned under
     * @return Quotation, or null if the parent quotation does not exist
     */
    private fun createQuotationSection(parentQuotationID: String): Quotation? {
        //get the quote object for the parent quotation id
        val parentQuotation = AscoraApp.getQuotationApi().getQuotation(parentQuotationID) ?: return null

        // A default quotation is built only after the parent is found. A missing parent returns
        // null without creating anything.
        val quotation = AscoraApp.getQuotationCreationApi().createDefaultQuotation()

        quotation.parentQuoteID = parentQuotationID
        // The child shares the parent's quotation number and customers and copies the parent's
        // site address into its own address fields. Pricing, status and classification are not
        // inherited; they are always reset to time-and-materials, open and Base.
        quotation.quotationNumber = parentQuotation.quotationNumber
        quotation.siteCustomer = parentQuotation.siteCustomer
        quotation.billingCustomer = parentQuotation.billingCustomer
        quotation.siteContact = parentQuotation.siteContact
        quotation.billingContact = parentQuotation.billingContact
        quotation.jobType = parentQuotation.jobType
        quotation.quoteDescription = parentQuotation.quoteDescription
        quotation.addressLine1 = parentQuotation.siteAddressLine1
        quotation.addressLine2 = parentQuotation.siteAddressLine2
        quotation.addressSuburb = parentQuotation.siteAddressSuburb
        quotation.addressState = parentQuotation.siteAddressState
        quotation.addressPostcode = parentQuotation.siteAddressPostcode
        quotation.addressCountry = parentQuotation.siteAddressCountry
        quotation.addressLatitude = parentQuotation.addressLatitude
        quotation.addressLongitude = parentQuotation.addressLongitude
        quotation.company = parentQuotation.company
        quotation.priority = parentQuotation.priority
        quotation.pricingMethod = PricingMethodEnum.TIME_AND_MATERIALS.toInt()
        // The status is stored as the enum ordinal. Reordering the constants of
        // QuotationStatusEnum changes the number written here.
        quotation.quotationStatus = QuotationStatusEnum.OPEN.ordinal
        quotation.classification = Classification.Base.value

        return quotation
    }

    /**
     * Creates a job
     *
     * @param parentJobID      This is the ID of the job the child job will be positioned under
     * @return Job, or null if the parent job does not exist
     */
    private fun createJobSection(parentJobID: String): Job? {
        //get the job object for the parent job id
        val parentJob = AscoraApp.getJobApi().getJob(parentJobID)?: return null

        val job = AscoraApp.getJobCreationApi().createDefaultJob()
        job.parentJobID = parentJobID
        // The child shares the parent's job number, customers, contacts and type and copies the
        // parent's site address into its own address fields. Pricing, status and classification
        // are always reset to time-and-materials, new and Base.
        job.jobNumber = parentJob.jobNumber
        job.siteCustomerObj = parentJob.siteCustomerObj
        job.billingCustomerObj = parentJob.billingCustomerObj
        job.siteCustomerContactObj = parentJob.siteCustomerContactObj
        job.billingCustomerContactObj = parentJob.billingCustomerContactObj
        job.jobTypeObj = parentJob.jobTypeObj
        job.summary = parentJob.summary
        job.addressLine1 = parentJob.siteAddressLine1
        job.addressLine2 = parentJob.siteAddressLine2
        job.addressSuburb = parentJob.siteAddressSuburb
        job.addressState = parentJob.siteAddressState
        job.addressPostcode = parentJob.siteAddressPostcode
        job.addressCountry = parentJob.siteAddressCountry
        job.addressLatitude = parentJob.addressLatitude
        job.addressLongitude = parentJob.addressLongitude
        job.company = parentJob.company
        job.priority = parentJob.priority
        job.pricingMethod = PricingMethodEnum.TIME_AND_MATERIALS.toInt()
        job.status = JobStatusEnum.NEW.toInt()
        job.classification = Classification.Base.value
        return job
    }

    /**
     * This listener is used for returning the loaded sections to the calling class.
     */
    interface SectionLoadListener {

        /**
         * Items are Quotation objects or Job objects, depending on which loader was called, so the
         * receiver casts them accordingly.
         */
        fun onSuccess(items: List<Any>)

        fun onError(errorMessage: String)
    }

}
