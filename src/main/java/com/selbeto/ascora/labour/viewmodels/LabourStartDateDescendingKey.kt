/*
 * Negates start millis so newer items sort first; a missing date counts as zero.
 */
package com.selbeto.ascora.labour.viewmodels

import com.selbeto.ascora.ascobjects.AscLabourItemCalc

object LabourStartDateDescendingKey : (AscLabourItemCalc) -> Comparable<*>? {
    override fun invoke(data: AscLabourItemCalc) = -(data.startDate?.time ?: 0)
}
