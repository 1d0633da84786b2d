/*
 * Shows the stages of a job or a quotation in one RecyclerView and lets the user open, drag, add
 * and delete them. newInstance puts the entity id and type into the arguments, and onCreate copies
 * them into StageViewModel. onViewCreated then picks the adapter for that type, attaches drag
 * handling and the button listeners, registers the LiveData observers, and only after that asks
 * the view model to load the stages. Loaded lists reach the adapter through the observers. Rows
 * the adapter reports as selected are kept in the two delete lists, and the remove button sends
 * them to the view model while delete mode is on.
 */
package com.selbeto.ascora.jobs.details.stages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.AscDetailFragment
import com.selbeto.ascora.R
import com.selbeto.ascora._usecase.JobRequiresRepairUseCase
import com.selbeto.ascora.ascobjects.DragAndDrop.DragOnlyItemTouchHelperCallback
import com.selbeto.ascora.ascobjects.DragAndDrop.OnStartDragListener
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.entityOwner.EntityOwnerType
import com.selbeto.ascora.jobs.details.sectionsFragment.JobSectionAdapter
import com.selbeto.ascora.jobs.details.sectionsFragment.JobSectionEventListener
import com.selbeto.ascora.quotations.details.sectionsFragment.QuotationSectionAdapter
import com.selbeto.ascora.quotations.details.sectionsFragment.QuotationSectionEventListener
import com.db.entities.Job
import com.db.entities.Quotation
import toan.android.floatingactionmenu.FloatingActionButton

class StageListFragment : AscDetailFragment(), JobSectionEventListener, OnStartDragListener, QuotationSectionEventListener, JobSectionAdapter.JobSectionListener, QuotationSectionAdapter.QuoteSectionListener
{
    // Scoped to this fragment, so each stage list keeps the id and type set in its onCreate; the
    // dialogs it opens on its child fragment manager share it through their parent fragment.
    private val viewModel: StageViewModel? by lazy {
        ViewModelProviders.of(this, StageViewModelFactory()).get(StageViewModel::class.java)
    }

    // requireView throws if this is called before onCreateView or after the view is destroyed, so
    // callers only get a list while the view exists.
    override fun getScrollElement(): Any
    {
        return requireView().findViewById(R.id.recyclerViewStages) as RecyclerView
    }

