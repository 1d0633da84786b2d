/*
 * Shows one job's sections and hands almost every decision to JobSectionsViewModel, which reports
 * back through the JobSectionEventListener methods implemented here. The job id travels from
 * newInstance through the fragment arguments to onAttach. onAttach builds the view model with a
 * factory given that id and this fragment, then calls getData. onCreateView inflates the view
 * model's layout and passes it the list and both floating buttons, and onViewCreated requests data
 * again. Dialogs for creating, removing or opening sections appear when the view model asks for
 * them, and their confirm buttons call back into the view model or the activity.
 */
package com.selbeto.ascora.jobs.details.sectionsFragment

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
import com.db.entities.Job
import com.melnykov.fab.FloatingActionButton

class JobSectionsFragment : AscDetailFragment(), JobSectionEventListener {

    private var emptyListElement: TextView? = null
    lateinit var jobID: String
    private var recyclerView: RecyclerView? = null
    private var createSection: FloatingActionButton? = null
    private var removeSection: FloatingActionButton? = null
    var viewModel: JobSectionsViewModel? = null
    /**
     * A new plain object is returned on every call, not any view of this fragment.
     */
    override fun getScrollElement(): Any
        = Any()
    override fun getTabFragmentName(): String
        {
            return if (viewModel != null && viewModel!!.getTabFragmentName() != null) {
                viewModel!!.getTabFragmentName()!!
            } else {
                "Sections"
            }
        }

    /**
     * Stays null when the menu has no item with id select, and then showAllSelected and
     * showNotAllSelected do nothing.
     */
    private var selectToggle: MenuItem? = null

    companion object {
        fun newInstance(jobID: String): JobSectionsFragment {
            val fragment = JobSectionsFragment()
            // The key "jobID" must match the one onAttach reads.
            fragment.arguments = Bundle().apply { putString("jobID", jobID) }
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // jobID comes from the arguments newInstance sets, so a fragment the system rebuilds has it
        // too
        arguments?.getString("jobID")?.let { jobID = it }
        if (this::jobID.isInitialized) {
            // Without jobID the view model stays null. Every viewModel?. call in this class then
            // does nothing, and the tab name falls back to "Sections". A view model kept from
            // before a rotation is given this fragment as its listener instead of the old one.
            viewModel = ViewModelProviders.of(this, JobSectionsViewModelFactory(jobID, this))
                .get(JobSectionsViewModel::class.java)
            viewModel?.setEventListener(this)
        }
        // Together with onViewCreated calling updateView, data is requested at least twice when
        // the fragment first appears.
        viewModel?.getData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluated on every resume, so the view model's answer can switch the options menu on
        // or off.
        setHasOptionsMenu(viewModel?.hasOptionsMenu() ?: false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The search item is added before the view model sees the menu, so it can use this item's
        // id and the new SearchView.
        val searchItem = menu.add(getString(R.string.search_hint))
        searchItem.setIcon(android.R.drawable.ic_menu_search)
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        val themedContext = ascActivity?.supportActionBar?.themedContext
        // The !! throws a NullPointerException when there is no activity or action bar.
        val searchView = SearchView(themedContext!!)
        viewModel?.onCreateOptionsMenu(menu, inflater, searchItem.itemId, searchView)
        // Looked up after the view model has filled the menu; findItem returns null if no item has
        // that id.
        selectToggle = menu.findItem(R.id.select)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?)
    : View? {
        // A null layout from the view model, or no view model at all, falls back to
        // sections_fragment; each findViewById result is nullable, so a layout lacking an id just
        // leaves that field null.
        val view = inflater.inflate(viewModel?.getLayout() ?: R.layout.sections_fragment, container, false)
        recyclerView = view?.findViewById(R.id.recyclerView)
        emptyListElement = view?.findViewById(R.id.job_details_no_linked_scheduled_activities)
        createSection = view?.findViewById(R.id.create_section_btn)
        removeSection = view?.findViewById(R.id.remove_section_btn)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        emptyListElement?.text = getString(
            R.string.no_sections_for_parent,
            AscoraApp.getTranslationApi().getJobSingle())
        // The layout manager is set before the list is handed to the view model.
        viewModel?.onCreateView(recyclerView, createSection, removeSection)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        updateView()
    }

    override fun updateView() {
        viewModel?.getData()
    }


    override fun showLoader() {
        ascActivity?.showLoader()
    }

    override fun hideLoader() {
        ascActivity?.hideLoader()
    }

    override fun updateEmptyList(showEmptyView: Boolean) {
        if (showEmptyView) {
            emptyListElement?.visibility = View.VISIBLE
        } else {
            emptyListElement?.visibility = View.GONE
        }
    }

    override fun showAddSection(showButton: Boolean) {
        if (showButton) {
            createSection?.visibility = View.VISIBLE
        } else {
            createSection?.visibility = View.GONE
        }
    }

    override fun createSectionForParent(jobID: String) {
        // A detached fragment has no context, so no dialog is shown.
        val context: Context = context ?: return
        val layout = createLinearLayout()
        val message = createNewSectionMessageView()

        val input = createInputView()


        layout?.addView(message)
        layout?.addView(input)

        // setCancelable(false) means back presses and outside taps do not close the dialog; only
        // Cancel or Add does.
        AlertDialog.Builder(context).setCancelable(false)
            .setTitle("Create Section")
            .setView(layout)
            .setNeutralButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.add)) { dialog, _ ->
                viewModel?.addSection(input?.text.toString(), jobID, AscoraApp.getSectionApi().getNextJobSectionDisplayOrder(jobID))
                dialog.dismiss()
            }.show()
    }

