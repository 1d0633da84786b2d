/*
 * Reads and changes jobs stored in the local database through the shared DAO session, and works
 * with the other app APIs reached through AscoraApp. Most setters load the job by id, change
 * fields and save through updateJob, which stamps the modifying user and the local modified time
 * before the DAO update. Totals are recalculated by updateJobTotals, which picks section,
 * fixed-price or time-and-materials calculation from the job's pricing method and can cascade one
 * level to a parent job. Completing or deferring a job first closes open travel and check-in
 * timesheet entries. The dissolve methods move a parent's stage or section records onto the parent
 * job and then delete those child jobs.
 */
package com.selbeto.ascora.api;

import android.content.Context;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.db_helpers.JobStatusEnum;
import com.selbeto.ascora.db_helpers.PricingMethodEnum;
import com.selbeto.ascora.db_helpers.TimesheetEntryTypeEnum;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.jobs.ReschedulingReasonType;
import com.selbeto.ascora.models.TotalAmount;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.BinaryData;
import com.db.entities.Booking;
import com.db.entities.CompletedForm;
import com.db.entities.CustomFieldValue;
import com.db.entities.Job;
import com.db.entities.JobActivity;
import com.db.entities.JobCalloutFee;
import com.db.entities.JobDao;
import com.db.entities.JobEquipment;
import com.db.entities.JobKit;
import com.db.entities.JobLabourItem;
import com.db.entities.JobSupply;
import com.db.entities.PurchaseOrder;
import com.db.entities.RescheduleReasons;
import com.db.entities.SupplierInvoice;
import com.db.entities.SupplierInvoiceLine;
import com.db.entities.TimeSheetEntry;
import com.db.entities.TimeSheetEntryDao;
import com.db.entities.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Holds no fields of its own; methods that take a job id reload the job through getJob on each
 * call, so they act on what is currently stored rather than on a cached copy.
 */
public class JobApi {

