/*
 * Lists the invoices of one customer as a tab built on SearchFragment. The overrides give the
 * search its parameters: the Invoice search type, the entity ID from the arguments, filtering by
 * customer, and invoices as the only included booking kind. Results arrive through setData, which
 * replaces the adapter's list and shows the empty label when nothing matched. onCreateView builds
 * the adapter and label before calling the inherited updateView, because setData writes to both of
 * them.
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

import java.util.List;

public class CustomerInvoicesFragment extends SearchFragment {
    /**
     * Customer ID taken from the arguments and returned by getEntityID as the filter value for the
     * search.
     */
    private String entityID;

    private InvoiceItemAdapter jobItemAdapter;
    private TextView emptyListElement;

    public static CustomerInvoicesFragment newInstance(String entityID) {
        CustomerInvoicesFragment fragment = new CustomerInvoicesFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_customer_invoices, container, false);

        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The adapter is recreated with each view, so setData must not run before onCreateView has
        // assigned it.
        jobItemAdapter = new InvoiceItemAdapter(getActivity());

        emptyListElement = (TextView) view.findViewById(R.id.lblEmptyElement);
        // The message uses the translated singular customer word; for example, if
        // getCustomerSingle returns "Client", the text is "No Invoices for this Client".
        emptyListElement.setText(String.format("No Invoices for this %s", AscoraApp.getTranslationApi().getCustomerSingle()));

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(jobItemAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Called only after the adapter and the empty label are assigned, because setData uses
        // both.
        updateView();
        return view;
    }

    @Override
    public void setData(List<? extends IAscBooking> bookings) {
        // Replaces the whole list and calls notifyDataSetChanged, so each result set fully redraws
        // the list instead of animating single rows.
        jobItemAdapter.setBooklingsList(bookings);
        jobItemAdapter.notifyDataSetChanged();
        // The label is visible only when zero bookings came back, and it is hidden again when any
        // arrive.
        emptyListElement.setVisibility(jobItemAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public SearchFilterType getSearchType() { return SearchFilterType.Invoice; }

    @Override
    public String getEntityID() { return this.entityID; }

    /**
     * Together with getEntityID, this makes the search return only the bookings of this one
     * customer.
     */
    @Override
    public boolean getFilterByCustomer() { return true; }

    @Override
    public boolean getIncludeJobs() { return false; }

    @Override
    public boolean getIncludeQuotes() { return false; }

    /**
     * Exactly one include flag is true, so only invoices are listed, even though the base class
     * receives the job and quote flags as well.
     */
    @Override
    public boolean getIncludeInvoices() { return true; }

    @Override
    public Object getScrollElement() { return null; }

    @Override
    public String getTabFragmentName() { return "Invoices"; }
}
