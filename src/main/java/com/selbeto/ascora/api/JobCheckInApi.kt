/*
 * Tracks users' job check-ins and within-job travel, pairing each JobCheckIn row with a
 * TimeSheetEntry created through the timesheet API. Start operations build a record with
 * createDefaultJobCheckIn, stamp the device location, insert it with saveJobCheckIn and call
 * updateJobAsInProgress. Stop operations set the checkout time, stamp the checkout location,
 * persist with updateJobCheckIn, close the related job timesheet and link a job labour item.
 * Lookups for a user's open check-in also check out any older duplicate open rows and log an
 * error. When the connection API reports online, location events are sent after the local write.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.api.log.LogCategory
import com.selbeto.ascora.api.log.LogType
import com.selbeto.ascora.ascobjects.EventType
import com.selbeto.ascora.components.AscDecimal
import com.selbeto.ascora.db_helpers.CheckInTypeEnum
import com.selbeto.ascora.db_helpers.TimesheetEntryTypeEnum
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.JobCheckIn
import com.db.entities.JobCheckInDao
import com.db.entities.TimeSheetEntry
import com.db.entities.TimeSheetEntryDao
import java.util.Date
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * Holds no fields: every method fetches the DAO session and the other APIs from AscoraApp on each
 * call.
 */
class JobCheckInApi {

    /**
     *   Closes the JobCheckIn with the current time as CheckOut time, if it is still open (CheckOut is null). @param jobCheckIn - JobCheckIn to close
     */
    fun editOpenJobCheckIn(jobCheckIn: JobCheckIn?) {
        // A null or already checked-out record is left untouched, so a second call does not move
        // the checkout time.
        if (jobCheckIn == null || jobCheckIn.checkedOut != null) {
            return
        }
        jobCheckIn.checkedOut = Date()

        // Location is stamped before updateJobCheckIn so that one update persists both the
        // checkout time and the checkout coordinates; no distance is recorded on this path.
        updateJobCheckOutLocation(jobCheckIn, null)
        updateJobCheckIn(jobCheckIn)
        //send service
        val connectionApi = AscoraApp.getConnectionApi()
        // isOnline is compared with true, so a null online state counts as offline and the event
        // is skipped; the local record is already saved either way.
        if (connectionApi.isOnline == true) {
            val locationApi = AscoraApp.getLocationApi()
            locationApi.updateCheckOutEvent(jobCheckIn.userID, jobCheckIn.jobID, EventType.CHECK_OUT_FROM_JOB)
        }
    }

    fun getAllTravellingWithinJobUsers(jobID: String?): List<String> {
        // A blank job ID returns an empty list without querying the database.
        if (AscUtils.isBlank(jobID)) {
            return LinkedList()
        }
        val session = AscoraApp.getDaoSession()
        // Selects open within-job travel entries for the job: not archived, started, and with no
        // end time yet.
        val entries: MutableList<TimeSheetEntry> = session.timeSheetEntryDao.queryBuilder().where(TimeSheetEntryDao.Properties.Archived.eq(false), TimeSheetEntryDao.Properties.EntryType.eq(TimesheetEntryTypeEnum.WITHIN_JOB_TRAVEL.toInt()), TimeSheetEntryDao.Properties.EntityID.eq(jobID), TimeSheetEntryDao.Properties.StartTime.isNotNull, TimeSheetEntryDao.Properties.EndTime.isNull).list()
        val currentUserIDs: MutableList<String> = LinkedList()

        // Removes duplicate user IDs while keeping query order, so a user with two open entries
        // appears once.
        for (entry in entries) {
            if (!currentUserIDs.contains(entry.userID)) {
                currentUserIDs.add(entry.userID)
            }
        }
        return currentUserIDs
    }

    fun getJobCheckInForJobLabourItem(labourItemID: String): JobCheckIn? {
        val session = AscoraApp.getDaoSession()
        // Archived rows are not filtered here; the row with the newest CheckedIn wins.
        val jobCheckIn = session.jobCheckInDao.queryBuilder().where(JobCheckInDao.Properties.JobLabourItemID.eq(labourItemID)).orderDesc(JobCheckInDao.Properties.CheckedIn).list()
        return if (!jobCheckIn.isEmpty()) {
            jobCheckIn.first()
        } else {
            null
        }
    }

