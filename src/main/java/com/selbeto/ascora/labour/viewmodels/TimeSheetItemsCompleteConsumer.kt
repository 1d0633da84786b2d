/*
 * Forwards a time sheet entry list, or null, unchanged to an untyped completion consumer.
 */
package com.selbeto.ascora.labour.viewmodels

import com.db.entities.TimeSheetEntry
import io.reactivex.functions.Consumer

class TimeSheetItemsCompleteConsumer(private val onComplete: Consumer<Any?>) : Consumer<List<TimeSheetEntry>> {
    override fun accept(timeSheets: List<TimeSheetEntry>?) {
        onComplete.accept(timeSheets)
    }
}
