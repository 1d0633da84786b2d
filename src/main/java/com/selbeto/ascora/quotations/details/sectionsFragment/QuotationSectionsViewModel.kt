/*
 * Drives the section list of one quotation: it asks the section API for the quotation's sections
 * and puts them into a QuotationSectionAdapter. It reports loading, empty-list, selection and
 * permission state back through the event listener. The fragment calls onCreateView to wire the
 * list, the two buttons and drag handling, and onCreateOptionsMenu to wire search and the select
 * item. Every create or remove goes through the section API and is followed by getData, so the
 * list is reloaded instead of edited in place. The adapter lives as long as the view model, while
 * setEventListener swaps in the current fragment's listener.
 */
package com.selbeto.ascora.quotations.details.sectionsFragment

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
import com.selbeto.ascora.api.SectionApi
import com.selbeto.ascora.api.UserApi
import com.selbeto.ascora.ascobjects.AscCheckable
import com.selbeto.ascora.ascobjects.DragAndDrop.DragOnlyItemTouchHelperCallback
import com.selbeto.ascora.ascobjects.DragAndDrop.OnStartDragListener
import com.db.entities.Quotation
import com.db.entities.User
import com.melnykov.fab.FloatingActionButton

class QuotationSectionsViewModel(
    private val quotationID: String,
    private var eventListener: QuotationSectionEventListener
) : ViewModel(), SearchView.OnQueryTextListener, OnStartDragListener{

    /**
     * These listeners read eventListener only when they fire, so they pick up any listener set
     * later by setEventListener.
     */
    private val loadingListener: SectionApi.SectionLoadListener = createLoadingListener()
    private val addSectionListener: android.view.View.OnClickListener = createAddOnClickListener()
    private val removeSectionListener: android.view.View.OnClickListener = createRemoveOnClickListener()
    /**
     * This stays null until onCreateView runs, and until then onStartDrag does nothing.
     */
    private var mItemTouchHelper: ItemTouchHelper? = null
    /**
     * The adapter starts empty and is filled by setData; passing this makes the view model its
     * drag-start listener.
     */
    private var adapter: QuotationSectionAdapter = QuotationSectionAdapter(ArrayList(), eventListener, this)

    /**
     * A kept view model outlives its fragment, so each new fragment hands in its own listener,
     * and the adapter made for the earlier one is given it too.
     */
    fun setEventListener(eventListener: QuotationSectionEventListener){
        this.eventListener = eventListener
        adapter.eventListener = eventListener
    }

    fun getData(){
        // Whichever loadingListener callback runs hides the loader again.
        eventListener.showLoader()
        AscoraApp.getSectionApi().getAllSectionsForQuotation(this.quotationID, loadingListener)
    }

    private fun createLoadingListener() = object : SectionApi.SectionLoadListener{
        override fun onSuccess(items: List<Any>) {
            eventListener.hideLoader()
            @Suppress("UNCHECKED_CAST")
            setData(items as MutableList<Quotation>)
        }

        // The message is dropped and the list is cleared, so a failed load ends in the empty-list
        // state.
        override fun onError(errorMessage: String) {
            eventListener.hideLoader()
            setData(ArrayList())
        }

    }

    private fun createAddOnClickListener() = android.view.View.OnClickListener {
        eventListener.createSectionForParent(quotationID)
    }

    private fun createRemoveOnClickListener() = android.view.View.OnClickListener {
        handleRemoveSections()
    }

    private fun handleRemoveSections() {
        eventListener.showRemoveSectionsConfirmation()
    }

    fun onCreateView(recyclerView: RecyclerView?, addSection: FloatingActionButton?, removeSection: FloatingActionButton?){
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = adapter
        addSection?.setOnClickListener(addSectionListener)
        removeSection?.setOnClickListener(removeSectionListener)
        updateCreateSectionVisibility()
        // Each call builds a new ItemTouchHelper, so later drags go to the most recently attached
        // list.
        setupDragHandling(recyclerView)
    }

    private fun setupDragHandling(recyclerView: RecyclerView?){
        val callback: ItemTouchHelper.Callback = DragOnlyItemTouchHelperCallback(adapter)
        mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper!!.attachToRecyclerView(recyclerView)
    }

    private fun updateCreateSectionVisibility(){
        val userApi: UserApi = AscoraApp.getUserApi()
        val user: User? = userApi.currentUser
        val quotation: Quotation? = AscoraApp.getQuotationApi().getQuotation(quotationID)
        // The button is shown only with a signed-in user who can create quotations and a quotation
        // that is not locked. A quotation the API does not return counts as unlocked, so a user
        // with rights still sees the button.
        val canCreate: Boolean =
            user != null && user.canCreateQuotations() && quotation?.isLocked != true
        eventListener.showAddSection(canCreate)
    }

    private fun setData(quotations: List<Quotation>){
        adapter.setNewList(quotations)
        // The emptiness flag and the remove-button state are read from the adapter after the list
        // is replaced, so they match what is shown.
        adapter.notifyDataSetChanged()
        eventListener.updateEmptyList(adapter.getItemCount() == 0)
        eventListener.setRemoveSectionVisible(adapter.hasItemSelected())
    }

    fun unCheckAllSections(){
        adapter.selectNone()
    }

    fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater, searchItemID: Int, searchView: SearchView) {
        inflater.inflate(R.menu.section_menu, menu)
        val item = menu.findItem(searchItemID)
        searchView.setOnQueryTextListener(this)
        searchView.setOnQueryTextFocusChangeListener(
            getQueryTextFocusChangeListener(
                item
            )
        )
        item.actionView = searchView

        val userApi: UserApi = AscoraApp.getUserApi()
        val user: User? = userApi.currentUser
        val quotation: Quotation? = AscoraApp.getQuotationApi().getQuotation(quotationID)
        // This is the same rule as updateCreateSectionVisibility with the terms reordered, and it
        // hides the select item in the same cases.
        val canCreate: Boolean =
            quotation?.isLocked != true && user != null && user.canCreateQuotations()
        val selectItem = menu.findItem(R.id.select)
        selectItem?.setVisible(canCreate)
    }

    private fun getQueryTextFocusChangeListener(menuItem: MenuItem): View.OnFocusChangeListener {
        return View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // The search view collapses once it loses focus.
                menuItem.collapseActionView()
            }
        }
    }

    fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.select -> {
                adapter.toggleSelect()
                true
            }
            else -> false
        }
    }

    fun onRemoveItems(list: List<AscCheckable?>?){
        // Only Quotation entries are removed, and nulls or other types are skipped. Selection is
        // then cleared and the list reloaded.
        list?.forEach{ checkable ->
            when(checkable){
                is Quotation -> removeItem(checkable)
            }
        }
        adapter.selectNone()
        getData()
    }

    private fun removeItem(section: Quotation){
        AscoraApp.getSectionApi().removeQuotationSection(section)
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false leaves a submit to the SearchView's default handling, because filtering
        // already happens in onQueryTextChange.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // The adapter is filtered on every change of the query text.
        adapter.updateList(newText, null)
        return true
    }

    fun onSectionChecked() {
        // This keeps the select-all state and the remove button in step with the adapter after any
        // check change.
        if (adapter.allItemsSelected()) {
            eventListener.showAllSelected()
        } else {
            eventListener.showNotAllSelected()
        }
        eventListener.setRemoveSectionVisible(adapter.hasItemSelected())
    }

    fun removeAllSelectedSections() {
        // Checked sections are removed from the adapter's current list one by one, and the list is
        // reloaded once afterwards.
        for (currentSection: Quotation in adapter.list){
            if(currentSection.isChecked){
                removeItem(currentSection)
            }
        }
        getData()
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        if (viewHolder != null) {
            this.mItemTouchHelper?.startDrag(viewHolder)
        }
    }

    fun addSection(sectionName: String, parentID: String, displayOrder: Int) {
        val sectionApi: SectionApi = AscoraApp.getSectionApi()
        // The list is reloaded right after the create call so the new section appears in it.
        sectionApi.createQuotationSection(parentID, sectionName, displayOrder)
        getData()
    }

    fun getLayout(): Int {
        return R.layout.sections_fragment
    }

    fun getTabFragmentName(): String {
        return "Sections"
    }

    fun hasOptionsMenu(): Boolean {
        return true
    }
}
