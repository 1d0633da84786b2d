/*
 * Lists a customer's equipment from a view model and lets the user tick items, then sends the
 * ticked ones to a listener. A LiveData observer on the view model's list refreshes the adapter,
 * the empty-state text and the top menu. The menu's done items and the done FAB appear only while
 * something is ticked, and either one runs a background task that collects the ticked items from
 * the full list and then pops the back stack. The create button hands off to the activity and
 * registers a one-shot local broadcast receiver. When the new equipment's ID arrives, that
 * equipment is ticked and the list reloads.
 */
package com.selbeto.ascora.jobs.equipment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.selbeto.ascora.ASCFragment
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.Observable
import com.selbeto.ascora.stickyheader.StickyListHeadersListView
import com.db.entities.Equipment

import java.io.Serializable

import toan.android.floatingactionmenu.FloatingActionButton

class AddEquipmentFragment : ASCFragment() {

    private var listener: AddEquipmentFragment.Listener? = null
    private var viewModel: AddEquipmentViewModel? = null
    private var emptyList: TextView? = null
    private var listView: StickyListHeadersListView? = null
    private var createEquipment: FloatingActionButton? = null
    private var doneButton: FloatingActionButton? = null
    private var searchView: SearchView? = null
    private var doneMenuItem: MenuItem? = null
    private var itemsSelectedMenuItem: MenuItem? = null
    private var adapter: Adapter? = null
    private var isForJob: Boolean = false

    /**
     * Shared by the count item and the done item, so tapping either one saves and exits; returning
     * true marks the click as handled.
     */
    private val menuItemClickListener = MenuItem.OnMenuItemClickListener {
        saveAndExit()
        true
    }

    /**
     * Registered only in createNewEquipmentForCustomer. It unregisters itself after its first
     * broadcast, with or without extras, so each create tap gets exactly one delivery.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.extras
            if (bundle != null) {
                val equipID = bundle.getString("equipmentID")
                val equipment = AscoraApp.getEquipmentApi().getEquipment(equipID)
                // The equipment fetched by ID is ticked before update reloads the list, so the new
                // item appears already selected.
                equipment?.setIsChecked(true)
                update()
            }
            this@AddEquipmentFragment.context?.let {
                LocalBroadcastManager.getInstance(it).unregisterReceiver(this)
            }
        }
    }
    /**
     * The emitted value is ignored and the view model's current list value is read instead.
     */
    private val listObserver = Observer<List<Equipment>> {
        adapter?.setEquipments(viewModel?.list?.value)
        updateEmptyList()
        updateTopMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments holding a JOB_ID string mark this screen as adding equipment to a job.
        isForJob = arguments?.getString(JOB_ID) != null
        // The view model is built only when arguments exist; without them, every viewModel?. call
        // below does nothing.
        arguments?.let{
            viewModel = ViewModelProviders.of(this, AddEquipmentViewModelFactory(it)).get(
                AddEquipmentViewModel::class.java)
        }


        viewModel?.list?.observe(this, listObserver)

        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps repeated menu creation from stacking duplicate items.
        menu.clear()

        val searchItem = menu.add(AscoraApp.getAppContext()?.getString(R.string.search_hint))
        searchItem.setIcon(R.drawable.ic_search_white_24dp)
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        val mActionBar = ascActivity?.supportActionBar
        mActionBar?.let {
            val actionBar = it

            // Uses the action bar's themed context so the field matches the bar. Query text
            // changes go straight to the view model; with no action bar, the search item gets no
            // action view.
            val searchView = androidx.appcompat.widget.SearchView(actionBar.themedContext)
            this.searchView = searchView

            searchView.setOnQueryTextListener(viewModel)
            searchItem.setActionView(searchView)
        }


        // Starts hidden; updateTopMenu replaces the title with the ticked count and shows the item
        // once the count is above zero.
        itemsSelectedMenuItem = menu.add(AscoraApp.getAppContext()?.getString(R.string.text))
        itemsSelectedMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        itemsSelectedMenuItem?.isVisible = false
        itemsSelectedMenuItem?.setOnMenuItemClickListener(menuItemClickListener)


        doneMenuItem = menu.add(R.string.done)
        doneMenuItem?.setIcon(R.drawable.ic_done_white_24dp)
        doneMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        doneMenuItem?.isVisible = false
        doneMenuItem?.setOnMenuItemClickListener(menuItemClickListener)
    }

    private fun saveAndExit() {
        // The task runs on the thread pool and the back stack is popped without waiting, so
        // listener.onChange is called off the main thread after this screen is gone.
        SendSelectedItems(listener, viewModel).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        fragmentManager?.popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.job_equipment_add_customer_equipment, container, false)

        emptyList = v.findViewById(R.id.empty_view)
        listView = v.findViewById(R.id.cusomter_equipment_container)

        createEquipment = v.findViewById(R.id.create_equipment)
        doneButton = v.findViewById(R.id.done_btn)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter exists only if a context is attached. onSelection routes each tick change
        // back into updateTopMenu.
        context?.let { adapter = Adapter(it, true, isForJob, onSelection) }
        listView?.setAdapter(adapter)

        createEquipment?.setOnClickListener{ createNewEquipmentForCustomer() }

        doneButton?.setOnClickListener { saveAndExit() }

