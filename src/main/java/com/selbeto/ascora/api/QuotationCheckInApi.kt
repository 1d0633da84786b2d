/*
 * Records when users check in to, travel within and check out of quotations, storing each record
 * as a QuotationCheckIn row through the app's DAO session and pairing it with a timesheet entry.
 * Starting a record builds a default check-in, fills user, quotation, type and time, creates the
 * timesheet entry, stamps location, then inserts it with saveQuotationCheckIn. Ending a record
 * sets checkedOut, stamps checkout location and updates the row, then closes the linked (or the
 * user's open) quotation timesheet. Queries for open records keep the newest by checkedIn and
 * close any extras. Location events are sent only when the connection API reports online.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.api.log.LogCategory
import com.selbeto.ascora.api.log.LogType
import com.selbeto.ascora.ascobjects.EventType
import com.selbeto.ascora.components.AscDecimal
import com.selbeto.ascora.db_helpers.CheckInTypeEnum
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.db_helpers.TimesheetEntryTypeEnum
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.selbeto.ascora.sync.GsonSing
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.QuotationCheckIn
import com.db.entities.QuotationCheckInDao
import com.db.entities.TimeSheetEntry
import com.db.entities.UserAllowance
import java.util.Date
import java.util.concurrent.TimeUnit

class QuotationCheckInApi {

    /**
     * Acts only on a non-null check-in that is still open, so calling it on an already closed
     * record changes nothing and sends no event. The checkout time is set before the row update so
     * both are saved together.
     */
    fun editOpenQuotationCheckIn(quotationCheckIn: QuotationCheckIn?) {
        if (quotationCheckIn != null && quotationCheckIn.checkedOut == null) {
            quotationCheckIn.checkedOut = Date()
            updateQuotationCheckOutLocation(quotationCheckIn, null)
            updateQuotationCheckIn(quotationCheckIn)

            // isOnline() is compared with true, so a null result counts as offline and no event is
            // sent.
            if (AscoraApp.getConnectionApi().isOnline() == true)
                AscoraApp.getLocationApi().updateCheckOutEvent(quotationCheckIn.userID, quotationCheckIn.quotationID, EventType.CHECK_OUT_FROM_QUOTE)
        }
    }

    /**
     * Returns the newest non-archived check-in linked to the timesheet entry. With limit(1) the
     * list holds zero or one rows, so an empty result gives null.
     */
    fun getQuotationCheckInForTimeSheet(timeSheetEntry: TimeSheetEntry): QuotationCheckIn? {

        val quotationCheckIns = AscoraApp.getDaoSession().quotationCheckInDao.queryBuilder().where(
                QuotationCheckInDao.Properties.Archived.eq(false),
                QuotationCheckInDao.Properties.TimesheetEntryID.eq(timeSheetEntry.timesheetEntryID),
        ).orderDesc(QuotationCheckInDao.Properties.CheckedIn).limit(1).list()

        return if (quotationCheckIns.size == 1) quotationCheckIns.get(0) else null

    }

    /**
     * Same newest-first lookup as getQuotationCheckInForTimeSheet, but keyed by quotation; it
     * matches open and closed check-ins alike.
     */
    fun getQuotationCheckInForQuote(quoteID: String): QuotationCheckIn? {

        val quotationCheckins = AscoraApp.getDaoSession().quotationCheckInDao.queryBuilder().where(
                QuotationCheckInDao.Properties.Archived.eq(false),
                QuotationCheckInDao.Properties.QuotationID.eq(quoteID),
        ).orderDesc(QuotationCheckInDao.Properties.CheckedIn).limit(1).list()

        return if (quotationCheckins.size == 1) quotationCheckins.get(0) else null
    }

    /**
     * Unlike the single lookups, this returns every non-archived match in no set order, and an
     * empty list when none exist.
     */
    fun getCheckInForTimeSheetEntry(timeSheetEntryID: String): List<QuotationCheckIn> {
        val quotationCheckins = AscoraApp.getDaoSession().quotationCheckInDao.queryBuilder().where(
                QuotationCheckInDao.Properties.Archived.eq(false),
                QuotationCheckInDao.Properties.TimesheetEntryID.eq(timeSheetEntryID),
        ).list()
        return quotationCheckins
    }

    /**
     * Soft delete: the row stays in the table but is excluded by the Archived.eq(false) filters
     * used by every query here.
     */
    fun archiveCheckIn(checkIn: QuotationCheckIn) {
        checkIn.archivedOn = Date()
        checkIn.archived = true
        updateQuotationCheckIn(checkIn)
    }

    /**
     * Closes the user's open travel record and its timesheet entry. The check-in is updated even
     * when the method later returns null; null means no open, non-archived quotation timesheet
     * entry was found to close, not that nothing changed.
     */
    fun stopWithinQuotationTravel(userID: String): QuotationCheckIn? {
        val travelCheckIn = getTravelingWithInQuotation(userID)
        updateQuotationCheckOutLocation(travelCheckIn, null)

        // A travel record lasting under one second by durationInSeconds is archived rather than
        // kept as a zero-length entry.
        travelCheckIn?.checkedOut = Date()
        if (travelCheckIn != null) {
            if (travelCheckIn.durationInSeconds < 1) archiveCheckIn(travelCheckIn)
        }
        updateQuotationCheckIn(travelCheckIn)

        // If the check-in has no linked entry, or that lookup yields null, the user's open
        // timesheet entry is used instead.
        var timeSheetEntry = AscoraApp.getTimeSheetApi().getTimesheetEntry(travelCheckIn?.timesheetEntryID)
                ?: AscoraApp.getTimeSheetApi().getOpenTimeSheetEntryForUser(userID)

        if (timeSheetEntry != null && timeSheetEntry.isForQuotation && !timeSheetEntry.archived) {
            AscoraApp.getTimeSheetApi().closeTimeSheet(timeSheetEntry)
            // A timesheet whose duration converts to 0 whole seconds is removed after closing,
            // e.g. 800 ms gives 0 and is deleted.
            if (TimeUnit.MILLISECONDS.toSeconds(timeSheetEntry.duration) < 1) AscoraApp.getTimeSheetApi().removeTimesheetEntry(timeSheetEntry.timesheetEntryID)

            if (AscoraApp.getConnectionApi().isOnline() == true) AscoraApp.getLocationApi().updateTravelingWithInFromEvent(userID, travelCheckIn?.quotationID, EventType.STOP_TRAVEL_WITHIN_QUOTE)
            return travelCheckIn
        } else {
            return null
        }
    }

     /**
      * Finds the user's open, non-archived TRAVEL record, newest checkedIn first. If two or more
      * are open, e.g. three, the newest is returned and the two older ones are checked out, so at
      * most one stays open afterwards.
      */
     fun getTravelingWithInQuotation(userID: String): QuotationCheckIn? {
        val activeQuotationsCheckIns = AscoraApp.getDaoSession().quotationCheckInDao
                .queryBuilder().where(QuotationCheckInDao.Properties.UserID.eq(userID),
                        QuotationCheckInDao.Properties.CheckedOut.isNull,
                        QuotationCheckInDao.Properties.Archived.eq(false),
                        QuotationCheckInDao.Properties.CheckedIn.isNotNull,
                        QuotationCheckInDao.Properties.CheckInType.eq(CheckInTypeEnum.TRAVEL.toInt())).orderDesc(QuotationCheckInDao.Properties.CheckedIn).list()

        if (activeQuotationsCheckIns.size == 1) {
            return activeQuotationsCheckIns.get(0)
        } else if (activeQuotationsCheckIns.size > 1) {
            closeQuotationCheckInsWhenMoreThenOne(activeQuotationsCheckIns.subList(1, activeQuotationsCheckIns.size))
            return activeQuotationsCheckIns.get(0)
        } else {
            return null
        }
    }

     /**
      * Checks the current user rather than a passed-in one. Finding extra open records of the type
      * also closes all but the newest, so this query can write to the database.
      */
     fun isCheckInOrTravelWithinQuotation(quotationID: String, type: CheckInTypeEnum): Boolean {
        val activeQuotationsCheckIns = AscoraApp.getDaoSession().quotationCheckInDao
                .queryBuilder().where(QuotationCheckInDao.Properties.UserID.eq(AscoraApp.getOrLoadUserId()),
                        QuotationCheckInDao.Properties.Archived.eq(false),
                        QuotationCheckInDao.Properties.CheckedOut.isNull,
                        QuotationCheckInDao.Properties.CheckedIn.isNotNull,
                        QuotationCheckInDao.Properties.QuotationID.eq(quotationID),
                        QuotationCheckInDao.Properties.CheckInType.eq(type.toInt())).orderDesc(QuotationCheckInDao.Properties.CheckedIn).list()

        if (activeQuotationsCheckIns.size == 1) {
            return true
        } else if (activeQuotationsCheckIns.size > 1) {
            closeQuotationCheckInsWhenMoreThenOne(activeQuotationsCheckIns.subList(1, activeQuotationsCheckIns.size))
            return true
        } else {
            return false
        }
    }

    fun getQuotationCheckIn(quotationCheckInID: String?): QuotationCheckIn? {
        return AscoraApp.getDaoSession().quotationCheckInDao.load(quotationCheckInID)
    }

    // True when the check-in lies 24 hours or more in the past or in the future
    fun isCheckInLongerThan24hrs(checkIn: QuotationCheckIn): Boolean {
        try {
            val twentyFourHr = TimeUnit.HOURS.toMillis(24)
            val durationInMs = Date().time - checkIn.checkIn.time
            val remainingDuration = checkIn.checkIn.time - Date().time
            if (durationInMs > 0 && durationInMs >= twentyFourHr) {
                return true
            } else if (remainingDuration > 0 && remainingDuration >= twentyFourHr) {
                return true
            }
        } catch (_: Exception) {

        }
        return false
    }

    /**
     * Closes a check-in, chosen by ID when one is given, otherwise the user's open CHECK_IN
     * record. A given ID that loads nothing leaves checkIn null, with no fallback to the user
     * lookup. A trace of every step is collected in shouldLog and always logged at INFORMATION
     * level at the end.
     */
    fun checkOutFromQuotation(userID: String, quotationCheckInID: String?, distance: Float?): QuotationCheckIn? {
        var shouldLog = ""
        shouldLog += "UserId: $userID"
        shouldLog+= "\nQuotationCheckInId: $quotationCheckInID"
        shouldLog+= "\nDistance: $distance"
        var autoCheckedInText = ""
        var checkIn = if (quotationCheckInID != null) getQuotationCheckIn(quotationCheckInID) else null
        if (quotationCheckInID == null) checkIn = getQuotationCheckInForUser(userID)

        shouldLog+= "\nQuotationCheckIn: ${GsonSing.inst().toJson(checkIn)}"
        // A non-null distance marks an automatic checkout; the note is formatted to two decimals,
        // e.g. 12.345 becomes 12.35, and is appended to both the check-in comment and the
        // timesheet details.
        if (distance != null) autoCheckedInText = "\nAutomatically checked-out from ${AscoraApp.getTranslationApi().quoteSingle} ${AscoraApp.getQuotationApi().getQuotationNumber(checkIn?.quotationID)} - ${String.format("%.2f", distance)} meters away"
        shouldLog+= "\nAutoCheckedInText: $autoCheckedInText"
        if (checkIn != null) checkIn.comment = checkIn.comment + autoCheckedInText
        updateQuotationCheckOutLocation(checkIn, distance)
        checkIn?.checkedOut = Date()
        if (checkIn != null) {
            // Check-ins under one second are archived but still updated and still carried through
            // the timesheet step below.
            if (checkIn.durationInSeconds < 1) archiveCheckIn(checkIn)
        }
        updateQuotationCheckIn(checkIn)

        shouldLog+= "\nUpdated QuotationCheckIn: ${GsonSing.inst().toJson(checkIn)}"
        var timeSheetEntry = AscoraApp.getTimeSheetApi().getTimesheetEntry(checkIn?.timesheetEntryID)
                ?: AscoraApp.getTimeSheetApi().getOpenTimeSheetEntryForUser(userID)
        shouldLog+= "\nTimeSheetEntry: ${GsonSing.inst().toJson(timeSheetEntry)}"
        // The timesheet is closed only when it is a quotation entry with no end time and the
        // check-in is within 24 hours either way; otherwise it is left open while the check-in
        // itself is already closed.
        if (timeSheetEntry != null && timeSheetEntry.isForQuotation) {
            shouldLog+= "\nTimeSheetEntry - Before Null and endTime Check: ${GsonSing.inst().toJson(timeSheetEntry)}"
            if (checkIn != null) {
                if (timeSheetEntry.endTime == null) {
                    shouldLog+= "\nTimeSheetEntry - Before Longer than 24h Check: ${GsonSing.inst().toJson(timeSheetEntry)}"
                    if (!isCheckInLongerThan24hrs(checkIn)) {
                        timeSheetEntry.details = timeSheetEntry.details + autoCheckedInText
                        shouldLog+= "\nTimeSheetEntry details: ${timeSheetEntry.details}"
                        AscoraApp.getTimeSheetApi().forceCloseTimeSheet(timeSheetEntry)
                        if (TimeUnit.MILLISECONDS.toSeconds(timeSheetEntry.duration) < 1) AscoraApp.getTimeSheetApi().removeTimesheetEntry(timeSheetEntry.timesheetEntryID)
                        shouldLog+= "\nTimeSheetEntry: ${GsonSing.inst().toJson(timeSheetEntry)}"
                    }
                }
            }
        }

        // The checkout event is sent even when checkIn is null, in which case the quotation ID
        // passed is null.
        if (AscoraApp.getConnectionApi().isOnline() == true) AscoraApp.getLocationApi().updateCheckOutEvent(userID, checkIn?.quotationID, EventType.CHECK_OUT_FROM_QUOTE)
        AscoraApp.getLogApi().logError(null, LogCategory.APPLICATION, LogType.INFORMATION, "CheckOutFromQuotation", shouldLog)
        return checkIn
    }

    /**
     * Creates an open TRAVEL record plus a WITHIN_QUOTATION_TRAVEL timesheet entry; it does not
     * close any existing travel record first.
     */
    fun startTravelWithinQuotation(quotationID: String, userID: String) {
        var checkIn = createDefaultQuotationCheckIn()
        checkIn.quotationID = quotationID
        checkIn.userID = userID

        checkIn.quotationCheckInID = UUIDGenerator.generate()
        checkIn.checkedIn = Date()
        checkIn.checkInType = CheckInTypeEnum.TRAVEL.toInt()
        checkIn.comment = CheckInTypeEnum.TRAVEL.toString()

        val timeSheetEntry = AscoraApp.getTimeSheetApi().addTimeSheet(userID, quotationID, EntityType.QUOTATION, TimesheetEntryTypeEnum.WITHIN_QUOTATION_TRAVEL, true, false)
        checkIn.timesheetEntry = timeSheetEntry

        saveQuotationCheckIn(checkIn)

        if (AscoraApp.getConnectionApi().isOnline() == true) AscoraApp.getLocationApi().updateTravelingWithInToEvent(userID, quotationID, EventType.START_TRAVEL_WITHIN_QUOTE)
    }

    /**
     * Creates an open CHECK_IN record and a QUOTATION_CHECK_IN timesheet entry. A non-null
     * distance adds an automatic check-in note to both; the timesheet entry is saved a second time
     * only when that note exists.
     */
    fun checkInToQuotation(quotationID: String, userID: String, distance: Float?) {
        var checkIn = createDefaultQuotationCheckIn()
        var autoCheckedInText = ""
        if (distance != null) autoCheckedInText = "\nAutomatically checked-in on ${AscoraApp.getTranslationApi().quoteSingle} ${AscoraApp.getQuotationApi().getQuotationNumber(quotationID)} - ${String.format("%.2f", distance)} meters away"
        checkIn.userID = userID
        checkIn.quotationID = quotationID
        checkIn.checkedIn = Date()
        checkIn.checkInType = CheckInTypeEnum.CHECK_IN.toInt()
        checkIn.comment = CheckInTypeEnum.CHECK_IN.toString() + autoCheckedInText
        var timeSheetEntry = AscoraApp.getTimeSheetApi().addTimeSheet(userID, quotationID, EntityType.QUOTATION, TimesheetEntryTypeEnum.QUOTATION_CHECK_IN, true, false)
        if (!AscUtils.isBlank(autoCheckedInText)) {
            timeSheetEntry.details = timeSheetEntry.details + autoCheckedInText
            AscoraApp.getTimeSheetApi().saveTimeSheetEntry(timeSheetEntry)
        }
        checkIn.timesheetEntry = timeSheetEntry

        // Check-in coordinates come from the location API's last known position, not from the
        // quotation.
        updateQuotationCheckInLocation(checkIn, distance)
        saveQuotationCheckIn(checkIn)

        if (AscoraApp.getConnectionApi().isOnline() == true) AscoraApp.getLocationApi().updateCheckInEvent(userID, quotationID, EventType.CHECK_IN_TO_QUOTE)
    }

    /**
     * Builds a check-in from entered data with both in and out dates, so the record may be created
     * already closed. The timesheet takes the same start and end times, gets the given allowances
     * and receives a details text naming the quotation number plus any description.
     */
    fun addQuotationCheckIn(checkInData: CheckInApi.CheckInData, userAllowances: List<UserAllowance>): QuotationCheckIn {
        val checkIn = createDefaultQuotationCheckIn()
        checkIn.userID = checkInData.userID
        checkIn.checkedIn = checkInData.checkInDate
        checkIn.checkedOut = checkInData.checkOutDate
        checkIn.quotationID = checkInData.entityID
        checkIn.checkInType = checkInData.checkInType.toInt()
        checkIn.comment = createQuotationCheckInComment(checkInData.checkInType, checkInData.description)

        val timeSheetEntry = AscoraApp.getTimeSheetApi().addTimeSheet(checkInData.userID, checkInData.entityID, EntityType.QUOTATION, TimesheetEntryTypeEnum.QUOTATION_CHECK_IN, true, checkInData.mealBreakIncluded)
        timeSheetEntry.startTime = checkInData.checkInDate
        timeSheetEntry.endTime = checkInData.checkOutDate

        AscoraApp.getAllowanceApi().updateTimesheetUserAllowance(userAllowances, timeSheetEntry.timesheetEntryID, checkInData.userID)
        var detailsText = "Checked in on ${AscoraApp.getTranslationApi().quoteSingle} ${AscoraApp.getQuotationApi().getQuotationNumber(checkInData.entityID)}"
        checkIn.let {
            if (checkInData.description != null) {
                detailsText += "\n${checkInData.description}"
            }
            AscoraApp.getTimeSheetApi().updateDetails(timeSheetEntry, detailsText)
            checkIn.timesheetEntry = timeSheetEntry

        }
        // Distance is null because this entry is not tied to an automatic check-in.
        updateQuotationCheckInLocation(checkIn, null)
        saveQuotationCheckIn(checkIn)
        return checkIn
    }

    /**
     * Returns the user's open CHECK_IN record, newest first, closing any older open duplicates
     * just as the travel lookup does.
     */
    fun getQuotationCheckInForUser(userID: String): QuotationCheckIn? {
        val activeQuotationsCheckIns = AscoraApp.getDaoSession().quotationCheckInDao
                .queryBuilder().where(QuotationCheckInDao.Properties.UserID.eq(userID),
                        QuotationCheckInDao.Properties.Archived.eq(false),
                        QuotationCheckInDao.Properties.CheckedOut.isNull,
                        QuotationCheckInDao.Properties.CheckedIn.isNotNull,
                        QuotationCheckInDao.Properties.CheckInType.eq(CheckInTypeEnum.CHECK_IN.toInt())).orderDesc(QuotationCheckInDao.Properties.CheckedIn).list()

        if (activeQuotationsCheckIns.size == 1) {
            return activeQuotationsCheckIns.get(0)
        } else if (activeQuotationsCheckIns.size > 1) {
            closeQuotationCheckInsWhenMoreThenOne(activeQuotationsCheckIns.subList(1, activeQuotationsCheckIns.size))
            return activeQuotationsCheckIns.get(0)
        } else {
            return null
        }
    }

    /**
     * Each duplicate is checked out with the current time and location, and a single ERROR log
     * entry is written per call. The log is written even for an empty list.
     */
    private fun closeQuotationCheckInsWhenMoreThenOne(checkIns: List<QuotationCheckIn>) {
        checkIns.forEach {
            it.checkedOut = Date()
            updateQuotationCheckOutLocation(it, null)
            updateQuotationCheckIn(it)
        }
        AscoraApp.getLogApi().logError(AscoraApp.getAppContext(), LogCategory.APPLICATION, LogType.ERROR, "CHECK IN", "Checked out of quote due to multiple active CheckIns")
    }

    /**
     * Only CHECK_IN keeps the description, with null becoming empty text; every other type gets
     * the TRAVEL name, e.g. a TRAVEL entry with description "site visit" gets "TRAVEL".
     */
    private fun createQuotationCheckInComment(checkInType: CheckInTypeEnum, description: String?): String {
        return if (checkInType == CheckInTypeEnum.CHECK_IN) {
            description ?: ""
        } else {
            CheckInTypeEnum.TRAVEL.name
        }
    }

    /**
     * The new check-in gets a fresh generated ID, is unarchived and is stamped with the current
     * user and time. It is not saved here.
     */
    private fun createDefaultQuotationCheckIn(): QuotationCheckIn {
        val checkIn = QuotationCheckIn(UUIDGenerator.generate())
        checkIn.setArchived(false)
        checkIn.localModifiedOn = Date()
        checkIn.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        return checkIn
    }

    /**
     * insertOrReplace writes the row whether or not one with the same key already exists, after
     * refreshing the modifier and modified time.
     */
    private fun saveQuotationCheckIn(quotationCheckIn: QuotationCheckIn) {
        quotationCheckIn.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        quotationCheckIn.localModifiedOn = Date()
        AscoraApp.getDaoSession().quotationCheckInDao.insertOrReplace(quotationCheckIn)
    }

    /**
     * Any exception while reading the location or setting the fields is swallowed, so the check-in
     * is still saved, possibly without some coordinates. A null distance stores null.
     */
    private fun updateQuotationCheckInLocation(quotationCheckIn: QuotationCheckIn?, distance: Float?) {
        try {
            val lat = AscoraApp.getLocationApi().lastKnownLatitude
            val lng = AscoraApp.getLocationApi().lastKnownLongitude
            quotationCheckIn?.checkInLatitude = AscDecimal(lat).toPlainString()
            quotationCheckIn?.checkInLongitude = AscDecimal(lng).toPlainString()
            quotationCheckIn?.checkInDistance = distance?.toString()
        } catch (_: Exception) {

        }
    }

    /**
     * Mirror of updateQuotationCheckInLocation for the checkout fields, with the same swallowed
     * failures.
     */
    private fun updateQuotationCheckOutLocation(quotationCheckIn: QuotationCheckIn?, distance: Float?) {
        try {
            val lat = AscoraApp.getLocationApi().lastKnownLatitude
            val lng = AscoraApp.getLocationApi().lastKnownLongitude
            quotationCheckIn?.checkOutLatitude = AscDecimal(lat).toPlainString()
            quotationCheckIn?.checkOutLongitude = AscDecimal(lng).toPlainString()
            quotationCheckIn?.checkOutDistance = distance?.toString()
        } catch (_: Exception) {

        }
    }

    /**
     * A null check-in is a no-op. update writes an existing row and refreshes the modifier and
     * modified time first.
     */
    private fun updateQuotationCheckIn(quotationCheckIn: QuotationCheckIn?) {

        quotationCheckIn?.let {
            quotationCheckIn.lastModifiedByUser = AscoraApp.getOrLoadUserId()
            quotationCheckIn.localModifiedOn = Date()
            AscoraApp.getDaoSession().quotationCheckInDao.update(quotationCheckIn)
        }
    }

}