    private fun createInputView(): EditText? {
        val context = context ?: return null
        return EditText(context).apply {
            hint = "Enter Section Name"
        }
    }

    private fun createNewSectionMessageView(): TextView? {
        val context = context ?: return null
        return TextView(context).apply {
            text = ""
        }
    }

    private fun createLinearLayout(): LinearLayout? {
        val context = context ?: return null
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // setPadding takes pixels, so these 15 are not scaled by screen density.
            setPadding(15, 15, 15, 15)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only an explicit true from the view model consumes the item; false, or a null view
        // model, falls through to super.
        return if (viewModel?.onOptionsItemSelected(item) == true) true else super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Same call as onItemChecked, so selection state is recomputed each time the menu is
        // prepared.
        viewModel?.onSectionChecked()
    }

    override fun onAscRemoveItems(selectedItems: List<AscCheckable>?) {
        // The view model handles removal first, then each item leaves action mode; a null list
        // skips the loop.
        viewModel?.onRemoveItems(selectedItems)
        selectedItems?.forEach {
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
        // ViewModelProviders keeps the view model across a configuration change, so checks are
        // cleared here before action mode is emptied.
        viewModel?.unCheckAllSections()
        removeAllFromActionMode()
        super.onDestroy()
    }

    override fun setRemoveSectionVisible(visible: Boolean) {
        if (visible) {
            removeSection?.visibility = View.VISIBLE
        } else {
            removeSection?.visibility = View.GONE
        }
    }

    override fun showRemoveSectionsConfirmation() {
        val context: Context = context ?: return
        AlertDialog.Builder(context).setCancelable(false)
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

    override fun showViewSection(section: Job) {
        val context: Context = context ?: return
        AlertDialog.Builder(context).setCancelable(false)
            .setTitle(section.sectionName ?: "View Section")
            .setMessage("Are you sure you want to view the selected section?")
            .setNeutralButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.yes)) { dialog, _ ->
                ascActivity?.repairEntityIfApplicable(section.jobID, EntityOwnerType.Job) {
                    // Job details open inside the callback given to repairEntityIfApplicable, so
                    // they run only if that call invokes it.
                    ascActivity?.showJobDetails(section.jobID, false)
                }
                dialog.dismiss()
            }.show()
    }
}
