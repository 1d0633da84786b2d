/*
 * Creates and reads "stages", which are Job or Quotation rows marked with
 * Classification.Stage.value and linked to a parent record by parent ID. addStage and addActivity
 * choose the job path or the quotation path from the EntityType. Adding a stage loads the parent
 * and copies its customer, contact, address and priority data onto a fresh default record. It then
 * inserts that record and links each non-archived StageActivity of the template stage to it
 * through a JobActivity or QuotationActivity row. Reads skip archived rows, and the convert
 * methods copy activity links between a quotation and a job.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.UnitOfWork
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.db_helpers.JobStatusEnum
import com.selbeto.ascora.db_helpers.PricingMethodEnum
import com.selbeto.ascora.db_helpers.QuotationStatusEnum
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.selbeto.ascora.jobs.details.stages.Classification
import com.db.entities.Activity
import com.db.entities.Job
import com.db.entities.JobActivity
import com.db.entities.JobActivityDao
import com.db.entities.JobDao
import com.db.entities.Quotation
import com.db.entities.QuotationActivity
import com.db.entities.QuotationActivityDao
import com.db.entities.QuotationDao
import com.db.entities.Stage
import com.db.entities.StageActivity
import com.db.entities.StageActivityDao
import com.db.entities.StageDao

import java.util.Date

/**
 * Holds no fields; every method fetches the DAO session from AscoraApp on each call, so any
 * instance behaves the same.
 */
class StageApi
{
    fun addStage(parentID:String?, stageID:String, stageName:String?, displayOrder:Int,
                 entityType: EntityType)
    {
        // Types other than JOB and QUOTATION reach the empty else branch and write nothing. The
        // Job or Quotation returned by the specific method is dropped here.
        when(entityType)
        {
            EntityType.JOB ->{ addJobStage(parentID, stageID, stageName, displayOrder)}
            EntityType.QUOTATION ->{ addQuotationStage(parentID, stageID, stageName, displayOrder)}

            else -> {}
        }
    }


    // Returns null when parentID is null or no job with that ID exists. Otherwise it returns the
    // inserted stage job after its activity links are written.
    fun addJobStage(parentID: String?, stageID: String, stageName:String?, displayOrder: Int):Job?
    {
        parentID?.let { parentID ->
            UnitOfWork(null)

            // Because let is inline, this return leaves addJobStage itself, so nothing is inserted
            // when the parent is missing.
            var job = createJobStage(parentID) ?: return null
            job?.sectionName = stageName
            job?.displayOrder = displayOrder
            // The same stageID is used below to find the template activities to copy.
            job?.stageID = stageID


            val jobDao = AscoraApp.getDaoSession().jobDao
            // The stage row is inserted before any activity link is added.
            jobDao.insert(job)

            //Copy the stage's activities onto the new job stage
            getStageActivities(stageID)?.let { stageComponents ->
                for (stageActivity in stageComponents)
                {
                    // jobID!! throws if the job has no ID. For example, a template stage with
                    // three active activities makes three addJobActivity calls, all with this one
                    // jobID.
                    val entityID = job?.jobID!!
                    val activityID = stageActivity.activityID
                    addJobActivity(entityID, activityID)
                }
            }

            return job
        }

        return null

    }

