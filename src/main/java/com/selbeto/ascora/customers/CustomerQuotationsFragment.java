/*
 * Lists the quotations of one customer as a tab built on SearchFragment and lets a permitted user
 * start a new quotation for that customer. The overrides give the search its parameters: the Quote
 * search type, the customer ID from the arguments, filtering by customer, and quotes as the only
 * included kind. The bookings found are handed to setData, which swaps the JobItemAdapter's list
 * and toggles the empty-list label. The create button works only when the current user exists and
 * can create quotations, and is hidden otherwise.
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

public class CustomerQuotationsFragment extends SearchFragment {

    /**
     * Customer ID from the arguments; it is the search filter and also the customer that a new
     * quotation is created for.
     */
    private String entityID;
    private JobItemAdapter jobItemAdapter;
    private TextView emptyListElement;

    public CustomerQuotationsFragment() {
        // Required empty public constructor
    }

    public static CustomerQuotationsFragment newInstance(String entityID) {
        CustomerQuotationsFragment fragment = new CustomerQuotationsFragment();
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

        final View view = inflater.inflate(R.layout.fragment_customer_quotations, container, false);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.quotationsList);
        // Quotations use the same JobItemAdapter as the jobs tab, so both tabs render their
        // bookings the same way.
        jobItemAdapter = new JobItemAdapter(getActivity());

        emptyListElement = (TextView) view.findViewById(R.id.lblEmptyElement);
        // Both words are translated; for example, "Quotes" and "Client" give "No Quotes for this
        // Client".
        emptyListElement.setText(String.format("No %s for this %s", AscoraApp.getTranslationApi().getQuotePlural(), AscoraApp.getTranslationApi().getCustomerSingle()));

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(jobItemAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        FloatingActionButton floatingCreateQuotationBtn = view.findViewById(R.id.create_quotation_btn);

        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        // A missing current user is handled like one without permission: the button is hidden
        // instead of left active.
        if (currentUser != null && currentUser.canCreateQuotations()) {
            floatingCreateQuotationBtn.setOnClickListener(view1 -> {
                if (getAscActivity() != null) {
                    // The activity is rechecked at click time; the call passes this customer and
                    // the cached user ID, and null for the second and fourth arguments.
                    getAscActivity().createQuotation(entityID, null, AscoraApp.getCachedUserId(), null);
                }
            });
        } else {
            floatingCreateQuotationBtn.setVisibility(View.GONE);
        }

        // Placed after the adapter and label are assigned, because setData writes to both.
        updateView();

        return view;
    }

    @Override
    public Object getScrollElement() { return null; }

    @Override
    public String getTabFragmentName() {
        // The tab title uses the same translated plural as the empty-list message.
        return AscoraApp.getTranslationApi().getQuotePlural();
    }


    @Override
    public SearchFilterType getSearchType() {
        return SearchFilterType.Quote;
    }

    @Override
    public String getEntityID() {
        return this.entityID;

    }

    @Override
    public void setData(List<? extends IAscBooking> bookings) {
        // Swaps in the whole result set and redraws it; the label shows only when zero bookings
        // came back.
        jobItemAdapter.setBooklingsList(bookings);
        jobItemAdapter.notifyDataSetChanged();
        emptyListElement.setVisibility(jobItemAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean getFilterByCustomer() { return true; }

    @Override
    public boolean getIncludeJobs() { return false; }

    /**
     * Quotes are the only included kind, so this tab never shows jobs or invoices of the customer.
     */
    @Override
    public boolean getIncludeQuotes() { return true; }

    @Override
    public boolean getIncludeInvoices() { return false; }
}
