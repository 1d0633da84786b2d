/*
 * Hosts either the schedule list or the jobs list in a child container, picking one by the
 * MenuItemEnum read from the arguments in onCreate. onViewCreated wires the filter and sort
 * buttons to the hosting activity, swaps in ScheduleItemFragment or JobItemFragment, and shows the
 * current filter label. onCreateOptionsMenu adds a search action whose text changes go out to
 * every active list fragment, plus create and filter entries chosen by mode and user permissions.
 * The filter label is refreshed again after each sync.
 */
package com.selbeto.ascora.jobs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView

import com.selbeto.ascora.ASCFragment
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.db_helpers.MenuItemEnum
import com.selbeto.ascora.jobs.list.JobItemFragment
import com.selbeto.ascora.jobs.list.filter.JobItemFilterFragment

import java.util.Date

@Suppress("KDocUnresolvedReference", "RedundantSamConstructor")
class JobsFragment : ASCFragment(), SearchView.OnQueryTextListener {

    /**
     * Stays Schedule only when no arguments are set; onCreate overwrites it whenever arguments
     * exist, even with null.
     */
    private var menuItem: MenuItemEnum? = MenuItemEnum.Schedule

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.also {
            // A missing key or a stored null gives null here, and a null mode then loads no child
            // fragment and makes the filter button do nothing.
            menuItem = it.getSerializable("menuItem") as MenuItemEnum?
        }

