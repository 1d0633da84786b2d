/*
 * Sorts entries by their user's label, looked up on each call; unknown users give null.
 */
package com.selbeto.ascora.labour.viewmodels

import com.selbeto.ascora.AscoraApp
import com.db.entities.TimeSheetEntry

object TimeSheetUserLabelKey : (TimeSheetEntry) -> Comparable<*>? {
    override fun invoke(data: TimeSheetEntry) = AscoraApp.getUserApi().getUser(data.userID)?.label
}
