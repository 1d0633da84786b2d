/*
 * Reads and writes allowance records for users and timesheets through the shared DAO session.
 * getUserAllowance works out which allowances all given users share, and hasUserAllowance and the
 * two-argument getSelectedUserAllowance filter on that result. updateTimesheetUserAllowance builds
 * new timesheet rows through generateTimeSheetUserAllowance, which resolves the target user's own
 * UserAllowance for the same allowanceID. deleteTimesheetUserAllowance archives rows instead of
 * removing them, and every query builder here leaves out archived rows.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.db.entities.Allowance
import com.db.entities.TimesheetUserAllowance
import com.db.entities.TimesheetUserAllowanceDao
import com.db.entities.UserAllowance
import com.db.entities.UserAllowanceDao
import java.util.Date

class AllowanceApi {

    /**
     * An empty userIDs list yields an empty shared set and so returns false.
     */
    fun hasUserAllowance(userIDs: ArrayList<String>): Boolean =
        getUserAllowance(userIDs).size > 0

    /**
     * Loads by primary key without an Archived filter, unlike the queries below.
     */
    fun getAllowance(allowanceId: String): Allowance {
        return AscoraApp.getDaoSession().allowanceDao.load(allowanceId)
    }

    /**
     * Returns the distinct allowances that every given user has.
     */
    fun getUserAllowance(userIDs: ArrayList<String>): List<UserAllowance> {
        val finalUserAllowanceList = arrayListOf<UserAllowance>()
        val combinedUserAllowanceList = arrayListOf<UserAllowance>()
        val uniqueUserAllowanceList = arrayListOf<UserAllowance>()
        val uniqueUserCombinedUserAllowance = hashMapOf<String, MutableList<UserAllowance>>()

        // Runs one query per user and keeps each user's rows both per user in the map and pooled
        // in one list; a user ID listed twice overwrites its own map entry, so it counts once.
        for (i in userIDs.indices) {
            val userAllowanceList = AscoraApp.getDaoSession().userAllowanceDao.queryBuilder()
                .where(
                    UserAllowanceDao.Properties.UserID.eq(userIDs[i]),
                    UserAllowanceDao.Properties.Archived.eq(false)
                ).list()
            uniqueUserCombinedUserAllowance[userIDs[i]] = userAllowanceList
            combinedUserAllowanceList.addAll(userAllowanceList)
        }

        // Deduplicating by allowanceID keeps the first user's row, so each returned object belongs
        // to the earliest user in userIDs who has that allowance.
        uniqueUserAllowanceList.addAll(removeDuplicate(combinedUserAllowanceList))

        for (i in uniqueUserAllowanceList.indices) {
            var sharedByAll = true

            for (userAllowance in uniqueUserCombinedUserAllowance.entries) {
                // Matching is by allowanceID, because every user has their own UserAllowance rows.
                // Example: A has {x, y} and B has {y, z}; the pool x, y, y, z becomes x, y, z, and
                // only y is found for both users, so the result is A's y row.
                val userHasAllowance = userAllowance.value.any { it.allowanceID == uniqueUserAllowanceList[i].allowanceID }
                if (!userHasAllowance) sharedByAll = false
            }
            if (sharedByAll) finalUserAllowanceList.add(uniqueUserAllowanceList[i])
        }
        return finalUserAllowanceList
    }

    fun getSelectedUserAllowance(timesheetID: String? = null): MutableList<UserAllowance> {
        val selectedUserAllowance = mutableListOf<UserAllowance>()
        // A null timesheetID returns an empty list; otherwise each active timesheet row is mapped
        // to its linked UserAllowance.
        if (timesheetID != null) {
            val timeSheetAllowanceList = AscoraApp.getDaoSession()
                .timesheetUserAllowanceDao.queryBuilder()
                .where(
                    TimesheetUserAllowanceDao.Properties.TimesheetID.eq(timesheetID),
                    TimesheetUserAllowanceDao.Properties.Archived.eq(false)
                )
                .list()
            for (i in timeSheetAllowanceList.indices) {
                val userAllowance: UserAllowance = timeSheetAllowanceList[i].userAllowanceObj
                selectedUserAllowance.add(userAllowance)
            }
        }

        return selectedUserAllowance
    }

    /**
     * Insert selectedUserAllowance into TimesheetUserAllowance
     */
    fun updateTimesheetUserAllowance(
        selectedUserAllowanceList: List<UserAllowance>,
        timesheetID: String? = null,
        userID: String
    ) {
        // With a timesheet, only allowances not yet on it are inserted; without one, every
        // selected allowance gets a new row with no timesheetID.
        if (timesheetID != null) {
            val timeSheetAllowanceList = AscoraApp.getDaoSession()
                .timesheetUserAllowanceDao.queryBuilder()
                .where(
                    TimesheetUserAllowanceDao.Properties.TimesheetID.eq(timesheetID),
                    TimesheetUserAllowanceDao.Properties.Archived.eq(false)
                ).list()

            // Existing rows are matched by allowanceID, and the new row takes the
            // userAllowanceID of userID's own allowance with the same allowanceID.
            for (i in selectedUserAllowanceList.indices) {
                var flag = false
                for (j in timeSheetAllowanceList.indices) {
                    // Compares allowanceIDs, so an allowance already attached through another
                    // user's UserAllowance counts as present. Example: the timesheet holds B's y
                    // row and A's y is selected, so nothing is inserted for y.
                    if (selectedUserAllowanceList[i].allowanceID == timeSheetAllowanceList[j].userAllowanceObj?.allowanceID
                    ) flag = true
                }
                if (!flag) {
                    val currentTimesheetUserAllowance = generateTimeSheetUserAllowance(
                        userAllowance = selectedUserAllowanceList[i],
                        timesheetID = timesheetID,
                        userID = userID
                    )
                    AscoraApp.getDaoSession().timesheetUserAllowanceDao.insert(
                        currentTimesheetUserAllowance
                    )
                }
            }
        } else {
            for (i in selectedUserAllowanceList.indices) {
                val currentTimesheetUserAllowance = generateTimeSheetUserAllowance(
                    userAllowance = selectedUserAllowanceList[i],
                    timesheetID = null,
                    userID = userID
                )
                AscoraApp.getDaoSession().timesheetUserAllowanceDao.insert(
                    currentTimesheetUserAllowance
                )
            }
        }
    }


    /**
     * Archives the TimesheetUserAllowance entries of the timesheet that match
     * the given user allowances.
     */
    fun deleteTimesheetUserAllowance(
        list: List<UserAllowance>,
        timesheetID: String? = null
    ) {
        val timeSheetAllowanceList = AscoraApp.getDaoSession()
            .timesheetUserAllowanceDao.queryBuilder()
            .where(
                TimesheetUserAllowanceDao.Properties.TimesheetID.eq(timesheetID),
                TimesheetUserAllowanceDao.Properties.Archived.eq(false)
            ).list()

        // Timesheet rows are matched by userAllowanceID here, unlike the allowanceID match in
        // updateTimesheetUserAllowance, so only rows that point to the exact UserAllowance objects
        // passed in are archived.
        if (timeSheetAllowanceList != null) {
            for (i in list.indices) {
                for (j in timeSheetAllowanceList.indices) {
                    if (timeSheetAllowanceList[j].userAllowanceID == list[i].userAllowanceID
                    ) {
                        // Archiving sets the flag, the archive and local-modified times and, when
                        // a current user exists, the last modifier, then writes the row back.
                        timeSheetAllowanceList[j].setArchived(true)
                        timeSheetAllowanceList[j].archivedOn = Date()
                        timeSheetAllowanceList[j].setLocalModifiedOn(Date())
                        AscoraApp.getUserApi().getCurrentUser()?.let {
                            timeSheetAllowanceList[j].setLastModifiedByUser(it.userID)
                        }
                        AscoraApp.getDaoSession().timesheetUserAllowanceDao.update(timeSheetAllowanceList[j])
                    }
                }
            }
        }
    }

    fun getSelectedUserAllowance(
        userList: ArrayList<String>,
        selectedUserAllowanceList: List<UserAllowance>
    ): List<UserAllowance> {
        val finalUserAllowanceList = arrayListOf<UserAllowance>()

        for (i in selectedUserAllowanceList.indices) {
            var flag = false
            // The shared set is recomputed for each selected entry and does not depend on i; a
            // selected allowance survives only if every user in userList has its allowanceID.
            val allUserAllowance: List<UserAllowance> = getUserAllowance(userList)
            for (j in allUserAllowance.indices) {
                if (selectedUserAllowanceList[i].allowanceID == allUserAllowance[j].allowanceID) {
                    flag = true
                }
            }
            if (flag) finalUserAllowanceList.add(selectedUserAllowanceList[i])
        }
        // Several selected entries with the same allowanceID collapse to the first one.
        return removeDuplicate(finalUserAllowanceList)
    }

    fun generateTimeSheetUserAllowance(
        userAllowance: UserAllowance,
        timesheetID: String? = null,
        userID: String
    ): TimesheetUserAllowance {
        // The new row always gets a fresh UUID, but its other fields are filled only when userID
        // has an active UserAllowance with the same allowanceID; otherwise it goes back with only
        // its ID set.
        val currentTimesheetUserAllowance =
            TimesheetUserAllowance(UUIDGenerator.generate())
        val userAllowanceList = AscoraApp.getDaoSession().userAllowanceDao.queryBuilder()
            .where(
                UserAllowanceDao.Properties.UserID.eq(userID),
                UserAllowanceDao.Properties.Archived.eq(false),
                UserAllowanceDao.Properties.AllowanceID.eq(userAllowance.allowanceID)
            ).list()
        // When several rows match, the first one returned by the query supplies the
        // userAllowanceID and value.
        if (userAllowanceList != null && userAllowanceList.size > 0 && userAllowanceList[0] != null) {
            currentTimesheetUserAllowance.userAllowanceID =
                userAllowanceList[0].userAllowanceID
            currentTimesheetUserAllowance.allowanceValue =
                userAllowanceList[0].allowanceValue
            currentTimesheetUserAllowance.createdOn = Date()
            currentTimesheetUserAllowance.setArchived(false)
            currentTimesheetUserAllowance.setLocalModifiedOn(Date())
            // The current user only has to exist: createdBy and the last modifier are both set to
            // userID, not to the current user's ID.
            AscoraApp.getUserApi().getCurrentUser()?.let {
                currentTimesheetUserAllowance.createdBy = userID
                currentTimesheetUserAllowance.setLastModifiedByUser(userID)
            }
            if (timesheetID != null) {
                currentTimesheetUserAllowance.timesheetID = timesheetID
            }
        }
        return currentTimesheetUserAllowance
    }

    fun removeDuplicate(userAllowanceList: List<UserAllowance>): List<UserAllowance> {
        val uniqueUserAllowance = mutableSetOf<String>()
        val finalList = arrayListOf<UserAllowance>()
        for (i in userAllowanceList.indices) {
            // Set.add returns false for an allowanceID already seen, so the first occurrence wins
            // and order is kept. Example: [x(A), y(A), x(B)] becomes [x(A), y(A)].
            if (uniqueUserAllowance.add(userAllowanceList[i].allowanceID))
                finalList.add(userAllowanceList[i])
        }
        return finalList
    }

}
