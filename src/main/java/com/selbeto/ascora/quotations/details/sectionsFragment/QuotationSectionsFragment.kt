/*
 * Shows one quotation's sections as a list and lets the user create, remove and open them, while a
 * QuotationSectionsViewModel holds the data. The quotation ID travels in the arguments that
 * newInstance sets. onAttach reads it and builds the view model before onCreate and onCreateView,
 * because both of those ask the view model for the menu flag and the layout. The view model calls
 * back through QuotationSectionEventListener, and the dialogs send the user's choices back to it.
 */
package com.selbeto.ascora.quotations.details.sectionsFragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selbeto.ascora.AscDetailFragment
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.AscCheckable
import com.selbeto.ascora.entityOwner.EntityOwnerType
import com.db.entities.Quotation
import com.melnykov.fab.FloatingActionButton

import io.reactivex.functions.Action

class QuotationSectionsFragment : AscDetailFragment(), QuotationSectionEventListener {
    /**
     * Stays null until onAttach finds a quotation ID; every use goes through a safe call, so
     * without an ID the fragment shows a bare layout.
     */
    var viewModel: QuotationSectionsViewModel? = null
    private var recyclerView: RecyclerView? = null
    lateinit var quotationID: String
    private var emptyListElement: TextView? = null
    private var createSection: FloatingActionButton? = null
    private var removeSection: FloatingActionButton? = null
    /**
     * Stays null when the menu has no item with the select ID, and then the all/none icon calls do
     * nothing.
     */
    private var selectToggle: MenuItem? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // quotationID comes from the arguments newInstance sets, so a fragment the system rebuilds
        // has it too. Without it viewModel stays null and every use below is null-safe.
        arguments?.getString("quotationID")?.let { quotationID = it }
        if (this::quotationID.isInitialized) {
            // A view model kept from before a rotation is given this fragment as its listener.
            viewModel = ViewModelProviders.of(this, QuotationSectionsViewModelFactory(quotationID, this)).
            get(QuotationSectionsViewModel::class.java)
            viewModel?.setEventListener(this)
        }
        // Loads the data now, and onViewCreated asks again through updateView once the views
        // exist.
        viewModel?.getData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This works because onAttach runs before onCreate; with no view model the fragment gets
        // no options menu.
        setHasOptionsMenu(viewModel?.hasOptionsMenu() ?: false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val searchMenuItem = menu.add(getString(R.string.search_hint))
        searchMenuItem.setIcon(android.R.drawable.ic_menu_search)
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)

        val actionBarThemedContext = ascActivity?.supportActionBar?.themedContext
        val searchView = SearchView(actionBarThemedContext!!)
        // The view model gets the search item's ID and a SearchView built on the action bar's
        // themed context, so it can finish the menu.
        viewModel?.onCreateOptionsMenu(menu, inflater, searchMenuItem.itemId, searchView)
        // This lookup runs after the view model has filled the menu, so it finds an item the view
        // model added.
        selectToggle = menu.findItem(R.id.select)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Falls back to sections_fragment when there is no view model; if the layout lacks one of
        // the IDs below, that field stays null.
        val view: View = inflater.inflate(viewModel?.getLayout() ?: R.layout.sections_fragment, container, false)
        recyclerView = view.findViewById(R.id.recyclerView)
        emptyListElement = view.findViewById(R.id.emptyListTextView)
        createSection = view.findViewById(R.id.create_section_btn)
        removeSection = view.findViewById(R.id.remove_section_btn)

