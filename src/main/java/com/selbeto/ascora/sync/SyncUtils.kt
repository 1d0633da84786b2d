/*
 * Helpers that drop list entries whose ID has already appeared, keeping the first occurrence of
 * each ID and the original order.
 */
package com.selbeto.ascora.sync

import com.db.entities.Job

class SyncUtils {

    companion object {
        fun removeDuplicateOnJobResults(list: List<Job>): List<Job> {
            val unique = ArrayList<Job>()
            val seen = HashSet<Any>()
            for (elem in list) {
                // HashSet.add returns false for an ID already seen, so jobs with IDs [5, 7, 5]
                // give back the first 5 and the 7.
                if (seen.add(elem.jobID)) {
                    unique.add(elem)
                }
            }
            return unique
        }

        fun removeDuplicateOnRequestedObject(list: List<RequestedObject>): List<RequestedObject> {
            val unique = ArrayList<RequestedObject>()
            val seen = HashSet<Any>()
            for (elem in list) {
                if (seen.add(elem.entityID)) {
                    unique.add(elem)
                }
            }
            return unique
        }
    }

}
