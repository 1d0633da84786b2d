package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.api.log.LogCategory;
import com.selbeto.ascora.api.log.LogType;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.CheckInTypeEnum;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.CheckIn;
import com.db.entities.CheckInDao;
import com.db.entities.JobCheckIn;
import com.db.entities.QuotationCheckIn;
import com.db.entities.TimeSheetEntry;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * API Manager for handling tasks related to CheckIns
 */
public class CheckInApi {

    /**
     * Fields describing one check-in or travel record. Nothing shown in this class reads or fills
     * them.
     */
    public static class CheckInData {
        public String entityID;
        public String userID;
        public Date checkInDate;
        public Date checkOutDate;
        public CheckInTypeEnum checkInType;
        public boolean mealBreakIncluded;
        public String description;
    }

    /**
     * Updates the given check in with the modifying user and time and saves it
     */
    public void updateCheckIn(CheckIn checkIn) {
        // The DAO update() only changes a row that already exists, so the check-in must have been
        // inserted first, as saveCheckIn does.
        checkIn.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        checkIn.setLocalModifiedOn(new Date());
        AscoraApp.getDaoSession().getCheckInDao().update(checkIn);
    }

    /**
     * Checks the current user in for the day if there is no current check in, otherwise checks them out for the day
     */
    public CheckIn checkInOrOutCurrentUserForDay() {
        // With no user ID nothing is written and the method returns null.
        String curUserID = AscoraApp.getOrLoadUserId();
        if (curUserID != null) {
            CheckIn checkIn = null;
            // This lookup can also close duplicate open day check-ins (see getCurrentCheckIn), so
            // it writes to the database as well as reading.
            if (getCurrentCheckIn(curUserID) == null) {
                // Check In for the day for the current user
                checkIn = checkInForDay(curUserID);

                TimeSheetEntry timeSheetEntry = AscoraApp.getTimeSheetApi().addTimesheetForStartMyDay(checkIn);
                // The check-in and its start-of-day timesheet entry are linked through this ID,
                // which is why the record is saved a second time below.
                checkIn.setTimesheetEntryID(timeSheetEntry.getTimesheetEntryID());

                AscoraApp.getCheckInApi().updateCheckIn(checkIn);
                // Sync starts only after every local write, so the new check-in and its timesheet
                // link go out together.
                AscoraApp.getConnectionApi().startSyncData();
            } else {
                // Check Out for the day the current user
                checkIn = checkOutForDay(curUserID, null);

                // Update the timesheet entry check out value
                AscoraApp.getTimeSheetApi().closeTimesheetForEndMyDay(checkIn);
                AscoraApp.getConnectionApi().startSyncData();
            }
            return checkIn;
        }
        return null;
    }

    /**
     * Geofences are refreshed only when usersId matches the current user ignoring case and
     * closestPlacesOnly is set. usersId must not be null when a current user exists.
     */
    private void beginGeofence(String usersId, boolean closestPlacesOnly) {
        boolean forCurrentUser = false;

        // if for the current user...
        if (AscoraApp.getOrLoadUserId() != null) {
            forCurrentUser = usersId.compareToIgnoreCase(AscoraApp.getOrLoadUserId()) == 0;
        }

        if (forCurrentUser && closestPlacesOnly) {
            AscoraApp.getGeofencingApi().updateGeofence(true);
        }
    }

    /**
     * Detects if the employee is currently checked in for the day
     * @return boolean
     */
    public boolean isCurrentUserCheckedInForDay() {
        String curUsersId = AscoraApp.getOrLoadUserId();
        if (curUsersId != null) {
            return getCurrentCheckIn(curUsersId) != null;
        }
        return false;
    }

    /**
     * Detects if user check in to work is longer then 24hrs
     * @return boolean if checkin is more than 24hrs longer from now
     */
    public boolean isCheckInLongerThan24hrs(CheckIn checkIn) {
        // A record with no check-in date throws here and is reported as not older than 24 hours.
        try {
            long hours24 = TimeUnit.HOURS.toMillis(24);
            long differencePast = new Date().getTime() - checkIn.getCheckIn().getTime();
            long differenceFuture = checkIn.getCheckIn().getTime() - new Date().getTime();
            // The bound is inclusive: a check-in exactly 24 hours old (86,400,000 ms) counts, and
            // so does one 25 hours old. A check-in 23 hours old does not.
            if (differencePast > 0 && differencePast >= hours24) {
                return true; // check in date is more than 24 hours in the past
            }
            // Check-in dates 24 hours or more ahead of the device clock are also flagged.
            if (differenceFuture > 0 && differenceFuture >= hours24) {
                return true; // check in date is more than 24 hours in the future
            }
        } catch (Exception ex) {
            //Not able to get difference might not be checked in
        }
        return false;
    }

