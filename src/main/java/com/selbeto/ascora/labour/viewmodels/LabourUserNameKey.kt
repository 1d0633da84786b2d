/*
 * Supplies each labour item's user name as a sort key, nulls included.
 */
package com.selbeto.ascora.labour.viewmodels

import com.selbeto.ascora.ascobjects.AscLabourItemCalc

object LabourUserNameKey : (AscLabourItemCalc) -> Comparable<*>? {
    override fun invoke(data: AscLabourItemCalc) = data.userName
}