        // Without this flag onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_jobs, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The filter button acts only in Schedule mode; Jobs mode filters through the options menu
        // item built in onCreateOptionsMenu.
        requireView().findViewById<ImageButton>(R.id.btnFilter).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {

                menuItem?.also {
                    when (it) {
                        MenuItemEnum.Schedule -> {
                            if (ascActivity != null) {
                                ascActivity!!.showFilterWindow();
                            }
                        }
                        else -> {

                        }
                    }
                }

            }
        })

        // Sorting is offered in every mode, but only while the fragment is attached to an ASC
        // activity.
        requireView().findViewById<ImageButton>(R.id.btnSort).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                if (ascActivity != null) {
                    ascActivity!!.showSortWindow();
                }
            }
        })



        menuItem?.also {
            when (it) {
                MenuItemEnum.Schedule -> {

                    // replace removes whatever child already sits in the container, so rebuilding
                    // the view does not stack lists.
                    childFragmentManager.beginTransaction().replace(
                        R.id.fragmentContainer, ScheduleItemFragment.newInstance()
                    ).commit()
                }

                MenuItemEnum.Jobs -> {
                    // The filter path bar belongs to schedule filtering, so it is hidden when the
                    // jobs list is shown.
                    val path = requireView().findViewById<LinearLayout>(R.id.filter_path_comp)
                    path.visibility = View.GONE

                    childFragmentManager.beginTransaction().replace(
                        R.id.fragmentContainer, JobItemFragment.newInstance()
                    ).commit()
                }

                else -> {
                }
            }
        }

        updateView()

    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        // If the action bar has no themed context, this fragment adds no menu items at all and
        // skips the super call.
        if (ascActivity?.supportActionBar?.themedContext != null) {
            val searchItem = menu.add(AscoraApp.getAppContext().getString(R.string.search_hint))
            searchItem.setIcon(R.drawable.ic_search_white_24dp)
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
            if (ascActivity?.supportActionBar?.themedContext != null) {
                val searchView =
                    SearchView(ascActivity!!.supportActionBar!!.themedContext)
                searchView.isFocusable = true
                searchView.isIconified = true
                searchView.requestFocus()
                searchView.setOnQueryTextListener(this)
                // When focus leaves the box, the current text is resubmitted, which routes through
                // onQueryTextSubmit.
                searchView.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View, hasFocus: Boolean) {
                        if (!hasFocus) {
                            searchView.setQuery(searchView.getQuery(), true)
                        }
                    }
                })



                searchItem
                    .setActionView(searchView)
                // Starts collapsed so the search shows as an icon until tapped.
                searchItem.collapseActionView()

                val userApi = AscoraApp.userApi
                val user = userApi.getCurrentUser()
                // Schedule mode, and also a null mode, get the create-quotation entry; only Jobs
                // mode gets the filter entry.
                if (menuItem !== MenuItemEnum.Jobs) {
                    if (user != null && user.canCreateQuotations()) {
                        val cartItem = menu.add("Create ${AscoraApp.translationApi.quoteSingle}")
                        cartItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT)
                        cartItem.setOnMenuItemClickListener { item ->
                            if (ascActivity != null) {
                                // New quotation starts at the current time for the cached user;
                                // returning false leaves the click unconsumed.
                                ascActivity!!.createQuotation(null, Date(), AscoraApp.getCachedUserId(), null)
                            }
                            false
                        }
                    }
                } else {
                    val filterItem = menu.add(AscoraApp.getAppContext().getString(R.string.filter))
                    filterItem.setIcon(R.drawable.icon_filter_status_white)
                    filterItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
                    // Opens the job filter dialog; on apply, each active JobItemFragment reloads
                    // through onFilterJob, while clearing triggers nothing here.
                    filterItem.setOnMenuItemClickListener { item ->

                        JobItemFilterFragment.newInstance(object : JobItemFilterFragment.JobFilterListener {
                            override fun onJobFilter() {
                                if (ascActivity != null) {
                                    for (fragment in ascActivity!!.activeFragments) {
                                        if (fragment is JobItemFragment) {
                                            (fragment as JobItemFragment).onFilterJob()
                                        }
                                    }
                                }
                            }

                            override fun onJobFilterClear() {

                            }
                        }).show(requireFragmentManager(), "JobItemFilterFragment")

                        false
                    }
                }

                // The create-job entry is added in both modes, but only for users allowed to
                // create jobs.
                if (user != null && user.canCreateJobs()) {
                    val cartItem = menu.add("Create ${AscoraApp.translationApi.jobSingle}")
                    cartItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT)
                    cartItem.setOnMenuItemClickListener { item ->
                        if (ascActivity != null) {
                            ascActivity!!.createJob(null, Date(), AscoraApp.getCachedUserId())
                        }
                        false
                    }
                }
                super.onCreateOptionsMenu(menu, inflater)
            }
        }
    }

    /**
     * A finished sync may change the stored filters, so the label is redrawn.
     */
    override fun onSyncFinished() {
        super.onSyncFinished()
        updateView()
    }

    /**
     * Reads the label from the filter settings API; requireView throws if called before the view
     * exists or after it is destroyed.
     */
    private fun updateView() {
        val textFilter = requireView().findViewById<TextView>(R.id.textFilter)
        if (textFilter != null) {
            val filterApi = AscoraApp.settingFilterApi
            textFilter.text = filterApi.filtersLabel
        }
    }

    /**
     * Returning false lets the SearchView keep its default submit handling; filtering already
     * happened on each change.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    /**
     * Runs on every keystroke and pushes the text to each active JobItemFragment and
     * ScheduleItemFragment, whichever mode is showing.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        if (ascActivity != null) {
            for (fragment in ascActivity!!.activeFragments) {
                if (fragment is JobItemFragment) {
                    (fragment as JobItemFragment).onSearchJob(newText)
                }

                if (fragment is ScheduleItemFragment) {
                    (fragment as ScheduleItemFragment).onSearchJob(newText)
                }
            }
        }
        return false
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment JobsFragment.
         */

        @JvmStatic
        fun newInstance(menuItem: MenuItemEnum?): JobsFragment {
            // Stores the mode under the "menuItem" key that onCreate reads; passing null leaves
            // the fragment with no mode.
            var jobsFragment = JobsFragment()
            var bundle = Bundle()
            bundle.putSerializable("menuItem", menuItem)
            jobsFragment.arguments = bundle
            return jobsFragment
        }

        @JvmStatic
        fun newInstance(): JobsFragment {
            // Sets no arguments, so the fragment keeps its Schedule default.
            return JobsFragment()
        }
    }
}