    fun getJobCheckInForJob(jobID: String): JobCheckIn? {
        val session = AscoraApp.getDaoSession()
        // Returns the newest non-archived check-in for the job from any user, or null.
        val jobCheckIn = session.jobCheckInDao.queryBuilder().where(JobCheckInDao.Properties.JobID.eq(jobID), JobCheckInDao.Properties.Archived.eq(false)).orderDesc(JobCheckInDao.Properties.CheckedIn).list()
        return if (!jobCheckIn.isEmpty()) {
            jobCheckIn.first()
        } else {
            null
        }
    }

    fun getCheckInForTimeSheetEntry(timeSheetEntryID: String): List<JobCheckIn> {
        val session = AscoraApp.getDaoSession()
        // Returns every non-archived check-in pointing at the timesheet entry, with no ordering
        // applied.
        return session.jobCheckInDao.queryBuilder().where(JobCheckInDao.Properties.Archived.eq(false), JobCheckInDao.Properties.TimesheetEntryID.eq(timeSheetEntryID)).list()
    }

    fun getFirstCheckInForTimeSheetEntry(timeSheetEntryID: String): JobCheckIn? {
        val session = AscoraApp.getDaoSession()
        // orderDesc with limit(1) yields the check-in with the latest CheckedIn value.
        val jobCheckIn = session.jobCheckInDao.queryBuilder().where(JobCheckInDao.Properties.Archived.eq(false), JobCheckInDao.Properties.TimesheetEntryID.eq(timeSheetEntryID)).orderDesc(JobCheckInDao.Properties.CheckedIn).limit(1).list()
        return if (!jobCheckIn.isEmpty()) {
            jobCheckIn.first()
        } else {
            null
        }
    }

    /**
     * Archiving is a soft delete: the row stays but is flagged and timestamped, and most queries
     * in this class filter it out.
     */
    fun archiveCheckIn(checkIn: JobCheckIn) {
        checkIn.archivedOn = Date()
        checkIn.archived = true
        updateJobCheckIn(checkIn)
    }

    /**
     * Records a check-in with caller-supplied start and end dates and returns a two-element array:
     * index 0 is the JobCheckIn, index 1 the TimeSheetEntry, so callers must cast.
     */
    fun addJobCheckIn(checkInData: CheckInApi.CheckInData): Array<Any?> {
        val checkIn = createDefaultJobCheckIn()
        checkIn.checkedIn = checkInData.checkInDate
        checkIn.checkedOut = checkInData.checkOutDate
        checkIn.userID = checkInData.userID
        checkIn.jobID = checkInData.entityID
        checkIn.checkInType = checkInData.checkInType.toInt()
        // For CHECK_IN the comment is the description, or empty when it is null; every other type
        // gets the TRAVEL name.
        checkIn.comment = createJobCheckInComment(checkInData.checkInType, checkInData.description)
        // isDescriptionBlank is passed to addTimeSheet and later decides which details text is
        // written.
        val isDescriptionBlank = checkInData.description.isNullOrBlank()

        //create time sheet
        val jobTimeSheetItem = AscoraApp.getTimeSheetApi().addTimeSheet(checkInData.userID, checkInData.entityID, com.selbeto.ascora.db_helpers.EntityType.JOB, com.selbeto.ascora.db_helpers.TimesheetEntryTypeEnum.JOB_CHECK_IN, isDescriptionBlank, checkInData.mealBreakIncluded)
        jobTimeSheetItem.startTime = checkInData.checkInDate
        jobTimeSheetItem.endTime = checkInData.checkOutDate
        jobTimeSheetItem.checkInDetails = checkInData.description
        AscoraApp.getTimeSheetApi().updateTimesheetEntry(jobTimeSheetItem)
        val translationApi = AscoraApp.getTranslationApi()
        val sJob = translationApi.jobSingle
        val jobNumber = AscoraApp.getJobApi().getJobNumber(checkInData.entityID)
        // Builds default details, e.g. "Checked in on Job J100" when the translation is Job and
        // the job number is J100; a non-null description is appended on a new line.
        var description = "Checked in on $sJob $jobNumber"
        if (checkInData.description != null) {
            description = "$description\n${checkInData.description}"
        }
        // The generated text is used only when the description is blank. For example, a
        // description of " " yields "Checked in on Job J100\n " because it is non-null but blank.
        AscoraApp.getTimeSheetApi().updateDetails(jobTimeSheetItem, if (isDescriptionBlank) description else checkInData.description)
        // The ID is set before saveJobCheckIn so the link is persisted in the same insert.
        checkIn.timesheetEntryID = jobTimeSheetItem.timesheetEntryID

        updateJobCheckInLocation(checkIn, null)
        saveJobCheckIn(checkIn)
        AscoraApp.getJobApi().updateJobAsInProgress(checkInData.entityID, true)
        return arrayOf(checkIn, jobTimeSheetItem)
    }