    // Set once per view in setupDragHandling; until then onStartDrag has nothing to start a drag
    // with.
    private var mItemTouchHelper: ItemTouchHelper? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // The entity type decides every later branch, so it has to be in the view model before
        // onViewCreated, which runs after this.
        val bundle = arguments
        if(bundle != null)
        {
            if(bundle.containsKey(ARG_ENTITY_ID))
            {
                viewModel?.entityID = bundle.getString(ARG_ENTITY_ID, null)
            }
            if(bundle.containsKey(ARG_ENTITY_TYPE))
            {
                // The value is read back as the EntityType that newInstance put in; a value of
                // another class would fail this cast.
                viewModel?.entityType = bundle.getSerializable(ARG_ENTITY_TYPE) as EntityType
            }
        }
    }

    override fun onResume()
    {
        super.onResume()
        // Requests the options menu on resume, which is when onCreateOptionsMenu adds the delete
        // item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.fragment_stages, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = requireView().findViewById(R.id.recyclerViewStages) as RecyclerView

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        // Both adapters start with an empty list and are filled later by observeResponse. This
        // fragment is passed in three listener roles, so its callbacks below receive the adapter's
        // events.
        when(viewModel?.entityType)
        {
            EntityType.JOB ->
            {
                recyclerView.adapter = JobSectionAdapter(arrayListOf(), this, this, this, JobRequiresRepairUseCase())
            }
            EntityType.QUOTATION ->
            {
                recyclerView.adapter = QuotationSectionAdapter(arrayListOf(), this, this, this)
            }
            else -> {}
        }

        // Has to run after the adapter is set, because setupDragHandling casts the adapter to the
        // type chosen above.
        setupDragHandling(requireView().findViewById(R.id.recyclerViewStages))

        //region Add listener to Standard FAB
        requireView().findViewById<FloatingActionButton>(R.id.fabStandardStages).setOnClickListener {
            val stdFragment = StageStandardListFragment()
            // The tag is the name under which the child fragment manager holds the dialog.
            stdFragment.show(childFragmentManager, "StageStandardListFragment")
        }
        //endregion

        //region Add listener to FAB
        requireView().findViewById<FloatingActionButton>(R.id.fabNewStages).setOnClickListener {
            // Opened on the child fragment manager, like the standard list above.
            val stdFragment = StageAddFragment()
            stdFragment.show(childFragmentManager, "StageAddFragment")
        }
        //endregion

        //region delete listener
        (requireView().findViewById(R.id.btnRemove) as com.melnykov.fab.FloatingActionButton).setOnClickListener{
            // Sends only the selection last reported through onDeleteSelectedJobs or
            // onDeleteSelectedQuote. An empty selection skips the delete call, but delete mode is
            // switched off in every case.
            when (viewModel?.entityType)
            {
                EntityType.JOB ->
                {
                    if(deleteJobList.size > 0)
                    {
                        viewModel?.deleteJobs(deleteJobList)
                    }
                }
                EntityType.QUOTATION ->
                {
                    if(deleteQuoteList.size > 0)
                    {
                        viewModel?.deleteQuotations(deleteQuoteList)
                    }
                }
                else -> {}
            }
            viewModel?.setDeleteMode(false)
        }
        //endregion


        //data observer
        observeResponse()

        when(viewModel?.entityType)
        {
            EntityType.JOB -> viewModel?.getJobStages()
            EntityType.QUOTATION -> viewModel?.getQuotesStages()
            else -> {}
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater)
    {
        val delMenuItem: MenuItem = menu.add(getString(R.string.delete))
        delMenuItem.setIcon(R.drawable.ic_delete_white_24dp)
        delMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        // Flips the current delete mode. The !! throws if viewModel is null.
        delMenuItem.setOnMenuItemClickListener{
            viewModel?.setDeleteMode(!viewModel?.getDeleteMode()!!)
            true}

        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun observeResponse()
    {
        when(viewModel?.entityType)
        {
            // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and is
            // added again by the next onViewCreated. Each emission replaces the adapter's list.
            // For example, an empty list shows empty_list_element and a list of three stages hides
            // it.
            EntityType.JOB -> viewModel?.jobsResponse?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                val recyclerView = requireView().findViewById(R.id.recyclerViewStages) as RecyclerView
                val adapter = recyclerView.adapter as JobSectionAdapter
                adapter.updateList(null, it.toMutableList())

                if(it.size == 0)
                {
                    (requireView().findViewById<TextView>(R.id.empty_list_element)).visibility = View.VISIBLE
                }
                else
                {
                    (requireView().findViewById<TextView>(R.id.empty_list_element)).visibility = View.GONE
                }
            })


            // Same flow as the job branch, using the quotation adapter and quotesResponse.
            EntityType.QUOTATION -> viewModel?.quotesResponse?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                val recyclerView = requireView().findViewById(R.id.recyclerViewStages) as RecyclerView
                val adapter = recyclerView.adapter as QuotationSectionAdapter
                adapter.updateList(null, it.toMutableList())

                if(it.size == 0)
                {
                    (requireView().findViewById<TextView>(R.id.empty_list_element)).visibility = View.VISIBLE
                }
                else
                {
                    (requireView().findViewById<TextView>(R.id.empty_list_element)).visibility = View.GONE
                }
            })

            else -> {}
        }

        // true puts the adapter into delete mode, rebinds every row through notifyDataSetChanged
        // and shows the remove button. false does the reverse and hides the button.
        viewModel?.deleteMode?.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            when(viewModel?.entityType)
            {
                EntityType.JOB ->
                {
                    val recyclerView = requireView().findViewById(R.id.recyclerViewStages) as RecyclerView
                    val sectionsAdapter = recyclerView.adapter as JobSectionAdapter
                    sectionsAdapter.setDeleteMode(it)
                    sectionsAdapter.notifyDataSetChanged()


                    val btnRemove = requireView().findViewById(R.id.btnRemove) as com.melnykov.fab.FloatingActionButton
                    btnRemove.visibility = if (!it) View.GONE else View.VISIBLE
                }
                EntityType.QUOTATION ->
                {
                    val recyclerView = requireView().findViewById(R.id.recyclerViewStages) as RecyclerView
                    val sectionsAdapter = recyclerView.adapter as QuotationSectionAdapter
                    sectionsAdapter.setDeleteMode(it)
                    sectionsAdapter.notifyDataSetChanged()


                    val btnRemove = requireView().findViewById(R.id.btnRemove) as com.melnykov.fab.FloatingActionButton
                    btnRemove.visibility = if (!it) View.GONE else View.VISIBLE
                }
                else -> {}
            }
        })
    }

    override fun createSectionForParent(jobID: String)
    {

    }

    override fun setRemoveSectionVisible(visible: Boolean)
    {

    }

    override fun showRemoveSectionsConfirmation()
    {

    }


    override fun showLoader()
    {

    }

    override fun updateView()
    {

    }

    override fun hideLoader()
    {

    }

    override fun showViewSection(section: Quotation)
    {
        // With a non-null quotationID, the repair step runs first and the details open in its
        // callback. With a null id, the details open directly and are passed that null id.
        section.quotationID?.let{
            getAscActivity()?.repairEntityIfApplicable(it, EntityOwnerType.Quotation) { getAscActivity()?.showQuotationDetails(it, false, null) }
        } ?: getAscActivity()?.showQuotationDetails(section.quotationID, false, null)
    }

    override fun showViewSection(section: Job)
    {
        // Job details always go through repairEntityIfApplicable first and open in its callback.
        getAscActivity()?.repairEntityIfApplicable(section.jobID, EntityOwnerType.Job) { getAscActivity()?.showJobDetails(section.jobID, false) }
    }

    override fun showAddSection(showButton: Boolean)
    {

    }

    override fun updateEmptyList(showEmptyView: Boolean)
    {

    }

    // A null view holder is ignored. Otherwise the drag starts through the helper attached in
    // setupDragHandling.
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?)
    {
        viewHolder?.let{
            mItemTouchHelper?.startDrag(it)
        }
    }


    private fun setupDragHandling(recyclerView: RecyclerView?)
    {
        // The callback wraps the adapter chosen in onViewCreated. Any type other than JOB is
        // treated here as the quotation adapter.
        val callback = DragOnlyItemTouchHelperCallback(
        if (viewModel?.entityType == EntityType.JOB)
            recyclerView?.adapter as JobSectionAdapter
        else
            recyclerView?.adapter as QuotationSectionAdapter)

        // Attaching the helper lets it take touch events on the list and move rows through the
        // callback.
        mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper?.attachToRecyclerView(recyclerView)
    }




    // Holds the job stages last reported as selected by the adapter.
    private var deleteJobList:MutableList<Job> = mutableListOf()
    override fun onDeleteSelectedJobs(list: List<Job>)
    {
        // Clearing first replaces the previous selection instead of adding to it. A repeated
        // report therefore does not double entries, and an empty report leaves nothing to delete.
        deleteJobList.clear()
        deleteJobList.addAll(list)
    }

    // Holds the quotation stages last reported as selected by the adapter.
    private var deleteQuoteList:MutableList<Quotation> = mutableListOf()
    override fun onDeleteSelectedQuote(list: List<Quotation>)
    {
        // Replaced as a whole on each call, the same way as the job list.
        deleteQuoteList.clear()
        deleteQuoteList.addAll(list)
    }

    override fun showAllSelected()
    {

    }

    override fun showNotAllSelected()
    {

    }

    override fun onItemChecked()
    {
    }

    override fun getTabFragmentName(): String
    {
        // A fixed name that does not depend on the entity type.
        return "Stages"
    }

    companion object
    {
        // The same keys are written by newInstance and read in onCreate.
        const val ARG_ENTITY_ID = "argEntityId"
        const val ARG_ENTITY_TYPE = "argEntityType"

        // The id is stored under ARG_ENTITY_ID for either entity type, even though the parameter
        // is named jobID.
        @JvmStatic
        fun newInstance(jobID: String, entityType: EntityType) =
                StageListFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_ENTITY_ID, jobID)
                        putSerializable(ARG_ENTITY_TYPE, entityType)
                    }
                }
    }
}
