/*
 * Shows one entity's custom field values in a grid RecyclerView, with an empty-state label.
 * onCreate reads the arguments that newInstance packed and refreshes the cached values for a
 * non-blank id. It then builds the view model and observes the view model's field list and empty
 * text. Each list change runs updateGridLayout. That method sorts the list in a coroutine,
 * cancelling any earlier sort, then swaps the result into the adapter and sets the label's
 * visibility on the main looper. onResume, onSyncFinished and updateView each ask the view model
 * to reload its fields.
 */
package com.selbeto.ascora.customFields

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selbeto.ascora.AscDetailFragment
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.customField.CustomFieldEntityType
import com.selbeto.ascora.ascobjects.customField.DisplaySection
import com.selbeto.ascora.ascobjects.recyclerViewDecorators.SimpleDividerItemDecoration
import com.selbeto.ascora.equipment.EquipmentViewModel
import com.selbeto.ascora.equipment.EquipmentViewModelFactory
import com.selbeto.ascora.utils.AscUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CustomDetails : AscDetailFragment() {

    companion object {
        /**
         * Only the id, the types, the display section and the sub type go into the arguments
         * bundle, so only they survive recreation by the system. Margin, the scrolling flag and
         * the tab name are only set as fields, so a recreated fragment falls back to margin 0,
         * scrolling on and the default tab name.
         */
        fun newInstance(
            margin: Int?, enableScrolling: Boolean, tabName: String?, displaySection: DisplaySection,
            entityID: String?, entitySubTypeID : String?, vararg entityType: CustomFieldEntityType = arrayOf()
        ): CustomDetails {
            return CustomDetails().also {
                it.arguments = Bundle().apply {
                    putString(ENTITY_ID_ARG, entityID)
                    putSerializable(TYPE_ARG, entityType)
                    putSerializable(DISPLAY_ARG, displaySection)
                    putSerializable(ENTITY_SUB_TYPE, entitySubTypeID)
                }
                it.displaySection = displaySection
                it.enableScrolling = enableScrolling
                it.tabName = tabName
                it.margin = margin
            }
        }
        const val ENTITY_ID_ARG: String = "CUSTOM_FIELD_ENTITY_ID"
        const val TYPE_ARG: String = "CUSTOM_FIELD_TYPE"
        const val DISPLAY_ARG: String = "CUSTOM_FIELD_DISPLAY_SECTION"
        const val ENTITY_SUB_TYPE = "CUSTOM_FIELD_ENTITY_SUB_TYPE"
    }
    var viewModel: CustomDetailsViewModel? = null
    var adapter: CustomDetailsAdapter? = null
    private lateinit var entityID: String
    private lateinit var type: Array<out CustomFieldEntityType>
    var enableScrolling = true
    private var tabName: String? = null
    private var displaySection : DisplaySection? = DisplaySection.Both

    private var empty: TextView? = null
    private var equipViewModel : EquipmentViewModel? = null

    private var recyclerView: RecyclerView? = null
    private var margin: Int? = null

    private var container: FrameLayout? = null

    var entitySubType : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing id becomes an empty string, so the lateinit field is always set, and the cache
        // refresh below is skipped for it.
        entityID = arguments?.getString(ENTITY_ID_ARG) ?: ""
        displaySection = (arguments?.getSerializable(DISPLAY_ARG) ?: DisplaySection.Both) as DisplaySection
        entitySubType = arguments?.getString(ENTITY_SUB_TYPE) ?: ""

        // newInstance always stores an array, so passing no types stores an empty array rather
        // than null. The Equipment fallback applies only when the argument is absent altogether.
        type = (arguments?.getSerializable(TYPE_ARG) as Array<out CustomFieldEntityType>?) ?: arrayOf(
            CustomFieldEntityType.Equipment)

        // Force the custom field values to generate and update cache
        if (entityID.isNotBlank()){
            val customFieldApi = AscoraApp.getCustomFieldApi()
            customFieldApi.updateCachedCustomFieldValues(entityID)
        }

        // This view model is scoped to the activity, not the fragment, so its selected equipment
        // type is shared with other fragments of that activity.
        equipViewModel = ViewModelProviders.of(requireActivity(), EquipmentViewModelFactory()).get(EquipmentViewModel::class.java)

        setViewModel()
        setupListeners()
    }

    fun setViewModel(){
        // The factory arguments come from the fields set in onCreate, so this must run after they
        // are read. If a view model already exists for this fragment, it is returned as is and
        // these arguments are not used.
        viewModel = ViewModelProviders.of(this, CustomDetailsViewModelFactory(displaySection as DisplaySection, entityID, *type, entitySubTypeID = entitySubType)).get(CustomDetailsViewModel::class.java)
    }

    /**
     * The observers are tied to the fragment's lifecycle, not the view's, so they can fire while
     * no view exists; the nullable view fields absorb that.
     */
    private fun setupListeners(){

        // Update grid layout when custom fields change
        viewModel?.customFields?.observe(this, Observer {
            updateGridLayout()
        })

        viewModel?.emptyText?.observe(this, Observer {
            newMessage -> updateEmptyText(newMessage)
        })
    }

    var generatingCustomFields: Job? = null

    fun updateGridLayout() {
        // This guards lazy adapter creation and the swap of the running job. If viewModel is still
        // null, adapter stays null and the later adapter calls do nothing.
        synchronized(this) {
            if (adapter == null) {
                viewModel?.let {
                    adapter = CustomDetailsAdapter(it.entityID, getAscActivity()?.isLarge() == true, displaySection)
                }

            }

            val generateCustomFieldsJob = generatingCustomFields
            if (generateCustomFieldsJob?.isActive == true) {
                generateCustomFieldsJob.cancel()
            }

            // Cancelling is cooperative: a cancelled job stops at the isActive check or at await,
            // so a stale sort does not post its list.
            generatingCustomFields = GlobalScope.launch {
                val sortedList = async {
                    adapter?.createSortedList(viewModel?.customFields?.value ?: listOf())
                }
                if (!isActive) {
                    return@launch
                }
                // The list is sorted on the worker thread; the swap and the change notification go
                // to the main looper, where views must be touched.
                val newList = sortedList.await() ?: listOf()
                Handler(Looper.getMainLooper()).post {
                    adapter?.setList(newList)
                    adapter?.notifyDataSetChanged()
                }
                // Both posts go to the same main looper in order, so the visibility check runs
                // after setList and sees the new list.
                viewModel?.updateEmptyText()
                updateEmptyFieldVisibility()
                }
            }
    }

    fun updateEmptyFieldVisibility() {
        Handler(Looper.getMainLooper()).post {
            empty?.let {
                // The label shows only when the list is empty and scrolling is enabled. With
                // scrolling off, it stays hidden even for an empty list.
                it.isVisible = adapter?.isEmpty() == true && !isOnDetailsFragment()
            }
        }
    }

    private fun isOnDetailsFragment(): Boolean{
        return !enableScrolling
    }

    private fun updateEmptyText(newMessage: String?){
        Handler(Looper.getMainLooper()).post {
            empty?.let {
                it.text = newMessage
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout's root must be a FrameLayout, or this cast throws.
        val view = inflater.inflate(R.layout.custom_details_fragment, container, false) as FrameLayout
        this.container = view
        recyclerView = view.findViewById(R.id.recyclerView)
        empty = view.findViewById(R.id.empty_label)
        updateMargins()
        return this.container
    }

    override fun onResume() {
        super.onResume()
        // This pushes any sub type picked up from the equipment observer before reloading.
        viewModel?.entitySubTypeID = entitySubType
        viewModel?.loadCustomFields()
    }

    private fun updateMargins() {
        (recyclerView?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // The same dp margin goes on all four sides, for example margin 8 gives dpToPx(8)
            // pixels each side. A null margin gives 0.
            val widthHeightMargin = AscUtils.dpToPx(margin ?: 0)
            it.setMargins(widthHeightMargin, widthHeightMargin, widthHeightMargin, widthHeightMargin)
            recyclerView?.requestLayout()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On a large screen, a Both section gets 3 columns and a Details section gets 1; other
        // screens always get 1.
        val columnCount = if (getAscActivity()?.isLarge() == true && displaySection != DisplaySection.Details) { 3 } else { 1 }
        val layoutManager = object : GridLayoutManager(context, columnCount) {
            // The flag is read on each call, so changing enableScrolling later takes effect
            // without a new layout manager.
            override fun canScrollVertically() = enableScrolling
            override fun canScrollHorizontally() = false
        }
        recyclerView?.layoutManager = layoutManager
        recyclerView?.let {
            setupDividers(it)
        }
        // This creates the adapter synchronously, so it exists before it is attached below. Its
        // rows arrive later, when the posted swap runs.
        updateGridLayout()
        recyclerView?.adapter = adapter
        // The observed value only updates the field; it reaches the view model at the next
        // onResume.
        equipViewModel?.selectedEquipmentTypeID?.observe(viewLifecycleOwner, Observer {
            entitySubType = it
        })
    }

    override fun getTabFragmentName(): String {
        return tabName ?: "Custom Details"
    }

    private fun setupDividers(recyclerView: RecyclerView){
        recyclerView.apply {
            this.addItemDecoration(SimpleDividerItemDecoration(recyclerView.context))
        }
    }

    override fun getScrollElement(): Any? {
        return null
    }

    override fun onSyncFinished() {
        viewModel?.loadCustomFields()
    }

    override fun updateView() {
        viewModel?.loadCustomFields()
    }
}