    /**
     * Returns true when the check-in time is at least 24 hours from now in either direction. For
     * example, 25 hours elapsed is 90,000,000 ms, which exceeds the 86,400,000 ms threshold. Any
     * exception while reading the dates yields false.
     */
    fun isCheckInLongerThan24hrs(checkIn: JobCheckIn): Boolean {
        try {
            val milliseconds = TimeUnit.HOURS.toMillis(24)
            val checkInCompulsary: Long = Date().time - checkIn.checkIn.time
            // This second difference is positive only for check-in times later than now.
            val checkOutCompulsary = checkIn.checkIn.time - Date().time

            if (checkInCompulsary > 0 && checkInCompulsary >= milliseconds) {
                return true
            }

            if (checkOutCompulsary > 0 && checkOutCompulsary >= milliseconds) {
                return true
            }

            return false
        } catch (ex: Exception) {
            return false
        }
    }

    /**
     * Checks out the given check-in, or the user's open CHECK_IN when no ID is passed, then closes
     * the related job timesheet and links a labour item. Returns the check-in only when a job
     * timesheet was found; otherwise returns null, though the check-in has already been updated.
     */
    fun checkOutFromJob(userID: String, jobCheckInID: String?, distance: Float?): JobCheckIn? {
        val jobCheckIn: JobCheckIn? = when {
            jobCheckInID != null -> getJobCheckIn(jobCheckInID)
            jobCheckInID == null -> getJobCheckInForUser(userID)
            else -> null
        }

        if (jobCheckIn != null) {
            jobCheckIn.checkedOut = Date()
        }

        // A non-null distance of 40.25f produces "\nAutomatically checked-out from Job J100 -
        // 40.25 meters away"; %.2f uses the default locale's decimal separator.
        var suffixDescription = ""
        if (distance != null) {
            //Automatically checked-out from Job j1234 - 40.25 meters away
            val translationApi = AscoraApp.getTranslationApi()
            val sJob = translationApi.jobSingle
            val jobNumber = AscoraApp.getJobApi().getJobNumber(jobCheckIn?.jobID)
            var sDistance = String.format("%.2f", distance)
            suffixDescription = "\nAutomatically checked-out from $sJob $jobNumber - $sDistance meters away"
        }

        if (jobCheckIn != null) {
            jobCheckIn.comment = jobCheckIn.comment + suffixDescription
        }

        // A check-in shorter than one second is archived, but it still receives the update below,
        // so the soft-deleted row keeps its checkout data.
        if (jobCheckIn != null && jobCheckIn.durationInSeconds < 1) { //less than 1sec archive
            archiveCheckIn(jobCheckIn)
        }
        // Checkout coordinates come from this device's last known location, so they are recorded
        // only when the device user is the one checking out.
        if (AscUtils.equals(userID, AscoraApp.getOrLoadUserId())) {
            updateJobCheckOutLocation(jobCheckIn, distance)
        }
        updateJobCheckIn(jobCheckIn)
        var timeSheet: TimeSheetEntry? = null
        // The linked timesheet is preferred; when there is none, the user's open timesheet is used
        // instead.
        timeSheet = AscoraApp.getTimeSheetApi().getTimesheetEntry(jobCheckIn?.timesheetEntryID)
        //add to current time sheet label item
        if (timeSheet == null) {
            timeSheet = AscoraApp.getTimeSheetApi().getOpenTimeSheetEntryForUser(userID)
        }
        // Only job timesheets continue past this point; for any other timesheet, or none, the
        // method returns null.
        if (timeSheet != null && timeSheet.isForJob) { //add a text (check in details)

            // The timesheet is closed only while still open and when the check-in is within 24
            // hours of now; otherwise it is left open, but labour linking below still runs.
            if (jobCheckIn != null && timeSheet.endTime == null && !isCheckInLongerThan24hrs(jobCheckIn)) {
                timeSheet.details = timeSheet.details + suffixDescription
                AscoraApp.getTimeSheetApi().forceCloseTimeSheet(timeSheet)
                // After closing, entries shorter than one second are removed by ID.
                if (TimeUnit.MILLISECONDS.toSeconds(timeSheet.duration) < 1) { //less than 1sec archive
                    AscoraApp.getTimeSheetApi().removeTimesheetEntry(timeSheet.timesheetEntryID)
                }
                AscoraApp.getTimeSheetApi().updateTimesheetEntry(timeSheet)
            }
            // updateJobLabourItem returns the labour item ID tied to this timesheet, which can be
            // null; the meaning of the false argument is set by that API.
            val labourItemID = AscoraApp.getJobLabourApi().updateJobLabourItem(timeSheet.entityID, timeSheet.timesheetEntryID, false, timeSheet.activityID)
            val timeSheetDetails = timeSheet.details
            if (!timeSheetDetails.isNullOrBlank()) {
                val jobLabourItemObj = AscoraApp.getJobLabourApi().getJobLabourItem(labourItemID)
                if (jobLabourItemObj != null) {
                    // A literal "null" string counts as no details, so the timesheet details
                    // replace it instead of being appended to it.
                    if (jobLabourItemObj.details != "null" && !jobLabourItemObj.details.isNullOrBlank()) {
                        jobLabourItemObj.details = jobLabourItemObj.details + timeSheetDetails
                    } else {
                        jobLabourItemObj.details = timeSheetDetails
                    }
                    AscoraApp.getJobLabourApi().updateJobLabourItem(jobLabourItemObj)
                }
            }
            // The timesheet object is given the labour item ID only when one came back.
            if (labourItemID != null) {
                timeSheet.jobLabourItemID = labourItemID
            }

            if (jobCheckIn != null) {
                // The link is persisted only when the labour item ID is non-empty; see
                // linkJobCheckInToLabourItem.
                linkJobCheckInToLabourItem(jobCheckIn, labourItemID)
            }
            updateCheckOutJobEvent(userID, jobCheckIn)

            return jobCheckIn
        }

        return null
    }

