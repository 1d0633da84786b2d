/*
 * Binds a list of stages to checkbox rows and tracks which ones the user has ticked, matching
 * stages by stageID. After each user toggle the whole current selection is sent to the listener.
 * The selection is kept in the adapter rather than in the rows, so a recycled view rebuilds its
 * checked state from it in bind.
 */
package com.selbeto.ascora.jobs.details.stages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.R
import com.db.entities.Stage

class StageStandardRecyclerAdapter(
    val list: List<Stage>, val listener: StageStandardListener
) : RecyclerView.Adapter<StageStandardRecyclerAdapter.StageStandardViewHolder>() {


    /**
     * Starts empty, so every row begins unticked, and the selection is lost when the adapter is
     * recreated.
     */
    private var checkedList = mutableListOf<Stage>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StageStandardViewHolder {
        return StageStandardViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.fragment_stage_standard_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: StageStandardViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount() = list.size


    interface StageStandardListener {
        fun onCheckedStages(checkedList: List<Stage>)
    }


    inner class StageStandardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val checkBox = itemView.findViewById<CheckBox>(R.id.checkboxStageStandard)

        fun bind(stage: Stage) {
            checkBox.text = stage.name
            // A recycled row may still carry the previous row's listener here; that listener
            // ignores this change because the box is not pressed.
            checkBox.isChecked = checkedList.any { it.stageID == stage.stageID }
            checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                // Only react to changes made by the user
                if (!buttonView.isPressed) {
                    return@setOnCheckedChangeListener
                }
                if (isChecked) {
                    checkedList.add(stage)
                } else {
                    // Finds the last entry with the same stageID. With [A, B] selected, unticking
                    // B gives index 1 and leaves [A]; -1 means no match, and nothing is removed.
                    var index = -1
                    checkedList.forEachIndexed { i, checkedStage ->
                        if (checkedStage.stageID == stage.stageID) {
                            index = i
                        }
                    }
                    if (index != -1) {
                        checkedList.removeAt(index)
                    }
                }
                // Passes the adapter's own mutable list; StageStandardListFragment copies its
                // contents.
                listener.onCheckedStages(checkedList)
            }
        }
    }
}
