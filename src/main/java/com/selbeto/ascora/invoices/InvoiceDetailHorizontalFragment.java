/*
 * Shows one invoice in a wide layout: a customer name heading plus two child fragments, a summary
 * and a details pager, both built for the same invoice ID. The ID travels in the fragment
 * arguments, so it survives re-creation. It is read back in onCreate and then used in
 * onCreateView, both to look up the invoice and to create the children.
 */
package com.selbeto.ascora.invoices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.invoices.details.InvoiceSummaryFragment;
import com.selbeto.ascora.invoices.details.pagerFragment.InvoiceDetailsPagerFragment;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Invoice;

public class InvoiceDetailHorizontalFragment extends ASCFragment {


    private String invoiceID;


    public static InvoiceDetailHorizontalFragment newInstance(String invoiceID) {
        InvoiceDetailHorizontalFragment fragment = new InvoiceDetailHorizontalFragment();
        Bundle args = new Bundle();
        args.putString("invoiceID", invoiceID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            invoiceID = getArguments().getString("invoiceID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_invoice_detail_horizontal, container, false);

        TextView companyName = (TextView) v.findViewById(R.id.invoice_detail_company_name);

        // The name shown is the billing customer's company name, or "first last" when that is
        // empty. Any exception while reading the customer, such as a missing customer object, is
        // only logged, and the layout's own text stays.
        Invoice invoice = AscoraApp.getInvoiceApi().getInvoice(invoiceID);
        if (invoice != null) {
            try {
                if (!AscUtils.isEmpty(invoice.getBillingCustomerObj().getCompanyName())) {
                    companyName.setText(invoice.getBillingCustomerObj().getCompanyName());
                } else {
                    companyName.setText(invoice.getBillingCustomerObj().getContactFirstName() + ' ' + invoice.getBillingCustomerObj().getContactLastName());
                }
            } catch (Exception e) {
                LogAsc.d(e.getMessage());
            }
        }
        if (getChildFragmentManager() != null) {

            // Both children go into one transaction and replace whatever is in their containers,
            // so re-running onCreateView swaps in fresh instances instead of stacking them.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.horizontal_detail_fragment, InvoiceSummaryFragment.newInstance(invoiceID));
            transaction.replace(R.id.horizontal_pager_fragment, InvoiceDetailsPagerFragment.Companion.newInstance(invoiceID));
            transaction.commit();
        }
        return v;
    }

}