    /**
     * Detects if a CheckIn to work already exists
     * @return if a check in to work already exists
     */
    public boolean hasCheckInForDay(String usersId) {
        return getCurrentCheckIn(usersId) != null ? true : false;
    }

    /**
     * Archives every job and quotation check-in tied to this ID. An empty result from either list
     * archives nothing.
     */
    public void removeCheckInForTimeSheet(String checkInID) {
        List<JobCheckIn> checkIns = AscoraApp.getJobCheckInApi().getCheckInForTimeSheetEntry(checkInID);
        List<QuotationCheckIn> travelCheckIns = AscoraApp.getQuotationCheckInApi().getCheckInForTimeSheetEntry(checkInID);

        for (JobCheckIn checkIn : checkIns) {
            AscoraApp.getJobCheckInApi().archiveCheckIn(checkIn);
        }

        for (QuotationCheckIn checkIn : travelCheckIns) {
            AscoraApp.getQuotationCheckInApi().archiveCheckIn(checkIn);
        }
    }

    /**
     * Gets a CheckIn by its ID
     * @param checkInId
     * @return
     */
    public CheckIn getCheckIn(String checkInId) {
        return AscoraApp.getDaoSession().getCheckInDao().load(checkInId);
    }

    /**
     * Gets the current open CheckIn for the given user
     * @param usersId
     * @return
     */
    public CheckIn getCurrentCheckIn(String usersId) {
        // Newest first, so index 0 is the latest open day check-in.
        List<CheckIn> checkIns = AscoraApp.getDaoSession().getCheckInDao().queryBuilder()
                .where(CheckInDao.Properties.Archived.eq(false)
                        , CheckInDao.Properties.UserID.eq(usersId)
                        , CheckInDao.Properties.CheckedOut.isNull()
                        , CheckInDao.Properties.CheckInType.eq(CheckInTypeEnum.CHECK_IN.toInt()))
                .orderDesc(CheckInDao.Properties.CheckedIn).list();

        if (checkIns.size() == 0) {
            return null;
        } else if (checkIns.size() > 1) {
            // The newest record stays open and is returned. All older open ones are passed on to
            // be closed and logged.
            CheckIn active = checkIns.get(0);
            checkIns.remove(active);
            closeCheckInsWhenMoreThenOne(checkIns);
            return active;
        } else {
            CheckIn checkIn = checkIns.get(0);
            return checkIn;
        }
    }


    /**
     * Gets the current open travel CheckIn for the given user
     * @param usersId
     * @return
     */
    public CheckIn getCurrentTravel(String usersId) {
        // Same rules as getCurrentCheckIn, but for open TRAVEL records.
        List<CheckIn> checkIns = AscoraApp.getDaoSession().getCheckInDao().queryBuilder()
                .where(CheckInDao.Properties.Archived.eq(false)
                        , CheckInDao.Properties.UserID.eq(usersId)
                        , CheckInDao.Properties.CheckedOut.isNull()
                        , CheckInDao.Properties.CheckInType.eq(CheckInTypeEnum.TRAVEL.toInt()))
                .orderDesc(CheckInDao.Properties.CheckedIn).list();

        if (checkIns.size() == 0) {
            return null;
        } else if (checkIns.size() > 1) {
            CheckIn active = checkIns.get(0);
            checkIns.remove(active);
            closeCheckInsWhenMoreThenOne(checkIns);
            return active;
        } else {
            CheckIn checkIn = checkIns.get(0);
            return checkIn;
        }
    }

    /**
     * Adds check in to the employees records to be associated with regular work
     * @param usersId
     * @return
     */
    public CheckIn checkInForDay(String usersId) {
        CheckIn checkIn = createDefaultCheckIn();

        checkIn.setUserID(usersId);
        checkIn.setCheckedIn(new Date());
        checkIn.setCheckInType(CheckInTypeEnum.CHECK_IN.toInt());
        // Location is best effort. The check-in is saved even when no location is known.
        updateCheckInLocation(checkIn);
        saveCheckIn(checkIn);
        return checkIn;
    }

    /**
     * Saves a given checkin to the system
     * @param checkIn
     */
    public void saveCheckIn(CheckIn checkIn) {
        checkIn.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        checkIn.setLocalModifiedOn(new Date());
        // insertOrReplace stores both new and existing check-ins under their ID.
        AscoraApp.getDaoSession().getCheckInDao().insertOrReplace(checkIn);
    }