    /**
     * Sends the checkout event only for the device user, and only when online.
     */
    private fun updateCheckOutJobEvent(userID: String, jobCheckIn: JobCheckIn?) {
        val connectionApi = AscoraApp.getConnectionApi()
        if (connectionApi.isOnline == true && AscUtils.equals(userID, AscoraApp.getOrLoadUserId())) {
            val locationApi = AscoraApp.getLocationApi()
            locationApi.updateCheckOutEvent(userID, jobCheckIn?.jobID, EventType.CHECK_OUT_FROM_JOB)
        }
    }

    /**
     *  Creates a new CheckIN event for a Job. Also creates a new TimeSheetEntry for this checkin.
     *  @param jobID - JobID to checkin to
     *  @param userID - UserID to add checkin to
     */
    fun checkInToJob(jobID: String, userID: String, fromStartEndOfDay: Boolean? = false, distance: Float?) {

        // No checkout date is set here, unlike addJobCheckIn, so the row stays open and
        // getJobCheckInForUser will find it.
        val checkIn = createDefaultJobCheckIn()
        var distanceComment = ""
        if (distance != null) {
            val translationApi = AscoraApp.getTranslationApi()
            val sJob = translationApi.jobSingle
            val jobNumber = AscoraApp.getJobApi().getJobNumber(jobID)
            var sDistance = String.format("%.2f", distance)
            // For example, a distance of 12.5f gives "\nAutomatically checked-in on Job J100 -
            // 12.50 meters away".
            distanceComment = "\nAutomatically checked-in on $sJob $jobNumber - $sDistance meters away"
        }
        checkIn.jobID = jobID
        checkIn.userID = userID
        checkIn.checkedIn = Date()
        checkIn.checkInType = CheckInTypeEnum.CHECK_IN.toInt()
        // The comment starts with the enum's toString(), followed by any distance text.
        checkIn.comment = CheckInTypeEnum.CHECK_IN.toString() + distanceComment
        AscoraApp.getJobApi().updateJobAsInProgress(jobID, true)

        //create Time sheet
        val jobTimeSheetItem = AscoraApp.getTimeSheetApi().addTimeSheet(userID, jobID, com.selbeto.ascora.db_helpers.EntityType.JOB, com.selbeto.ascora.db_helpers.TimesheetEntryTypeEnum.JOB_CHECK_IN, true, false)

        // Distance text is copied into the timesheet details, and the entry re-saved, only when a
        // distance was given.
        if (!AscUtils.isBlank(distanceComment)) {
            jobTimeSheetItem.details = jobTimeSheetItem.details + distanceComment
            AscoraApp.getTimeSheetApi().saveTimeSheetEntry(jobTimeSheetItem)
        }

        // The link is made through the timesheet object rather than the ID; saveJobCheckIn then
        // inserts the check-in.
        checkIn.timesheetEntryObj = jobTimeSheetItem
        // Check-in coordinates come from the device's last known position even when userID is
        // another user.
        updateJobCheckInLocation(checkIn, distance)
        saveJobCheckIn(checkIn)

        //send service
        val connectionApi = AscoraApp.getConnectionApi()
        if (connectionApi.isOnline == true) {
            val locationApi = AscoraApp.getLocationApi()
            locationApi.updateCheckInEvent(userID, jobID, EventType.CHECK_IN_TO_JOB)
        }
    }

