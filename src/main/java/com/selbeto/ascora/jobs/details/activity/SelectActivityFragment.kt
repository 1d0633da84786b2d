/*
 * Shows a full-screen dialog that lists the activities for one entity and reports the tapped one
 * to a caller-supplied listener. newInstance puts the entity ID and type into the arguments and
 * sets the listener in memory. onCreate reads the arguments back. onViewCreated fetches the list
 * through the activity-scoped ActivityViewModel and hands it to SelectActivityRecyclerAdapter,
 * with this fragment as that adapter's listener. A tap flows from the adapter to
 * onSelectedActivity here, then to the outer listener, and then the dialog dismisses itself.
 */
package com.selbeto.ascora.jobs.details.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.recyclerViewDecorators.SimpleDividerItemDecoration
import com.selbeto.ascora.db_helpers.EntityType
import com.db.entities.Activity

class SelectActivityFragment: DialogFragment(), SelectActivityRecyclerAdapter.SelectActivityListener {

    private lateinit var listener: SelectActivityFragmentListener
    private lateinit var entityID: String
    /**
     * The view model is scoped to the host activity, so other fragments of that activity share
     * this instance. requireActivity throws if this is read before the fragment is attached.
     */
    private val viewModel: ActivityViewModel? by lazy {
        ViewModelProviders.of(requireActivity(),
            ActivityViewModelFactory())[ActivityViewModel::class.java]
    }
    /**
     * The type defaults to JOB when the arguments carry none.
     */
    private var entityType = EntityType.JOB

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_stage_standard_list, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey(ARG_ENTITY_ID)) {
                // If the key is missing, entityID stays uninitialised, and the read in
                // onViewCreated then throws UninitializedPropertyAccessException.
                entityID = it.getString(ARG_ENTITY_ID, null)
            }
            if (it.containsKey(ARG_ENTITY_TYPE)) {
                // The cast throws if the stored value is not an EntityType.
                entityType = it.getSerializable(ARG_ENTITY_TYPE) as EntityType
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A system-recreated instance has no listener for the picked activity, so it closes
        // instead of showing.
        if (!::listener.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        val btnAdd = requireView().findViewById<Button>(R.id.btnAdd)
        // The add button is hidden, so the only actions left are picking a row or cancelling.
        btnAdd.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.textStage).text = "Add Activity"
        val recView = requireView().findViewById<RecyclerView>(R.id.recyclerViewStandardStages).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SimpleDividerItemDecoration(context))
        }
        // A null list from the API is shown as an empty list instead of failing.
        recView?.adapter = SelectActivityRecyclerAdapter(
            viewModel?.getActivitiesForStage(entityID, entityType) ?: ArrayList(),
            listener = this)

        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // This is needed to strip the background colour
        // The window is sized here because by onStart the dialog and its window exist. The
        // null-safe calls skip the sizing if there is no dialog.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setGravity(Gravity.CENTER)
        // A back press closes the dialog without any selection reaching the listener.
        dialog?.setCancelable(true)
    }

    override fun onSelectedActivity(activity: Activity) {
        // The caller receives the activity before the dialog closes.
        listener.onSelectedActivity(activity)
        dismiss()
    }

    interface SelectActivityFragmentListener {
        fun onSelectedActivity(activity: Activity)

    }

    /**
     * The listener is held only in memory, not in the arguments. It must be set before a row is
     * tapped, or the lateinit read throws; an instance the system rebuilds has none and closes in
     * onViewCreated.
     */
    fun setSelectActivityFragmentListener(activityFragmentListener: SelectActivityFragmentListener) {
        listener = activityFragmentListener
    }

    companion object {
        const val ARG_ENTITY_ID = "ARG_ENTITY_ID"
        const val ARG_ENTITY_TYPE = "ARG_ENTITY_TYPE"
        /**
         * JvmStatic lets Java callers use newInstance without going through the Companion
         * reference.
         */
        @JvmStatic
        fun newInstance(entityID: String, entityType: EntityType, listener: SelectActivityFragmentListener) =
            SelectActivityFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ENTITY_ID, entityID)
                    putSerializable(ARG_ENTITY_TYPE, entityType)
                }
                setSelectActivityFragmentListener(listener)
            }
    }
}