    /**
     * Adds the given check in latitude and longitude to the given checkin
     * @param checkIn
     */
    public void updateCheckInLocation(CheckIn checkIn){
        // Any failure is swallowed, so the fields set before the failure stay set. For example,
        // the latitude may be filled while the longitude and address are empty.
        try {
            checkIn.setCheckInLatitude(new AscDecimal(AscoraApp.getLocationApi().getLastKnownLatitude()).toPlainString());
            checkIn.setCheckInLongitude(new AscDecimal(AscoraApp.getLocationApi().getLastKnownLongitude()).toPlainString());
            checkIn.setCheckInAddress(AscoraApp.getLocationApi().getLastKnownAddress());
        } catch (Exception exception) {
        }
    }

    /**
     * Adds the last known check out latitude and longitude to the given checkin
     * @param checkIn
     */
    public void updateCheckOutLocation(CheckIn checkIn){
        try {

            checkIn.setCheckOutLatitude(new AscDecimal(AscoraApp.getLocationApi().getLastKnownLatitude()).toPlainString());
            checkIn.setCheckOutLongitude(new AscDecimal(AscoraApp.getLocationApi().getLastKnownLongitude()).toPlainString());
            checkIn.setCheckOutAddress(AscoraApp.getLocationApi().getLastKnownAddress());
        } catch (Exception exception) {
        }
    }

    /**
     * Sets an employees checkout time for the work day
     * @param usersId
     * @return
     */
    public CheckIn checkOutForDay(String usersId, String checkInId) {

        CheckIn checkIn = null;

        // If an ID is given but no row matches it, the method returns null and does not fall back
        // to the current check-in.
        if (checkInId != null) {
            checkIn = getCheckIn(checkInId);
        }

        if (checkInId == null) {
            checkIn = getCurrentCheckIn(usersId);
        }

        if (checkIn != null) {
            updateCheckOutLocation(checkIn);
            checkIn.setCheckedOut(new Date());
            updateCheckIn(checkIn);
        }
        return checkIn;
    }

    /**
     * Detects if the employee is in a Job CheckIn
     * @param usersId
     * @return
     */
    public boolean isJobCheckIn(String usersId) {
        return AscoraApp.getJobCheckInApi().getJobCheckInForUser(usersId) != null ?  true : false;
    }

    /**
     * Detects if an employee is in a Quotation Travel Checkin
     * @param usersId
     * @return
     */
    public Boolean isQuotationCheckIn(String usersId) {
        return AscoraApp.getQuotationCheckInApi().getQuotationCheckInForUser(usersId) != null ? true : false;
    }

    /**
     * Detects if the employee is currently traveling within a quotation or job
     * @param usersId
     * @return
     */
    public boolean isTravelingWithinAnyJobOrQuote(String usersId) {
        return (AscoraApp.getJobCheckInApi().getTravelingWithInJob(usersId) != null) ||
                (AscoraApp.getQuotationCheckInApi().getTravelingWithInQuotation(usersId) != null);
    }

    /**
     * Detects if the employee is currently traveling to a given job or quote
     * @param usersId
     * @param entityID
     * @return
     */
    public boolean isTravelingWithinJobOrQuote(String usersId, String entityID) {
        TimeSheetEntry timeSheetEntry = AscoraApp.getTimeSheetApi().getOpenTimeSheetEntryForUser(usersId);
        return (timeSheetEntry != null && AscUtils.equals(entityID, timeSheetEntry.getEntityID())
                && timeSheetEntry.isTravelEntry());
    }

    /**
     * Detects if a employee is currently checked in for a Quotation or a Job
     * @param usersId
     * @return
     */
    public boolean isCheckInToAnyJobOrQuote(String usersId) {
        return (AscoraApp.getJobCheckInApi().getJobCheckInForUser(usersId) != null) ||
                (AscoraApp.getQuotationCheckInApi().getQuotationCheckInForUser(usersId) != null);
    }

    //region CheckIn Travel Actions
    /**
     * Begins records for an employee to travel to work
     * @param usersId
     * @return
     */
    public CheckIn startTravelToWork(String usersId) {
        CheckIn checkIn = createDefaultCheckIn();

        checkIn.setUserID(usersId);
        checkIn.setCheckedIn(new Date());
        checkIn.setCheckInType(CheckInTypeEnum.TRAVEL.toInt());
        checkIn.setComment(CheckInTypeEnum.TRAVEL.toString());

        updateCheckInLocation(checkIn);


        saveCheckIn(checkIn);
        return checkIn;
    }

