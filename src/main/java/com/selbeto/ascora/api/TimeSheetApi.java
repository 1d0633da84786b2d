/*
 * Creates, closes, edits, archives and queries timesheet entries through the app's DAO session, by
 * user, job, quotation, job labour item and date range. Most reads build a TimeSheetEntryDao query
 * and then filter the results in memory. Writes go through saveTimeSheetEntry (insert or replace)
 * or updateTimesheetEntry (update); both stamp the modifying user and time. Some lookups of a
 * user's open entries also close the surplus open entries as a side effect. Closing is guarded by
 * 24-hour checks, so an entry whose start is a day or more away from the reference time stays open
 * unless forceCloseTimeSheet is used. Week periods come from a configured week-start day and are
 * loaded on a background AsyncTask that reports to a listener.
 */
package com.selbeto.ascora.api;

import android.os.AsyncTask;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora._manager.AscoraSharedPrefManager;
import com.selbeto.ascora.api.log.LogCategory;
import com.selbeto.ascora.api.log.LogType;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.CheckInTypeEnum;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.db_helpers.TimesheetEntryTypeEnum;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.timesheet.TimesheetType;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.CheckIn;
import com.db.entities.JobCheckIn;
import com.db.entities.JobLabourItem;
import com.db.entities.TimeSheetEntry;
import com.db.entities.TimeSheetEntryDao;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.DateUtils;
import org.joda.time.DateTime;

public class TimeSheetApi {

    /**
     * Only the two check-in entry types map to CHECK_IN. Every other type, including GENERAL and
     * CHECKIN, falls to the default and maps to TRAVEL.
     */
    public CheckInTypeEnum getCheckInTypeFromTimesheetType(TimesheetEntryTypeEnum typeEnum) {
        switch (typeEnum) {
            case JOB_CHECK_IN:
            case QUOTATION_CHECK_IN:
                return CheckInTypeEnum.CHECK_IN;
            default:
                return CheckInTypeEnum.TRAVEL;
        }
    }

    /**
     * Background loader for one week period. It resolves the period's bounds off the main thread
     * and hands the entries plus both bounds to the listener.
     */
    private class TimesheetAsyncTask extends AsyncTask<Object,List<TimeSheetEntry>,List<TimeSheetEntry>>{

        /**
         * These fields are written in doInBackground and read in onPostExecute, which carries the
         * listener and the period bounds across the thread switch.
         */
        TimesheetType type;
        Date[] dates;
        TimesheetDownloadListener listener;
        String UserID;

        @Override
        protected List<TimeSheetEntry> doInBackground(Object... objects) {
            // The casts depend on the exact argument order passed by getTimesheetByPeriod: type,
            // then listener, then user ID.
            this.type = (TimesheetType) objects[0];
            this.listener = (TimesheetDownloadListener) objects[1];
            this.UserID = (String) objects[2];

            // dates is indexed directly here and in onPostExecute, so type must be one of the
            // three week types that getPeriotByType handles.
            Date[] dates = getPeriotByType(type);
            this.dates = dates;

            return getTimesheetByDateWithShowStartEndOfDay(dates[0], dates[1], UserID);
        }

        @Override
        protected void onPostExecute(List<TimeSheetEntry> timeSheetEntries) {
            super.onPostExecute(timeSheetEntries);
            // AsyncTask runs onPostExecute on the main thread, so the listener can update UI
            // directly.
            listener.onSuccess(timeSheetEntries,dates[0],dates[1]);
        }
    }

    /**
     * The ID is tried as a job first and only then as a quotation. An ID matching neither gets an
     * immutable empty list, so callers must not add to the result.
     */
    public List<TimeSheetEntry> getTimeSheets(Date startDate, Date endDate, String entityID){
        if(AscoraApp.getJobApi().getJob(entityID) != null) {
            return getTimeSheetsForJob(startDate, endDate, entityID);
        } else if(AscoraApp.getQuotationApi().getQuotation(entityID) != null) {
            return getTimeSheetsForQuotation(startDate,endDate,entityID);
        }
        return Collections.emptyList();
    }

    /**
     * Finds users with an open job check-in on this job: a start time set, no end time, and not
     * archived. A blank job ID returns an empty mutable list without querying.
     */
    public List<String> getAllCheckedInUsers(String jobID) {
        if (AscUtils.isBlank(jobID)) return new LinkedList<>();

        List<TimeSheetEntry> list = AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder().
                where(TimeSheetEntryDao.Properties.Archived.eq(false),
                        TimeSheetEntryDao.Properties.EntryType.eq(TimesheetEntryTypeEnum.JOB_CHECK_IN.toInt()),
                        TimeSheetEntryDao.Properties.EntityID.eq(jobID),
                        TimeSheetEntryDao.Properties.StartTime.isNotNull(),
                        TimeSheetEntryDao.Properties.EndTime.isNull()).list();

        // The contains check keeps each user once, in the order the query returned them. A user
        // with two open check-ins on the job appears a single time.
        List<String> userIDs = new LinkedList<>();
        for (TimeSheetEntry tse : list) {
            if (!userIDs.contains(tse.getUserID())) {
                userIDs.add(tse.getUserID());
            }

        }

        return userIDs;
    }

    /**
     * Unlike getAllCheckedInUsers, this matches open entries of any entry type and any user on the
     * entity. It also does not require a start time.
     */
    public List<TimeSheetEntry> getAllOpenTimeSheetsForJob(String jobID) {
        if (AscUtils.isBlank(jobID)) return new LinkedList<>();

        return AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder().
                where(TimeSheetEntryDao.Properties.Archived.eq(false),
                        TimeSheetEntryDao.Properties.EntityID.eq(jobID),
                        TimeSheetEntryDao.Properties.EndTime.isNull()).list();
    }