    fun getJobCheckInForTimeSheet(timeSheetEntry: TimeSheetEntry): JobCheckIn? {
        val session = AscoraApp.getDaoSession()
        // Returns the same row as getFirstCheckInForTimeSheetEntry: the latest non-archived
        // check-in for the entry.
        val jobCheckIns = session.jobCheckInDao.queryBuilder().where(JobCheckInDao.Properties.Archived.eq(false), JobCheckInDao.Properties.TimesheetEntryID.eq(timeSheetEntry.timesheetEntryID)).orderDesc(JobCheckInDao.Properties.CheckedIn).limit(1).list()
        // Because of limit(1), the list holds zero or one element.
        if (jobCheckIns.size == 1) { //one check in
            return jobCheckIns[0]
        }

        return null
    }

    /**
     *  Searches the database for the latest JobCheckIn of the user that is not checked out and whose type is TRAVEL. Older open ones are checked out.
     *  @param userID - user to search for
     *  @return JobCheckIn - current JobCheckIn, or null if none is open
     */
    fun getTravelingWithInJob(userID: String): JobCheckIn? {
        val session = AscoraApp.getDaoSession()
        val jobCheckIns: List<JobCheckIn> = session.jobCheckInDao.queryBuilder().where(JobCheckInDao.Properties.UserID.eq(userID), JobCheckInDao.Properties.CheckedOut.isNull, JobCheckInDao.Properties.Archived.eq(false), JobCheckInDao.Properties.CheckedIn.isNotNull, JobCheckInDao.Properties.CheckInType.eq(CheckInTypeEnum.TRAVEL.toInt())).orderDesc(JobCheckInDao.Properties.CheckedIn).list()
        if (jobCheckIns.size == 1) { //one check in
            return jobCheckIns[0]
        }

        // Keeps the newest open travel check-in (index 0, since rows are ordered by CheckedIn
        // descending) and checks out the rest; e.g. three open rows leave one open and close two.
        if (jobCheckIns.size > 1) {
            closeJobCheckInsWhenMoreThenOne(jobCheckIns.subList(1, jobCheckIns.size))

            return jobCheckIns[0]
        }
        return null
    }

