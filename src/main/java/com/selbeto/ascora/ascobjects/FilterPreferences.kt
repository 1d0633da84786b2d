/*
 * Stores the schedule filter choices: time ranges, statuses, job and quote selection, an optional
 * date range, and checked job types. equals and hashCode let two instances be compared by value,
 * so code can tell whether the filter actually changed. Dates are compared by their millisecond
 * value, and job types are compared as contents, without regard to order.
 */
package com.selbeto.ascora.ascobjects

import com.db.entities.JobType
import java.util.Date

class FilterPreferences {
    var past = false
    var today = false
    var tomorrow = false
    var thisWeek = false
    var nextWeek = false
    var scheduled = false
    var inProgress = false
    var completed = false
    var unscheduled = false
    var myUnscheduled = false
    var jobs = false
    var quotes = false
    var both = false
    var advancedChecked = false
    var fromDate: Date? = null
    var toDate: Date? = null
    var checkedJobTypes: List<JobType>? = null
    /**
     * Returns false for any object that is not a FilterPreferences; otherwise every field must
     * match.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj is FilterPreferences) {
            var res = true
            res = res and (past == obj.past)
            res = res and (today == obj.today)
            res = res and (tomorrow == obj.tomorrow)
            res = res and (thisWeek == obj.thisWeek)
            res = res and (nextWeek == obj.nextWeek)
            res = res and (scheduled == obj.scheduled)
            res = res and (inProgress == obj.inProgress)
            res = res and (completed == obj.completed)
            res = res and (unscheduled == obj.unscheduled)
            res = res and (myUnscheduled == obj.myUnscheduled)
            res = res and (jobs == obj.jobs)
            res = res and (quotes == obj.quotes)
            res = res and (both == obj.both)
            res = res and (advancedChecked == obj.advancedChecked)
            // Compares dates by getTime, so two separate Date objects at the same instant are
            // equal; null only matches null.
            res = res and ((if (fromDate != null) fromDate!!.time else null) == if (obj.fromDate != null) obj.fromDate!!.time else null)
            res = res and ((if (toDate != null) toDate!!.time else null) == if (obj.toDate != null) obj.toDate!!.time else null)
            // When both lists exist, each must contain every element of the other. For example,
            // [A, B] equals [B, A], but [A] does not equal [A, B] because containsAll fails.
            if (checkedJobTypes != null && obj.checkedJobTypes != null) {
                for (jobType in checkedJobTypes!!) {
                    if (obj.checkedJobTypes != null && !obj.checkedJobTypes!!.contains(jobType)) {
                        res = false
                    }
                }
                res = res and checkedJobTypes!!.containsAll(obj.checkedJobTypes!!)
            } else if (checkedJobTypes == null && obj.checkedJobTypes == null) {
                res = res and true
            } else {
                res = res and false
            }
            return res
        }
        return false
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + if (past) 1 else 0
        result = 31 * result + if (today) 1 else 0
        result = 31 * result + if (tomorrow) 1 else 0
        result = 31 * result + if (thisWeek) 1 else 0
        result = 31 * result + if (nextWeek) 1 else 0
        result = 31 * result + if (scheduled) 1 else 0
        result = 31 * result + if (inProgress) 1 else 0
        result = 31 * result + if (completed) 1 else 0
        result = 31 * result + if (unscheduled) 1 else 0
        result = 31 * result + if (myUnscheduled) 1 else 0
        result = 31 * result + if (jobs) 1 else 0
        result = 31 * result + if (quotes) 1 else 0
        result = 31 * result + if (both) 1 else 0
        result = 31 * result + if (advancedChecked) 1 else 0
        // Only the high 32 bits of the millisecond value are mixed in. For example, 5 ms and 10 ms
        // both shift to 0 and hash alike. A null date adds nothing.
        if (fromDate != null) {
            result = 31 * result + (fromDate!!.time ushr 32).toInt()
        }
        if (toDate != null) {
            result = 31 * result + (toDate!!.time ushr 32).toInt()
        }
        // Job types are hashed through their jobTypeID values; a null list hashes the same as an
        // empty one.
        val jobTypeIDs = checkedJobTypes?.map { it.jobTypeID }?.toTypedArray() ?: emptyArray<String>()
        result = 31 * result + jobTypeIDs.contentHashCode()

        return result
    }
}
