/*
 * Callback handed a CustomForm entity at the pre-sync step.
 */
package com.selbeto.ascora.ascobjects

import com.db.entities.CustomForm

interface PreSyncCallback {
    fun onPreSync(customForm: CustomForm)
}
