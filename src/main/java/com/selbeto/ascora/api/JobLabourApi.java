/*
 * Manages job labour items. It builds, stores, archives and totals them through the app's DAO
 * session, and ties them to timesheet entries. Timesheet flows come in through
 * updateJobLabourItem(jobId, ...) or recalculateJobLabourItemForTimeSheet. Each either finds an
 * item for the same user, role and day and recounts its hours from its timesheets, or creates a
 * new item priced from the role's price level and links the entry to it. Writes stamp the local
 * modification date and the last modifying user before the DAO call. Totals add up chargeable
 * items' ex-tax amounts, plus tax for taxable ones, and return plain decimal strings.
 */
package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.ascobjects.AscLabourItemCalc;
import com.selbeto.ascora.ascobjects.UnitOfWork;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.models.TotalAmount;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Job;
import com.db.entities.JobLabourItem;
import com.db.entities.JobLabourItemDao;
import com.db.entities.JobTemplateLabourItem;
import com.db.entities.Role;
import com.db.entities.TimeSheetEntry;
import com.db.entities.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class JobLabourApi {

    /**
     * Returns the job's non-archived items whose start date falls on any day from startDate to
     * endDate. When one bound is null the other is used for both, so a single date means that
     * whole day. For example, with start null and end at noon on a day, both bounds become that
     * day's start and end. A null job ID, or both dates null, gives an empty list, and items with
     * no start date are dropped.
     */
    public List<AscLabourItemCalc> getJobLabourItems(Date startDate, Date endDate, String jobID) {
        if (jobID == null || (startDate == null && endDate == null)) {
            return Collections.emptyList();
        }
        // Copies the DAO result, which is sorted by surname, so the returned order follows surname
        // too.
        List<AscLabourItemCalc> list = new LinkedList<>(getJobLabourItems(jobID));
        List<AscLabourItemCalc> returnList = new LinkedList<>();

        Date startOfDate = AscUtils.getStartOfDate(startDate == null ? endDate : startDate);
        Date endOfDate = AscUtils.getEndOfDate(endDate == null ? startDate : endDate);

        for (AscLabourItemCalc item : list) {
            if (item.getStartDate() == null) {
                continue;
            }
            // Both bounds are inclusive of the start and end of the day.
            if (!item.getStartDate().before(startOfDate) && !item.getStartDate().after(endOfDate)) {
                returnList.add(item);
            }
        }
        return returnList;
    }

    /**
     * Links a timesheet entry to the first item of its job, in surname order, that matches the
     * entry's user, the item's role and the entry's start day, and is chargeable. It then saves
     * the entry and stops. It does nothing if the entry's entity is not a job or no item matches.
     */
    public void findJobLabourItemForTimeSheet(TimeSheetEntry timeSheetEntry) {
        Job job = AscoraApp.getJobApi().getJob(timeSheetEntry.getEntityID());

        if (job == null) {
            return;
        }
        List<JobLabourItem> list = getJobLabourItems(job.getJobID());
        for (JobLabourItem item : list) {
            // The user lookup does not depend on the item, so it gives the same result on every
            // pass; a null user skips every item.
            User user = AscoraApp.getUserApi().getUser(timeSheetEntry.getUserID());
            if (user == null) {
                continue;
            }

            // Because the item's own role ID is passed, the role check compares the item's role
            // with the role loaded from that same ID.
            boolean compare = hasMatchingInformation(item, user, timeSheetEntry.getStartTime(), item.getRoleID());
            if (compare) {
                timeSheetEntry.setJobLabourItemID(item.getJobLabourItemID());
                AscoraApp.getTimeSheetApi().updateTimesheetEntry(timeSheetEntry);
                return;
            }
        }
    }

    /**
     * Builds an unsaved item with a fresh UUID key, creation and modification stamps for the
     * current user, and flags set to not archived and not invoiced. Callers fill in job, role,
     * hours and rates, then persist it.
     */
    public JobLabourItem createDefaultJobLabourItem() {
        JobLabourItem item = new JobLabourItem(UUIDGenerator.generate());
        item.setCreatedOn(new Date());
        item.setCreatedBy(AscoraApp.getOrLoadUserId());
        item.setArchived(false);
        item.setArchivedOn(null);
        item.setLocalModifiedOn(new Date());
        item.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        item.setIsInvoiced(false);
        return item;
    }

    /**
     * Loads by primary key and returns null when no row has that ID.
     */
    public JobLabourItem getJobLabourItem(String jobLabourID) {
        JobLabourItemDao JobLabourDao = AscoraApp.getDaoSession().getJobLabourItemDao();
        return JobLabourDao.load(jobLabourID);
    }

    /**
     * Returns a job's non-archived items, sorted in memory by user surname with String.compareTo,
     * so the order is case-sensitive.
     */
    public List<JobLabourItem> getJobLabourItems(String jobID) {
        JobLabourItemDao JobLabourDao = AscoraApp.getDaoSession().getJobLabourItemDao();
        List<JobLabourItem> list = JobLabourDao
                .queryBuilder()
                .where(JobLabourItemDao.Properties.Archived.eq(false))
                .where(JobLabourItemDao.Properties.JobID.eq(jobID))
                .list();
        Collections.sort(list, (item1, item2) -> item1.getUserSurname().compareTo(item2.getUserSurname()));
        return list;
    }

    /**
     * Unknown IDs are ignored; otherwise the item is saved with fresh modification stamps.
     */
    public void updateInvoiced(String jobLabourID, boolean invoiced) {
        JobLabourItem item = getJobLabourItem(jobLabourID);
        if (item != null) {
            item.setIsInvoiced(invoiced);
            updateJobLabourItem(item);
        }
    }

    /**
     * The order of steps matters. Hours are set first so updateTotalAmountExTaxAndTax works from
     * the new value, then the item is saved, and only then are the job totals recomputed so they
     * read the saved item.
     */
    public void updateNumberOfHours(String jobLabourID, String hours) {
        JobLabourItem item = getJobLabourItem(jobLabourID);
        if (item != null) {
            item.setNumberOfHours(hours);
            item.updateTotalAmountExTaxAndTax();
            updateJobLabourItem(item);
            AscoraApp.getJobApi().updateJobTotals(item.getJobID(), null, true);
        }
    }

    /**
     * Plain update, so the row must already exist; new items go through saveJobLabourItem, which
     * uses insertOrReplace.
     */
    public void updateJobLabourItem(JobLabourItem item) {

        item.setLocalModifiedOn(new Date());
        item.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        AscoraApp.getDaoSession().getJobLabourItemDao().update(item);
    }

    /**
     * Finds a non-archived item for the job, user and role whose start date falls within the given
     * day; if there are several, the latest start wins because of the descending order. Any query
     * exception is swallowed and treated as no match, so the method returns null.
     */
    private JobLabourItem getJobLabourItem(String jobID, String userID, String roleID, Date startDate) {
        QueryBuilder<JobLabourItem> queryBuilder = AscoraApp.getDaoSession()
                .getJobLabourItemDao().queryBuilder()
                .where(JobLabourItemDao.Properties.Archived.eq(false)
                        , JobLabourItemDao.Properties.JobID.eq(jobID)
                        , JobLabourItemDao.Properties.AssignedUserID.eq(userID)
                        , JobLabourItemDao.Properties.RoleID.eq(roleID));

        // between is inclusive, so both the day's first and last instants count.
        queryBuilder.where(JobLabourItemDao.Properties.StartDate.between(
                AscUtils.getStartOfDate(startDate), AscUtils.getEndOfDate(startDate)));
        queryBuilder.orderDesc(JobLabourItemDao.Properties.StartDate);

        List<JobLabourItem> list = new ArrayList<>();
        try {
            if (queryBuilder.list() != null) {
                list = queryBuilder.list();
            }
        } catch (Exception e) {
            //do nothing
        }
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }

    }

    /**
     * Adds a timesheet entry's time to labour and returns the ID of the item created or updated.
     * It returns null when the entry, its user or that user's role is missing, or when the current
     * user cannot see labours. The permission is checked on the current user, while the role is
     * the entry user's.
     */
    public String updateJobLabourItem(String jobId, String timeSheetEntryId, boolean addCheckInDetails, String activityId) {

        TimeSheetEntry timeSheetEntry = AscoraApp.getTimeSheetApi().getTimesheetEntry(timeSheetEntryId);
        if (timeSheetEntry == null) {
            return null;
        }
        User timeSheetEntryUser = AscoraApp.getUserApi().getUser(timeSheetEntry.getUserID());
        if (timeSheetEntryUser == null) {
            return null;
        }
        Role role = AscoraApp.getRoleApi().getRoleForUser(timeSheetEntryUser);
        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        boolean canSeeLabours = false;
        if (currentUser != null) {
            canSeeLabours = currentUser.canSeeLabours();
        }
        if (role == null || !canSeeLabours) {
            return null;
        }

        JobLabourItem editedJobLabourItem = getJobLabourItem(jobId, timeSheetEntryUser.getUserID(),
                role.getRoleID(), timeSheetEntry.getStartTime());

        // addCheckInDetails is passed on as updateDescription, so the entry's check-in details are
        // appended to the item only when it is true.
        if (editedJobLabourItem == null) {
            // no matching job labour item for this user, role and day - create a new one
            return createJobLabourItem(timeSheetEntry, null, activityId);
        } else {
            //merge the timeSheetEntry with the current information in the job Labour Item. i.e add the time to the labour item
            return recalculateJobLabourItem(editedJobLabourItem, timeSheetEntry, addCheckInDetails, activityId);
        }
    }

    /**
     * Creates an item from manual input. It saves the item at once or, when a unit of work is
     * given, queues it as an INSERT for the caller to commit with other changes. It returns null
     * without saving when the job ID is blank or no role is given.
     */
    public JobLabourItem addJobLabourItem(Role selectedEditRole, User selectedEditUser, String jobID, String numberOfHours, Boolean isChargeable, UnitOfWork uow, Date startDate, String details) {
        JobLabourItem jobLabourItem = createJobLabourItem(selectedEditRole, selectedEditUser, jobID, numberOfHours, isChargeable, startDate, details);
        if (jobLabourItem == null) {
            return null;
        } else if (uow == null) {
            saveJobLabourItem(jobLabourItem);
        } else {
            uow.addToWork(jobLabourItem, UnitOfWork.WorkType.INSERT);
        }

        return jobLabourItem;
    }

    /**
     * The role supplies taxability, estimated cost and name, and the hourly rate comes from the
     * job's price level for that role. With no user the item is assigned to the current user, and
     * with no start date it is dated today. Hours are normalised through AscDecimal to plain text.
     */
    private JobLabourItem createJobLabourItem(Role selectedEditRole, User selectedEditUser, String jobID, String numberOfHours, Boolean isChargeable, Date startDate, String details) {
        if (AscUtils.isBlank(jobID) || selectedEditRole == null) {
            return null;
        }
        JobLabourItem jobLabourItem = createDefaultJobLabourItem();
        jobLabourItem.setJobID(jobID);
        jobLabourItem.setStartDate(startDate == null ? AscUtils.getToday() : startDate);
        jobLabourItem.setIsChargeable(isChargeable);
        jobLabourItem.setIsTaxable(selectedEditRole.isTaxable());
        jobLabourItem.setAssignedUserID(selectedEditUser == null ? AscoraApp.getOrLoadUserId() : selectedEditUser.getUserID());
        jobLabourItem.setNumberOfHours(new AscDecimal(numberOfHours).toPlainString());
        jobLabourItem.setRoleID(selectedEditRole.getRoleID());
        jobLabourItem.setRoleName(selectedEditRole.getName());
        jobLabourItem.setDescription(details);
        jobLabourItem.setHourlyEstimatedCost(selectedEditRole.getHourlyEstimatedCost());

        jobLabourItem.setHourlyRateExTax(AscoraApp.getPriceLevelApi().getPriceLevelAmountExTaxForRole(jobID, selectedEditRole));

        // Totals are computed last so they use the rate and hours set above.
        jobLabourItem.updateTotalAmountExTaxAndTax();
        return jobLabourItem;
    }

    /**
     * Copies a template line into a new item for the job, dated today; a blank job ID is ignored.
     * The totals are worked out here directly rather than by updateTotalAmountExTaxAndTax.
     */
    public void addJobLabourItemFromTemplate(JobTemplateLabourItem labourItem, String jobId, UnitOfWork uow) {
        if (AscUtils.isBlank(jobId)) {
            return;
        }

        String hours = AscUtils.isEmpty(labourItem.getNumberOfHours()) ? "0" : labourItem.getNumberOfHours();
        // Keeps only digits and dots so BigDecimal can parse text such as "2 hrs". Text that ends
        // up empty, or has more than one dot, makes the BigDecimal constructor throw
        // NumberFormatException.
        hours = hours.replaceAll("[^\\d.]", "");
        String ratePerHour = AscUtils.isEmpty(labourItem.getHourlyRateExTax()) ? "0" : labourItem.getHourlyRateExTax();
        ratePerHour = ratePerHour.replaceAll("[^\\d.]", "");
        // Decimal product, e.g. "2" * "37.5" gives "75.0", which becomes the ex-tax total as text.
        String totalCost = new BigDecimal(hours).multiply(new BigDecimal(ratePerHour)).toPlainString();
        JobLabourItem jobLabourItem = new JobLabourItem(UUIDGenerator.generate());
        jobLabourItem.setArchivedOn(null);
        jobLabourItem.setCreatedOn(AscUtils.getToday());
        jobLabourItem.setStartDate(AscUtils.getToday());
        jobLabourItem.setCreatedBy(AscoraApp.getOrLoadUserId());
        jobLabourItem.setLocalModifiedOn(new Date());
        jobLabourItem.setArchived(false);
        jobLabourItem.setIsChargeable(labourItem.getIsChargeable());
        jobLabourItem.setIsInvoiced(false);
        jobLabourItem.setIsTaxable(labourItem.getIsTaxable());
        jobLabourItem.setArchivedBy(null);
        jobLabourItem.setLastModifiedByUser(AscoraApp.getCachedUserId());
        jobLabourItem.setJobID(jobId);
        jobLabourItem.setAssignedUserID(AscUtils.isEmpty(labourItem.getUserID()) ? AscoraApp.getOrLoadUserId() : labourItem.getUserID());
        // The stored hours keep the template's raw text; only the total uses the cleaned value.
        // For example, "2 hrs" is stored as it is but multiplied as "2".
        jobLabourItem.setNumberOfHours(AscUtils.isEmpty(labourItem.getNumberOfHours()) ? "0" : labourItem.getNumberOfHours());
        jobLabourItem.setRoleID(labourItem.getRoleID());
        jobLabourItem.setRoleName(labourItem.getRoleName());
        jobLabourItem.setHourlyRateExTax(labourItem.getHourlyRateExTax());
        jobLabourItem.setTotalAmountExTax(totalCost);

        // The tax comes from the ex-tax total and the template's taxable flag.
        String totalTax = AscCalc.countTotalTax(totalCost, labourItem.getIsTaxable()).toPlainString();
        jobLabourItem.setTotalTax(totalTax);

        // Same queue-or-save choice as addJobLabourItem; the direct path writes with
        // insertOrReplace.
        if (uow != null) {
            uow.addToWork(jobLabourItem, UnitOfWork.WorkType.INSERT);
        } else {
            AscoraApp.getDaoSession().getJobLabourItemDao().insertOrReplace(jobLabourItem);
        }
    }

    /**
     * True only when all of these hold: the item is assigned to the user; it has the role from the
     * given ID, or the user's role when the ID is null; it starts on the same calendar day as
     * startDate; and it is chargeable. A date error is logged and counts as no match.
     */
    private boolean hasMatchingInformation(JobLabourItem jobLabourItem, User user, Date startDate, String roleID) {
        String userId = user.getUserID();
        Role role;
        if (roleID != null) {
            role = AscoraApp.getRoleApi().getRole(roleID);
        } else {
            role = AscoraApp.getRoleApi().getRoleForUser(user);
        }
        boolean hasMatchId = AscUtils.equals(jobLabourItem.getAssignedUserID(), userId);
        boolean hasMatchRole = AscUtils.equals(jobLabourItem.getRoleID(), role == null ? null : role.getRoleID());
        boolean hasMatchStartDate = false;
        boolean isChargeable = jobLabourItem.getIsChargeable();
        try {
            hasMatchStartDate = (jobLabourItem.getStartDate() != null
                    && AscUtils.getStartOfDate(startDate).equals(AscUtils.getStartOfDate(jobLabourItem.getStartDate())));
        } catch (Exception e) {
            LogAsc.d(e.getMessage());
        }

        return hasMatchRole && hasMatchId && hasMatchStartDate && isChargeable;
    }

    /**
     * Soft delete. Each selected item is reloaded by its labour ID and marked archived by the
     * current user now, then all are written in one transaction. They stay in the database but
     * drop out of the non-archived queries above.
     */
    public void removeJobLabourItems(List<JobLabourItem> selectedItems) {
        List<JobLabourItem> jobLabourItemsToSave = new LinkedList<>();
        for (AscLabourItemCalc item : selectedItems) {
            JobLabourItem jobLabourItem = AscoraApp.getDaoSession().getJobLabourItemDao().load(item.getLabourID());
            jobLabourItem.setArchived(true);
            jobLabourItem.setArchivedBy(AscoraApp.getOrLoadUserId());
            jobLabourItem.setArchivedOn(new Date());
            jobLabourItem.setLastModifiedByUser(AscoraApp.getCachedUserId());
            jobLabourItem.setLocalModifiedOn(new Date());
            jobLabourItemsToSave.add(jobLabourItem);
        }

        AscoraApp.getDaoSession().getJobLabourItemDao().updateInTx(jobLabourItemsToSave);

    }

    /**
     * Returns "0" for an unknown job. Sections and stages are totalled by the section API, and
     * other jobs from their own items. Results have trailing zeros stripped, so 150.00 becomes
     * "150".
     */
    public String getTotalJobLabour(String jobID, boolean incTax) {
        Job job = AscoraApp.getJobApi().getJob(jobID);
        if (job == null) {
            return "0";
        }
        if (job.isSection() || job.isStage()) {
            return getTotalLabourForSections(job.getJobID(), incTax);
        } else {
            return getTotalLabour(job.getJobID(), incTax);
        }
    }

    private String getTotalLabourForSections(String jobID, boolean incTax) {
        String returnTotal = "";
        TotalAmount total = AscoraApp.getSectionApi().getTotalJobLabourItemValue(jobID);
        if (incTax) {
            returnTotal = total.getTotalAmountIncTax().stripTrailingZeros().toPlainString();
        } else {
            returnTotal = total.getTotalAmountExTax().stripTrailingZeros().toPlainString();
        }
        return returnTotal;
    }

    /**
     * Unlike getTotalLabour, this still adds up a zero-charge job when updateTotal is true; it
     * returns a zero TotalAmount for an unknown job.
     */
    public TotalAmount getTotalJobLabourAmount(String jobID, boolean updateTotal) {
        TotalAmount totalAmount = new TotalAmount();

        Job job = AscoraApp.getJobApi().getJob(jobID);
        if (job == null || (job.isZeroChargeLabour() && !updateTotal)) {
            //job does not exists or charging is zero when we aren't updating it leave everything set on 0
            return totalAmount;
        }
        List<JobLabourItem> list = getJobLabourItems(job.getJobID());
        for (JobLabourItem item : list) {
            // Non-chargeable items add nothing, and tax is added only for taxable ones.
            if (item.isChargeable()) {
                totalAmount.addTotalAmountExTax(item.getCountedTotalExTax());
                if (item.isTaxable()) {
                    totalAmount.addTotalTax(item.getCountedTax());
                }
            }
        }

        return totalAmount;

    }

    /**
     * A missing or zero-charge job leaves the total at zero, which prints as "0".
     */
    private String getTotalLabour(String jobID, boolean incTax) {
        TotalAmount totalAmount = new TotalAmount();
        Job job = AscoraApp.getJobApi().getJob(jobID);
        if (job == null || job.isZeroChargeLabour()) {
            //blank
        } else {
            List<JobLabourItem> list = getJobLabourItems(job.getJobID());
            for (JobLabourItem item : list) {

                if (item.isChargeable()) {
                    totalAmount.addTotalAmountExTax(item.getCountedTotalExTax());
                    if (item.isTaxable()) {
                        totalAmount.addTotalTax(item.getCountedTax());
                    }
                }
            }
        }
        String returnTotal = "";
        if (incTax) {
            returnTotal = totalAmount.getTotalAmountIncTax().stripTrailingZeros().toPlainString();
        } else {
            returnTotal = totalAmount.getTotalAmountExTax().stripTrailingZeros().toPlainString();
        }
        return returnTotal;
    }

    /**
     * Returns null for entries not for a job. The timesheet API first tries to attach the entry to
     * a check-in item. Then an item is created, or the linked item's hours are recounted from its
     * timesheets; a linked ID with no row also leads to creation. jobLabourItemID serves only as a
     * source for the role.
     */
    public String recalculateJobLabourItemForTimeSheet(TimeSheetEntry timeSheetEntry, String jobLabourItemID) {
        if (!timeSheetEntry.isForJob()) {
            return null;
        }

        AscoraApp.getTimeSheetApi().findCheckInLabourItemForTimeSheet(timeSheetEntry);

        if (AscUtils.isBlank(timeSheetEntry.getJobLabourItemID())) {
            return createJobLabourItem(timeSheetEntry, jobLabourItemID, timeSheetEntry.getActivityID());
        } else {
            JobLabourItem existingJobLabourItem = getJobLabourItem(timeSheetEntry.getJobLabourItemID());

            if (existingJobLabourItem != null) {
                //merge the timeSheetEntry with the current information in the job Labour Item. i.e add the time to the labour item
                return recalculateJobLabourItem(existingJobLabourItem, null, false, timeSheetEntry.getActivityID());
            } else {
                return createJobLabourItem(timeSheetEntry, jobLabourItemID, timeSheetEntry.getActivityID());
            }
        }
    }

    /**
     * Recounts hours from every timesheet linked to the item, plus the given entry if it is not
     * already listed, against the item's start date. A changed total goes through
     * updateNumberOfHours, which also refreshes the job totals. Zero hours archive the item and
     * return null; otherwise details are appended and the item ID is returned.
     */
    public String recalculateJobLabourItem(JobLabourItem jobLabourItem, TimeSheetEntry timeSheetEntry, boolean updateDescription, String activityId) {
        List<TimeSheetEntry> list = AscoraApp.getTimeSheetApi().getAllTimeSheetsForJobLabourItem(jobLabourItem.getJobLabourItemID());
        String details = null;
        // With a null entry, only timesheets already linked are counted and no details are
        // appended.
        if (timeSheetEntry != null) {
            if (updateDescription) {
                details = timeSheetEntry.getCheckInDetails();
            }
            if (!list.contains(timeSheetEntry)) {
                list.add(timeSheetEntry);
            }
        }
        if (AscUtils.isBlank(details)) {
            details = null;
        }
        String hoursTotal = AscoraApp.getTimeSheetApi().countTimeSheetHours(list, jobLabourItem.getStartDate());

        if (!AscUtils.equals(jobLabourItem.getNumberOfHours(), hoursTotal)) {
            //updates the total
            AscoraApp.getJobLabourApi().updateNumberOfHours(jobLabourItem.getLabourID(), hoursTotal);
        }

        //if hours is 0 then remove it from labour
        if ((new AscDecimal(hoursTotal)).equals(BigDecimal.ZERO)) {
            removeJobLabourItems(Collections.singletonList(jobLabourItem));
        } else {
            // New details go on a new line, so "Fixed tap" plus "Checked pipes" becomes "Fixed
            // tap\nChecked pipes".
            if (details != null && jobLabourItem.getDetails() != null) {
                jobLabourItem.setDetails(jobLabourItem.getDetails() + "\n" + details);
            } else if (details != null) {
                jobLabourItem.setDetails(details);
            }
            updateJobLabourItem(jobLabourItem);
            return jobLabourItem.getJobLabourItemID();
        }

        return null;
    }

    /**
     * Builds and saves a new item from a timesheet entry and returns its ID. It returns null when
     * the entry is not for a job, its start and end match to the second, no role is found, or
     * pricing or the hours calculation throws.
     */
    private String createJobLabourItem(TimeSheetEntry timesheetEntry, String jobLabourItemID, String activityId) {
        if (!timesheetEntry.isForJob() || AscUtils.isBlank(timesheetEntry.getEntityID())) {
            //not for a job return
            return null;
        }

        if (timesheetEntry.getStartTime() != null && timesheetEntry.getEndTime() != null) {

            try {
                // An exception in this comparison is only logged, and creation carries on.
                if (AscUtils.getDateToSeconds(timesheetEntry.getStartTime()).equals(AscUtils.getDateToSeconds(timesheetEntry.getEndTime()))) {
                    //if they are the same no point in creating an entry with total hours of 0.
                    return null;
                }
            } catch (Exception e) {
                LogAsc.d(e.getMessage());
            }
        }
        JobLabourItem jobLabourItem = createDefaultJobLabourItem();

        Role role = null;
        // The role comes from the item with the given ID when that item exists, and otherwise from
        // the entry's user.
        if (jobLabourItemID != null) {
            JobLabourItem templateItem = getJobLabourItem(jobLabourItemID);
            if (templateItem != null) {
                role = templateItem.getRoleObj();
            }
        }
        if (role == null) {
            role = timesheetEntry.getRoleForUser();
        }
        if (role != null) {
            try {
                AscDecimal hourlyRateExTax = new AscDecimal(AscoraApp.getPriceLevelApi().getPriceLevelAmountExTaxForRole(timesheetEntry.getEntityID(), role));

                AscDecimal hoursTotal = new AscDecimal(AscUtils.totalHoursLabourInterval(timesheetEntry.getDuration()));

                jobLabourItem.setJobID(timesheetEntry.getEntityID());
                jobLabourItem.setAssignedUserID(timesheetEntry.getUserID());
                jobLabourItem.setStartDate(timesheetEntry.getStartTime());
                jobLabourItem.setDetails(AscUtils.isBlank(timesheetEntry.getCheckInDetails()) ? null : timesheetEntry.getCheckInDetails());
                jobLabourItem.setIsChargeable(true);
                jobLabourItem.setRoleID(role.getRoleID());
                jobLabourItem.setRoleName(role.getName());
                jobLabourItem.setIsTaxable(role.isTaxable());
                // stripTrailingZeros keeps the text short, e.g. 37.50 is stored as "37.5".
                jobLabourItem.setHourlyRateExTax(hourlyRateExTax.stripTrailingZeros().toPlainString());
                jobLabourItem.setNumberOfHours(hoursTotal.stripTrailingZeros().toPlainString());
                jobLabourItem.updateTotalAmountExTaxAndTax();
                jobLabourItem.setActivityID(activityId);
            } catch (Exception e) {
                return null;
            }

            // The item is saved before the entry is linked, so the entry refers to a stored row.
            saveJobLabourItem(jobLabourItem);

            timesheetEntry.setJobLabourItemID(jobLabourItem.getJobLabourItemID());
            AscoraApp.getTimeSheetApi().updateTimesheetEntry(timesheetEntry);
            // The entry now carries the new item's ID, so the nested call normally takes the
            // existing-item branch and recounts hours over every timesheet linked to it.
            this.recalculateJobLabourItemForTimeSheet(timesheetEntry, null);
        } else {
            //if there is no role then  no point in creating this job labour.
            return null;
        }
        return jobLabourItem.getJobLabourItemID();

    }

    /**
     * insertOrReplace handles both new keys and existing keys, after the modification stamps are
     * refreshed.
     */
    private void saveJobLabourItem(JobLabourItem labourItem) {
        labourItem.setLocalModifiedOn(new Date());
        labourItem.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        AscoraApp.getDaoSession().getJobLabourItemDao().insertOrReplace(labourItem);
    }

}
