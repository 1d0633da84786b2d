/*
 * Shows one category of invoices (all, overdue or outstanding) in a sticky-header list, and opens
 * an invoice when it may be viewed in the app. The category arrives as an int argument and becomes
 * an InvoiceType in onCreate. updateView passes it to the invoice API, whose callback stores the
 * full result in rawList and hands it to the adapter. updateList, driven by the pager's search
 * box, filters rawList into the adapter. Both paths toggle the empty message from the result of
 * setInvoices.
 */
package com.selbeto.ascora.invoices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.InvoiceApi;
import com.selbeto.ascora.ascobjects.SnackHelper;
import com.selbeto.ascora.db_helpers.PricingMethodEnum;
import com.selbeto.ascora.entityOwner.EntityOwnerType;
import com.selbeto.ascora.stickyheader.ExpandableStickyListHeadersListView;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Invoice;
import com.db.entities.Job;

import java.util.LinkedList;
import java.util.List;

public class InvoiceListFragment extends ASCFragment {
    /**
     * Argument key for the InvoiceType ordinal passed to newInstance.
     */
    private static String INVOICE_TYPE = "INVOICE_TYPE";
    private InvoiceListAdapter adapter;
    private TextView emptyListView;
    private InvoiceType invoiceType;
    private List<Invoice> rawList;

    public InvoiceListFragment() {
    }


    public static InvoiceListFragment newInstance(int invoice_type) {
        InvoiceListFragment frag = new InvoiceListFragment();
        Bundle args = new Bundle();
        args.putInt(INVOICE_TYPE, invoice_type);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt gives 0 when the key is missing, and 0 maps to the first type, ALL.
            int status = getArguments().getInt(INVOICE_TYPE);
            invoiceType = InvoiceType.fromInt(status);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_invoice_list, container, false);

        ExpandableStickyListHeadersListView invoice_list_view = (ExpandableStickyListHeadersListView) v.findViewById(R.id.invoice_list);


        emptyListView = (TextView) v.findViewById(R.id.empty_list_view);
        emptyListView.setText(getString(R.string.no_to_display, "Invoices"));
        adapter = new InvoiceListAdapter(getAscActivity());
        invoice_list_view.setAdapter(adapter);

        invoice_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                Invoice invoice = null;
                boolean isClickable = true;
                if (adapter != null) {
                    invoice = adapter.getItem(position);
                    if (invoice != null) {

                        // An invoice is refused if it has no job ID, if its job is priced by
                        // sections, or if the invoice itself is priced by sections. When the job
                        // lookup returns null, only the job check is skipped.
                        Job job = AscoraApp.getJobApi().getJob(invoice.getJobID());
                        boolean isRecurring = AscUtils.isBlank(invoice.getJobID());
                        boolean isSectionPricedJob = job != null && job.getJobPricingMethod() == PricingMethodEnum.SECTIONS;
                        boolean isSectionPricedInvoice = invoice.getPricingMethodEnum() == PricingMethodEnum.SECTIONS;
                        if (isRecurring || isSectionPricedJob || isSectionPricedInvoice) {
                            isClickable = false;
                        }
                    }
                }

                // Openable invoices first go through repairEntityIfApplicable, and the details
                // open only in its callback. The activity is checked again there because the
                // fragment may have been detached in the meantime.
                if (!isClickable) {
                    showSectionInvoiceOnlyAvailableOnPortal();
                } else if (invoice != null) {
                    Invoice finalInvoice = invoice;
                    if (getAscActivity() != null) {
                        getAscActivity().repairEntityIfApplicable(invoice.getInvoiceID(), EntityOwnerType.Invoice, () -> {
                            if (getAscActivity() != null) {
                                getAscActivity().showInvoiceDetails(finalInvoice.getInvoiceID());
                            }
                        });
                    }
                } else {
                    // Reached when the adapter is missing or gives no invoice at that position.
                    showCouldNotFindInvoice();
                }
            }
        });
        updateView();
        return v;
    }

    private void showSectionInvoiceOnlyAvailableOnPortal() {
        if (getAscActivity() != null && getAscActivity().getView() != null) {
            SnackHelper.Companion.say(getAscActivity().getView(), "Section Invoices only available on Portal");
        }
    }

    private void showCouldNotFindInvoice() {
        if (getAscActivity() != null && getAscActivity().getView() != null) {
            SnackHelper.Companion.say(getAscActivity().getView(), "Could Not Find Invoice");
        }
    }


    /**
     * Loads asynchronously through a listener. On success the full result is kept in rawList for
     * later searches; an error changes nothing on screen.
     */
    private void updateView() {
        AscoraApp.getInvoiceApi().getInvoiceList(invoiceType, new InvoiceApi.InvoiceLoadListener() {
            @Override
            public void onSuccess(List<Invoice> invoices) {
                rawList = invoices;
                setEmptyListView(adapter.setInvoices(invoices));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    private void setEmptyListView(boolean hasItem) {
        if (emptyListView != null) {
            emptyListView.setVisibility(hasItem ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Called by the pager fragment on every search change. It does nothing before the first load,
     * because getInvoices is still null then. Matching is a case-sensitive substring test on the
     * display number: "104" keeps "INV-1042", but "inv" does not. Empty text restores rawList.
     */
    void updateList(String newText) {
        LogAsc.d("SEARCH_TEXT " + newText);
        if (adapter != null && adapter.getInvoices() != null) {
            if (AscUtils.isEmpty(newText)) {
                setEmptyListView(adapter.setInvoices(rawList));
            } else {
                List<Invoice> list = new LinkedList<>();
                for (Invoice allInvoice : rawList) {
                    if (allInvoice.getInvoiceNumberDisplay().contains(newText)) {
                        list.add(allInvoice);
                    }
                }
                setEmptyListView(adapter.setInvoices(list));
            }
            adapter.notifyDataSetChanged();
        }
    }
}