    /**
     * Ends records for an employee to travel to work
     * @param usersId
     * @return
     */
    public CheckIn stopTravelToWork(String usersId) {
        // Oldest first, so index 0 is the earliest open travel record.
        List<CheckIn> checkIns = AscoraApp.getDaoSession().getCheckInDao().queryBuilder()
                .where(CheckInDao.Properties.Archived.eq(false)
                        , CheckInDao.Properties.UserID.eq(usersId)
                        , CheckInDao.Properties.CheckInType.eq(CheckInTypeEnum.TRAVEL.toInt())
                        , CheckInDao.Properties.CheckedOut.isNull())
                .orderAsc(CheckInDao.Properties.CheckedIn).list();

        CheckIn checkIn = null;

        // Gets mulitple CheckIns because they are still opened or setup wrong
        if (checkIns.size() > 1) {
            checkIn = checkIns.get(0);
            closeCheckInsWhenMoreThenOne(checkIns);
        } else if (checkIns.size() == 1) {
            checkIn = checkIns.get(0);
        }

        if (checkIn != null) {
            boolean forCurrentUser = AscUtils.equals(usersId, AscoraApp.getOrLoadUserId());
            // The last known location belongs to this device, so it is recorded only when the
            // travel belongs to the current user.
            if (forCurrentUser) {
                try {

                    LocationApi locationApi = AscoraApp.getLocationApi();
                    checkIn.setCheckOutLatitude(new AscDecimal(locationApi.getLastKnownLatitude()).toString());
                    checkIn.setCheckOutLongitude(new AscDecimal(locationApi.getLastKnownLongitude()).toString());
                    checkIn.setCheckOutAddress(locationApi.getLastKnownAddress());
                } catch (Exception exception) {

                }
            }

            // The check-out time is set even when no location could be read.
            checkIn.setCheckedOut(new Date());
            updateCheckIn(checkIn);
        }
        return checkIn;
    }
    //endregion

    /**
     * Detects if an employee is Checked into a Job
     * @param usersId
     * @return
     */
    public boolean isCheckedInToJob(String usersId) {
        return AscoraApp.getJobCheckInApi().isCheckInOrTravelWithinJob(usersId, CheckInTypeEnum.CHECK_IN);
    }

    /**
     * Detects if an employee is Traveling within a Job
     * @param usersId
     * @return
     */
    public boolean isTravellingWithinJob(String usersId) {
        return AscoraApp.getJobCheckInApi().isCheckInOrTravelWithinJob(usersId, CheckInTypeEnum.TRAVEL);
    }

    /**
     * Detects if an employee is Checked into a Quotation
     * @param usersId
     * @return
     */
    public boolean isCheckedInToQuotation(String usersId) {
        return AscoraApp.getQuotationCheckInApi().isCheckInOrTravelWithinQuotation(usersId, CheckInTypeEnum.CHECK_IN);
    }

    /**
     * Detects if an employee is Traveling within a Quotation
     * @param usersId
     * @return
     */
    public boolean isTravellingWithinQuotation(String usersId) {
        return AscoraApp.getQuotationCheckInApi().isCheckInOrTravelWithinQuotation(usersId, CheckInTypeEnum.TRAVEL);
    }

// utility methods
    private void closeCheckInsWhenMoreThenOne(List<CheckIn> checkIns) {

        // Collects the IDs of every record touched so a single error log lists them all.
        StringBuilder stringBuilder = new StringBuilder();

        for (CheckIn checkIn : checkIns) {

            stringBuilder.append(checkIn.getCheckInID());
            stringBuilder.append("\n");

            // dont check out if checkin is longer than 24 hours
            if (!isCheckInLongerThan24hrs(checkIn)) {
                checkIn.setCheckedOut(new Date());
            }
            // Saved whether or not it was checked out, which refreshes the modifier and local
            // modified time.
            updateCheckIn(checkIn);
        }

        AscoraApp.getLogApi().logError(AscoraApp.getAppContext(),
                LogCategory.APPLICATION, LogType.ERROR, "CHECK IN", "Checked out of general CheckIn due to multiple active CheckIns \n" + stringBuilder.toString());
    }

    /**
     * Generates the default CheckIn object required for creating barebones
     * @return CheckIn instance
     */
    private CheckIn createDefaultCheckIn() {
        CheckIn checkIn = new CheckIn(UUIDGenerator.generate());
        checkIn.setArchived(false);
        checkIn.setLocalModifiedOn(new Date());
        checkIn.setLastModifiedByUser(AscoraApp.getOrLoadUserId());

        return checkIn;
    }
}
