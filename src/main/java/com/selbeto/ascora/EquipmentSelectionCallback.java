/*
 * Overridable no-op hook that receives a chosen Equipment; unlike the other callbacks, it has no
 * cancel method.
 */
package com.selbeto.ascora;

import com.db.entities.Equipment;

public class EquipmentSelectionCallback {

    public void ItemSelected(Equipment equipment) {}

}