    /**
     * Returns the decimal hours of closed entries that started on the given calendar day, rounded
     * up to the labour charge interval and formatted as plain text. Entries on other days are
     * filtered out first by comparing start times floored to the day.
     */
    public String countTimeSheetHours(List<TimeSheetEntry> timeSheetEntries, Date date) {
        List<TimeSheetEntry> tempList = new LinkedList<>();

        DateTime dateDT = null;
        try {
            // A conversion failure leaves dateDT null. No entry will then match, and the result is
            // "0".
            dateDT = new DateTime(date).dayOfMonth().roundFloorCopy();
        } catch (Exception e) {
        }

        for (TimeSheetEntry lj : timeSheetEntries) {
            try {
                // Entries whose start time cannot be converted are skipped silently, not counted.
                DateTime jobDate = new DateTime(lj.getStartTime()).dayOfMonth().roundFloorCopy();
                if (jobDate.equals(dateDT)) tempList.add(lj);
            } catch (Exception e) {
            }
        }

        long durationInMillis = 0;
        // With a null date nothing is summed, so the method returns "0" even if some entries
        // matched.
        if (date != null) {
            for (TimeSheetEntry tse : tempList) {
                // Open entries are ignored, so a running check-in adds nothing until it is closed.
                if(tse.isClosed()) {
                    durationInMillis = durationInMillis + tse.getDuration();
                }
            }
        }

        // The "0" result skips the interval rounding. An empty day therefore never rounds up to a
        // whole interval.
        if (durationInMillis == 0) {
            return "0";
        } else {
            // get minutes from milliseconds
            BigDecimal temp = new AscDecimal(durationInMillis);
            // Scale 12 keeps fractional seconds and minutes precise enough that the remainder test
            // below is not distorted by early rounding.
            BigDecimal milliToSec = temp.divide(new BigDecimal(1000), 12, RoundingMode.HALF_UP);
            BigDecimal secToMin = milliToSec.divide(new BigDecimal(60), 12, RoundingMode.HALF_UP);

            // round total up to nearest interval - set in system settings
            BigDecimal roundUpTo = new AscDecimal(AscoraApp.getDefaultValueApi().getLabourChargeIntervalMinutes()); // minutes
            // Rounds minutes up to the next multiple of the interval. With a 15-minute interval,
            // 37 minutes leaves remainder 7, adds 8, and becomes 45, which is 0.75 hours. An exact
            // 45 has remainder 0 and is unchanged. Any exception here is swallowed and the minutes
            // stay unrounded.
            try {
                BigDecimal remainder = secToMin.remainder(roundUpTo);
                if (remainder.compareTo(BigDecimal.ZERO) != 0) {
                    BigDecimal overflow = roundUpTo.subtract(remainder);
                    secToMin = secToMin.add(overflow);
                }
            } catch (Exception e) {
            }

            // convert min to decimal hours
            BigDecimal minToHour = secToMin.divide(new AscDecimal(60), 2, BigDecimal.ROUND_HALF_UP);
            // stripTrailingZeros plus toPlainString gives compact text: 1.00 becomes "1", 0.50
            // becomes "0.5", and no exponent notation appears.
            String result = minToHour.stripTrailingZeros().toPlainString();

            return result;
        }
    }

    /**
     * Several entries can link to one labour item. Sorting by start time descending makes index 0
     * the most recent. Returns null when none are linked.
     */
    public TimeSheetEntry getTimeSheetEntryForLabourItem(String jobLabourItemID) {
        List<TimeSheetEntry> list = AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder()
                .where(TimeSheetEntryDao.Properties.Archived.eq(false),
                        TimeSheetEntryDao.Properties.JobLabourItemID.eq(jobLabourItemID))
                .orderDesc(TimeSheetEntryDao.Properties.StartTime).list();

        if (list.isEmpty()) {
            return null;
        } else {
            return list.get(0);
        }
    }

