/*
 * Shows a list of supplies, optionally tied to an entity passed in the arguments, where the user
 * checks supplies, filters by search, toggles favourites and inventory, creates new supplies and
 * submits the checked ones. The arguments build the view model in onCreate, and update() then
 * starts the view model's GetSupplies task. Whenever itemList changes, listObserver pushes it into
 * the adapter and refreshes the empty label and top menu. Checking rows reaches updateTopMenu
 * through the adapter's onSelection callback. Saving runs SendSelectedItems on the thread pool and
 * pops the back stack without waiting for it.
 */
package com.selbeto.ascora.supply.suppliesListFragment

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.databinding.Observable
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.selbeto.ascora.ASCActivity
import com.selbeto.ascora.ASCFragment
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.ExpandableRecyclerView.ExpandableAbstractRecyclerAdapter
import com.selbeto.ascora.ascobjects.Observable as ASCObservable
import com.selbeto.ascora.ascobjects.OnItemSelected
import com.selbeto.ascora.ascobjects.SupplyType
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.Supply

import toan.android.floatingactionmenu.FloatingActionButton

class SuppliesListFragment : ASCFragment() {
    private var recyclerView: RecyclerView? = null
    private var emptyList: TextView? = null
    private var searchView: SearchView? = null
    private var doneMenuItem: MenuItem? = null
    private var itemsSelectedMenuItem: MenuItem? = null
    private var viewModel: SuppliesListViewModel? = null
    private var adapter: Adapter? = null
    private var createSupply: FloatingActionButton? = null
    private var doneBtn: FloatingActionButton? = null
    private var favouriteItem: MenuItem? = null
    /**
     * Keeps the favourites menu icon in step with the view model's favourites flag; before the
     * menu exists favouriteItem is null and nothing happens.
     */
    private val favouritesCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            favouriteItem?.apply {
                setIcon(if (viewModel?.favourites?.get() == true) {
                    R.drawable.icon_favourite_on
                } else {
                    R.drawable.icon_favourite_off
                })
            }
        }
    }
    private var inventoryItem: MenuItem? = null
    private val inventoryCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            inventoryItem?.apply {
                setIcon(if (viewModel?.inventory?.get() == true) {
                    R.drawable.ic_inventory_on
                } else {
                    R.drawable.ic_inventory_off
                })
            }
        }
    }
    /**
     * The emitted list is ignored and itemList.value is read again, so the adapter gets the
     * current value even if it changed since the emission.
     */
    private val listObserver = Observer<List<SupplyListItem>> { _ ->
        adapter?.setList(viewModel?.itemList?.value)
        updateEmptyList()
        updateTopMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments viewModel stays null and every later viewModel?. call is skipped;
        // newInstance always sets a bundle, even an empty one, so it avoids this case.
        arguments?.let {
            viewModel = ViewModelProviders.of(this, SuppliesListViewModelFactory(it)).get(SuppliesListViewModel::class.java)
        }
        // Bound to the fragment's own lifecycle, not its view's, so the observer lives from
        // onCreate to onDestroy.
        viewModel?.itemList?.observe(this, listObserver)
        viewModel?.favourites?.addOnPropertyChangedCallback(favouritesCallback)
        viewModel?.inventory?.addOnPropertyChangedCallback(inventoryCallback)
        setHasOptionsMenu(true)
    }

    /**
     * A view model can outlive the fragment across configuration changes, so the callbacks, which
     * capture this fragment, are removed here to mirror the adds in onCreate.
     */
    override fun onDestroy() {
        viewModel?.favourites?.removeOnPropertyChangedCallback(favouritesCallback)
        viewModel?.inventory?.removeOnPropertyChangedCallback(inventoryCallback)
        super.onDestroy()
    }

    /**
     * Shared by the done item and the count item, so tapping either one saves and leaves.
     */
    private val menuItemClickListener = MenuItem.OnMenuItemClickListener {
        saveAndExit()
        true
    }

    private val onSelection = object : Adapter.OnSelection {
        override fun onSelected() {
            updateTopMenu()
        }
    }

    /**
     * Counts checked supplies across fullList; for example 3 checked gives the title "3 items" and
     * shows both items, 1 gives "1 item", and 0 hides both.
     */
    private fun updateTopMenu() {
        try {
            viewModel?.fullList?.let {
                val itemsSelected = getSelectedItemsCount(it)
                doneMenuItem?.isVisible = itemsSelected != 0
                itemsSelectedMenuItem?.let { item ->
                    try {
                        item.title = if (itemsSelected > 1) {
                            String.format(itemsSelected.toString() + " items")
                        } else {
                            String.format(itemsSelected.toString() + " item")
                        }
                        item.isVisible = itemsSelected != 0
                    } catch (e: Exception) {
                        LogAsc.d(e.message)
                    }
                }
            }
            // Runs even when fullList is null, in which case updateDoneFAB does nothing either.
            updateDoneFAB()
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }

    /**
     * fabShown records the last state, so an animation starts only on a change: going from 0 to 2
     * checked slides the button in once, and further checks while it is shown do nothing.
     */
    private fun updateDoneFAB() {
        viewModel?.fullList?.let {
            if (getSelectedItemsCount(it) > 0) {
                if (!isChecked()) {
                    if (doneBtn?.visibility != View.VISIBLE) {
                        doneBtn?.visibility = View.VISIBLE
                    }
                    setChecked(true)
                    doneBtn?.let { fab ->
                        animateFABToShow(fab)
                    }
                }
            } else if (isChecked()) {
                setChecked(false)
                doneBtn?.let { fab ->
                    animateFABToHide(fab)
                }
            }
        }
    }

    private fun animateFABToShow(fab: FloatingActionButton) {
        fab.animate().translationY(0F).setInterpolator(DecelerateInterpolator(2F)).start()
    }

    private fun animateFABToHide(fab: FloatingActionButton) {
        // Moves the button down by its own height plus 16 pixels so it sits fully below its
        // resting spot.
        fab.animate().translationY(fab.height + 16f).setInterpolator(AccelerateInterpolator(2F)).start()
    }

    // Whether the done FAB is currently shown
    private var fabShown = true

    /**
     * fabShown starts true, so the first update with nothing checked takes the hide branch, sets
     * it false and slides the button out.
     */
    private fun isChecked(): Boolean {
        return fabShown
    }

    private fun setChecked(isShown: Boolean) {
        fabShown = isShown
    }

    /**
     * The label shows only when itemList has a value and that value is empty; a null value hides
     * it, the same as a non-empty list.
     */
    private fun updateEmptyList() {
        viewModel?.itemList?.value?.takeIf {
            it.isEmpty()
        }?.let {
            emptyList?.visibility = View.VISIBLE
        } ?: run {
            emptyList?.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Cleared first because the menu is rebuilt on every call, and the fields below are
        // reassigned to the new items each time.
        menu.clear()
        val searchItem = menu.add(AscoraApp.getAppContext().getString(R.string.search_hint))
        searchItem.setIcon(R.drawable.ic_search_white_24dp)
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)

        // The SearchView is only built when an action bar exists; the view model is passed as the
        // query listener, so search text goes straight to it.
        if (ascActivity?.supportActionBar != null) {
            ascActivity?.supportActionBar?.themedContext?.let {
                searchView = SearchView(it)
                searchView?.setOnQueryTextListener(viewModel)
                searchItem.actionView = searchView
            }
        }

        // Starts hidden; updateTopMenu fills in its count title and shows it once something is
        // checked.
        itemsSelectedMenuItem = menu.add(AscoraApp.getAppContext().getString(R.string.text))
        itemsSelectedMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        itemsSelectedMenuItem?.isVisible = false
        itemsSelectedMenuItem?.setOnMenuItemClickListener(menuItemClickListener)
        doneMenuItem = menu.add(R.string.done)
        doneMenuItem?.setIcon(R.drawable.ic_done_white_24dp)
        doneMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        doneMenuItem?.isVisible = false
        doneMenuItem?.setOnMenuItemClickListener(menuItemClickListener)

        // The inventory toggle needs all four: inventory enabled in metadata, a current user who
        // is not timesheetOnly, a non-blank stockLocationID, and available stock locations.
        val currentUser = AscoraApp.getUserApi().currentUser
        val isInventoryOn = AscoraApp.getMetaDataApi().inventoryEnabled() && (currentUser != null && !currentUser.timesheetOnly)
                && !AscUtils.isBlank(currentUser?.stockLocationID) && AscoraApp.getStockLocationApi().hasLocationsAvailable()
        if (isInventoryOn) setupInventoryItem(menu)

        // Always added, after the optional inventory item.
        setupFavouritesItem(menu)
    }

    private fun setupFavouritesItem(menu: Menu) {
        favouriteItem = menu.add("Favourites")
        favouriteItem?.setIcon(R.drawable.icon_favourite_off)
        favouriteItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // The icon is read from the current flag because the menu may be created after the flag
        // was set, and the callbacks only update items that already exist.
        var icon = R.drawable.icon_favourite_off
        viewModel?.favourites?.let {
            icon = if (it.get()) {
                R.drawable.icon_favourite_on
            } else {
                R.drawable.icon_favourite_off
            }
        }
        favouriteItem?.apply {
            this.setIcon(icon)
            // The click only flips the flag; the icon then changes through favouritesCallback.
            this.setOnMenuItemClickListener {
                viewModel?.favourites?.let {
                    val set = !it.get()
                    it.set(set)
                }
                true
            }
        }
    }

    /**
     * Same pattern as favourites: the icon starts from the current inventory flag, and the click
     * flips the flag, leaving the icon update to inventoryCallback.
     */
    private fun setupInventoryItem(menu: Menu) {
        inventoryItem = menu.add("Inventory")
        inventoryItem?.setIcon(R.drawable.ic_inventory_off)
        inventoryItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        var icon = R.drawable.ic_inventory_off
        viewModel?.inventory?.let {
            icon = if (it.get()) {
                R.drawable.ic_inventory_on
            } else {
                R.drawable.ic_inventory_off
            }
        }
        inventoryItem?.apply {
            this.setIcon(icon)
            this.setOnMenuItemClickListener {
                viewModel?.inventory?.let {
                    val set = !it.get()
                    it.set(set)
                }
                true
            }
        }
    }

    private fun saveAndExit() {
        // The task holds its own references to the activity and view model, so it keeps running
        // after the back stack is popped on the next line.
        SendSelectedItems(ascActivity, viewModel).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        fragmentManager?.popBackStack()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only binds views; list setup waits for onViewCreated, where the arguments and context
        // are used.
        val v = inflater.inflate(R.layout.fragment_supplies_2, container, false)
        recyclerView = v.findViewById(R.id.expandable_list_view)
        createSupply = v.findViewById(R.id.create_supply)
        doneBtn = v.findViewById(R.id.done_btn)
        emptyList = v.findViewById(R.id.emtpy_list)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView?.let { list ->
            val entityID = arguments?.getString("entityID")
            val type = EntityType.fromInt(arguments?.getInt("entityType") ?: -1)
            context?.let {
                // The second argument is true only when an entityID was passed; without a context
                // the adapter stays null and the list gets no adapter.
                adapter = Adapter(it, entityID != null, entityID, type, onSelection)
            }
            adapter?.setMode(ExpandableAbstractRecyclerAdapter.MODE_NORMAL)
            list.adapter = adapter
            list.setHasFixedSize(true)
            list.layoutManager = LinearLayoutManager(list.context)
            (list.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
        createSupply?.setOnClickListener { createNewSupply() }
        doneBtn?.setOnClickListener {
            saveAndExit()
        }

        // Starts the first load once the views exist, so listObserver has an adapter and empty
        // label to update.
        update()
    }

    private fun createNewSupply() {
        ascActivity?.showSupplyWriteIn(null, SupplyType.CREATE_SUPPLY, object : OnItemSelected {
            override fun onItemSelected(any: Any?) {
                any?.let {
                    (any as Supply).let { supply ->
                        supply.setIsChecked(true)
                        update()
                    }
                }
            }
        })
    }

    private fun getSelectedItemsCount(items: List<Supply>): Int {
        var count = 0
        for (supply in items) {
            if (supply.isChecked) {
                count++
            }
        }
        return count
    }

    /**
     * getString needs an attached fragment, hence the context check; the label text uses the
     * translated plural word for supplies.
     */
    private fun updateTranslations() {
        if (context != null) {
            emptyList?.let {
                val supplySlug = AscoraApp.getTranslationApi().supplyPlural
                val emptyValue = getString(R.string.no_supplies, supplySlug)
                emptyList?.text = emptyValue
            }
        }
    }

    private fun update() {
        updateTranslations()
        viewModel?.let {
            // Runs on the thread pool; the results reach the screen through itemList and
            // listObserver.
            SuppliesListViewModel.Companion.GetSupplies(it, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    // While items are selected, back unchecks them all instead of leaving
    override fun allowBackPress(): Boolean {
        val onBackPress = viewModel?.fullList?.let {
            if (getSelectedItemsCount(it) > 0) {
                // The observer reloads the list once uncheckAll notifies it, which refreshes the
                // menu and hides the done button.
                val observable = ASCObservable()
                observable.addObserver { _, _ ->
                    update()
                }
                viewModel?.let { model ->
                    model.uncheckAll(it.toMutableList(), model, observable)
                }
                false
            } else {
                true
            }
        } ?: run {
            true
        }
        return onBackPress
    }

    companion object {
        /**
         * entityType is stored only together with entityID, and a null type falls back to JOB;
         * without an entityID the bundle is empty.
         */
        fun newInstance(entityID: String?, entityType: EntityType?): SuppliesListFragment {
            val suppliesListFragment = SuppliesListFragment()
            val args = Bundle()
            if (entityID != null) {
                args.putString("entityID", entityID)
                args.putInt("entityType", entityType?.ordinal ?: EntityType.JOB.ordinal)
            }
            suppliesListFragment.arguments = args
            return suppliesListFragment
        }
    }

    /**
     * A nested, non-inner class, so it holds no reference to the fragment, only the activity and
     * view model it was given.
     */
    private class SendSelectedItems(val ascActivity: ASCActivity?, val viewModel: SuppliesListViewModel?) : AsyncTask<Void?, Void?, Void?>() {
        override fun doInBackground(vararg params: Void?): Void? {
            // Collects checked supplies in fullList order; when fullList is null nothing is saved,
            // while zero checked supplies still passes an empty list.
            val newList = ArrayList<Supply>()
            viewModel?.fullList?.let {
                for (supply in it) {
                    if (supply.isChecked) {
                        newList.add(supply)
                    }
                }
                ascActivity?.saveAddedSuppliesToDataBase(newList, viewModel.entityID.value, viewModel.entityType.value, true)
            }

            return null
        }
    }
}
