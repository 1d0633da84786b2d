package com.selbeto.ascora.timesheet.allowance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.db.entities.UserAllowance

/**
 * checkedList is changed in place by checkbox toggles, so the caller's list reflects the user's
 * choices.
 */
class SelectAllowanceRecyclerAdapter(val list: List<UserAllowance>, var checkedList: MutableList<UserAllowance>? = mutableListOf()): RecyclerView.Adapter<SelectAllowanceRecyclerAdapter.ActivityViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_stage_standard_item, parent, false)
        return ActivityViewHolder(view)
    }

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
        holder.bind(list[position])

    }

    override fun getItemCount(): Int = list.size

    inner class ActivityViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        val checkBox: CheckBox = itemView.findViewById(R.id.checkboxStageStandard)
        fun bind (item: UserAllowance){
            try{
                checkBox.text = item.allowanceObj.allowanceName ?: ""
            } catch (e: Exception){
                // Fall back to looking the allowance up when the related object is unavailable
                AscoraApp.getAllowanceApi().getAllowance(item.allowanceID)?.let {
                    checkBox.text = it.allowanceName ?: ""
                }
            }
            // Matching is by userAllowanceID, so a stored copy counts as the listed allowance.
            // The box is cleared first, then ticked if the allowance is in the checked list.
            checkBox.isChecked = false
            checkedList?.let {
                for (item2 in it){
                    if (item.userAllowanceID == item2.userAllowanceID)
                        checkBox.isChecked = true
                }
            }

            checkBox.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    // Only react to changes made by the user, not programmatic ones
                    if(!buttonView.isPressed) return
                    if (isChecked)
                        checkedList?.add(item)
                    else
                        checkedList?.remove(item)
                }

            })
        }
    }


}
