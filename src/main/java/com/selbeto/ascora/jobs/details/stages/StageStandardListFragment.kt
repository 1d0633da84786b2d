/*
 * A full-screen dialog shows the standard stages from the shared StageViewModel as checkboxes and
 * keeps a copy of whatever the adapter reports as ticked. Pressing Add passes that copy to the
 * view model, which attaches the stages to the current entity and reloads its list. Cancel or back
 * closes the dialog without adding anything. The adapter sends its whole selection through
 * onCheckedStages after each tick, and the fragment replaces its copy each time rather than
 * merging.
 */
package com.selbeto.ascora.jobs.details.stages

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.R
import com.db.entities.Stage

class StageStandardListFragment : DialogFragment(), StageStandardRecyclerAdapter.StageStandardListener {

    /**
     * Scoped to the parent fragment, so this dialog shares the instance, including entityID and
     * entityType, with the stage list that opened it. Those must already be set before Add is pressed.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(requireParentFragment(), StageViewModelFactory()).get(StageViewModel::class.java)
    }

    /**
     * Starts empty, so pressing Add before any tick passes an empty list, which adds nothing but
     * still reloads the entity's stage list.
     */
    private var checkedList = mutableListOf<Stage>()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,): View? {
        return inflater.inflate(R.layout.fragment_stage_standard_list, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?, ) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewStandardStages).apply {
            layoutManager = LinearLayoutManager(context)
            // Standard stages are fetched once each time the view is created, and the adapter
            // keeps that list for its lifetime.
            adapter = StageStandardRecyclerAdapter(viewModel?.getStandardStages()!!, this@StageStandardListFragment)
        }

        requireView().findViewById<Button>(R.id.btnAdd).setOnClickListener {
            // addStages writes and reloads through the shared view model, so the parent's stage
            // list is already updated when the dialog closes.
            viewModel?.addStages(checkedList)
            dismiss()
        }

        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // A transparent window background lets the layout draw its own background edge to edge.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.setCancelable(true)
    }

    override fun onCheckedStages(checkedList: List<Stage>) {
        // Copies the contents instead of storing the adapter's list, so this list changes only
        // when this callback runs.
        this.checkedList.clear()
        this.checkedList.addAll(checkedList)
    }


}
