/*
 * Shows the invoices of one job in a searchable sticky-header list, with footer totals, and lets
 * the user create or update invoices. onCreate reads jobID from the arguments, and onCreateView
 * then loads the job's invoices asynchronously through updateView. Each load stores the unfiltered
 * result in rawList, and search text refilters that list into the adapter. Every change to the
 * shown rows also recomputes the footer. Creating and updating an invoice share one result
 * listener, which opens the resulting invoice's details on success.
 */
package com.selbeto.ascora.jobs.invoices

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import com.selbeto.ascora.ASCFragment
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.api.InvoiceApi
import com.selbeto.ascora.ascobjects.SnackHelper
import com.selbeto.ascora.entityOwner.EntityOwnerType
import com.selbeto.ascora.stickyheader.ExpandableStickyListHeadersListView
import com.selbeto.ascora.utils.AscCalc
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.Invoice
import io.reactivex.functions.Action
import java.math.BigDecimal
import java.text.ParseException
import java.util.ArrayList
import java.util.LinkedList

class InvoiceListFragment : ASCFragment() {
    private var total: TextView? = null
    private var balance: TextView? = null
    /**
     * Set only in onCreate from the "jobID" argument; updateView, createInvoice and
     * showUpdatePrompt all read it.
     */
    private lateinit var jobID:String
    /**
     * Unfiltered result of the last load. Search always filters from this list, not from the
     * adapter's current contents, so clearing the search restores every row.
     */
    private var rawList:List<Invoice>?=null
    private var emptyListView: TextView? = null
    var adapter: InvoiceListAdapter? = null
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps repeated menu creation from adding duplicate items.
        menu.clear()
        val item = menu.add(AscoraApp.getAppContext().getString(R.string.search_hint))
        item.setIcon(android.R.drawable.ic_menu_search)
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
//SEARCH OPTION
        if (ascActivity!=null && ascActivity?.supportActionBar!=null && ascActivity!!.supportActionBar!!.themedContext!=null) {
        // The SearchView and the create item are built only when the action bar's themed context
        // exists. Without it, the menu holds just a search item with no action view, and super is
        // not called.
        val sv = SearchView(ascActivity!!.supportActionBar!!.themedContext)
        sv.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to the SearchView; filtering already happens on each
            // text change.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(searchText: String): Boolean {
                // Every keystroke refilters, so typing "12" then "123" narrows the rows step by
                // step.
                updateList(searchText)
                return false
            }

        })
        sv.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Losing focus collapses the search item back to its icon.
                if (!hasFocus) {
                    item.collapseActionView()
                }
            }

        })
        item.actionView = sv

        // CREATE Invoice OPTION
        val item2 = menu.add(getString(R.string.create))
        context?.let {
            item2.icon = ContextCompat.getDrawable(it,R.drawable.ic_add_to_photos_white_24dp)
        }

        item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        item2.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                promptToGenerateInvoice()
                return true
            }

        })

            super.onCreateOptionsMenu(menu, inflater)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // jobID is assigned only when the argument is present.
        arguments?.getString("jobID")?.let { jobID = it }
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.invoice_list_fragment, container, false)
        total = root.findViewById<TextView>(R.id.total)
        balance = root.findViewById<TextView>(R.id.balance)
        emptyListView = root.findViewById(R.id.txt_list_empty)
        emptyListView?.let {
            it.setText(getString(R.string.no_to_display,"Invoices"))
        }
        val listView = root.findViewById<ExpandableStickyListHeadersListView>(R.id.invoice_list)
        ascActivity?.let {
            // With no activity the adapter stays null, so the list shows no rows and no later load
            // can fill it.
            adapter = InvoiceListAdapter(it)
        }
        listView.adapter = adapter
        listView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
              // The row at position 0 goes through showUpdatePrompt, which may offer to update the
              // invoice before it opens. Other rows open directly.
              if (position==0){
                  adapter?.getItem(position)?.let {
                      showUpdatePrompt(it)
                  }

                }else {
                  val invoiceID = adapter?.getItem(position)?.invoiceID
                  invoiceID?.let {
                      // The details open inside the Action passed to repairEntityIfApplicable. The
                      // return stops execution from falling through to the direct call below.
                      ascActivity?.repairEntityIfApplicable(invoiceID,EntityOwnerType.Invoice,object :Action{
                          override fun run() {
                      ascActivity?.showInvoiceDetails(invoiceID)
                          }
                      })
                      return
                  }
                  ascActivity?.showInvoiceDetails(adapter?.getItem(position)?.invoiceID)
                }

            }
        })
        updateView()
        return root
    }
    private fun updateView(){
        AscoraApp.invoiceApi.getInvoiceListForJob(jobID,object :InvoiceApi.InvoiceLoadListener{
            override fun onSuccess(invoices: List<Invoice>) {
                // rawList is stored before the adapter is filled, so a search typed after this
                // point filters the fresh data.
                rawList = invoices
                // A null adapter counts as false, which leaves the empty-list text visible.
                setEmptyListView(adapter?.setInvoices(invoices)?: false)
                rawList?.let { updateFooter(it) }
                adapter?.notifyDataSetChanged()
            }

            override fun onError(errorMessage: String) {
                // view can be null once the fragment's view is gone.
                SnackHelper.say(view,"Issue Retrieving Invoices")
            }

        })
    }
    /**
     * true hides the empty-list text and false shows it. Callers pass the Boolean returned by
     * adapter.setInvoices.
     */
    private fun setEmptyListView(forceGone:Boolean){
        emptyListView?.let {
            if (emptyListView==null){return}
            if (forceGone){
                emptyListView!!.visibility = View.GONE
            }else {
                emptyListView!!.visibility = View.VISIBLE
            }
        }
    }
    internal fun updateList(searchText: String) {
        LogAsc.d("SEARCH_TEXT "+searchText)
        // Before the first load fills the adapter there is nothing to filter, so the search text
        // is ignored.
        if (adapter?.invoices==null) return
        if (AscUtils.isEmpty(searchText)){
            setEmptyListView(adapter?.setInvoices(rawList?: ArrayList())?:false)
            rawList?.let { updateFooter(it) }
        }else {
            val localList = LinkedList<Invoice>()
            rawList?.let {
                for (invoice in it) {
                    // This is a case-sensitive substring match, so "12" matches "INV-0012" but
                    // "inv" does not match "INV-0012".
                    if (invoice.invoiceNumberDisplay.contains(searchText)) {
                        localList.add(invoice)
                    }
                }
            }
            setEmptyListView(adapter?.setInvoices(localList)?:false)
            // The footer is computed from the filtered list, so the totals match the visible rows.
            updateFooter(localList)
        }
        adapter?.notifyDataSetChanged()
    }
    private fun promptToGenerateInvoice() {
        try {
            // The dialog cannot be cancelled by touching outside it. Only the positive button
            // calls createInvoice. Any exception from building or showing the dialog is logged and
            // swallowed.
            AlertDialog.Builder(context)
                    .setTitle(getString(R.string.confirmation))
                    .setMessage(getString(R.string.do_you_want_create_invoice))
                    .setCancelable(false)
                    .setNeutralButton(getString(R.string.cancel), null)
                    .setPositiveButton(getString(R.string.create)) { di, i -> createInvoice() }
                    .show()
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }
    /**
     * Shared by createInvoice and the update path in showUpdatePrompt. On success it starts a data
     * sync and then opens the returned invoice.
     */
    private val listener =object: InvoiceApi.GenerateInvoiceListener{
        override fun onSuccess(invoiceID: String) {
            AscoraApp.connectionApi.startSyncData()
            ascActivity?.showInvoiceDetails(invoiceID)
        }

        override fun onError(errorMessage: String) {
            context?.let {
                val alertDialog = AlertDialog.Builder(it)
                alertDialog.setTitle("Ascora")
                alertDialog.setMessage(getString(R.string.no_invoice_number))
                // The alert is skipped while the fragment is being removed, so no dialog appears
                // for a screen that is going away.
                if (!isRemoving)alertDialog.show()
            }
            LogAsc.i(errorMessage)
        }

    }

    private fun createInvoice() {
        AscoraApp.invoiceApi.generateRemainingInvoiceAsync(jobID, listener)
    }

    private fun updateFooter(list: List<Invoice>) {
        total?.let {
            it.text = getInvoiceTotals(list)
        }
        balance?.let {
            it.text = getInvoicesTotalBalance(list)
        }
    }

    /**
     * Commas are stripped before parsing, so "1,250.50" plus "99.50" sums to 1350.00. A single
     * unparseable amount turns the whole total into 0.00.
     */
    private fun getInvoiceTotals(list: List<Invoice>): String {
        return try {
            var sum = BigDecimal.ZERO
            for (item in list) {
                sum += BigDecimal(item.totalAmountIncTax.replace(",", ""))
            }
            AscCalc.toDisplayCurrancy(sum.toPlainString())
        } catch (e: NumberFormatException) {
            AscCalc.toDisplayCurrancy("0.00")
        }
    }

    /**
     * Sums each invoice's balance directly as a BigDecimal. A ParseException during the loop falls
     * back to 0.00.
     */
    private fun getInvoicesTotalBalance(list: List<Invoice>): String {
        return try {
            var sum = BigDecimal.ZERO
            for (invoice in list) {
                sum += invoice.balance
            }
            AscCalc.toDisplayCurrancy(sum.toPlainString())
        } catch (e: ParseException) {
            AscCalc.toDisplayCurrancy("0.00")
        }
    }

    internal fun showUpdatePrompt(lastInvoice: Invoice) {
        val job = AscoraApp.jobApi.getJob(jobID)
        // The result has three states: null pops the back stack, true asks the user, and false
        // opens the invoice after a repair check.
        val needToUpdate =AscoraApp.invoiceApi.needToUpdateInvoice(job,lastInvoice)
        if (needToUpdate!=null) {
           if (needToUpdate==true){
               context?.let {
                   // The invoice is re-read by its ID to get the number shown in the prompt. A
                   // null lookup leaves that placeholder filled with the string "null".
                   val invoice = AscoraApp.invoiceApi.getInvoice(lastInvoice.invoiceID)
                   val alertDialog = AlertDialog.Builder(it)
                           .setTitle(getString(R.string.confirmation))
                           .setMessage(getString(R.string.do_you_want_update_invoice,AscoraApp.translationApi.jobSingle,job?.jobNumber?:"",invoice?.invoiceNumberDisplay))
                           .setPositiveButton(getString(R.string.ok)) { di, i ->
                               AscoraApp.invoiceApi.updateExistingInvoiceAsync(jobID,lastInvoice.invoiceID,listener)
                           }.setNeutralButton(getString(R.string.do_not_update)){di,i->
                               ascActivity?.repairEntityIfApplicable(lastInvoice.invoiceID,EntityOwnerType.Invoice,object:Action{
                                   override fun run() {
                                       // Choosing not to update follows the same repair-then-open
                                       // path as an invoice that needs no update.
                                       ascActivity?.showInvoiceDetails(lastInvoice.invoiceID)
                                   }

                               })
                               // Dismisses the dialog right away, without waiting for the repair
                               // to finish.
                               di.dismiss()
                           }
                   alertDialog.create().show()
               }
           }else{
               ascActivity?.repairEntityIfApplicable(lastInvoice.invoiceID,EntityOwnerType.Invoice,object:Action{
                   override fun run() {
                       ascActivity?.showInvoiceDetails(lastInvoice.invoiceID)
                   }

               })
           }

        }else ascActivity?.popBackStack()
    }

    companion object {
        /**
         * jobID goes into the arguments, which onCreate reads back, so a fragment the system rebuilds
         * has it too. A fragment made without them throws UninitializedPropertyAccessException when
         * onCreateView calls updateView.
         */
        fun newInstance(jobID:String): InvoiceListFragment {
            val fragment = InvoiceListFragment()
            fragment.arguments = Bundle().apply { putString("jobID", jobID) }
            return fragment
        }
    }
}