    fun getJobCheckIn(jobCheckInID: String?): JobCheckIn? {
        val session = AscoraApp.getDaoSession()
        // load returns null when no row has that key.
        return session.jobCheckInDao.load(jobCheckInID)
    }

    /**
     *  Searches the database for the latest JobCheckIn of the user that is not checked out and whose type is CHECK_IN. Older open ones are checked out.
     *  @param userID - user to search for
     *  @return JobCheckIn - current JobCheckIn, or null if none is open
     */
    fun getJobCheckInForUser(userID: String): JobCheckIn? {
        val session = AscoraApp.getDaoSession()
        val jobCheckIns: MutableList<JobCheckIn> = session.jobCheckInDao.queryBuilder().where(JobCheckInDao.Properties.UserID.eq(userID), JobCheckInDao.Properties.Archived.eq(false), JobCheckInDao.Properties.CheckedOut.isNull, JobCheckInDao.Properties.CheckedIn.isNotNull, JobCheckInDao.Properties.CheckInType.eq(CheckInTypeEnum.CHECK_IN.toInt())).orderDesc(JobCheckInDao.Properties.CheckedIn).list()
        if (jobCheckIns.size == 1) { //one check in
            return jobCheckIns[0]
        }

        // With duplicates, this lookup writes checkouts for the older rows and logs an error
        // before returning the newest one.
        if (jobCheckIns.size > 1) {
            closeJobCheckInsWhenMoreThenOne(jobCheckIns.subList(1, jobCheckIns.size))

            return jobCheckIns[0]
        }
        return null
    }

    /**
     * Clears the link when the labour item is missing or archived; a valid link is left unchanged
     * and nothing is written.
     */
    fun updateJobCheckInJobLabourItemLink(jobCheckIn: JobCheckIn) {
        val labourItem = AscoraApp.getJobLabourApi().getJobLabourItem(jobCheckIn.jobLabourItemID)
        if (labourItem == null || labourItem.archived == true) {
            jobCheckIn.jobLabourItemID = null
            updateJobCheckIn(jobCheckIn)

        }
    }

    /**
     * Null is ignored. Each update through this method stamps the current user and local modified
     * time before writing.
     */
    fun updateJobCheckIn(jobCheckIn: JobCheckIn?) {
        if (jobCheckIn != null) {
            jobCheckIn.lastModifiedByUser = AscoraApp.getOrLoadUserId()
            jobCheckIn.localModifiedOn = Date()
            val session = AscoraApp.getDaoSession()
            session.jobCheckInDao.update(jobCheckIn)
        }
    }

    /**
     * Checks only the device user's check-ins, whatever the caller passes; duplicate open rows are
     * checked out as a side effect before returning true.
     */
    fun isCheckInOrTravelWithinJob(jobID: String, type: CheckInTypeEnum): Boolean {
        val session = AscoraApp.getDaoSession()
        val jobCheckIns: MutableList<JobCheckIn> = session.jobCheckInDao.queryBuilder().where(JobCheckInDao.Properties.UserID.eq(AscoraApp.getOrLoadUserId()), JobCheckInDao.Properties.Archived.eq(false), JobCheckInDao.Properties.CheckedOut.isNull, JobCheckInDao.Properties.CheckedIn.isNotNull, JobCheckInDao.Properties.JobID.eq(jobID), JobCheckInDao.Properties.CheckInType.eq(type.toInt())).orderDesc(JobCheckInDao.Properties.CheckedIn).list()
        if (jobCheckIns.size == 1) { //one check in
            return true
        }

        if (jobCheckIns.size > 1) {
            closeJobCheckInsWhenMoreThenOne(jobCheckIns.subList(1, jobCheckIns.size))

            return true
        }
        return false
    }

