package com.selbeto.ascora.labour.viewmodels

import com.selbeto.ascora._core.BaseViewModel

class LabourViewModel : BaseViewModel() {

    /**
     * ViewState has no members of its own and only groups the two screen states.
     */
    class ViewState {
        data class LabourViewState(
            val headerState: HeaderState,
            val showLabour: Boolean,
            val labours: List<LabourItem>,
        ) {
            /**
             * isChecked is the only var, so toggling it changes this item's equals and hashCode;
             * compare or hash items only after the check state is set.
             */
            data class LabourItem(
                val id: String,
                val description: String,
                val pricePerHour: String,
                val showPricePerHour: Boolean,
                val misc: String,
                val showMisc: Boolean,
                val showNotChargeable: Boolean,
                var isChecked: Boolean,
                val isCheckable: Boolean,
                val name: String,
                val showName: Boolean,
                val role: String,
                val showRole: Boolean,
                val price: String,
                val showPrice: Boolean,
                val date: String,
                val showDate: Boolean,
                val value: String,
                val valueAdjustmentAmount: Int,
                val valueLockVisibility: Int,
                val roleColor: Int
            )
        }

        data class CallOutState(
            val headerState: HeaderState,
            val callOuts: List<CalloutItem>,
        ) {
            /**
             * isChecked is mutable here too, so equality between callouts depends on their current
             * check state.
             */
            data class CalloutItem(
                val id: String,
                val name: String,
                val color: Int,
                val price: String,
                val showPrice: Boolean,
                var isChecked: Boolean,
                val isCheckable: Boolean,
            )
        }
    }
}
