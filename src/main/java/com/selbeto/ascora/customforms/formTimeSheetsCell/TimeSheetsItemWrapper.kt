/*
 * Presents a saved timesheet as a TimeSheetEntry so FormTimeSheetsAdapter can bind it like a live
 * entry; FormTimeSheetsViewModel.updateFromAnswer rebuilds it from the answer JSON into a Bundle.
 * Each getter reads the key named by a WRAPPER label and falls back to empty text, now or false
 * when the key is absent or unparsable.
 */
package com.selbeto.ascora.customforms.formTimeSheetsCell

import android.os.Bundle

import com.selbeto.ascora.utils.AscUtils
import com.db.entities.TimeSheetEntry

import java.util.Date

/*
    wrap a bundle so that it looks like a TimeSheetEntry
 */
class TimeSheetsItemWrapper(val bundle: Bundle) : TimeSheetEntry() {

    /*
        startTime, endTime, details, firstName, lastName, duration, IncludesMealBreak
         */
    enum class WRAPPER(val label: String) {
        /**
         * These labels are both the JSON keys written by updateAnswer and the Bundle keys read
         * here, so renaming one changes the stored answer format.
         */
        StartTime("startTime"),
        EndTime("endTime"),
        Details("details"),
        FirstName("firstName"),
        LastName("lastName"),
        Duration("duration"),
        IncludesMealBreak("includesMealBreak")
    }

    override fun getIncludesMealBreak(): Boolean {
        return includesMealBreakFlag()
    }

    override fun getUserLabel(): String {
        val firstName: String = bundle.getString(WRAPPER.FirstName.label) ?: ""
        val lastName = bundle.getString(WRAPPER.LastName.label) ?: ""
        // Missing names become empty text, so a first name alone is followed by a trailing space,
        // and no names at all give a single space.
        return "$firstName $lastName"
    }

    override fun getDetails(): String {
        // Never null; a missing key gives empty text.
        return bundle.getString(WRAPPER.Details.label) ?: ""
    }

    override fun getStartTime(): Date {
        val format = AscUtils.COMPLETED_FORM_DATE_FORMAT

        // A missing key parses "" and fails, so an absent start time and a malformed one both
        // become now.
        return try {
            format.parse(bundle.getString(WRAPPER.StartTime.label) ?: "")
        } catch (e: Exception) {
            Date()
        }
    }

    override fun getEndTime(): Date {
        val format = AscUtils.COMPLETED_FORM_DATE_FORMAT

        return try {
            // Same fallback as getStartTime: an absent or malformed end time becomes now.
            format.parse(bundle.getString(WRAPPER.EndTime.label) ?: "")
        } catch (e: Exception) {
            Date()
        }
    }

    fun includesMealBreakFlag(): Boolean {
        // getBoolean returns false when the key is absent.
        return bundle.getBoolean(WRAPPER.IncludesMealBreak.label)
    }

    fun getDurationForDisplay(): String {
        // Hours as stored by updateAnswer. A missing key reads as 0.0, and a null display string
        // becomes empty text.
        val hours = bundle.getDouble(WRAPPER.Duration.label)

        return AscUtils.getDurationForDisplayFromHours(hours) ?: ""
    }
}