    /**
     * Stops the user's open travel check-in; returns it only when a non-archived job timesheet was
     * found and closed, otherwise returns null.
     */
    fun stopWithinJobTravel(userID: String): JobCheckIn? {
        val checkIn = getTravelingWithInJob(userID)
        // Here the checkout location is stamped before the checkout time is set; updateJobCheckIn
        // below persists both.
        if (AscUtils.equals(userID, AscoraApp.getOrLoadUserId())) { //stoping myself
            updateJobCheckOutLocation(checkIn, null)
        }

        if (checkIn != null) {
            checkIn.checkedOut = Date()
        }

        if (checkIn != null && checkIn.durationInSeconds < 1) { //less than 1sec archive
            archiveCheckIn(checkIn)
        }

        updateJobCheckIn(checkIn)
        var travelTimeSheet: TimeSheetEntry? = null
        travelTimeSheet = AscoraApp.getTimeSheetApi().getTimesheetEntry(checkIn?.timesheetEntryID)
        if (travelTimeSheet == null) {
            travelTimeSheet = AscoraApp.getTimeSheetApi().getOpenTimeSheetEntryForUser(userID)
        }
        //add to current time sheet label item
        if (travelTimeSheet != null && travelTimeSheet.isForJob && !travelTimeSheet.archived) {
            AscoraApp.getTimeSheetApi().closeTimeSheet(travelTimeSheet)

            if (TimeUnit.MILLISECONDS.toSeconds(travelTimeSheet.duration) < 1) { //less than 1sec archive
                AscoraApp.getTimeSheetApi().removeTimesheetEntry(travelTimeSheet.timesheetEntryID)
            }
            val labourItemID = AscoraApp.getJobLabourApi().updateJobLabourItem(travelTimeSheet.entityID, travelTimeSheet.timesheetEntryID, false, travelTimeSheet.activityID)
            if (labourItemID != null) {
                travelTimeSheet.jobLabourItemID = labourItemID
            }

            AscoraApp.getTimeSheetApi().updateTimesheetEntry(travelTimeSheet)
            if (checkIn != null) {
                linkJobCheckInToLabourItem(checkIn, labourItemID)
            }

            val connectionApi = AscoraApp.getConnectionApi()
            // The stop event is sent only for the device user, and only when online.
            if (connectionApi.isOnline == true && AscUtils.equals(userID, AscoraApp.getOrLoadUserId())) {
                val locationApi = AscoraApp.getLocationApi()
                locationApi.updateTravelingWithInFromEvent(userID, checkIn?.jobID, EventType.STOP_TRAVEL_WITHIN_JOB)
            }
            return checkIn
        }
        return null
    }

    /**
     *  Starts travel within a Job: creates a TRAVEL JobCheckIn and a WITHIN_JOB_TRAVEL TimeSheetEntry for the user.
     *  @param jobID - Job to travel within
     *  @param userID - user who travels
     */
    fun startTravelWithinJob(jobID: String, userID: String) {
        // manuallyCreated is set to false here; the other creation paths in this class do not set
        // it.
        val checkIn = createDefaultJobCheckIn()
        checkIn.jobID = jobID
        checkIn.userID = userID
        checkIn.manuallyCreated = false
        checkIn.checkedIn = Date()
        checkIn.checkInType = CheckInTypeEnum.TRAVEL.toInt()
        checkIn.comment = CheckInTypeEnum.TRAVEL.toString()

        //create Time sheet
        val jobTimeSheetItem = AscoraApp.getTimeSheetApi().addTimeSheet(userID, jobID, com.selbeto.ascora.db_helpers.EntityType.JOB, com.selbeto.ascora.db_helpers.TimesheetEntryTypeEnum.WITHIN_JOB_TRAVEL, true, false)
        checkIn.timesheetEntryObj = jobTimeSheetItem
        updateJobCheckInLocation(checkIn, null)
        saveJobCheckIn(checkIn)
        // updateJobAsInProgress gets false here, whereas the check-in paths pass true.
        AscoraApp.getJobApi().updateJobAsInProgress(jobID, false)

        //send service
        val connectionApi = AscoraApp.getConnectionApi()
        if (connectionApi.isOnline == true) {
            val locationApi = AscoraApp.getLocationApi()
            locationApi.updateTravelingWithInToEvent(userID, jobID, EventType.START_TRAVEL_WITHIN_JOB)
        }
    }