    /**
     * Checks if the given user is linked to the job.
     *  It is linked if the user is assigned on the job itself or is assigned to one of the job's bookings.
     * @param jobId Job id to check
     * @param userId User id to check
     * @return True if is linked.
     */
    public boolean isLinkedToJob(String jobId, String userId){

        // An archived job or an archived user counts as not linked, even if an assignment still
        // names that user.
        Job job = getJob(jobId);
        if(job == null || job.isArchived()) return false;
        User user=  AscoraApp.getUserApi().getUser(userId);
        if(user == null || user.isArchived()) return false;

        // The job's own assignee is checked first, so the booking query only runs when the user is
        // not the direct assignee.
        if(AscUtils.equals(job.getAssignedUserID(), user.getUserID()))
            return true;

        List<Booking> bookings = AscoraApp.getBookingApi().getBookingsForJob(job.getJobID());

        for (Booking booking : bookings){

            // One matching booking is enough; the loop returns on the first booking assigned to
            // the user.
            if (AscUtils.equals(booking.getAssignedUserID(), user.getUserID())){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the entity's supplies and kits whose creation time falls inside a whole-day range
     * built from the two dates. A null entity id, or both dates null, gives an empty list without
     * querying.
     */
    public List<AscSupplyItemCalc> getJobSupplies(Date from, Date to, String currentViewEntityID){

        if(currentViewEntityID == null || (from == null && to == null)) {
            return Collections.emptyList();
        }
        List<AscSupplyItemCalc> result = new LinkedList<>();
        List<AscSupplyItemCalc> jobSuppliesAndKits = new LinkedList<>();
        jobSuppliesAndKits.addAll(AscoraApp.getJobSupplyApi().getJobSupplies(currentViewEntityID));
        jobSuppliesAndKits.addAll(AscoraApp.getJobKitApi().getJobKits(currentViewEntityID));

        // A missing bound takes the other bound's value, so passing one date selects that single
        // day: from = day D and to = null gives start of D to end of D after the next two lines.
        Date startDate = (from != null) ? from : to;
        Date endDate = (to != null) ? to : from;

        startDate = AscUtils.getStartOfDate(startDate);
        endDate = AscUtils.getEndOfDate(endDate);

        for(AscSupplyItemCalc item : jobSuppliesAndKits){

            Date published = item.getCreatedOn();

            // Both comparisons are strict, so only items created after the start instant and
            // before the end instant are kept; items with no creation time are skipped.
            if(published != null && published.after(startDate) && published.before(endDate)){
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Returns the first non-archived job with this number, or null when none matches. The query
     * sets no ordering, so if two live jobs share a number, which one comes back is up to the
     * database.
     */
    public Job getJobFromNumber(String jobNumber){
        List<Job> jobs = AscoraApp.getDaoSession().getJobDao().queryBuilder()
                .where(
                        JobDao.Properties.Archived.eq(false),
                        JobDao.Properties.JobNumber.eq(jobNumber)
                ).limit(1).list();
        if(jobs.isEmpty()) return null;
        return jobs.get(0);
    }

    /**
     * Ends travel-to-work for each user who has an open travel-to entry on this job; the id list
     * has duplicates removed, so each user is stopped once.
     */
    public void stopAllTravelToJob (String jobId){

        List<String> ids = getAllTravellingUsersOnJob(jobId);
        for (String id : ids) {

            AscoraApp.getCheckInApi().stopTravelToWork(id);
        }
    }

    public void stopAllTravelWithinJob (String jobId){

        // The list of users travelling within the job comes from JobCheckInApi, which also ends
        // each of them.
        List<String> ids = AscoraApp.getJobCheckInApi().getAllTravellingWithinJobUsers(jobId);
        for (String id : ids) {

            AscoraApp.getJobCheckInApi().stopWithinJobTravel(id);
        }
    }

    public void stopAllCheckInsOnJob (String jobId){

        List<String> ids = AscoraApp.getTimeSheetApi().getAllCheckedInUsers(jobId);
        for (String id : ids) {
            // Checks out each user returned as checked in on this job; the two trailing arguments
            // are passed as null.
            AscoraApp.getJobCheckInApi().checkOutFromJob(id, null, null);
        }
    }

    /**
     * Sets the zero-charge labour flag, recalculates totals for this job and, through updateParent
     * = true, its parent, then saves the job with updateJob so the modifier and time are stamped.
     * A null job does nothing.
     */
    public void updateZeroChargeLabour(Job job, boolean isZeroCharge) {

        if (job == null) return;

        job.setIsZeroChargeLabour(isZeroCharge);

        updateJobTotals(job.getJobID(), null, true);

        updateJob(job);
    }

    /**
     * Same sequence as updateZeroChargeLabour, applied to the zero-charge supplies flag.
     */
    public void updateZeroChargeSupplies(Job job, boolean isZeroCharge) {

        if (job == null) return;

        job.setIsZeroChargeSupplies(isZeroCharge);

        updateJobTotals(job.getJobID(), null, true);

        updateJob(job);
    }

    /**
     * Saves even when the customer id is unchanged, unlike the name and number setters further
     * down, which skip unchanged values.
     */
    public void updateJobSiteCustomer(Job job, String customerId) {

        if (job == null) return;

        job.setSiteCustomerID(customerId);

        updateJob(job);
    }

    /**
     * Like updateJobSiteCustomer, this writes on every call, whether or not the id changed.
     */
    public void updateJobBillingCustomer(Job job, String customerId) {

        if (job == null) return;

        job.setBillingCustomerID(customerId);

        updateJob(job);
    }

    /**
     * A missing job or an unset lock flag both count as locked, so this returns true only when the
     * flag is stored as false.
     */
    public boolean isJobUnlocked(String jobId){

        Job job = getJob(jobId);

        if(job == null || job.isLocked() == null) return false;

        return !job.isLocked();
    }

    /**
     * Requires a non-null job; unlike most setters here it has no null check.
     */
    public void updateDisplayOrder(Job job, Integer displayOrder) {
        job.setDisplayOrder(displayOrder);
        updateJob(job);
    }

    /**
     * Counts open travel-to timesheet entries on this entity: not archived, started and not yet
     * ended. One such entry from any user makes this true; a blank id returns false without
     * querying.
     */
    public boolean hasTravellingTo(String currentViewEntityID){

        if(AscUtils.isBlank(currentViewEntityID))
            return false;

        long  tsEntryForJobCount = AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder()
                .where(
                        TimeSheetEntryDao.Properties.Archived.eq(false),
                        TimeSheetEntryDao.Properties.EntryType.eq(TimesheetEntryTypeEnum.TRAVEL_TO.toInt()),
                        TimeSheetEntryDao.Properties.EntityID.eq(currentViewEntityID),
                        TimeSheetEntryDao.Properties.StartTime.isNotNull(),
                        TimeSheetEntryDao.Properties.EndTime.isNull()
                ).count();

        return tsEntryForJobCount != 0;
    }

    /**
     * Same open-entry count as hasTravellingTo, but for within-job travel entries.
     */
    public boolean hasTravellingWithin(String currentViewEntityID){

        if(AscUtils.isBlank(currentViewEntityID))
            return false;

        long tsEntryForJobCount = AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder()
                .where(
                        TimeSheetEntryDao.Properties.Archived.eq(false),
                        TimeSheetEntryDao.Properties.EntryType.eq(TimesheetEntryTypeEnum.WITHIN_JOB_TRAVEL.toInt()),
                        TimeSheetEntryDao.Properties.EntityID.eq(currentViewEntityID),
                        TimeSheetEntryDao.Properties.StartTime.isNotNull(),
                        TimeSheetEntryDao.Properties.EndTime.isNull()
                ).count();

        return tsEntryForJobCount != 0;
    }

    /**
     * Same open-entry count, for job check-in entries; true while anyone is still checked in.
     */
    public boolean hasCheckIns(String currentViewEntityID){

        if(AscUtils.isBlank(currentViewEntityID))
            return false;

        long tsEntryForJobCount = AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder()
                .where(
                        TimeSheetEntryDao.Properties.Archived.eq(false),
                        TimeSheetEntryDao.Properties.EntryType.eq(TimesheetEntryTypeEnum.JOB_CHECK_IN.toInt()),
                        TimeSheetEntryDao.Properties.EntityID.eq(currentViewEntityID),
                        TimeSheetEntryDao.Properties.StartTime.isNotNull(),
                        TimeSheetEntryDao.Properties.EndTime.isNull()
                ).count();

        return tsEntryForJobCount != 0;
    }

    public boolean hasParentJob(Job job){
        // A job counts as a child, such as a stage or section, when its parent id is non-blank.
        return (job != null && !AscUtils.isBlank(job.getParentJobID()));
    }

    /**
     * Soft delete: the row stays in the table with the archived flag and the archiving user set,
     * and queries here filter on that flag.
     */
    public void archiveJob(Job job){
        if(job!=null) {
            job.setArchived(true);
            job.setArchivedBy(AscoraApp.getOrLoadUserId());
            updateJob(job);
        }
    }

    public void reopenJob(String jobId){

        Job job = getJob(jobId);

        // Nothing happens when the job is missing or canBeReopen refuses it.
        if(job == null || !job.canBeReopen()) return;

        job.setStatus(JobStatusEnum.IN_PROGRESS.toInt());
        updateJob(job);
        // After the status is saved as in progress, the job's stored signature is cleared through
        // the attachment API, keyed by the job id and the JOB entity type ordinal.
        AscoraApp.getAttachmentApi().clearSignature(jobId, EntityType.JOB.ordinal());
    }

    public Job getJob(String jobId){

        // Loads by primary key; callers throughout treat a null result as a missing job.
        return AscoraApp.getDaoSession().getJobDao().load(jobId);
    }

    public String getJobNumber(String jobId){

        Job job = getJob(jobId);

        // Returns an empty string, never null, for a missing job or a blank number, so callers can
        // concatenate it directly.
        return (job != null && !AscUtils.isBlank(job.getJobNumber())) ? job.getJobNumber() : "";
    }

    public String getJobSectionName(String jobId){

        Job job = getJob(jobId);

        // Same empty-string fallback as getJobNumber, for the section name.
        return (job != null && !AscUtils.isBlank(job.getSectionName())) ? job.getSectionName() : "";
    }

    public int getMarkAsCompleteTitle(IAscBooking item) {

        // A locked item offers the Reopen label, anything else, including null, offers
        // mark-as-completed; the value is a string resource id.
        if (item != null && item.isLocked()) {
            return R.string.Reopen;
        }
        return R.string.mark_as_completed;
    }

    public String getTitleForSchedule(boolean hasMultipleSelectedForSchedule, Context ctx){

        // With several items selected and a context present, the title is built from a resource
        // format filled with the translated singular job and quote names; otherwise the fixed text
        // Schedule is returned.
        if (hasMultipleSelectedForSchedule && ctx != null) {

            return ctx.getString (R.string.share_menu_selection, AscoraApp.getTranslationApi().getJobSingle(),
                    AscoraApp.getTranslationApi().getQuoteSingle());
        }
        return "Schedule";
    }

    /**
     * Sums labour, callout fee and supply totals for the entity, each computed with the
     * isIndividualTax flag, and returns a plain string without trailing zeros. Example: 10.50 + 0
     * + 4.50 gives 15.00, returned as 15. A null id returns 0 without querying.
     */
    public String getTotalPrice(String currentViewEntityID, boolean isIndividualTax) {

        if(currentViewEntityID == null){
            return "0";
        }
        //Get labour, callout fee and supply totals
        AscDecimal pjl = new AscDecimal(AscoraApp.getJobLabourApi().getTotalJobLabour(currentViewEntityID, isIndividualTax));
        AscDecimal pjf = new AscDecimal(AscoraApp.getJobCalloutFeeApi().getTotalJobCalloutFee(currentViewEntityID, isIndividualTax));
        AscDecimal pjs = new AscDecimal(AscoraApp.getJobSupplyApi().getTotalJobSupply(currentViewEntityID, isIndividualTax));

        return pjl.add(pjf).add(pjs).stripTrailingZeros().toPlainString();
    }

    public boolean getIsScheduled(String currentViewEntityID) {

        Job job = getJob(currentViewEntityID);

        // A job counts as scheduled when it has at least one booking; a missing job is
        // unscheduled.
        return (job != null && !job.getBookings().isEmpty());
    }

    public String getTitleForBooking(String bookingId, boolean isIndividualStages) {

        IAscBooking booking = AscoraApp.getBookingApi().getBooking(bookingId);

        // The isIndividualStages flag is passed to getJobTitle as its include-site-customer-name
        // argument. A missing booking gives null, while a missing job gives an empty string.
        return (booking != null) ? getJobTitle(booking.getJobId(), isIndividualStages) : null;
    }

    /**
     * Returns false without changes when the reason or the job is missing; otherwise defers the
     * job and returns true.
     */
    public boolean markAsIncomplete(String jobId, RescheduleReasons oReason) {

        if (oReason == null) {
            return false;
        }
        Job job = getJob(jobId);
        if (job == null) {
            return false;
        }

        // The reason type is compared with the Defer constant's ordinal. A defer reason is stored
        // with the current time as the defer date; any other type is stored as the unaccept
        // reason.
        if (oReason.getReasonType().intValue() == ReschedulingReasonType.Defer.ordinal()) {
            job.setDeferReason(oReason.getName());
            job.setDeferDate(new Date());
        } else {
            job.setUnAcceptReason(oReason.getName());
        }

        job.setReattendanceRequired(false);
        // Both reason kinds end with the status DEFERRED and re-attendance cleared.
        job.setStatus(JobStatusEnum.DEFERRED.toInt());
        // Open travel and check-in entries are closed before the job is saved, so nobody stays
        // clocked on a deferred job.
        stopAllActionsOnJob(jobId);

        AscoraApp.getJobApi().updateJob(job);
        return true;
    }

    /**
     * Builds a new job with a generated id and creation and modification stamps for the current
     * user. It is not stored; saveJob uses insertOrReplace, which can insert a new row, while
     * updateJob calls update.
     */
    public Job createDefaultJob (){

        Job job = new Job(UUIDGenerator.generate());
        job.setArchivedBy(null);
        job.setArchived(false);
        job.setCreatedBy(AscoraApp.getOrLoadUserId());
        job.setCreatedOn(new Date());
        job.setLocalModifiedOn(new Date());
        job.setLastModifiedByUser(AscoraApp.getOrLoadUserId());

        return job;
    }

    /**
     * Recalculates and saves the job's ex-tax total and tax, returning them, or null when the job
     * is missing. The pricing method selects the calculation; any method other than SECTIONS or
     * FIXED_PRICES falls to time and materials. fixedPriceValue is only read by the fixed-price
     * path.
     */
    public TotalAmount updateJobTotals(String currentViewEntityID, String fixedPriceValue, boolean updateParent)
    {
        TotalAmount result = null;
        Job job = getJob(currentViewEntityID);

        if(job != null) {
            PricingMethodEnum method = job.getJobPricingMethod();
            if (method == PricingMethodEnum.SECTIONS){
                result = updateSectionValues(currentViewEntityID);
            }
            else if (method == PricingMethodEnum.FIXED_PRICES){
                result = updateFixedPriceValues(currentViewEntityID, fixedPriceValue);
            }
            else{
                result = updateTimeAndMaterialValues(currentViewEntityID);
            }
            // The parent is recalculated with updateParent = false, so the cascade goes one level
            // only: recalculating a stage updates its parent, but not the parent's parent. The
            // parent's result is not returned.
            if (updateParent && hasParentJob(job)){
                updateJobTotals(job.getParentJobID(), null, false);
            }
        }

        return result;
    }

    public void updateJobReattendance(String jobId, boolean status) {

        Job job = getJob(jobId);

        // Saves the re-attendance flag, then records a location event with the current user id,
        // the job id and the new status.
        if (job != null) {
            job.setReattendanceRequired(status);
            updateJob(job);

            AscoraApp.getLocationApi().updateReattendanceRequiredEvent(AscoraApp.getOrLoadUserId(), jobId, status);
        }
    }

    public void updatePricingMethod (String currentViewEntityID, PricingMethodEnum pricingMethodEnum){

        Job job = getJob(currentViewEntityID);

        if(job == null) return;

        // The method is stored as the enum's ordinal. The job is saved before totals are
        // recalculated, so the reload inside updateJobTotals sees the new method.
        job.setPricingMethod(pricingMethodEnum.ordinal());

        updateJob(job);

        updateJobTotals(currentViewEntityID, null, true);
    }

    /**
     * Each kind of open activity is checked with a count query before its list is loaded and
     * stopped; all calls go through the app-wide JobApi instance.
     */
    private void stopAllActionsOnJob (String jobId){

        if (AscoraApp.getJobApi().hasTravellingTo(jobId)) {

            AscoraApp.getJobApi().stopAllTravelToJob(jobId);
        }

        if (AscoraApp.getJobApi().hasTravellingWithin(jobId)) {

            AscoraApp.getJobApi().stopAllTravelWithinJob(jobId);
        }

        if (AscoraApp.getJobApi().hasCheckIns(jobId)) {

            AscoraApp.getJobApi().stopAllCheckInsOnJob(jobId);
        }
    }

    public void updateJobAsCompleted (String jobId, String modifiedUserId) { //must add the userId here to update the right location event

        // Open activities are stopped before the job is loaded, so this runs even when no job
        // exists for the id.
        stopAllActionsOnJob(jobId);

        Job job = getJob(jobId);

        if (job != null) {

            // Marks the completion time, clears re-attendance and sets COMPLETED in one save.
            job.setCompleted(new Date());

            job.setReattendanceRequired(false);

            job.setStatus(JobStatusEnum.COMPLETED.toInt());

            updateJob(job);

            // The location event uses the user id passed in, not the current user, so the event is
            // credited to whoever the caller names.
            AscoraApp.getLocationApi().updateJobCompletedEvent(modifiedUserId, jobId);
        }
    }

    public void updateJobAsInProgress(String currentViewEntityID, boolean autoSave) {

        Job job = getJob(currentViewEntityID);

        if (job != null) {

            JobStatusEnum status = JobStatusEnum.IN_PROGRESS;

            // Writes only when the status is unset or differs from in progress. The write goes
            // straight to the DAO, so unlike updateJob it does not stamp the modifying user or
            // local time.
            if (job.getStatus() == null || !job.getStatus().equals(status.toInt())) {

                job.setStatus(status.toInt());

                AscoraApp.getDaoSession().getJobDao().update(job);
            }
        }
    }

    public void updateJobName(String jobId, String jobName) {

        Job job = getJob(jobId);

        if(job == null) return;

        // Only a changed name is written, so an unchanged value leaves the modified stamps
        // untouched.
        if (!AscUtils.equals(jobName, job.getSectionName())) {

            job.setSectionName(jobName);

            updateJob(job);
        }
    }

    public void updatePurchaseOrderNumber(String jobId, String purchaseOrderNumber) {

        Job job = getJob(jobId);

        if(job == null) return;

        // Same change-only write as updateJobName.
        if (!AscUtils.equals(purchaseOrderNumber, job.getPurchaseOrderNumber())) {

            job.setPurchaseOrderNumber(purchaseOrderNumber);

            updateJob(job);
        }
    }

    public void updateClientOrderNumber(String jobId, String clientOrderNumber) {

        Job job = getJob(jobId);

        if(job == null) return;

        // Same change-only write as updateJobName.
        if (!AscUtils.equals(clientOrderNumber, job.getClientOrderNumber())) {

            job.setClientOrderNumber(clientOrderNumber);

            updateJob(job);
        }
    }

    public void updateJobUnderTaken(String jobId, String workNeedsUndertaken) {

        Job job = getJob(jobId);

        if(job == null) return;

        // A changed text also stamps its own modified time, separate from the job-wide stamp set
        // by updateJob.
        if (!AscUtils.equals(workNeedsUndertaken, job.getWorkUnderTaken())) {

            job.setWorkUnderTaken(workNeedsUndertaken);

            job.setWorkUnderTakenModifiedOn(new Date());

            updateJob(job);
        }
    }

    public void updateLocation(String jobId, float lat, float lng) {
        Job job = getJob(jobId);
        if (job != null) {
            // Each float is wrapped in AscDecimal and stored in its string form, since the job
            // keeps coordinates as strings.
            AscDecimal latitude = new AscDecimal(lat);
            AscDecimal longitude = new AscDecimal(lng);
            job.setAddressLatitude(latitude.toString());
            job.setAddressLongitude(longitude.toString());
            updateJob(job);
        }
    }

    public void updateJobDescription(String jobId, String summary) {

        Job job = getJob(jobId);

        if(job == null) return;

        // A changed summary is written together with its own modified time; an unchanged one is
        // not saved.
        if (!AscUtils.equals(summary, job.getSummary())) {
            job.setSummary(summary);
            job.setSummaryModifiedOn(new Date());
            updateJob(job);
        }
    }

    public void updateJobType(String jobId, String jobTypeId) {

        Job job = getJob(jobId);

        if (job != null) {
            // Saves on every call, even when the type id is unchanged.
            job.setJobTypeID(jobTypeId);
            updateJob(job);
        }
    }

    public void updatePriority (String jobId, String priorityId) {

        Job job = getJob(jobId);

        if (job != null) {
            // Saves on every call, even when the priority id is unchanged.
            job.setPriorityID(priorityId);
            updateJob(job);
        }
    }

    public void updateJobStatus(String jobId, JobStatusEnum status) {

        Job job = getJob(jobId);

        if(job == null) return;

        job.setStatus(status.toInt());

        // The cached unscheduled flag is kept in step with the status: true only for UNSCHEDULED
        // and cleared for every other status.
        job.setCachedIsUnscheduled(status == JobStatusEnum.UNSCHEDULED);

        updateJob(job);
    }

    public void updateJobInvoiced(String jobId, boolean invoiced) {

        Job job = getJob(jobId);

        if(job == null) return;

        // Saves on every call, even when the invoiced flag is unchanged.
        job.setIsInvoiceIssued(invoiced);

        updateJob(job);
    }

    public void updateSignedOffBy(String jobId, String signedOffBy) {

        Job job = getJob(jobId);

        if(job == null) return;

        // Only a changed sign-off name is saved.
        if (!AscUtils.equals(signedOffBy, job.getSignedOffBy())) {
            job.setSignedOffBy(signedOffBy);
            updateJob(job);
        }
    }

    /**
     * Returns one past the highest display order across the entity's kits and supplies. Example:
     * kits max 3, supplies max 5 gives 6. When the highest is 0, 0 is returned rather than 1. A
     * null id is queried as an empty string.
     */
    public int getNextMaximumItemDisplayOrderForJob(String currentViewEntityID){

        int maximumDisplayOrder = 0;

        if (currentViewEntityID == null){
            currentViewEntityID = "";
        }

        Integer maxKitOrder = AscoraApp.getJobKitApi().getMaximumKitDisplayOrder(currentViewEntityID);
        Integer maxSupplyOrder = AscoraApp.getJobSupplyApi().getMaximumSupplyDisplayOrder(currentViewEntityID);
        try{
            // A null Integer from either API makes intValue throw, and the catch below leaves the
            // result at 0.
            maximumDisplayOrder = Math.max(maxKitOrder.intValue(), maxSupplyOrder.intValue());
            if (maximumDisplayOrder != 0){
                maximumDisplayOrder = maximumDisplayOrder + 1;
            }
        }
        catch (Exception e){
            // a missing display order falls back to 0
        }

        return maximumDisplayOrder;
    }

    /**
     * Merges the entity's supplies and kits into one list ordered by display order.
     */
    public List<? extends AscSupplyItemCalc> getJobKitsAndSupplies(String currentViewEntityID){

        List<AscSupplyItemCalc> result = new ArrayList<>();

        result.addAll(AscoraApp.getSupplyApi().getJobSupplies(currentViewEntityID));
        result.addAll(AscoraApp.getJobKitApi().getJobKits(currentViewEntityID));

        // Collections.sort is stable, so items with equal display order keep insertion order, with
        // supplies ahead of kits.
        Collections.sort(result, new Comparator<AscSupplyItemCalc>() {
            @Override
            public int compare(AscSupplyItemCalc lhs, AscSupplyItemCalc rhs) {
                return lhs.safeGetDisplayOrder().compareTo(rhs.safeGetDisplayOrder());
            }
        });

        return result;
    }

    /**
     * The shared save path for existing jobs: it stamps the current user and local time, then
     * updates the row. A null job is ignored.
     */
    public void updateJob(Job job){
        if(job != null) {
            job.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
            job.setLocalModifiedOn(new Date());
            AscoraApp.getDaoSession().getJobDao().update(job);
        }
    }

    /**
     * Unlike updateJob, it requires a non-null job and uses insertOrReplace, so it can store a job
     * that has no row yet, such as one from createDefaultJob.
     */
    public void saveJob(Job job){
        job.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        job.setLocalModifiedOn(new Date());
        AscoraApp.getDaoSession().getJobDao().insertOrReplace(job);
    }

    //region Local Methods
    private TotalAmount updateFixedPriceValues(String currentViewEntityID, String fixedPriceValue) {

        Job job = getJob(currentViewEntityID);
        TotalAmount result = null;

        // New totals are only computed when a fixed price is given; without one, the stored totals
        // are returned unchanged and nothing is saved.
        if (job != null && fixedPriceValue != null) {

            BigDecimal amountExTax;

            // With tax-included prices, the given value is the gross amount: ex-tax comes from
            // AscCalc and tax is the difference. Example: if countExTaxValue gives 100 for 110,
            // ex-tax is stored as 100 and tax as 10.
            if (AscoraApp.getMetaDataApi().isTaxIncluded() ){

                amountExTax = AscCalc.countExTaxValue(fixedPriceValue);
                job.setTotalAmountExTax(
                        amountExTax.stripTrailingZeros().toPlainString()
                );

                AscDecimal totalTax = new AscDecimal(fixedPriceValue).subtract(amountExTax);
                job.setTotalTax(totalTax.stripTrailingZeros().toPlainString());
            }
            else{
                // Otherwise the given value is the ex-tax amount as typed, and the tax is computed
                // from it by AscCalc.
                job.setTotalAmountExTax(fixedPriceValue);
                job.setTotalTax(AscCalc.getCountTotalTax(fixedPriceValue, true).stripTrailingZeros().toPlainString());
            }

            updateJob(job);

            result = new TotalAmount();
            // The result is rebuilt from the strings just stored, so it matches the saved job
            // exactly.
            result.setTotalAmountExTax(new AscDecimal(job.getTotalAmountExTax()));
            result.setTotalTax(new AscDecimal(job.getTotalTax()));
        }
        else{
            // A missing job leaves the result null, and updateJobTotals passes that on.
            if (job != null){
                result = new TotalAmount();
                result.setTotalAmountExTax(new AscDecimal(job.getTotalAmountExTax()));
                result.setTotalTax(new AscDecimal(job.getTotalTax()));
            }
        }
        return result;
    }

    private TotalAmount updateSectionValues(String sectionId) {

        Job job = getJob(sectionId);
        TotalAmount amount = null;

        if (job != null) {

            // A section-priced job's totals come from the section API's aggregation over its
            // parts, formatted with AscCalc's six-decimal format before being stored.
            amount = AscoraApp.getSectionApi().getParentJobValues(sectionId);

            job.setTotalAmountExTax(AscCalc.FMT_6_DEC_PLACE.format(amount.getTotalAmountExTax()));

            job.setTotalTax(AscCalc.FMT_6_DEC_PLACE.format(amount.getTotalTax()));

            updateJob(job);
        }
        return amount;
    }

    private TotalAmount updateTimeAndMaterialValues(String currentViewEntityID) {

        Job job = getJob(currentViewEntityID);
        TotalAmount amount = null;

        if (job != null) {

            // Time-and-materials totals are the sum of labour, callout fees and supplies; stored
            // as plain strings without trailing zeros.
            amount = getTotalAmountAndTaxForTimeAndMaterials(currentViewEntityID);
            job.setTotalAmountExTax(
                    amount.getTotalAmountExTax().stripTrailingZeros().toPlainString());
            job.setTotalTax(
                    amount.getTotalTax().stripTrailingZeros().toPlainString());
            updateJob(job);
        }
        return amount;
    }

    private TotalAmount getTotalAmountAndTaxForTimeAndMaterials(String jobId) {

        // Both the labour and supply totals are requested with the flag false, and the three
        // TotalAmount values are added starting from the callout fee.
        TotalAmount jobLabourAmount = AscoraApp.getJobLabourApi().getTotalJobLabourAmount(jobId, false);
        TotalAmount jobCallOutFee = AscoraApp.getJobCalloutFeeApi().getTotalJobCallOutFee(jobId);
        TotalAmount jobSupplyAmount = AscoraApp.getSupplyApi().getTotalJobSupplyAmount(jobId, false);

        return jobCallOutFee.add(jobLabourAmount).add(jobSupplyAmount);
    }
    /**
     * Computes a display-friendly title for the given job id. The title is the section name when the
     * job has a parent and a section name, otherwise the job number, optionally followed by the site
     * customer name.
     *
     * @param jobId                   the job id to resolve
     * @param includeSiteCustomerName whether to append the site customer name
     * @return a formatted title string (may be empty if job not found)
     */
    private String getJobTitle(String jobId, boolean includeSiteCustomerName) {

        Job job = getJob(jobId);

        StringBuilder title = new StringBuilder();

        if (job == null) {
            return title.toString();
        }

        // The section name is used only when the job has a job number, a parent and a non-blank
        // section name. With no job number, neither is added, and the title can be just the
        // customer name or empty.
        if (job.getJobNumber() != null) {
            boolean sectionNamePresent = !AscUtils.isBlank(job.getSectionName());
            // If this job is a section or stage (has parent) and has a sectionName, show it, otherwise show job number.
            if (job.hasParent() && sectionNamePresent) {
                title.append(job.getSectionName());

            } else {
                title.append(job.getJobNumber());
            }
        }

        if (includeSiteCustomerName && job.getSiteCustomerName() != null) {

            // The customer name is space-separated from any title already built. Example: number
            // J-100 with customer name Main St gives J-100 Main St; with no number it gives Main
            // St.
            if (title.length() == 0) {
                title.append(job.getSiteCustomerName());
            } else {
                title.append(" ");
                title.append(job.getSiteCustomerName());
            }
        }
        return title.toString();
    }

    private List<String> getAllTravellingUsersOnJob(String currentViewEntityID) {

        // A blank id returns an empty list without querying.
        if(AscUtils.isBlank(currentViewEntityID)) return new LinkedList<>() ;

        List<TimeSheetEntry> entries = AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder()
                .where(
                        TimeSheetEntryDao.Properties.Archived.eq(false),
                        TimeSheetEntryDao.Properties.EntryType.eq(TimesheetEntryTypeEnum.TRAVEL_TO.toInt()),
                        TimeSheetEntryDao.Properties.EntityID.eq(currentViewEntityID),
                        TimeSheetEntryDao.Properties.StartTime.isNotNull(),
                        TimeSheetEntryDao.Properties.EndTime.isNull()
                ).list();
        List<String> result = new LinkedList<>();
        // Each user appears once, in the order of their first open travel-to entry, even if a user
        // has several open entries.
        for(TimeSheetEntry item : entries) {
            if(!result.contains(item.getUserID())){
                result.add(item.getUserID());
            }
        }
        return result;
    }

    public ArrayList<IAscBooking> getAllJobs(){
        // Users without history permission, or with no current user, only see jobs created after
        // the start of today.
        boolean canSeeHistory = false;

        User user = AscoraApp.getUserApi().getCurrentUser();
        if (user != null){
            canSeeHistory = user.allowToViewJobHistory();
        }

        ArrayList<Job> jobs;
        if (canSeeHistory){
            jobs = new ArrayList(AscoraApp.getDaoSession().getJobDao().queryBuilder().where(JobDao.Properties.Archived.eq(false)).orderAsc(JobDao.Properties.JobNumber).list());
        }
        else{
            // The date filter is a strict greater-than against midnight today, and both queries
            // sort by job number.
            jobs = new ArrayList(AscoraApp.getDaoSession().getJobDao().queryBuilder().where(JobDao.Properties.Archived.eq(false),
                    JobDao.Properties.CreatedOn.gt(DateTime.now().withTimeAtStartOfDay().toDate())).orderAsc(JobDao.Properties.JobNumber).list());
        }

        ArrayList<IAscBooking> jobsList = new ArrayList<>();

        for (Job job : jobs) {

            // Sections and stages are left out, so only top-level jobs are listed.
            if(!job.isSection() && !job.isStage()) {
                jobsList.add(job);
            }
        }
        return jobsList;
    }

    //endregion

    /****************************************************************************
     * DISSOLVE LOCAL METHODS
     ****************************************************************************/

    public void dissolveJobStages_to_ParentJob(String parentJobId) {

        // For each stage, callout fees, labour, supplies, timesheet entries and kits are moved to
        // the parent job; the stages are then deleted in one transaction. Expenses, attachments,
        // purchases, equipment, forms and custom fields are only moved on the section path below.
        List<Job> jobsStages = AscoraApp.getStageApi().getJobStages(parentJobId);
        if (jobsStages != null) {

            for (Job jobStage : jobsStages) {

                // move job related records to parent job.
                moveJobCalloutFees(jobStage.getJobID(), parentJobId);
                moveJobLabourItems(jobStage.getJobID(), parentJobId);
                moveJobSupplies(jobStage.getJobID(), parentJobId);
                moveJobTimeSheetEntries(jobStage.getJobID(), parentJobId);
                moveJobKitSupplies(jobStage.getJobID(), parentJobId);
            }
            // delete the job stages
            AscoraApp.getDaoSession().getJobDao().deleteInTx(jobsStages);
        }
    }

    /**
     * Like the stage dissolve, but each section moves eleven kinds of record to the parent,
     * including expenses, attachments, purchase orders, equipment, completed forms and custom
     * field values. EntityName is passed only to the attachment lookup.
     */
    public void dissolveJobSection_to_ParentJob(String parentJobId, String EntityName) {

        List<Job> jobsSection = AscoraApp.getSectionApi().getAllSectionsForJob(parentJobId);

        // delete job section records from db.
        if (jobsSection != null) {
            for (Job jobSection : jobsSection) {
                // move job related records to parent job.
                moveJobCalloutFees(jobSection.getJobID(), parentJobId);
                moveJobLabourItems(jobSection.getJobID(), parentJobId);
                moveJobSupplies(jobSection.getJobID(), parentJobId);
                moveJobTimeSheetEntries(jobSection.getJobID(), parentJobId);
                moveJobKitSupplies(jobSection.getJobID(), parentJobId);
                moveJobExpenses(jobSection.getJobID(), parentJobId);
                moveJobAttachments(jobSection.getJobID(), parentJobId, EntityName);

                moveJobPurchases(jobSection.getJobID(), parentJobId);
                moveJobEquipments(jobSection.getJobID(), parentJobId);
                moveJobCompletedForm(jobSection.getJobID(), parentJobId);
                moveJobCustomFieldValues(jobSection.getJobID(), parentJobId);
            }
            // Sections are deleted only after all their records point at the parent, so no moved
            // record is left referring to a deleted job.
            AscoraApp.getDaoSession().getJobDao().deleteInTx(jobsSection);
        }
    }

    /**
     * Reassigns each callout fee to the parent and saves the batch in one transaction. The current
     * user is looked up per item; when there is none, the last-modified user is left as it was,
     * but the local modified time is still set.
     */
    public void moveJobCalloutFees(String jobId, String parentJobId) {
        List<JobCalloutFee> jobCalloutFees = AscoraApp.getJobCalloutFeeApi().getJobCallOutFees(jobId);
        if (jobCalloutFees != null) {
            for (int i = 0; i < jobCalloutFees.size(); i++) {
                jobCalloutFees.get(i).setJobID(parentJobId);
                User user = AscoraApp.getUserApi().getCurrentUser();
                if (user != null) {
                    jobCalloutFees.get(i).setLastModifiedByUser(user.getUserID());
                }
                jobCalloutFees.get(i).setLocalModifiedOn(new Date());

            }
            AscoraApp.getDaoSession().getJobCalloutFeeDao().updateInTx(jobCalloutFees);
        }
    }

    public void moveJobLabourItems(String jobId, String parentJobId) {
        List<JobLabourItem> jobLabourItems = AscoraApp.getJobLabourApi().getJobLabourItems(jobId);
        if (jobLabourItems != null) {
            for (int i = 0; i < jobLabourItems.size(); i++) {
                jobLabourItems.get(i).setJobID(parentJobId);
                User user = AscoraApp.getUserApi().getCurrentUser();
                if (user != null) {
                    jobLabourItems.get(i).setLastModifiedByUser(user.getUserID());
                }
                jobLabourItems.get(i).setLocalModifiedOn(new Date());
            }
            AscoraApp.getDaoSession().getJobLabourItemDao().updateInTx(jobLabourItems);
        }

        // The stage API's job activities move with the labour items; their created-by and
        // created-on fields are overwritten with the current user and time.
        List<JobActivity> jobActivities = AscoraApp.getStageApi().getJobActivities(jobId);
        if (jobActivities != null) {
            for (int i = 0; i < jobActivities.size(); i++) {
                jobActivities.get(i).setJobID(parentJobId);
                User user = AscoraApp.getUserApi().getCurrentUser();
                if (user != null) {
                    jobActivities.get(i).setCreatedBy(user.getUserID());
                }
                jobActivities.get(i).setCreatedOn(new Date());
            }
            AscoraApp.getDaoSession().getJobActivityDao().updateInTx(jobActivities);
        }
    }

    /**
     * Timesheet entries are linked through their entity id, so that field is rewritten to the
     * parent id.
     */
    public void moveJobTimeSheetEntries(String jobId, String parentJobId) {
        List<TimeSheetEntry> timeSheetEntries = AscoraApp.getTimeSheetApi().getTimeSheetsForJob(jobId);
        if (timeSheetEntries != null) {
            for (int i = 0; i < timeSheetEntries.size(); i++) {
                timeSheetEntries.get(i).setEntityID(parentJobId);
                User user = AscoraApp.getUserApi().getCurrentUser();
                if (user != null) {
                    timeSheetEntries.get(i).setLastModifiedByUser(user.getUserID());
                }
                timeSheetEntries.get(i).setLocalModifiedOn(new Date());
            }
            AscoraApp.getDaoSession().getTimeSheetEntryDao().updateInTx(timeSheetEntries);
        }
    }

    public void moveJobSupplies(String jobId, String parentJobId) {
        // Supplies follow the same per-item stamping and single batch update as callout fees.
        List<JobSupply> jobSuppliess = AscoraApp.getSupplyApi().getJobSupplies(jobId);
        if (jobSuppliess != null) {
            for (int i = 0; i < jobSuppliess.size(); i++) {
                jobSuppliess.get(i).setJobID(parentJobId);
                User user = AscoraApp.getUserApi().getCurrentUser();
                if (user != null) {
                    jobSuppliess.get(i).setLastModifiedByUser(user.getUserID());
                }
                jobSuppliess.get(i).setLocalModifiedOn(new Date());
            }
            AscoraApp.getDaoSession().getJobSupplyDao().updateInTx(jobSuppliess);
        }
    }

    public void moveJobKitSupplies(String jobId, String parentJobId) {
        // Kits follow the same per-item stamping and single batch update as callout fees.
        List<JobKit> jobKiteSupplies = AscoraApp.getJobKitApi().getJobKits(jobId);
        if (jobKiteSupplies != null) {
            for (int i = 0; i < jobKiteSupplies.size(); i++) {
                jobKiteSupplies.get(i).setJobID(parentJobId);
                User user = AscoraApp.getUserApi().getCurrentUser();
                if (user != null) {
                    jobKiteSupplies.get(i).setLastModifiedByUser(user.getUserID());
                }
                jobKiteSupplies.get(i).setLocalModifiedOn(new Date());
            }
            AscoraApp.getDaoSession().getJobKitDao().updateInTx(jobKiteSupplies);
        }
    }

    public void moveJobExpenses(String jobId, String parentJobId) {
        // Only the invoice lines are changed: each line's allocated job becomes the parent,
        // batched per invoice, while the invoices themselves are not updated here.
        List<SupplierInvoice> supplierInvoices = AscoraApp.getSupplierInvoiceApi().getSupplierInvoicesForJob(jobId);
        if (supplierInvoices != null) {
            for (SupplierInvoice supplierInvoice : supplierInvoices) {
                List<SupplierInvoiceLine> lineItems = AscoraApp.getSupplierInvoiceApi().getSupplierInvoiceLineItems(supplierInvoice.getSupplierInvoiceID());
                for (int i = 0; i < lineItems.size(); i++) {
                    lineItems.get(i).setAllocatedJobID(parentJobId);
                    User user = AscoraApp.getUserApi().getCurrentUser();
                    if (user != null) {
                        lineItems.get(i).setLastModifiedByUser(user.getUserID());
                    }
                    lineItems.get(i).setLocalModifiedOn(new Date());

                }
                AscoraApp.getDaoSession().getSupplierInvoiceLineDao().updateInTx(lineItems);
            }
        }
    }

    /**
     * Attachments are fetched by job id and the given entity name, and their owner id is set to
     * the parent.
     */
    public void moveJobAttachments(String jobId, String parentJobId, String EntityName) {

        // All attachments are reassigned to the parent whatever the current user's permission,
        // so none stay linked to the deleted section. Each keeps its confidential flag.
        List<BinaryData> attachments = AscoraApp.getAttachmentApi().getAttachments(jobId, EntityName);

        if (attachments != null) {

            for (int i = 0; i < attachments.size(); i++) {
                attachments.get(i).setEntityOwnerID(parentJobId);
                User user1 = AscoraApp.getUserApi().getCurrentUser();
                if (user1 != null) {
                    attachments.get(i).setLastModifiedByUser(user1.getUserID());
                }
                attachments.get(i).setLocalModifiedOn(new Date());
            }
            AscoraApp.getDaoSession().getBinaryDataDao().updateInTx(attachments);
        }
    }

    public void moveJobPurchases(String jobId, String parentJobId) {
        // Purchase orders follow the same per-item stamping and single batch update as callout
        // fees.
        List<PurchaseOrder> purchaseOrders = AscoraApp.getPurchaseOrderApi().getPurchaseOrdersForJob(jobId);
        if (purchaseOrders != null) {
            for (int i = 0; i < purchaseOrders.size(); i++) {
                purchaseOrders.get(i).setJobID(parentJobId);
                User user = AscoraApp.getUserApi().getCurrentUser();
                if (user != null) {
                    purchaseOrders.get(i).setLastModifiedByUser(user.getUserID());
                }
                purchaseOrders.get(i).setLocalModifiedOn(new Date());
            }
            AscoraApp.getDaoSession().getPurchaseOrderDao().updateInTx(purchaseOrders);
        }
    }

    public void moveJobEquipments(String jobId, String parentJobId) {
        // Equipment records follow the same per-item stamping and single batch update as callout
        // fees.
        List<JobEquipment> jobEquipments = AscoraApp.getEquipmentApi().getEquipmentOnJob(jobId);
        if (jobEquipments != null) {
            for (int i = 0; i < jobEquipments.size(); i++) {
                jobEquipments.get(i).setJobID(parentJobId);
                User user = AscoraApp.getUserApi().getCurrentUser();
                if (user != null) {
                    jobEquipments.get(i).setLastModifiedByUser(user.getUserID());
                }
                jobEquipments.get(i).setLocalModifiedOn(new Date());
            }
            AscoraApp.getDaoSession().getJobEquipmentDao().updateInTx(jobEquipments);
        }
    }

    public void moveJobCompletedForm(String jobId, String parentJobId) {
        // Completed forms follow the same per-item stamping and single batch update as callout
        // fees.
        List<CompletedForm> completedForms = AscoraApp.getCustomFormApi().getCompletedFormsForJob(jobId);
        if (completedForms != null) {
            for (int i = 0; i < completedForms.size(); i++) {
                completedForms.get(i).setJobID(parentJobId);
                User user = AscoraApp.getUserApi().getCurrentUser();
                if (user != null) {
                    completedForms.get(i).setLastModifiedByUser(user.getUserID());
                }
                completedForms.get(i).setLocalModifiedOn(new Date());
            }
            AscoraApp.getDaoSession().getCompletedFormDao().updateInTx(completedForms);
        }
    }

    public void moveJobCustomFieldValues(String jobId, String parentJobId) {
        // Custom field values are linked through their entity id, which is rewritten to the parent
        // id before the batch update.
        List<CustomFieldValue> customFieldValues = AscoraApp.getCustomFieldApi().getCustomFieldValues(jobId);
        if (customFieldValues != null) {
            for (int i = 0; i < customFieldValues.size(); i++) {
                customFieldValues.get(i).setEntityID(parentJobId);
                User user = AscoraApp.getUserApi().getCurrentUser();
                if (user != null) {
                    customFieldValues.get(i).setLastModifiedByUser(user.getUserID());
                }
                customFieldValues.get(i).setLocalModifiedOn(new Date());
            }
            AscoraApp.getDaoSession().getCustomFieldValueDao().updateInTx(customFieldValues);
        }
    }

}
