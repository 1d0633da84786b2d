/*
 * Job list quick filters that can be restored from an ordinal.
 */
package com.selbeto.ascora.ascobjects

enum class QuickFilter{

    MyJobs,
    NotScheduled,
    MyUnscheduledJobs;

    companion object{

        /**
         * Checks the bounds before indexing, so -1 or 3 returns null instead of throwing.
         */
        fun fromInt(ordinal: Int) : QuickFilter? {

            return if(ordinal>=values().size || ordinal < 0)
                null
            else
                values()[ordinal]
        }
    }
}
