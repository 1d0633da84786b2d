/*
 * Drives the sections tab of one job. getData shows a loader and asks the section API for the
 * job's sections. The load listener hands the result, or an empty list on error, to setData, which
 * refills the shared adapter and tells the event listener whether the list is empty and whether
 * the remove button should show. onCreateView must run before dragging works, since it attaches
 * the ItemTouchHelper that onStartDrag uses. Every add or remove calls getData again, so the list
 * is reloaded from the API rather than edited in place.
 */
package com.selbeto.ascora.jobs.details.sectionsFragment

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora._usecase.JobRequiresRepairUseCase
import com.selbeto.ascora.api.SectionApi
import com.selbeto.ascora.ascobjects.AscCheckable
import com.selbeto.ascora.ascobjects.DragAndDrop.DragOnlyItemTouchHelperCallback
import com.selbeto.ascora.ascobjects.DragAndDrop.OnStartDragListener
import com.db.entities.Job
import com.melnykov.fab.FloatingActionButton

class JobSectionsViewModel (
    private val jobID: String,
    private var eventListener: JobSectionEventListener,
    private val jobRequiresRepairUseCase: JobRequiresRepairUseCase
): ViewModel(), SearchView.OnQueryTextListener, OnStartDragListener {

    /**
     * Set only in setupDragHandling; until onCreateView has run it stays null and onStartDrag does
     * nothing.
     */
    private var mItemTouchHelper: ItemTouchHelper? = null

    fun getData() {
        eventListener.showLoader()

        AscoraApp.getSectionApi().getAllSectionsForJob(jobID, loadingListener)

    }

    private val loadingListener = object : SectionApi.SectionLoadListener {
        override fun onSuccess(items: List<Any>) {
            eventListener.hideLoader()

            // The cast expects the API to deliver Job entities; setData then replaces the
            // adapter's whole list with them.
            setData(items as MutableList<Job>)
        }

        override fun onError(errorMessage: String) {
            eventListener.hideLoader()

            // A failed load clears the list, so the empty-list state shows instead of sections
            // from an earlier load.
            setData(mutableListOf())
        }
    }

    private val addSectionListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // The job ID is passed as the parent, so the new section is created under this job.
            eventListener.createSectionForParent(jobID)
        }
    }

    private val removeSectionListener = object: View.OnClickListener {
        override fun onClick(view: View) {
            handleRemoveSections()
        }
    }

    private fun handleRemoveSections() {

        eventListener.showRemoveSectionsConfirmation()
    }

    /**
     * Built once per view model, so the list and selection live on across fragments. Inside let,
     * this still means the view model, so the adapter gets the eventListener field. It is given
     * its own JobRequiresRepairUseCase rather than the injected one.
     */
    private var adapter: JobSectionAdapter? = this@JobSectionsViewModel.let {eventListener ->
        JobSectionAdapter(ArrayList<Job>(), this.eventListener,
            this@JobSectionsViewModel, null, JobRequiresRepairUseCase()) }

    /**
     * A kept view model outlives its fragment, so each new fragment hands in its own listener,
     * and the adapter made for the earlier one is given it too.
     */
    fun setEventListener(eventListener: JobSectionEventListener) {
        this.eventListener = eventListener
        // Without this the adapter would keep calling the listener of the earlier fragment.
        adapter?.eventListener = eventListener
    }

    fun onCreateView(
        recyclerView: RecyclerView?,
        addSection: FloatingActionButton?,
        removeSection: FloatingActionButton?
    ) {
        recyclerView?.setHasFixedSize(true)
        // The same adapter is reattached each time, so rows already loaded show at once.
        recyclerView?.adapter = adapter

        addSection?.setOnClickListener(addSectionListener)
        removeSection?.setOnClickListener(removeSectionListener)

        // Recomputed on every view creation from the current user and job.
        updateCreateSectionVisibility()

        setupDragHandling(recyclerView)
    }

    fun getLayout(): Int {
        return R.layout.sections_fragment
    }

    fun getTabFragmentName(): String {
        return "Sections"
    }

    private fun setupDragHandling(recyclerView: RecyclerView?) {
        val callback: ItemTouchHelper.Callback = DragOnlyItemTouchHelperCallback(adapter)
        mItemTouchHelper = ItemTouchHelper(callback)
        // Each call replaces the helper that onStartDrag uses with one bound to the new
        // RecyclerView.
        mItemTouchHelper!!.attachToRecyclerView(recyclerView)
    }

    // Show the add section button if the user can create jobs and the job is neither locked nor awaiting repair
    private fun updateCreateSectionVisibility() {
        val user = AscoraApp.getUserApi().getCurrentUser()

        val job = AscoraApp.getJobApi().getJob(jobID)

        // Example: a user who can create jobs, on an unlocked job that needs no repair, sees the
        // button. A job that is not found counts as unlocked and is checked for repair with an
        // empty ID.
        eventListener.showAddSection(user != null &&
                user.canCreateJobs() &&
                job?.isLocked() != true &&
                !jobRequiresRepairUseCase(job?.jobID ?: ""))
    }

    private fun setData(jobs: MutableList<Job>) {

        adapter?.setNewList(jobs)
        // A full refresh, since the whole list was replaced.
        adapter?.notifyDataSetChanged()

        eventListener.updateEmptyList(adapter?.itemCount == 0)

        // Keeps the remove button in step with any checked rows in the new list.
        eventListener.setRemoveSectionVisible(adapter?.hasItemSelected() == true)

    }

    fun unCheckAllSections() {
        adapter?.selectNone()
    }

    fun hasOptionsMenu() = true


    fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
        searchItemID: Int,
        searchView: SearchView
    ) {

        inflater.inflate(R.menu.section_menu, menu)
        val item = menu.findItem(searchItemID)

        // Each text change reaches onQueryTextChange, which filters the adapter.
        searchView.setOnQueryTextListener(this)

        // collapse the search item when the search view loses focus
        searchView.setOnQueryTextFocusChangeListener(getQueryTextFocusChangeListener(item))

        item.setActionView(searchView)

        // the select item is only shown for editable jobs when the user can create jobs
        val user = AscoraApp.getUserApi().getCurrentUser()

        val job = AscoraApp.getJobApi().getJob(jobID)

        // Same rule as updateCreateSectionVisibility: the item is hidden for locked jobs, for jobs
        // needing repair, and for users who cannot create jobs.
        menu.findItem(R.id.select)?.isVisible = job?.isLocked() != true && !jobRequiresRepairUseCase(job?.jobID ?: "") && (user != null && user.canCreateJobs())
    }

    private fun getQueryTextFocusChangeListener(menuItem: MenuItem): View.OnFocusChangeListener {
        return object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                if (!hasFocus) {
                    menuItem.collapseActionView()
                }
            }
        }
    }

    fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Returns true only for the select item, which toggles the adapter's selection mode; any
        // other item returns false and is left to the caller.
        return when (id) {

            R.id.select -> {
                adapter?.toggleSelect()
                true
            }
            else -> false
        }
    }

    fun onRemoveItems(list: List<AscCheckable>?) {

        // A null list does nothing, and entries that are not Job are skipped.
        list?.forEach {
            if(it is Job) {
                removeItem(it)
            }
        }

        adapter?.selectNone()


        // Reloads so the removed sections drop out of the list.
        getData()
    }

    private fun removeItem(job: Job) {
        AscoraApp.getSectionApi().removeJobSection(job)
    }

    /**
     * Returning false leaves submit to the SearchView, since filtering already happens on every
     * change.
     */
    override fun onQueryTextSubmit(query: String?): Boolean { return false }

    override fun onQueryTextChange(newText: String?): Boolean {
        adapter?.updateList(newText, null)

        return true
    }

    fun onSectionChecked() {

        // Runs after each check change, so the select-all state and the remove button follow the
        // adapter's selection.
        if(adapter?.allItemsSelected() == true) {
            eventListener.showAllSelected()
        } else {
            eventListener.showNotAllSelected()
        }

        eventListener.setRemoveSectionVisible(adapter?.hasItemSelected() == true)
    }

    fun removeAllSelectedSections() {

        // Removes every checked row in the adapter's current list, then reloads it from the API.
        adapter?.list?.forEach { job ->
            if(job.isChecked) {
               removeItem(job)
            }
        }

        getData()
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        // A null holder is ignored.
        if(viewHolder != null)
            mItemTouchHelper?.startDrag(viewHolder)
    }

    fun addSection(sectionName: String?, parentID: String?, displayOrder: Int) {
        // The caller supplies the parent and display order; the reload makes the new section
        // appear.
        AscoraApp.getSectionApi().createJobSection(parentID, sectionName, displayOrder)

        getData()
    }

}
