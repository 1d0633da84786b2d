/*
 * Keeps the timesheet choice to show the start and end of day in a private preferences store,
 * which is opened once from the application context; the setter writes it and the getter reads it
 * back, giving false until it is set.
 */
package com.selbeto.ascora._manager

import android.content.Context
import android.content.SharedPreferences
import com.selbeto.ascora.AscoraApp

class AscoraSharedPrefManager {

    companion object {

        private val sharedPreferences : SharedPreferences = AscoraApp.getAppContext().getSharedPreferences("Ascora_db", Context.MODE_PRIVATE)

        const val KEY_TIMESHEET_SHOW_START_END_OF_DAY = "KEY_TIMESHEET_SHOW_START_END_OF_DAY"

        fun setShowStartEndOfDay(show : Boolean) {
            // apply() writes to disk in the background, but the in-memory value changes at once,
            // so a later showStartEndOfDay call sees the new value straight away.
            sharedPreferences.edit().putBoolean(KEY_TIMESHEET_SHOW_START_END_OF_DAY, show).apply()
        }

        fun showStartEndOfDay() : Boolean {
            return sharedPreferences.getBoolean(KEY_TIMESHEET_SHOW_START_END_OF_DAY, false)
        }

    }

}
