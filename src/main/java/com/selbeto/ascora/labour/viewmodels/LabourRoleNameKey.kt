/*
 * Supplies each labour item's role name as a sort key, nulls included.
 */
package com.selbeto.ascora.labour.viewmodels

import com.selbeto.ascora.ascobjects.AscLabourItemCalc

object LabourRoleNameKey : (AscLabourItemCalc) -> Comparable<*>? {
    override fun invoke(data: AscLabourItemCalc) = data.roleName
}
