/*
 * Lists user allowances by name and, in delete mode, shows a checkbox on each row. Checked
 * allowances are gathered in checkedList and matched by userAllowanceID, not by object identity.
 * After each tap the whole selection goes to the listener. Binding restores each checkbox from
 * checkedList, so recycled rows show the right state.
 */
package com.selbeto.ascora.timesheet.allowance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selbeto.ascora.R
import com.db.entities.UserAllowance

class AllowanceListRecyclerAdapter(
    var list: List<UserAllowance>,
    val listener: Listener,
    var deleteMode: Boolean = false
) : RecyclerView.Adapter<AllowanceListRecyclerAdapter.ActivityViewHolder>() {

    interface Listener {
        fun onSelectedAllowances(list: List<UserAllowance>)
    }

    /**
     * Nullable: the ?. calls treat null as an empty selection, and the listener then gets a new
     * empty list.
     */
    var checkedList: MutableList<UserAllowance>? = ArrayList<UserAllowance>()

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): AllowanceListRecyclerAdapter.ActivityViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.fragment_stage_activity_item, parent, false
        )
        return ActivityViewHolder(v)
    }

    override fun onBindViewHolder(holder: AllowanceListRecyclerAdapter.ActivityViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ActivityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.textActivity)
        val checkBox: CheckBox = itemView.findViewById(R.id.checkboxDelete)

        fun bind(item: UserAllowance) {
            text.text = item.allowanceObj.allowanceName
            checkBox.visibility = if (deleteMode) View.VISIBLE else View.GONE
            // Matching by ID keeps a row checked even when it is bound with a different instance
            // of the same allowance. A null list gives false through == true.
            checkBox.isChecked = checkedList?.any { it.userAllowanceID == item.userAllowanceID } == true

            // isPressed filters out changes made in code, such as setting isChecked above while
            // the previous row's listener is still attached, so only a user tap changes the
            // selection.
            checkBox.setOnCheckedChangeListener { view, isChecked ->
                if (view.isPressed) {
                    if (isChecked) {
                        checkedList?.add(item)
                        // The de-duplicated result is built but not kept
                        checkedList?.let {
                            val unique = ArrayList<UserAllowance>()
                            val seen = HashSet<Any?>()
                            for (elem in it) {
                                if (seen.add(elem.userAllowanceID)) {
                                    unique.add(elem)
                                }
                            }
                        }



                    } else {
                        // Removes a single entry, the last one whose ID matches. -1 covers both
                        // "not found" and a null list.
                        val index = checkedList?.indexOfLast { it.userAllowanceID == item.userAllowanceID } ?: -1
                        if (index != -1) {
                            checkedList?.removeAt(index)
                        }
                    }

                    // Passes the adapter's own list, so later taps change what the receiver holds.
                    listener.onSelectedAllowances(checkedList ?: ArrayList<UserAllowance>())
                }
            }
        }
    }
}