    private fun createJobStage(parentJobID:String):Job?
    {
        // Returns null when the parent job does not exist, in which case addJobStage writes
        // nothing and returns null.
        AscoraApp.getJobApi().getJob(parentJobID)?.let { pJob ->

            var job = AscoraApp.getJobCreationApi().createDefaultJob()
            // getJobStages later finds this job by parentJobID together with the Stage
            // classification set below.
            job.parentJobID = parentJobID

            //Copy all properties over
            job.jobNumber = pJob.jobNumber
            job.siteCustomerObj = pJob.siteCustomerObj
            job.billingCustomerObj = pJob.billingCustomerObj

            job.siteCustomerContactObj = pJob.siteCustomerContactObj
            job.billingCustomerContactObj = pJob.billingCustomerContactObj

            job.jobTypeObj = pJob.jobTypeObj
            job.summary = pJob.summary

            // The parent's site address fields are stored in the stage's plain address fields.
            job.addressLine1 = pJob.siteAddressLine1
            job.addressLine2 = pJob.siteAddressLine2
            job.addressSuburb = pJob.siteAddressSuburb
            job.addressState = pJob.siteAddressState

            job.addressPostcode = pJob.siteAddressPostcode
            job.addressCountry = pJob.siteAddressCountry
            job.addressLatitude = pJob.addressLatitude
            job.addressLongitude = pJob.addressLongitude

            job.company = pJob.company

            job.priority = pJob.priority
            // Pricing, status and classification are set rather than copied, so every new stage
            // starts as time-and-materials and NEW whatever the parent holds.
            job.pricingMethod = PricingMethodEnum.TIME_AND_MATERIALS.toInt()
            job.status = JobStatusEnum.NEW.toInt()
            job.classification = Classification.Stage.value
            return job
        }


        return null

    }

    // Follows the same steps as addJobStage for quotations. It returns null for a null parentID or
    // an unknown parent quotation.
    fun addQuotationStage(parentID: String?, stageID: String, stageName:String?, displayOrder: Int):Quotation?
    {
        parentID?.let { parentID ->
            UnitOfWork(null)

            var quotation = createQuotationStage(parentID) ?: return null
            quotation?.name = stageName
            quotation?.stageID = stageID
            quotation?.displayOrder = displayOrder

            AscoraApp.getDaoSession().quotationDao.insert(quotation)

            //Copy the stage's activities onto the new quotation stage
            getStageActivities(stageID)?.let { stageComponents ->
                for (stageActivity in stageComponents)
                {
                    // quotationID!! throws if the quotation has no ID, and the same ID is used for
                    // every copied activity.
                    val entityID = quotation?.quotationID!!
                    val activityID = stageActivity.activityID
                    addQuoteActivity(entityID, activityID)
                }
            }

            return quotation
        }

        return null

    }

    private fun createQuotationStage(parentQuotationID:String):Quotation?
    {
        AscoraApp.getQuotationApi().getQuotation(parentQuotationID)?.let { pQuoatation ->
            var quotation = AscoraApp.getQuotationCreationApi().createDefaultQuotation()

            // getQuoatationStages matches on this parentQuoteID together with the Stage
            // classification.
            quotation.parentQuoteID = parentQuotationID

            //Copy all properties over
            quotation.quotationNumber = pQuoatation.quotationNumber
            quotation.siteCustomer = pQuoatation.siteCustomer
            quotation.billingCustomer = pQuoatation.billingCustomer

            quotation.siteContact = pQuoatation.siteContact
            quotation.billingContact = pQuoatation.billingContact

            quotation.jobType = pQuoatation.jobType
            quotation.quoteDescription = pQuoatation.quoteDescription

            quotation.addressLine1 = pQuoatation.siteAddressLine1
            quotation.addressLine2 = pQuoatation.siteAddressLine2
            quotation.addressSuburb = pQuoatation.siteAddressSuburb
            quotation.addressState = pQuoatation.siteAddressState

            quotation.addressPostcode = pQuoatation.siteAddressPostcode
            quotation.addressCountry = pQuoatation.siteAddressCountry
            quotation.addressLatitude = pQuoatation.addressLatitude
            quotation.addressLongitude = pQuoatation.addressLongitude

            quotation.company = pQuoatation.company

            quotation.priority = pQuoatation.priority
            quotation.pricingMethod = PricingMethodEnum.TIME_AND_MATERIALS.toInt()
            // Status is stored as OPEN.ordinal while pricing uses toInt(), so the stored status
            // number follows the enum's declaration order.
            quotation.quotationStatus = QuotationStatusEnum.OPEN.ordinal
            quotation.classification = Classification.Stage.value

            return quotation
        }


        return null

    }

