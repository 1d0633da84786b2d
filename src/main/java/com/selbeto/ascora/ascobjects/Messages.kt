/*
 * Builds the user-facing strings for starting or finishing the day, checking in or out, and travel
 * to a job, all taken from string resources through the given Context.
 */
package com.selbeto.ascora.ascobjects

import android.content.Context
import com.selbeto.ascora.R

class Messages {

    companion object {

        /**
         * Takes no format arguments, unlike the check-in and travel messages below.
         */
        fun startDayMessage(context: Context): String {
            return context.getString(R.string.start_your_day)
        }

        fun finishDayMessage(context: Context): String {
            return context.getString(R.string.finish_your_day)
        }

        /**
         * entityNumber is passed as the format argument, so it fills the placeholder in the
         * resource text.
         */
        fun checkedInMessage(context: Context, entityNumber: String): String {
            return context.getString(R.string.you_checked_in, entityNumber)
        }

        fun checkedOutMessage(context: Context, entityNumber: String): String {
            return context.getString(R.string.you_checked_out, entityNumber)
        }

        fun beginTravelMessage(context: Context, entityNumber: String): String {
            return context.getString(R.string.you_started_travel_to_job, entityNumber)
        }

        fun finishTravelMessage(context: Context, entityNumber: String): String {
            return context.getString(R.string.you_stopped_travel_to_job, entityNumber)
        }
    }
}