    /**
     * Open entries for the user are sorted newest first, with the two within-entity travel types
     * left out. Both non-empty branches return index 0, the latest start. Unlike
     * getOpenTimeSheetEntryForUser, the older open entries are left untouched.
     */
    public TimeSheetEntry getOpenTrackingTimeSheetEntryForUser(String userID){
        List<TimeSheetEntry> openTimeSheets = AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder()
                .where(TimeSheetEntryDao.Properties.Archived.eq(Boolean.FALSE), TimeSheetEntryDao.Properties.UserID.eq(userID),
                        TimeSheetEntryDao.Properties.EndTime.isNull(),
                        TimeSheetEntryDao.Properties.EntryType.notEq(TimesheetEntryTypeEnum.WITHIN_JOB_TRAVEL.ordinal()),
                        TimeSheetEntryDao.Properties.EntryType.notEq(TimesheetEntryTypeEnum.WITHIN_QUOTATION_TRAVEL.ordinal()),
                        TimeSheetEntryDao.Properties.StartTime.isNotNull())
                .orderDesc(TimeSheetEntryDao.Properties.StartTime).list();

        if(openTimeSheets.size() == 1){
            return openTimeSheets.get(0);
        } else if (openTimeSheets.size() > 1) { // return the latest timesheet
            return openTimeSheets.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns the user's newest open entry of any type. If more than one is open, the older ones
     * are passed to closeTimeSheetsWhenMoreThenOne, so calling this can write to the database.
     */
    public TimeSheetEntry getOpenTimeSheetEntryForUser(String userID){
        List<TimeSheetEntry> openTimeSheets = AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder()
                .where(TimeSheetEntryDao.Properties.Archived.eq(Boolean.FALSE), TimeSheetEntryDao.Properties.UserID.eq(userID),
                        TimeSheetEntryDao.Properties.EndTime.isNull(),
                        TimeSheetEntryDao.Properties.StartTime.isNotNull())
                .orderDesc(TimeSheetEntryDao.Properties.StartTime).list();

        if(openTimeSheets.size() == 1){
            return openTimeSheets.get(0);
        } else if (openTimeSheets.size() > 1) { // close all but the latest timesheet
            // remove(0) takes the newest entry out of the list, so only the older entries are
            // handed on for closing.
            TimeSheetEntry latest = openTimeSheets.remove(0);
            closeTimeSheetsWhenMoreThenOne(openTimeSheets);
            return latest;
        } else {
            return null;
        }
    }

    /**
     * insertOrReplace lets this persist both new and existing entries. It stamps the current user
     * and time first, so every save records who changed it last.
     */
    public void saveTimeSheetEntry(TimeSheetEntry timeSheetEntry){
        timeSheetEntry.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        timeSheetEntry.setLocalModifiedOn(new Date());
        AscoraApp.getDaoSession().getTimeSheetEntryDao().insertOrReplace(timeSheetEntry);
    }

    /**
     * Builds an unsaved entry with a fresh UUID, not archived, with created and modified times set
     * to now. Callers fill in the rest and persist it.
     */
    public TimeSheetEntry createDefaultTimeSheetEntry() {
        TimeSheetEntry timeSheetEntry = new TimeSheetEntry(UUIDGenerator.generate());
        timeSheetEntry.setArchived(false);
        timeSheetEntry.setLocalModifiedOn(new Date());
        timeSheetEntry.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        timeSheetEntry.setCreatedOn(new Date());
        return timeSheetEntry;
    }

    /**
     * Starts a live entry at the current time for the given entity and saves it at once. The
     * details text is generated only when hasDetails is true, and only for the job, quotation and
     * travel-to types handled below. Other types get no details.
     */
    public TimeSheetEntry addTimeSheet(String userID, String entityID, EntityType type, TimesheetEntryTypeEnum typeEnum, boolean hasDetails,
                                       boolean includesMealBreak){
        TimeSheetEntry entry = createDefaultTimeSheetEntry();

        entry.setUserID(userID);
        entry.setEntityID(entityID);
        entry.setEntityType(type.toString());

        entry.setEntryType(typeEnum.toInt());
        entry.setStartTime(new Date());
        entry.setIncludesMealBreak(includesMealBreak);

        if(includesMealBreak){
            entry.setMealBreakHours(AscoraApp.getMetaDataApi().getMealBreakDuration());
        }

        // Both job and quotation labels are looked up whatever the type. Only the pair matching
        // typeEnum is used in the text.
        String jobSingle = AscoraApp.getTranslationApi().getJobSingle();
        String jobNum = AscoraApp.getJobApi().getJobNumber(entityID);
        String jobSectionName = AscoraApp.getJobApi().getJobSectionName(entityID);

        String quoteSingle = AscoraApp.getTranslationApi().getQuoteSingle();
        String quoteNum = AscoraApp.getQuotationApi().getQuotationNumber(entityID);
        String quoteName = AscoraApp.getQuotationApi().getQuotationName(entityID);

        // For a check-in, the section or quotation name is appended after a dash only when
        // non-empty. Otherwise the text ends at the number.
        if(hasDetails){
            if(typeEnum == TimesheetEntryTypeEnum.JOB_CHECK_IN){
                if (jobSectionName == null || jobSectionName.isEmpty()) {
                    entry.setDetails(String.format("Checked in on %s %s", jobSingle, jobNum));
                } else {
                    entry.setDetails(String.format("Checked in on %s %s - %s", jobSingle, jobNum, jobSectionName));
                }
            } else if(typeEnum == TimesheetEntryTypeEnum.WITHIN_JOB_TRAVEL){
                entry.setDetails(String.format("Within %s Travel for %s", jobSingle, jobNum));
            } else if(typeEnum == TimesheetEntryTypeEnum.QUOTATION_CHECK_IN){
                if (quoteName == null || quoteName.isEmpty()) {
                    entry.setDetails(String.format("Checked in on %s %s", quoteSingle, quoteNum));
                } else {
                    entry.setDetails(String.format("Checked in on %s %s - %s", quoteSingle, quoteNum, quoteName));
                }
            } else if(typeEnum == TimesheetEntryTypeEnum.WITHIN_QUOTATION_TRAVEL){
                entry.setDetails(String.format("Within %s Travel for %s", quoteSingle, quoteNum));
            } else if(typeEnum == TimesheetEntryTypeEnum.TRAVEL_TO){
                // TRAVEL_TO serves both entity kinds, so the passed EntityType, not the entry
                // type, chooses the quotation or job wording.
                if(type.equals(EntityType.QUOTATION))
                    entry.setDetails(String.format("Travel to %s %s", quoteSingle, quoteNum));
                else
                    entry.setDetails(String.format("Travel to %s %s", jobSingle, jobNum));
            }
        }

        // Saved with insertOrReplace because the entry is new. The later edit paths use update
        // instead.
        saveTimeSheetEntry(entry);
        return entry;
    }

    public TimeSheetEntry getTimesheetEntry(String timesheetEntryID){
        return AscoraApp.getDaoSession().getTimeSheetEntryDao().load(timesheetEntryID);
    }


    /**
     * Closes the entry at the current time unless a 24-hour guard trips. In that case the entry is
     * returned unchanged and nothing is written. The first guard measures start against the
     * checked-out time when one is set. The second measures start against now, in either
     * direction. For example, an entry started 25 hours ago stays open here.
     */
    public TimeSheetEntry closeTimeSheet(TimeSheetEntry timeSheetEntry) {
        // checked out check in spanning more than 24 hrs - exit
        if(timeSheetEntry.getCheckedOut() != null && isTimesheetLongerThan24hrsForCheckIn(timeSheetEntry))
            return timeSheetEntry;

        // check for 24 hrs timespan differences
        if (isTimesheetLongerThan24hrs(timeSheetEntry)) {
            return timeSheetEntry;
        }

        // The end time is set only after both guards pass, so a returned entry may still have a
        // null end time. Callers can check getEndTime to know if it closed.
        timeSheetEntry.setEndTime(new Date());
        updateTimesheetEntry(timeSheetEntry);
        return timeSheetEntry;
    }

    /**
     * Skips the 24-hour guards. Use it when an old or future-dated entry must be closed
     * regardless.
     */
    public TimeSheetEntry forceCloseTimeSheet(TimeSheetEntry timeSheetEntry){
        timeSheetEntry.setEndTime(new Date());
        updateTimesheetEntry(timeSheetEntry);
        return timeSheetEntry;
    }

    /**
     * The query has no ordering, so "last" means the last row in the order the database returned.
     * When several are open, every other one goes through closeTimeSheet. Entries beyond the
     * 24-hour guards stay open.
     */
    public TimeSheetEntry getLastTimesheet(String userID){
        List<TimeSheetEntry> list =  AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder().where(
                TimeSheetEntryDao.Properties.StartTime.isNotNull(),
                TimeSheetEntryDao.Properties.EndTime.isNull(), TimeSheetEntryDao.Properties.Archived.eq(Boolean.FALSE), TimeSheetEntryDao.Properties.UserID.eq(userID)).list();

        if(list.size() == 1){
            return list.get(0);
        } else if (list.size() > 1) {
            // Find Last and close everything else
            TimeSheetEntry lastEntry = list.get(list.size() - 1);
            // Entries are compared by ID, so only the chosen entry is excluded from closing.
            for (TimeSheetEntry timeSheetEntry : list) {
                if (!lastEntry.getTimesheetEntryID().equals(timeSheetEntry.getTimesheetEntryID())) {
                    closeTimeSheet(timeSheetEntry);
                }
            }

            return lastEntry;
        } else {
            return null;
        }
    }

    /**
     * Returns the first open entry the user has on this entity in query order, of any entry type,
     * or null when there is none.
     */
    public TimeSheetEntry getOpenTimesheetForEntity(String userID, String jobID){
        List<TimeSheetEntry> list =  AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder().where(
                TimeSheetEntryDao.Properties.StartTime.isNotNull(),
                TimeSheetEntryDao.Properties.EndTime.isNull(), TimeSheetEntryDao.Properties.Archived.eq(Boolean.FALSE),
                TimeSheetEntryDao.Properties.UserID.eq(userID), TimeSheetEntryDao.Properties.EntityID.eq(jobID)).list();

        if(list == null){
            return null;
        } else if(list.size() > 0){
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * This goes through getLastTimesheet, so checking can close the user's other open entries as a
     * side effect.
     */
    public boolean isTravelToWork(String jobID, String userID){
        TimeSheetEntry last = getLastTimesheet(userID);

        if(last != null && AscUtils.equals(last.getEntityID(), jobID))
            return (last.getEntryType().equals(TimesheetEntryTypeEnum.TRAVEL_TO.toInt()));
        else
            return false;
    }

    /**
     * Uses getOpenTimesheetForEntity, which only reads. Unlike isTravelToWork, it never closes
     * other entries.
     */
    public boolean isOpenTravelToWork(String jobID, String userID){
        TimeSheetEntry last = getOpenTimesheetForEntity(userID, jobID);

        if(last != null && AscUtils.equals(last.getEntityID(), jobID))
            return (last.getEntryType().equals(TimesheetEntryTypeEnum.TRAVEL_TO.toInt()));
        else
            return false;
    }

    /**
     * True only when the user's chosen open entry is TRAVEL_TO, on any entity. The same closing
     * side effect as getLastTimesheet applies.
     */
    public boolean isTravelToWork(String userID){
        TimeSheetEntry last = getLastTimesheet(userID);
        if(last != null){
            return last.getEntryType().equals(TimesheetEntryTypeEnum.TRAVEL_TO.toInt());
        } else {
            return false;
        }

    }

    /**
     * Stop travelling TO work, for the supplied user.
     * @param userId The user to check for.
     * @return The Closed TimeSheetEntry, null if no travel TimeSheetEntry is open.
     */
    public TimeSheetEntry stopTravelToWork(String userId) {
        // getLastTimesheet may close the user's other open entries before the type check runs.
        TimeSheetEntry lastTimesheet = AscoraApp.getTimeSheetApi().getLastTimesheet(userId);
        if (lastTimesheet == null) return null;
        if (TimesheetEntryTypeEnum.fromInt(lastTimesheet.getEntryType()) != TimesheetEntryTypeEnum.TRAVEL_TO)
            return null;

        // closeTimeSheet may leave the entry open under its 24-hour guards. The entry is returned
        // either way, so a non-null result does not prove an end time was set.
        AscoraApp.getTimeSheetApi().closeTimeSheet(lastTimesheet);

        return lastTimesheet;
    }


    /**
     * Runs on the shared thread pool so several period loads can run at once. The argument order
     * must match the casts in doInBackground.
     */
    public void getTimesheetByPeriod(TimesheetType type, TimesheetDownloadListener listener, String UserID){
       new TimesheetAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, type, listener, UserID);
    }

    /**
     * The query already drops TRAVEL_TO entries. The loop then keeps only job check-ins,
     * within-job travel and general entries, and drops entries with a null type.
     */
    public List<TimeSheetEntry> getTimeSheetsForJob(String entityID){
        List<TimeSheetEntry> list = AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder().
                where(TimeSheetEntryDao.Properties.Archived.eq(Boolean.FALSE), TimeSheetEntryDao.Properties.EntityID.eq(entityID),
                        TimeSheetEntryDao.Properties.EntryType.notEq(TimesheetEntryTypeEnum.TRAVEL_TO.toInt())).list();

        List<TimeSheetEntry> result = new LinkedList<>();
        for(TimeSheetEntry t : list){
            // getEntryType() is compared with equals on boxed values. The null check comes first,
            // so a missing type is skipped rather than failing.
            if(t.getEntryType() != null &&
                    (t.getEntryType().equals(TimesheetEntryTypeEnum.JOB_CHECK_IN.toInt())
                    || t.getEntryType().equals(TimesheetEntryTypeEnum.WITHIN_JOB_TRAVEL.toInt())
                    || t.getEntryType().equals(TimesheetEntryTypeEnum.GENERAL.toInt())
            ))
            {
                result.add(t);
            }
        }

        return result;
    }

    /**
     * Returns the entity's job entries whose start time falls between the start of the first day
     * and the end of the last day. Null entity, or both dates null, gives an immutable empty list.
     */
    public List<TimeSheetEntry> getTimeSheetsForJob(Date startDate, Date endDate, String entityID){
        if(entityID == null || (startDate == null && endDate == null))
            return Collections.emptyList();

        List<TimeSheetEntry> list = new LinkedList<>(getTimeSheetsForJob(entityID));
        List<TimeSheetEntry> result = new LinkedList<>();


        // If only one date is given, it is used as both bounds. A null start with an end date of
        // the 10th searches just the 10th.
        Date actStartDate = startDate != null ? startDate : endDate;
        Date actEndDate = endDate != null ? endDate : startDate;

        Date startDateDayStart = AscUtils.getStartOfDate(actStartDate);
        Date startDateDayEnd = AscUtils.getEndOfDate(actEndDate);

        for(TimeSheetEntry t : list){
            Date checkInDate = t.getStartTime();
            // after and before are strict, so an entry starting exactly on either computed bound
            // is excluded. Entries with no start time are skipped.
            if(checkInDate != null && checkInDate.after(startDateDayStart) && checkInDate.before(startDateDayEnd)){
                result.add(t);
            }
        }

        return result;
    }

    /**
     * Same day-window filtering as the job overload, applied to the quotation entries from the
     * single-argument overload.
     */
    public List<TimeSheetEntry> getTimeSheetsForQuotation(Date startDate, Date endDate, String entityID){
        if(entityID == null || (startDate == null && endDate == null))
            return Collections.emptyList();

        List<TimeSheetEntry> list = new LinkedList<>(getTimeSheetsForQuotation(entityID));
        List<TimeSheetEntry> result = new LinkedList<>();


        Date actStartDate = startDate != null ? startDate : endDate;
        Date actEndDate = endDate != null ? endDate : startDate;

        Date startDateDayStart = AscUtils.getStartOfDate(actStartDate);
        Date startDateDayEnd = AscUtils.getEndOfDate(actEndDate);

        for(TimeSheetEntry t : list){
            Date checkInDate = t.getStartTime();
            if(checkInDate != null && checkInDate.after(startDateDayStart) && checkInDate.before(startDateDayEnd)){
                result.add(t);
            }
        }

        return result;
    }

    /**
     * Makes sure the entry links to a valid labour item. With no link, it tries the matching job
     * check-in's labour link first and falls back to the labour API's own search. With a link, it
     * checks it, clears it if stale, and searches again if it was cleared. Returns the same entry
     * instance.
     */
    public TimeSheetEntry findCheckInLabourItemForTimeSheet(TimeSheetEntry timeSheetEntry) {
        if(AscUtils.isBlank(timeSheetEntry.getJobLabourItemID())) {
            JobCheckIn jobCheckIn = AscoraApp.getJobCheckInApi().getJobCheckInForTimeSheet(timeSheetEntry);
            if(jobCheckIn != null){
                // The check-in's own link is refreshed before it is read, so a stale check-in link
                // is not copied onto the timesheet.
                AscoraApp.getJobCheckInApi().updateJobCheckInJobLabourItemLink(jobCheckIn);

                if(!AscUtils.isBlank(jobCheckIn.getJobLabourItemID())){
                    updateTimeSheetJobLabourItemID(timeSheetEntry, jobCheckIn.getJobLabourItemID());
                } else {
                    AscoraApp.getJobLabourApi().findJobLabourItemForTimeSheet(timeSheetEntry);
                }
            } else {
                AscoraApp.getJobLabourApi().findJobLabourItemForTimeSheet(timeSheetEntry);
            }
        } else {
            // This may set the link to null and persist that. The blank check on the next line
            // then triggers a new search.
            updateTimeSheetEntryJobLabourItemLink(timeSheetEntry);

            if (AscUtils.isBlank(timeSheetEntry.getJobLabourItemID())) AscoraApp.getJobLabourApi().findJobLabourItemForTimeSheet(timeSheetEntry);
        }

        return timeSheetEntry;
    }

    /**
     * Clears and persists a null labour link in several cases: the item is missing, its archived
     * flag is null or true, it starts on a different day from the entry, or it is assigned to a
     * different user. A valid link is left as is.
     */
    public void updateTimeSheetEntryJobLabourItemLink(TimeSheetEntry timeSheetEntry) {
        JobLabourItem jli = AscoraApp.getJobLabourApi().getJobLabourItem(timeSheetEntry.getJobLabourItemID());
        if(jli == null || jli.getArchived() == null || jli.getArchived()) {
            timeSheetEntry.setJobLabourItemID(null);
            updateTimesheetEntry(timeSheetEntry);
        } else {
            try {
                // Compares calendar days, not instants, so an entry at 9:00 and an item at 14:00
                // on the same day still match.
                Date checkInStartDate = AscUtils.getStartOfDate(timeSheetEntry.getStartTime());
                Date labourItemStartDate = AscUtils.getStartOfDate(jli.getStartDate());
                if (!checkInStartDate.equals(labourItemStartDate)) {
                    timeSheetEntry.setJobLabourItemID(null);
                    updateTimesheetEntry(timeSheetEntry);
                } else {
                    if(!AscUtils.equals(timeSheetEntry.getUserID(), jli.getAssignedUserID())){
                        timeSheetEntry.setJobLabourItemID(null);
                        updateTimesheetEntry(timeSheetEntry);
                    }
                }
            } catch(Exception e){
                // Any failure, for example from a missing date, is only logged, and the link is
                // left as it was.
                LogAsc.d(e.getMessage());
            };
        }
    }

     /**
      * Gathers the assigned user's non-travel-to entries on the item's job and relinks each one,
      * which can write to the database. It then keeps only the entries now linked to this item. An
      * unknown item ID gives an immutable empty list.
      */
     public List<TimeSheetEntry> getAllTimeSheetsForJobLabourItem(String jobLabourItemID) {
        // find job labour item
        JobLabourItem jobLabourItem = AscoraApp.getJobLabourApi().getJobLabourItem(jobLabourItemID);
         if (jobLabourItem != null) {
             //  check for check in line up
             List<TimeSheetEntry> list = AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder().
                     where(TimeSheetEntryDao.Properties.Archived.eq(Boolean.FALSE), TimeSheetEntryDao.Properties.EntityID.eq(jobLabourItem.getJobID()),
                             TimeSheetEntryDao.Properties.UserID.eq(jobLabourItem.getAssignedUserID()),
                             TimeSheetEntryDao.Properties.EntryType.notEq(TimesheetEntryTypeEnum.TRAVEL_TO.toInt())).list();

             // Relinking must finish before filtering, because the filter reads the job labour
             // item IDs that this step may set or clear.
             for (TimeSheetEntry timesheet : list) {
                 findCheckInLabourItemForTimeSheet(timesheet);
             }

             Iterator<TimeSheetEntry> timeSheetEntryIterator = list.iterator();
             while (timeSheetEntryIterator.hasNext()) {
                 TimeSheetEntry timeSheetEntry = timeSheetEntryIterator.next();

                 // The iterator's remove drops non-matching entries in place, so the returned list
                 // is the same query list, narrowed.
                 if (timeSheetEntry == null || AscUtils.isBlank(timeSheetEntry.getJobLabourItemID()) || !AscUtils.equals(jobLabourItemID, timeSheetEntry.getJobLabourItemID())) {
                     timeSheetEntryIterator.remove();
                 }
             }

             return list;
         } else {
             return Collections.emptyList();
         }
     }

    public void updateTimeSheetJobLabourItemID(TimeSheetEntry timeSheetEntry, String jobLabourItemID) {
        timeSheetEntry.setJobLabourItemID(jobLabourItemID);
        updateTimesheetEntry(timeSheetEntry);
    }

    /**
     * Keeps only quotation check-ins and within-quotation travel. Entries with a null type are
     * dropped.
     */
    public List<TimeSheetEntry> getTimeSheetsForQuotation(String entityID){
        List<TimeSheetEntry> list = AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder().
                where(TimeSheetEntryDao.Properties.Archived.eq(Boolean.FALSE), TimeSheetEntryDao.Properties.EntityID.eq(entityID)).list();

        List<TimeSheetEntry> result = new LinkedList<>();
        for(TimeSheetEntry t : list){
            if(t.getEntryType() != null && (t.getEntryType().equals(TimesheetEntryTypeEnum.QUOTATION_CHECK_IN.toInt())
                    || t.getEntryType().equals(TimesheetEntryTypeEnum.WITHIN_QUOTATION_TRAVEL.toInt())))
            {
                result.add(t);
            }
        }

        return result;
    }

    /**
     * Returns the bounds of this, last or two-weeks-ago week, each as a start and an
     * exclusive-looking end one week later. Returns null for any other type. Days are numbered as
     * Calendar.DAY_OF_WEEK, which getWeekStart matches.
     */
    public Date[] getPeriotByType(TimesheetType type){
        Calendar c = Calendar.getInstance();
        // Moves to the configured start day within the current Calendar week. If today is
        // Wednesday (4) and the start is Monday (2), it goes back 2 days. If today is Sunday (1)
        // and the start is Monday, it moves forward 1 day.
        c.add(Calendar.DAY_OF_WEEK, - (c.get(Calendar.DAY_OF_WEEK ) - getWeekStart()));

        // HOUR is the 12-hour field, so AM_PM is also set to AM to land on midnight.
        c.set(Calendar.HOUR, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.AM_PM, Calendar.AM);

        // A forward move such as Sunday to Monday lands in the future. Stepping back 7 days makes
        // the period start the most recent start day on or before now.
        if(new Date().before(c.getTime()))
            c.set(Calendar.DATE, c.get(Calendar.DATE) - 7);

        Calendar tempThisWeek = Calendar.getInstance();
        tempThisWeek.setTime(c.getTime());
        // Adding one WEEK_OF_MONTH shifts the date by seven days and rolls across month
        // boundaries, giving the period end.
        tempThisWeek.add(Calendar.WEEK_OF_MONTH, 1);

        Calendar tempLastWeek = Calendar.getInstance();
        tempLastWeek.setTime(c.getTime());
        tempLastWeek.add(Calendar.WEEK_OF_MONTH, -1);

        Calendar tempTwoWeeksAgo = Calendar.getInstance();
        tempTwoWeeksAgo.setTime(tempLastWeek.getTime());
        tempTwoWeeksAgo.add(Calendar.WEEK_OF_MONTH, -1);

        // Adjacent periods share bounds: the current start ends last week, and last week's start
        // ends two weeks ago.
        switch (type){
            case THIS_WEEK:
                return new Date[] {c.getTime(), tempThisWeek.getTime()};

            case LAST_WEEK:
                return new Date[] {tempLastWeek.getTime(), c.getTime()};

            case TWO_WEEKS_AGO:
                return new Date[] {tempTwoWeeksAgo.getTime(), tempLastWeek.getTime()};

         }
        return null;
    }

    /**
     * Maps the configured day name, in any case, to Calendar.DAY_OF_WEEK values, where Sunday is 1
     * and Saturday is 7.
     */
    public int getWeekStart(){
        String day = AscoraApp.getMetaDataApi().geTimesheetWeekStart();

        if(day.equalsIgnoreCase("Sunday"))
        {
            return 1;
        }
        else if(day.equalsIgnoreCase("Monday"))
        {
            return 2;
        }
        else if(day.equalsIgnoreCase("Tuesday"))
        {
            return 3;
        }
        else if(day.equalsIgnoreCase("Wednesday"))
        {
            return 4;
        }
        else if(day.equalsIgnoreCase("Thursday"))
        {
            return 5;
        }
        else if(day.equalsIgnoreCase("Friday"))
        {
            return 6;
        }
        else if(day.equalsIgnoreCase("Saturday"))
        {
            return 7;
        }

        // Any unrecognised name falls back to Sunday.
        return 1;
    }

    /**
     * Sums durations of every entry passed, open or closed, with no rounding. countTimeSheetHours,
     * by contrast, counts only closed entries and rounds.
     */
    public String getTotalTimeByPeriod(List<TimeSheetEntry> list){
        long time = 0;
        for(TimeSheetEntry t : list){
            time+= t.getDuration();
        }

        return AscUtils.getDurationForDisplay(time);
    }

    /**
     * Soft delete: the row stays but is flagged archived with a timestamp, which every
     * archived-filtered query here then excludes. An unknown ID does nothing.
     */
    public void removeTimesheetEntry(String timesheetEntryID){
        TimeSheetEntry t = getTimesheetEntry(timesheetEntryID);
        if(t != null){
            t.setArchived(Boolean.TRUE);
            t.setArchivedOn(new Date());
            updateTimesheetEntry(t);
        }
    }

    public void removeTimesheetEntries(List<TimeSheetEntry> timesheetEntries) {
        for (TimeSheetEntry entry: timesheetEntries) {
            removeTimesheetEntry(entry.getTimesheetEntryID());

            // Each entry's linked check-in record is removed too, so the two do not drift apart.
            AscoraApp.getCheckInApi().removeCheckInForTimeSheet(entry.getTimesheetEntryID());
        }
    }

    /**
     * Rewrites an existing entry's fields and persists with update. An unknown ID does nothing.
     */
    public void editTimesheetEntry(
            String timesheetEntryID,
            Date startTime,
            Date endTime,
            String details,
            String userID,
            boolean includesMealBreak,
            TimesheetEntryTypeEnum typeEnum,
            String entityID,
            String activityID) {

        TimeSheetEntry t = getTimesheetEntry(timesheetEntryID);

        if(t != null){
            // The open job or quotation check-in is looked up from the entry before any fields
            // change, so it is found by the old values.
            if (t.isForJob()) {
                JobCheckIn jobCheckIn = AscoraApp.getJobCheckInApi().getJobCheckInForTimeSheet(t);
                AscoraApp.getJobCheckInApi().editOpenJobCheckIn(jobCheckIn);
            } else if (t.isForQuotation()) {
                AscoraApp.getQuotationCheckInApi().editOpenQuotationCheckIn(
                        AscoraApp.getQuotationCheckInApi().getQuotationCheckInForTimeSheet(t));
            }

            t.setEntryType(typeEnum.toInt());

            // If the entity ID changes, remove the job labour link
            if(!AscUtils.equals(t.getEntityID(), entityID)){
                t.setJobLabourItemID(null);
                t.setEntityID(entityID);
            }

            t.setDetails(details);
            t.setStartTime(startTime);
            t.setEndTime(endTime);
            t.setUserID(userID);
            t.setIncludesMealBreak(includesMealBreak);
            t.setActivityID(activityID);

            // The entity type is derived from the new entry type, not passed in, so it stays
            // consistent with typeEnum.
            t.setEntityType(getEntityTypeFromTimesheetType(typeEnum));

            // Meal break hours are set only when a break is included. Turning the break off keeps
            // the previously stored hours.
            if(includesMealBreak){
                t.setMealBreakHours(AscoraApp.getMetaDataApi().getMealBreakDuration());
            }

            updateTimesheetEntry(t);
        }
    }

    /**
     * Every update stamps the current time and user. It uses update, not insertOrReplace, so the
     * row is expected to exist already.
     */
    public void updateTimesheetEntry(TimeSheetEntry t){
        t.setLocalModifiedOn(new Date());
        t.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        AscoraApp.getDaoSession().update(t);
    }

    public void updateDetails(TimeSheetEntry entry, String details) {

        entry.setDetails(details);
        updateTimesheetEntry(entry);
    }

    /**
     * Job check-in and within-job travel map to JOB, and the two quotation types to QUOTATION.
     * TRAVEL_TO, CHECKIN and all other types map to GENERAL.
     */
    private String getEntityTypeFromTimesheetType(TimesheetEntryTypeEnum typeEnum){
        switch (typeEnum){
            case JOB_CHECK_IN:
            case WITHIN_JOB_TRAVEL:
                return EntityType.JOB.toString();
            case QUOTATION_CHECK_IN:
            case WITHIN_QUOTATION_TRAVEL:
                return EntityType.QUOTATION.toString();
            default:
                return EntityType.GENERAL.toString();
        }
    }

    /**
     * Creates a complete manual entry with explicit start and end times. The entity type is
     * derived from typeEnum instead of being passed.
     */
    public TimeSheetEntry addTimeSheet(
            Date startTime,
            Date endTime,
            String details,
            String userID,
            boolean includesMealBreak,
            TimesheetEntryTypeEnum typeEnum,
            String parentID,
            String actID){
        TimeSheetEntry entry = createDefaultTimeSheetEntry();
        entry.setDetails(details);
        entry.setStartTime(startTime);
        entry.setUserID(userID);
        entry.setEntryType(typeEnum.toInt());
        entry.setEntityType(getEntityTypeFromTimesheetType(typeEnum));
        entry.setEntityID(parentID);
        entry.setEndTime(endTime);
        entry.setIncludesMealBreak(includesMealBreak);
        entry.setActivityID(actID);

        if(includesMealBreak){
            entry.setMealBreakHours(AscoraApp.getMetaDataApi().getMealBreakDuration());
        }

        // Writes directly rather than through saveTimeSheetEntry. The modified time and user set
        // by createDefaultTimeSheetEntry are kept as they are.
        AscoraApp.getDaoSession().insertOrReplace(entry);
        return entry;
    }


    /**
     * Start is inclusive and end time is exclusive. Open entries have a null end time, so the SQL
     * comparison fails and they are not returned.
     */
    public List<TimeSheetEntry> getTimesheetByDate(Date start, Date end, String UserID){
        if(AscUtils.isBlank(UserID))
            return new ArrayList<>();

        return AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder()
                .where(TimeSheetEntryDao.Properties.StartTime.ge(start),
                        TimeSheetEntryDao.Properties.EndTime.lt(end),
                        TimeSheetEntryDao.Properties.Archived.eq(Boolean.FALSE),
                        TimeSheetEntryDao.Properties.UserID.eq(UserID))
                .orderAsc(TimeSheetEntryDao.Properties.StartTime).list();
    }

    public List<TimeSheetEntry> getTimesheetByDateWithShowStartEndOfDay(Date start, Date end, String userID) {
        if (AscUtils.isBlank(userID))
            return new ArrayList<>();

        // When the start/end-of-day preference is on, only CHECKIN entries from start onward are
        // returned. There is no end bound, so open day check-ins appear. Otherwise CHECKIN entries
        // are excluded and only entries that ended before end are returned.
        return AscoraSharedPrefManager.Companion.showStartEndOfDay()
                ? AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder()
                .where(TimeSheetEntryDao.Properties.StartTime.ge(start),
                        TimeSheetEntryDao.Properties.Archived.eq(Boolean.FALSE),
                        TimeSheetEntryDao.Properties.EntryType.eq(TimesheetEntryTypeEnum.CHECKIN.toInt()),
                        TimeSheetEntryDao.Properties.UserID.eq(userID))
                .orderAsc(TimeSheetEntryDao.Properties.StartTime).list()
                : AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder()
                .where(TimeSheetEntryDao.Properties.StartTime.ge(start),
                        TimeSheetEntryDao.Properties.EndTime.lt(end),
                        TimeSheetEntryDao.Properties.Archived.eq(Boolean.FALSE),
                TimeSheetEntryDao.Properties.EntryType.notEq(TimesheetEntryTypeEnum.CHECKIN.toInt()),
                        TimeSheetEntryDao.Properties.UserID.eq(userID))
                .orderAsc(TimeSheetEntryDao.Properties.StartTime).list();

    }

    /**
     * Loads all of the user's unarchived entries and filters them in memory. An entry is kept if
     * it started on the same day as start or ended on the same day as end. Entries missing either
     * time are skipped.
     */
    public List<TimeSheetEntry> getTimesheetByUser(Date start, Date end, String UserID) {
        if (AscUtils.isBlank(UserID))
            return new ArrayList<>();

        List<TimeSheetEntry> timeSheetEntries = AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder()
                .where(
                        TimeSheetEntryDao.Properties.Archived.eq(Boolean.FALSE),
                        TimeSheetEntryDao.Properties.UserID.eq(UserID))
                .orderAsc(TimeSheetEntryDao.Properties.StartTime).list();

        List<TimeSheetEntry> tempList = new ArrayList<>();

        for (TimeSheetEntry entry: timeSheetEntries) {
            if(entry.getStartTime() != null && entry.getEndTime() != null) {
                // Commons Lang isSameDay throws IllegalArgumentException on a null date, so start
                // and end must both be non-null here.
                if (DateUtils.isSameDay(start, entry.getStartTime()) || DateUtils.isSameDay(end, entry.getEndTime())) {
                    tempList.add(entry);
                }
            }
        }
        return tempList;
    }

    /**
     * Callback for getTimesheetByPeriod. It receives the loaded entries and the period bounds
     * used.
     */
    public interface TimesheetDownloadListener {
        void onSuccess(List<TimeSheetEntry> list, Date start, Date end);
    }

    /**
     * Entries beyond the 24-hour window are skipped here, and closeTimeSheet applies its own
     * guards as well, so some may stay open.
     */
    private void closeTimeSheetsWhenMoreThenOne(List<TimeSheetEntry> timeSheetEntries) {
        for (TimeSheetEntry entry : timeSheetEntries) {
            if (!isTimesheetLongerThan24hrs(entry)) {
                closeTimeSheet(entry);
            }
        }

        // The error is logged once per call, whether or not any entry was actually closed.
        AscoraApp.getLogApi().logError(AscoraApp.getAppContext(), LogCategory.APPLICATION, LogType.ERROR, "TIMESHEET ENTRY", "Closed TimeSheetEntry due to multiple active TimeSheets");
    }

    // check for 24 hrs timespan differences
    public boolean isTimesheetLongerThan24hrs(TimeSheetEntry entry) {
        try {
            long twentyFourHours = TimeUnit.HOURS.toMillis(24);
            // The gap is measured both ways, so a start a day or more in the past or in the future
            // returns true. A start 25 hours ago gives 90,000,000 ms, at least the 86,400,000
            // limit. A null start throws, is caught, and yields false.
            long differenceNow = (new Date().getTime()) - entry.getStartTime().getTime();
            long differenceStart = entry.getStartTime().getTime() - (new Date().getTime());

            if (differenceNow > 0 && differenceNow >= twentyFourHours) {
                return true;
            }

            if (differenceStart > 0 && differenceStart >= twentyFourHours) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Check if the TimeSheetEntry is longer the 24 hrs based on checkin times.
     * @param entry The TimeSheetEntry to check.
     * @return True if the TimeSheetEntry is longer then 24 hrs, false otherwise.
     */
    public boolean isTimesheetLongerThan24hrsForCheckIn(TimeSheetEntry entry) {
        try {
            // The checked-out time is the reference point when set, otherwise now. The same
            // two-way 24-hour test as isTimesheetLongerThan24hrs is then applied.
            Date checkedIn = entry.getCheckedOut() == null ? new Date() : entry.getCheckedOut();
            long twentyFourHours = TimeUnit.HOURS.toMillis(24);
            long differenceNow = (checkedIn.getTime()) - entry.getStartTime().getTime();
            long differenceStart = entry.getStartTime().getTime() - (checkedIn.getTime());

            if (differenceNow > 0 && differenceNow >= twentyFourHours) {
                return true;
            }

            if (differenceStart > 0 && differenceStart >= twentyFourHours) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Formats now as a 12-hour time with an AM/PM marker, in the default locale and time zone. A
     * new SimpleDateFormat is made per call.
     */
    public String getCheckInDateString()
    {
        String pattern = "dd/MM/yyyy hh:mm a";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        return sdf.format(new Date());
    }

    /**
     * Starts the current user's day entry of type CHECKIN, with no entity, timed from now. This is
     * the type that the start/end-of-day query selects.
     */
    public TimeSheetEntry addTimesheetForStartMyDay(CheckIn checkIn){
        String userId = AscoraApp.getOrLoadUserId();
        TimeSheetEntry entry = new TimeSheetEntry(UUIDGenerator.generate());
        entry.setArchived(false);
        entry.setDetails(String.format("Checked in %s", getCheckInDateString()));
        Date startTime = new Date();

        entry.setStartTime(startTime);

        entry.setUserID(userId);
        entry.setEntryType(TimesheetEntryTypeEnum.CHECKIN.toInt());
        entry.setLocalModifiedOn(new Date());
        entry.setLastModifiedByUser(userId);

        saveTimeSheetEntry(entry);

        return entry;
    }

    /**
     * Finds the day entry through the check-in's timesheet ID and closes it via closeTimeSheet. A
     * day started 24 or more hours ago therefore stays open.
     */
    public void closeTimesheetForEndMyDay(CheckIn checkIn){
        TimeSheetEntry t = getTimesheetEntry(checkIn.getTimesheetEntryID());
        if(t != null){
            closeTimeSheet(t);
        }
    }
}