    /**
     * Checks out each given check-in using the current time and device location, then logs one
     * error listing their IDs, one per line. Lookups call this with every open row except the
     * newest.
     */
    private fun closeJobCheckInsWhenMoreThenOne(checkIns: List<JobCheckIn>) {
        var description = StringBuilder()
        for (checkIn in checkIns) {
            description.append(checkIn.jobCheckInID).append("\n")
            checkIn.checkedOut = Date()

            updateJobCheckOutLocation(checkIn, null)
            updateJobCheckIn(checkIn)
        }

        AscoraApp.getLogApi().logError(AscoraApp.getAppContext(), LogCategory.APPLICATION, LogType.ERROR, "CHECK IN", "Checked out of job due to multiple active CheckIns \n $description")
    }

    /**
     * Only CHECK_IN keeps the caller's text; any other type gets TRAVEL's name, not its own.
     */
    private fun createJobCheckInComment(checkInType: CheckInTypeEnum, description: String?): String {
        if (checkInType == CheckInTypeEnum.CHECK_IN) {
            return description ?: ""
        }
        return CheckInTypeEnum.TRAVEL.name
    }

    /**
     * Gives each record a fresh UUID primary key; saveJobCheckIn sets the modifier fields again at
     * insert time.
     */
    private fun createDefaultJobCheckIn(): JobCheckIn {
        val checkIn = JobCheckIn(UUIDGenerator.generate())
        checkIn.archived = false
        checkIn.localModifiedOn = Date()
        checkIn.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        return checkIn
    }

    /**
     * Nothing is written when the ID is empty; a null check-in with a non-empty ID is ignored by
     * updateJobCheckIn.
     */
    private fun linkJobCheckInToLabourItem(jobCheckIn: JobCheckIn?, jobLabourItemID: String?) {
        if (!AscUtils.isEmpty(jobLabourItemID)) {
            if (jobCheckIn != null) {
                jobCheckIn.jobLabourItemID = jobLabourItemID
            }
            updateJobCheckIn(jobCheckIn)
        }
    }

    /**
     * Location failures are swallowed, so fields not yet set stay unchanged and the check-in is
     * still saved. Distance is stored via Float.toString, e.g. 12.5f becomes "12.5", and null
     * clears the field. Nothing is persisted here.
     */
    private fun updateJobCheckInLocation(jobCheckIn: JobCheckIn?, distance: Float?) {
        try {
            var latitude = AscoraApp.getLocationApi().getLastKnownLatitude()
            var longitude = AscoraApp.getLocationApi().getLastKnownLongitude()
            if (jobCheckIn != null) {
                jobCheckIn.checkInLatitude = AscDecimal(latitude).toPlainString()
            }
            if (jobCheckIn != null) {
                jobCheckIn.checkInLongitude = AscDecimal(longitude).toPlainString()
            }
            if (jobCheckIn != null) {
                jobCheckIn.checkInDistance = distance?.toString()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Mirrors updateJobCheckInLocation for the checkout fields; callers persist afterwards with
     * updateJobCheckIn.
     */
    private fun updateJobCheckOutLocation(jobCheckIn: JobCheckIn?, distance: Float?) {
        try {
            var latitude = AscoraApp.getLocationApi().getLastKnownLatitude()
            var longitude = AscoraApp.getLocationApi().getLastKnownLongitude()
            if (jobCheckIn != null) {
                jobCheckIn.checkOutLatitude = AscDecimal(latitude).toPlainString()
            }
            if (jobCheckIn != null) {
                jobCheckIn.checkOutLongitude = AscDecimal(longitude).toPlainString()
            }
            if (jobCheckIn != null) {
                jobCheckIn.checkOutDistance = distance?.toString()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * insertOrReplace overwrites any row with the same key, so this works for any record built by
     * createDefaultJobCheckIn.
     */
    private fun saveJobCheckIn(jobCheckIn: JobCheckIn) {
        jobCheckIn.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        jobCheckIn.localModifiedOn = Date()
        val session = AscoraApp.getDaoSession()
        session.jobCheckInDao.insertOrReplace(jobCheckIn)
    }
}
