/*
 * Lists the jobs of one customer as a tab built on SearchFragment and offers a button to create a
 * new job for that customer. The overrides give the search its parameters: the Job search type,
 * the customer ID from the arguments, filtering by customer, and jobs as the only included kind.
 * The bookings found come back through setData, which refreshes JobItemAdapter and the empty-list
 * label. The create button is wired up only for a signed-in user who may create jobs, and is
 * hidden otherwise.
 */
package com.selbeto.ascora.customers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.ascobjects.searchIAscBookingFragment.SearchFilterType;
import com.selbeto.ascora.ascobjects.searchIAscBookingFragment.SearchFragment;
import com.selbeto.ascora.jobs.JobItemAdapter;
import com.db.entities.User;

import java.util.List;

import toan.android.floatingactionmenu.FloatingActionButton;

public class CustomerJobsFragment extends SearchFragment {
    /**
     * Customer ID read from the arguments in onCreate; it serves both as the search filter and as
     * the customer for a newly created job.
     */
    private String entityID;

    private JobItemAdapter jobItemAdapter;
    private TextView emptyListElement;

    public CustomerJobsFragment() {
        // Required empty public constructor
    }

    public static CustomerJobsFragment newInstance(String entityID) {
        CustomerJobsFragment fragment = new CustomerJobsFragment();
        Bundle args = new Bundle();
        args.putString("entityID", entityID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.entityID = getArguments().getString("entityID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_customer_jobs, container, false);

        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // Created before the inherited updateView is called below, because setData writes to this
        // adapter and to the empty label.
        jobItemAdapter = new JobItemAdapter(getActivity());

        emptyListElement = (TextView) view.findViewById(R.id.lblEmptyElement);
        // Both words come from the translation API; for example, "Jobs" and "Client" give "No Jobs
        // for this Client".
        emptyListElement.setText(String.format("No %s for this %s",
                AscoraApp.getTranslationApi().getJobPlural(),
                AscoraApp.getTranslationApi().getCustomerSingle()));

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(jobItemAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        FloatingActionButton floatingCreateJobBtn = view.findViewById(R.id.create_job_btn);

        // A null current user is treated like a user without the permission, so the button is
        // hidden in that case too.
        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        if (currentUser != null && currentUser.canCreateJobs()) {
            floatingCreateJobBtn.setOnClickListener(view1 -> {
                if (getAscActivity() != null) {
                    // The new job is created for this customer with the cached user ID; the
                    // activity is checked again at click time because the fragment may be detached
                    // by then.
                    getAscActivity().createJob(entityID, null, AscoraApp.getCachedUserId());
                }
            });
        } else {
            floatingCreateJobBtn.setVisibility(View.GONE);
        }

        // Runs only after the adapter, the label and the button are set up, because setData uses
        // the adapter and the label.
        updateView();
        return view;
    }

    @Override
    public Object getScrollElement() { return null; }

    @Override
    public String getTabFragmentName() {
        // The tab title follows the translated plural for jobs, so it matches the wording of the
        // empty-list message.
        return AscoraApp.getTranslationApi().getJobPlural();
    }

    @Override
    public SearchFilterType getSearchType() { return SearchFilterType.Job; }

    @Override
    public String getEntityID() { return this.entityID; }

    @Override
    public void setData(List<? extends IAscBooking> bookings) {
        // Replaces the full list and redraws it; the label is visible only when zero bookings came
        // back.
        jobItemAdapter.setBooklingsList(bookings);
        jobItemAdapter.notifyDataSetChanged();
        emptyListElement.setVisibility(jobItemAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean getFilterByCustomer() { return true; }

    /**
     * This is the only include flag set to true, so quotes and invoices of the customer are left
     * out of this tab.
     */
    @Override
    public boolean getIncludeJobs() { return true; }

    @Override
    public boolean getIncludeQuotes() { return false; }

    @Override
    public boolean getIncludeInvoices() { return false; }
}
