/*
 * Shows the supplier invoices (expenses) of one job in a list and lets the user add, edit and
 * delete them. The view model is built lazily from jobID, so onCreate must restore jobID before it
 * first touches the view model. The view model loads the invoices as soon as it is built, and it
 * signals listObservable when a load finishes; the observer then refreshes the adapter on the UI
 * thread. Add and edit open an ExpensesFragment whose dismiss callback reloads the list. Checked
 * rows feed the action mode, and deleting them asks the view model to remove the invoices and
 * reload.
 */
package com.selbeto.ascora.expenses.expensesListFragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.AscDetailFragment
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.AscCheckable
import com.selbeto.ascora.ascobjects.recyclerViewDecorators.SimpleDividerItemDecoration
import com.selbeto.ascora.expenses.expensesFragment.ExpensesFragment
import com.db.entities.SupplierInvoice
import java.util.Observer

class ExpensesListFragment : AscDetailFragment() {
    /**
     * The factory reads jobID on first access, so any access before restoreJobID runs would throw
     * for the uninitialised lateinit property.
     */
    private val viewModel: ExpensesListViewModel by lazy {
        ViewModelProviders.of(this, ExpensesListViewModelFactory(jobID)).get(ExpensesListViewModel::class.java) }
    private lateinit var jobID: String
    private val adapter = ExpensesListAdapter()
    private lateinit var addBtn: Button
    private lateinit var recyclerView: RecyclerView
    /**
     * Both java.util.Observer arguments are ignored; if the fragment has no activity at that
     * moment, the refresh is simply dropped.
     */
    private val listObserver = Observer { _, _ ->
        ascActivity?.runOnUiThread {
            updateAdapter()
        }
    }

    companion object {
        /**
         * jobID is set on the instance rather than in arguments, so after recreation it comes back
         * only through onSaveInstanceState and restoreJobID.
         */
        fun newInstance(entityID: String): AscDetailFragment {
            val instance = ExpensesListFragment()
            instance.jobID = entityID
            return instance
        }
    }


    override fun getScrollElement(): Any? {
        return null
    }

    override fun getTabFragmentName(): String {
        return "Expenses"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreJobID(savedInstanceState)
        isShowEditBtn = true
        isShowDeleteBtn = true
        // This is paired with deleteObserver in onDestroy, so the view model stops holding this
        // fragment's observer once the fragment is gone.
        viewModel.listObservable.addObserver(listObserver)
    }

    override fun onDestroy() {
        viewModel.listObservable.deleteObserver(listObserver)
        super.onDestroy()
    }

    private fun restoreJobID(savedInstanceState: Bundle?) {
        // Only a fragment that the system recreated reaches here without jobID; if the saved key
        // is absent, it falls back to an empty ID.
        if (!this::jobID.isInitialized){
            jobID = savedInstanceState?.getString("jobIDState") ?: ""
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.expenses_list_fragment, container, false)
        addBtn = view.findViewById(R.id.add_expenses)
        recyclerView = view.findViewById(R.id.recyclerView)
        return view

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This key must match the one read in restoreJobID.
        outState.putString("jobIDState", jobID)


    }


    internal fun updateAdapter() {
        // The adapter takes the view model's current list reference, which each load replaces with
        // a new list.
        adapter.list = viewModel.list
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        addBtn.setOnClickListener {
            // A null invoice ID opens the editor for a new expense.
            showExpense(null,jobID)
        }

        setupRecyclerView()
    }


    /**
     * Checking or unchecking a row adds it to or removes it from the action mode selection that
     * edit and delete act on.
     */
    private val onItemClickCallback = object: ExpensesListAdapter.OnItemClickCallback{
        override fun onItemSelected(isChecked: Boolean, lineItem: SupplierInvoice) {

            if (isChecked){
                addToActionMode(lineItem)
            } else {
                removeFromActionMode(lineItem)
            }
        }
    }

    private fun setupRecyclerView() {

        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = linearLayoutManager
        context?.let {
            recyclerView.addItemDecoration(SimpleDividerItemDecoration(it))
        }
        recyclerView.adapter = adapter
        // The callback is set on the adapter class rather than on this instance, so the last
        // fragment to assign it receives the clicks.
        ExpensesListAdapter.onItemClickCallback = onItemClickCallback
        // Until the first load completes this may show an empty list; the observer refreshes it
        // afterwards.
        updateAdapter()
    }



    private fun showExpense(supplierInvoiceID: String?, jobID: String) {
        clearAllCheckedItems()
        fragmentManager?.apply {
            val frag = ExpensesFragment.newInstance(supplierInvoiceID,jobID, callback)
            beginTransaction().apply {
                add(frag, "Supplier Invoice")
                // Unlike commit, this does not throw if the host has already saved its state.
                commitAllowingStateLoss()
            }
        }
    }

    override fun onActionEditItem(item: AscCheckable?) {
        if (item is SupplierInvoice){
            clearAllCheckedItems()
            item.supplierInvoiceID.apply {
                showExpense(this,jobID)
            }

        }
    }

    private fun clearAllCheckedItems() {
        removeAllFromActionMode()
        // Each invoice is reset so that rows don't show as checked when they are next bound.
        viewModel.list.forEach {
            it.setIsChecked(false)
        }
    }

    override fun onAscRemoveItems(list: List<AscCheckable>?) {
        list?.let {
            // Items that are not SupplierInvoice are dropped by the safe cast, and a null list
            // does nothing.
            viewModel.removeSupplierInvoices(list.mapNotNull { it as? SupplierInvoice })
        }
    }


    private val callback = object : ExpensesFragment.Callback{
        override fun onDismiss() {
           // Reloads once the editor closes, so added or edited invoices appear in the list.
           viewModel.loadSupplierInvoices()
        }

    }



    override fun updateView() {
        viewModel.loadSupplierInvoices()
    }


    override fun onPhotoCaptured(data: Intent?) {
        activity?.let {
            // Sends a local broadcast with the action "Expenses" to receivers registered in this
            // app.
            LocalBroadcastManager.getInstance(it).sendBroadcast(Intent("Expenses"))
        }
    }

}
