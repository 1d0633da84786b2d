/*
 * Overridable no-op hooks for receiving a chosen JobEquipment or a cancelled selection.
 */
package com.selbeto.ascora;

import com.db.entities.JobEquipment;

public class JobEquipmentSelectionCallback {

    public void ItemSelected(JobEquipment jobEquipment) {}

    public void SelectionCancelled() {}

}