    // Links one activity to a job or quotation. Entity types other than JOB and QUOTATION are
    // ignored.
    fun addActivity(entityId:String, activityID:String, entityType: EntityType)
    {
       when(entityType)
       {
           EntityType.JOB -> { addJobActivity(entityId, activityID)}
           EntityType.QUOTATION -> { addQuoteActivity(entityId, activityID)}

           else -> {}
       }
    }

    private fun addJobActivity(jobId:String, activityID:String)
    {
        val jobActivityDao = AscoraApp.getDaoSession().jobActivityDao

        // deleteByKey takes a JobActivity primary key but is given the job ID here. It therefore
        // removes only a row whose own ID equals that job ID, and it runs before every insert.
        jobActivityDao.deleteByKey(jobId)

        val currentUser = AscoraApp.getUserApi().currentUser

        // Each link gets a new UUID, so adding the same activity twice gives two rows rather than
        // one.
        var jobActivity = JobActivity(UUIDGenerator.generate())

        jobActivity.jobID = jobId
        jobActivity.activityID = activityID
        // createdBy stays null when there is no current user.
        jobActivity.createdBy = currentUser?.userID
        jobActivity.createdOn = Date()
        jobActivity.archived = false
        jobActivity.archivedOn = Date()

        AscoraApp.getDaoSession().jobActivityDao.insert(jobActivity)
    }

    // Unlike addJobActivity, this method deletes nothing before it inserts.
    private fun addQuoteActivity(quoteId:String, activityID:String)
    {
        val currentUser = AscoraApp.getUserApi().currentUser

        var quotationActivity = QuotationActivity(UUIDGenerator.generate())

        quotationActivity.quotationID = quoteId
        quotationActivity.activityID = activityID
        quotationActivity.createdBy = currentUser?.userID
        quotationActivity.createdOn = Date()
        quotationActivity.archived = false
        quotationActivity.archivedOn = Date()

        AscoraApp.getDaoSession().quotationActivityDao.insert(quotationActivity)
    }

    // Lists non-default, non-archived templates with the highest DisplayOrder first. For example,
    // orders 1, 3 and 2 come back as 3, 2, 1.
    fun getStages() : MutableList<Stage>
    {
        return AscoraApp.getDaoSession().stageDao.queryBuilder()
            .where(StageDao.Properties.IsDefault.eq(false), StageDao.Properties.Archived.eq(false))
            .orderDesc(StageDao.Properties.DisplayOrder)
            .list()
    }

    // No ordering is applied, so when several non-archived defaults exist, the database decides
    // which one comes first.
    fun getDefaultStage() : Stage?
    {
        AscoraApp.getDaoSession().stageDao.queryBuilder().where(StageDao.Properties.IsDefault.eq(true),
            StageDao.Properties.Archived.eq(false)).list()?.let {stages ->
                if(stages.size > 0)
                {
                    return stages[0]
                }
        }

        return null
    }

    // A DisplayOrder of -1 marks this stage, and IsDefault is not checked. A non-default -1 stage
    // therefore also appears in getStages, last after orders such as 0 and above.
    fun getCustomStage() : Stage?
    {
        AscoraApp.getDaoSession().stageDao.queryBuilder().where(StageDao.Properties.DisplayOrder.eq(-1),
            StageDao.Properties.Archived.eq(false)).list()?.let {stages ->
            if(stages.size > 0)
            {
                return stages[0]
            }
        }

        return null
    }

    // Returns only non-archived template links; an unknown stageID yields an empty list.
    fun getStageActivities(stageID: String) : MutableList<StageActivity>?
    {

        return AscoraApp.getDaoSession().stageActivityDao.queryBuilder().where(
            StageActivityDao.Properties.StageID.eq(stageID),
            StageActivityDao.Properties.Archived.eq(false)).list()
    }

    // Only non-archived Stage-classified jobs of that parent qualify, and they are listed with the
    // highest DisplayOrder first.
    fun getJobStages(parentJobId:String) : MutableList<Job>
    {
        return AscoraApp.getDaoSession().jobDao.queryBuilder().where(
            JobDao.Properties.Archived.eq(false),
            JobDao.Properties.Classification.eq(Classification.Stage.value),
            JobDao.Properties.ParentJobID.eq(parentJobId)
        ).orderDesc(JobDao.Properties.DisplayOrder).list()
    }

