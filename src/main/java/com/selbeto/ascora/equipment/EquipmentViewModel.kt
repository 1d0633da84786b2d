/*
 * Holds the selected equipment type ID as LiveData that only setSelectedEquipmentTypeID can
 * change.
 */
package com.selbeto.ascora.equipment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class EquipmentViewModel : ViewModel() {

    private var _selectedEquipmentTypeID: MutableLiveData<String?> = MutableLiveData()

    val selectedEquipmentTypeID: LiveData<String?>
        get() = _selectedEquipmentTypeID

    fun setSelectedEquipmentTypeID(typeID: String?){
        // Assigning value must happen on the main thread.
        _selectedEquipmentTypeID.value = typeID
    }
}