        // Starts the first load. Its result reaches the screen through listObserver, not through
        // this call.
        update()
    }

    interface Listener : Serializable {
        fun onChange(equipment: List<Equipment>)
    }

    private fun update() {
        updateTranslations()
        viewModel?.let {
            AddEquipmentViewModel.Companion.GetCustomerEquipment(it, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }

    }

    private fun updateEmptyList() {
        val equipment: List<Equipment>? = viewModel?.list?.value
        // A null list compares false here, so the empty text stays hidden until a list has loaded.
        if (equipment?.size == 0) {
            emptyList?.setVisibility(View.VISIBLE)
        } else {
            emptyList?.setVisibility(View.GONE)
        }
    }

    private fun updateTranslations() {
        if (context != null) {
            emptyList?.let{
                // Filled with the translated singular terms for equipment and customer.
                it.text = getString(R.string.no_equipment,AscoraApp.getTranslationApi().getEquipmentSingle(),AscoraApp.getTranslationApi().getCustomerSingle())
            }

        }
    }

    override fun onSyncFinished() {
        super.onSyncFinished()
        update()
    }


    /**
     * Counts ticks over fullList rather than the filtered list, so ticks hidden by a search still
     * count. For example, 2 ticks titles the item "2 items", 1 tick gives "1 item", and 0 ticks
     * hides both items.
     */
    private fun updateTopMenu() {
        try {
            val equipments = viewModel?.fullList
            if (equipments != null) {
                val length = getSelectedItemsCount(equipments)

                doneMenuItem?.setVisible(length != 0)

                try {
                    itemsSelectedMenuItem?.let {
                        if (length > 1) {
                            it.setTitle(String.format("$length items"))
                        } else {
                            it.setTitle(String.format("$length item"))
                        }

                        it.setVisible(length != 0)
                    }

                } catch (e: Exception) {
                    LogAsc.d( e.message)
                }
            }

            updateDoneFAB()
        } catch (e: Exception) {
            LogAsc.d( e.message)
        }

    }

    /**
     * isChecked records whether the FAB is currently shown, so each change animates only once.
     * Starting from shown with no ticks, it hides the FAB; ticking one item then makes it visible
     * and slides it up; further ticks change nothing.
     */
    private fun updateDoneFAB() {

        if (viewModel?.fullList == null) return

        viewModel?.fullList?.apply {
            if (getSelectedItemsCount(this) > 0) {
                if (!isChecked) {
                    if (doneButton?.visibility != View.VISIBLE) {
                        doneButton?.setVisibility(View.VISIBLE)
                    }
                    isChecked = true
                    doneButton?.let { animateFABToShow(it) }
                }
            } else if (isChecked) {
                isChecked = false
                doneButton?.let { animateFABToHide(it) }
            }
        }
    }


    private fun animateFABToShow(fab: FloatingActionButton) {
        fab.animate()
            .translationY(0f)
            .setInterpolator(DecelerateInterpolator(2f))
            .start()
    }

    private fun animateFABToHide(fab: FloatingActionButton) {
        // Moves the button down by its own height plus 32 px so it ends up fully below its resting
        // spot.
        fab.animate()
            .translationY((fab.getHeight() + 32).toFloat())
            .setInterpolator(AccelerateInterpolator(2f))
            .start()
    }


    private fun getSelectedItemsCount(equipments: List<Equipment>): Int {
        var length = 0
        for (equipment in equipments) {
            if (equipment.isChecked) {
                length++
            }
        }

        return length
    }

    private fun createNewEquipmentForCustomer() {
        // The activity opens the equipment creation flow for this view model's customer. The
        // receiver below waits for the resulting ID broadcast on the "equipmentID" action.
        ascActivity?.createNewJobEquipment(viewModel?.customerID ?: "")
        context?.apply {
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter("equipmentID"))
        }
    }

    /**
     * Starts true because the FAB begins in its resting, on-screen position.
     */
    private var fabShown = true

    private var isChecked : Boolean
    get() {
        return fabShown
    }
    set(isShown) {
        fabShown = isShown
    }
    private val onSelection = object : Adapter.OnSelection {
        override fun onSelected() {
            updateTopMenu()
        }
    }
    /**
     * While anything is ticked, back unticks everything and returns false to stay on this screen;
     * the observer reloads the list once unticking finishes. A second back with nothing ticked
     * returns true and leaves.
     */
    override fun allowBackPress(): Boolean {
        viewModel?.apply {
            if (getSelectedItemsCount( fullList) > 0) {
                val observed = Observable()
                observed.addObserver{ _, _ ->
                    update()
                }
                viewModel?.uncheckAll(fullList.toMutableList(), this, observed)
                return false
            }
        }        
        return true
    }

    /**
     * A static nested class holding only the listener and view model, so the task keeps no
     * reference to the fragment itself.
     */
    private class SendSelectedItems(val listener: AddEquipmentFragment.Listener?, val viewModel: AddEquipmentViewModel?) : AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg voids: Void): Void? {
            val equipments = ArrayList<Equipment>()
            if (viewModel == null) return null
            val selectedJobEquipment = viewModel?.fullList

            selectedJobEquipment?.let {
                for (equipment in it) {
                    if (equipment.isChecked) {
                        equipments.add(equipment)
                    }
                }

                listener?.let {
                    listener.onChange(equipments)
                }
            }


            return null
        }
    }

    companion object {
        /**
         * The listener is set directly on the instance, while the bundle becomes the arguments
         * that onCreate reads for JOB_ID and the view model factory.
         */
        fun newInstance(data: Bundle, listener: AddEquipmentFragment.Listener?): AddEquipmentFragment {
            val frag = AddEquipmentFragment()
            frag.arguments = data
            frag.listener = listener
            return frag
        }
    }

}