    fun getQuoatationStages(parentQuoteID:String) : MutableList<Quotation>
    {
        return AscoraApp.getDaoSession().quotationDao.queryBuilder().where(
            QuotationDao.Properties.Archived.eq(false),
            QuotationDao.Properties.Classification.eq(Classification.Stage.value),
            QuotationDao.Properties.ParentQuoteID.eq(parentQuoteID)
        ).orderDesc(QuotationDao.Properties.DisplayOrder).list()
    }

    // Each non-archived link is resolved to its Activity through activityObj. Types other than JOB
    // and QUOTATION return an empty list.
    fun getActivitiesForStage(entityId:String, entityType:EntityType) : MutableList<Activity>
    {
        var activities = mutableListOf<Activity>()

        if(entityType === EntityType.JOB)
        {
            getJobActivities(entityId).let { stageActivities ->
                for(stageActivity in stageActivities)
                {
                    activities.add(stageActivity.activityObj)
                }
            }
        }

        if(entityType === EntityType.QUOTATION)
        {
            getQuoteActivities(entityId).let { stageActivities ->
                for(stageActivity in stageActivities)
                {
                    activities.add(stageActivity.activityObj)
                }
            }
        }

        return activities
    }

    // Loads the activity by primary key through the DAO.
    fun getActivity(activityID:String) : Activity
    {
        AscoraApp.getDaoSession().activityDao.load(activityID).let { activity ->
            return activity
        }
    }

    fun getJobActivities(jobId:String) : MutableList<JobActivity>
    {

        return AscoraApp.getDaoSession().jobActivityDao.queryBuilder().where(
            JobActivityDao.Properties.JobID.eq(jobId),
            JobActivityDao.Properties.Archived.eq(false)).list()
    }

    fun getQuoteActivities(quoteId:String) : MutableList<QuotationActivity>
    {
        return AscoraApp.getDaoSession().quotationActivityDao.queryBuilder().where(
            QuotationActivityDao.Properties.QuotationID.eq(quoteId),
            QuotationActivityDao.Properties.Archived.eq(false)).list()
    }

    // deleteByKey expects the primary key of the JobActivity or QuotationActivity row. The ID
    // passed must be that link row's ID for anything to be removed.
    fun deleteJobQuoteActivity(entityId:String, entityType:EntityType)
    {
        when(entityType)
        {
            EntityType.JOB -> { AscoraApp.getDaoSession().jobActivityDao.deleteByKey(entityId)}
            EntityType.QUOTATION -> { AscoraApp.getDaoSession().quotationActivityDao.deleteByKey(entityId)}
            else -> {}
        }
    }

    // Removes only the stage job row; its JobActivity links are not touched here.
    fun deleteJobStage(jobID: String)
    {
        AscoraApp.getDaoSession().jobDao.deleteByKey(jobID)
    }

    fun deleteQuoteStage(quoteID: String)
    {
        AscoraApp.getDaoSession().quotationDao.deleteByKey(quoteID)
    }

    // Copies each non-archived quotation link to the new job, and the quotation's own links stay
    // in place. Each copy goes through addJobActivity, so its deleteByKey step runs once per
    // activity.
    fun converQuoteToJobActivity(quoteId: String, newJobId: String)
    {
        getQuoteActivities(quoteId).let { quoteActivities ->
            for(quoteActivity in quoteActivities)
            {
                addJobActivity(newJobId, quoteActivity.activityID)
            }
        }
    }

    // Mirrors converQuoteToJobActivity in the other direction. Each copy goes through
    // addQuoteActivity and gets a new link row.
    fun converJobToQuoteActivity(jobId: String, newQuoteId: String)
    {
        getJobActivities(jobId).let { jobActivities ->
            for(jobActivity in jobActivities)
            {
                addQuoteActivity(newQuoteId, jobActivity.activityID)
            }
        }
    }
}
