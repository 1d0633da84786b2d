/*
 * Toggles a user's break: starting one records which running activity was interrupted, and ending
 * one resumes it. startUsersBreak reads the user's day check-in, travel, job check-in and
 * quotation check-in, stops the running one through MainActivity, and saves a single entity ID per
 * user with SettingApi. finishUsersBreak looks that ID up in all four stores to decide what to
 * restart, and it always clears the saved ID.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.MainActivity
import com.db.entities.User

class BreakApi {

    /**
     * Does nothing when there is no current user; otherwise the user's isOnBreak flag picks the
     * direction.
     */
    fun startOrEndBreak(mainActivity: MainActivity) {
        AscoraApp.getUserApi().getCurrentUser()?.let { user ->
            if (user.isOnBreak) {
                finishUsersBreak(user, mainActivity)
            } else {
                startUsersBreak(user, mainActivity)
            }
        }
    }

    /**
     * Clears the saved break entity without resuming anything.
     */
    fun stopBreak(userID: String) {
        AscoraApp.getSettingApi().saveBreakToSharedPreferences(userID, null)
    }

    private fun startUsersBreak(user: User, mainActivity: MainActivity) {
        val checkIn = AscoraApp.getCheckInApi().getCurrentCheckIn(user.userID)
        val travel = AscoraApp.getCheckInApi().getCurrentTravel(user.userID)
        val jobCheckIn = AscoraApp.getJobCheckInApi().getJobCheckInForUser(user.userID)
        val quotCheckIn = AscoraApp.getQuotationCheckInApi().getQuotationCheckInForUser(user.userID)

        // The checks below run in order, so a later match overwrites an earlier one: a quotation
        // check-in wins over a job check-in, which wins over travel, which wins over the day
        // check-in.
        var breakEntity : String? = null

        if (checkIn != null) {
            breakEntity = checkIn.getCheckInID()
        }

        if (travel != null) {
            breakEntity = travel.getCheckInID()
        }

        if (jobCheckIn != null) {
            breakEntity =  jobCheckIn.getJobCheckInID()
        }

        if (quotCheckIn != null) {
            breakEntity =  quotCheckIn.getQuotationCheckInID()
        }

        // With nothing running, no break is saved.
        if (breakEntity != null) {
            if (travel != null) {
                // Travel is stopped, and when a timesheet entry comes back its ID is saved
                // instead, so finishUsersBreak finds it with getTimesheetEntry and restarts travel
                // to that entry's job or quotation.
                val ts = mainActivity.stopTravelToWork(user.userID)
                if (ts != null) {
                    breakEntity = ts.timesheetEntryID
                }
            }

            if (jobCheckIn != null || quotCheckIn != null) {
                // Job and quotation check-ins are both ended through this one checkOut call.
                mainActivity.checkOut(user.userID, true, true, null)
            }

            AscoraApp.getSettingApi().saveBreakToSharedPreferences(user.userID, breakEntity)
        }
    }

    private fun finishUsersBreak(user: User, mainActivity: MainActivity) {
        val breakEntityID = AscoraApp.getSettingApi().getOnBreakEntityID(user.userID)
        // The saved ID is tried against every store, and only the lookups that find it lead to a
        // restart.
        if (breakEntityID != null) {
            val checkIn = AscoraApp.getCheckInApi().getCheckIn(breakEntityID)
            val timeSheetEntry = AscoraApp.getTimeSheetApi().getTimesheetEntry(breakEntityID)
            val jobCheckIn = AscoraApp.getJobCheckInApi().getJobCheckIn(breakEntityID)
            val quotCheckIn = AscoraApp.getQuotationCheckInApi().getQuotationCheckIn(breakEntityID)

            // A saved ID that is not a day check-in triggers checkInForDay. For example, a saved
            // job check-in ID finds no day check-in, so the day is checked in here and the job is
            // resumed below.
            if (checkIn == null) {
                AscoraApp.getCheckInApi().checkInForDay(user.userID)
            }

            if (timeSheetEntry != null) {
                val job = AscoraApp.getJobApi().getJob(timeSheetEntry.entityID)
                val quot = AscoraApp.getQuotationApi().getQuotation(timeSheetEntry.entityID)

                if (job != null) {
                    mainActivity.startTravelToJob(job.jobID, user.userID, true)
                }

                if (quot != null) {
                    mainActivity.startTravelToQuotation(quot.quotationID, user.userID)
                }

            }

            if (jobCheckIn != null) {
                mainActivity.checkInToJob(jobCheckIn.jobID, user.userID, true, null, true, null)
            }

            if (quotCheckIn != null) {
                mainActivity.checkInToQuotation(quotCheckIn.quotationID, user.userID, null)
            }
        }

        // Runs even when no ID was saved, so a break with nothing to resume still ends.
        AscoraApp.getSettingApi().saveBreakToSharedPreferences(user.userID, null)
    }
}
