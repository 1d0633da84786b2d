package com.selbeto.ascora.api

import com.selbeto.ascora.utils.AscUtils
import com.db.entities.CustomFieldValue

/**
 * Only the first element is compared. A null or empty list compares null against entityID.
 */
fun ArrayList<CustomFieldValue>?.isFor(entityID: String?): Boolean {
    if (AscUtils.equals(this?.firstOrNull()?.entityID, entityID))
        return true
    return false
}