        recyclerView?.layoutManager = LinearLayoutManager(context)
        // Fills in the translated singular word for a quote.
        emptyListElement?.text = getString(
            R.string.no_sections_for_parent,
            AscoraApp.getTranslationApi().quoteSingle
        )
        // Hands the list and both buttons to the view model so it can drive them.
        viewModel?.onCreateView(recyclerView, createSection, removeSection)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        updateView()
    }

    override fun getScrollElement(): Any {
        // Returns a new plain object, not a view from this layout.
        return Any()
    }

    override fun updateView() {
        viewModel?.getData()
    }

    override fun getTabFragmentName(): String {
        return viewModel?.getTabFragmentName() ?: "Sections"
    }

    override fun showLoader() {
        ascActivity?.showLoader()
    }

    override fun hideLoader() {
        ascActivity?.hideLoader()
    }

    override fun updateEmptyList(hasNoItems: Boolean) {
        if (hasNoItems) {
            emptyListElement?.visibility = View.VISIBLE
        } else {
            emptyListElement?.visibility = View.GONE
        }
    }

    override fun showAddSection(show: Boolean) {
        if (show) createSection?.visibility = View.VISIBLE else createSection?.visibility =
            View.GONE
    }

    /**
     * Builds a dialog that can't be cancelled, holding an empty text line above a name field.
     * Cancel only closes it. Add passes the typed name, this quotation ID and the next display
     * order to the view model.
     */
    override fun createSectionForParent(quotationID: String) {
        context?.let {
            createLinearLayout()?.apply {
                val sectionMessage = createNewSectionMessageView()
                val input = createInputView()
                addView(sectionMessage)
                addView(input)
                AlertDialog.Builder(it)
                        .setCancelable(false)
                        .setTitle("Create Section")
                        .setView(this)
                        .setNeutralButton(getString(R.string.cancel)) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .setPositiveButton(getString(R.string.add)) { dialog, _ ->
                            viewModel?.addSection(input?.text.toString(), quotationID,
                                AscoraApp.getSectionApi().getNextQuotationSectionDisplayOrder(quotationID))
                            dialog.dismiss()
                        }.show()
            }
        }
    }

    /**
     * Returns null when the fragment has no context, as do the two builders below.
     */
    private fun createInputView(): EditText? = context?.let {
        EditText(it).apply {
            hint = "Enter Section Name"
        }
    }

    private fun createNewSectionMessageView(): TextView? = context?.let {
        TextView(it).apply {
            text = ""
        }
    }

    private fun createLinearLayout(): LinearLayout? = context?.let {
        LinearLayout(it).apply {
            orientation = LinearLayout.VERTICAL
            // setPadding takes pixels, so this is 15 px on each side at any screen density.
            setPadding(15, 15, 15, 15)
        }
    }

    /**
     * The view model sees the item first, and a true result from it stops the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        viewModel?.let {
            if (it.onOptionsItemSelected(item)) {
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Runs the same check as a checkbox tap each time the menu is prepared.
        viewModel?.onSectionChecked()
    }

    /**
     * The view model removes the items first, and then each one is taken out of the action mode; a
     * null list skips the loop.
     */
    override fun onAscRemoveItems(list: List<AscCheckable>?) {
        viewModel?.onRemoveItems(list)
        list?.forEach {
            removeFromActionMode(it)
        }
    }


    override fun onItemChecked() {
        viewModel?.onSectionChecked()
    }

    override fun showAllSelected() {
        selectToggle?.setIcon(R.drawable.ic_select_all)
    }

    override fun showNotAllSelected() {
        selectToggle?.setIcon(R.drawable.ic_select_none)
    }

    override fun onDestroy() {
        // Clears the checked state in the view model, which can outlive this fragment, and empties
        // the action mode before teardown.
        viewModel?.unCheckAllSections()
        removeAllFromActionMode()
        super.onDestroy()
    }

    override fun setRemoveSectionVisible(canRemove: Boolean) {
        if (canRemove) {
            removeSection?.visibility = View.VISIBLE
        } else {
            removeSection?.visibility = View.GONE
        }
    }

    /**
     * On Yes the view model removes every selected section; Cancel leaves the selection as it was.
     */
    override fun showRemoveSectionsConfirmation() {
        context?.let {ctx ->
            AlertDialog.Builder(ctx)
                .setCancelable(false)
                .setTitle("Removing Sections")
                .setMessage("Are you sure you want to remove the selected sections?")
                .setNeutralButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton(getString(R.string.yes)) { dialog, _ ->
                    viewModel?.removeAllSelectedSections()
                    dialog.dismiss()
                }.show()
        }
    }

    /**
     * Sections are Quotation objects. On Yes, the section's own quotation ID goes to
     * repairEntityIfApplicable, and the Action it receives opens that section's details. The title
     * falls back to "View Section" when the section has no name.
     */
    override fun showViewSection(section: Quotation) {
        context?.let {
            AlertDialog.Builder(it)
                .setCancelable(false)
                .setTitle(section.name ?: "View Section")
                .setMessage("Are you sure you want to view the selected section?")
                .setNeutralButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton(getString(R.string.yes)) { dialog, _ ->
                    ascActivity?.repairEntityIfApplicable(section.quotationID,
                        EntityOwnerType.Quotation, Action {
                            ascActivity?.showQuotationDetails(section.quotationID, false, null)
                        }
                    )
                    dialog.dismiss()
                }.show()
        }
    }

    companion object {
        fun newInstance(quotationID: String): QuotationSectionsFragment {
            val section = QuotationSectionsFragment()
            // Uses the same key that onAttach reads.
            section.arguments = Bundle().apply { putString("quotationID", quotationID) }
            return section
        }
    }
}
