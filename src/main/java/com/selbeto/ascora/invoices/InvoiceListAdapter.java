/*
 * Feeds invoice rows and date headings to a sticky-header list. The list fragment hands it
 * invoices through setInvoices, whose result tells whether anything is left to show. getView fills
 * each row from the invoice and its billing customer, and getHeaderId and getHeaderView group
 * neighbouring rows under a date heading. The activity is used both to inflate views and to choose
 * between the phone and tablet address layouts.
 */
package com.selbeto.ascora.invoices;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.stickyheader.StickyListHeadersAdapter;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Customer;
import com.db.entities.Invoice;

import java.util.Calendar;
import java.util.List;

public class InvoiceListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private ASCActivity activity;
    private List<Invoice> invoices;

    public InvoiceListAdapter(ASCActivity activity) {
        this.activity = activity;
    }

    public List<Invoice> getInvoices() {
        return invoices;
    }

    /**
     * Returns true when the new list holds at least one invoice; the caller uses this to hide or
     * show its empty message. The list is stored as given, not copied.
     */
    public boolean setInvoices(List<Invoice> invoices) {
        this.invoices = invoices;
        return invoices.size() != 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.invoice_list_header, parent, false);
        }
        TextView headerText = (TextView) convertView.findViewById(R.id.invoice_date);
        Invoice invoice = getItem(position);

        headerText.setText(AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(invoice.getInvoiceDate()));
        return convertView;
    }

    /**
     * Rows share a sticky heading when their invoice dates fall on the same day of the year, e.g.
     * 1 February gives 32. The year and the time of day are not part of the id.
     */
    @Override
    public long getHeaderId(int position) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(invoices.get(position).getInvoiceDate());
        return cal.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public int getCount() {
        // Stays at zero until the first setInvoices call, so the list can be attached before any
        // data has loaded.
        return invoices == null ? 0 : invoices.size();
    }

    @Override
    public Invoice getItem(int position) {
        return invoices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids only hold until the list is replaced.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        // A row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.invoice_list_item, parent, false);
        } else {
            view = convertView;
        }

        TextView invoiceNumberField = (TextView) view.findViewById(R.id.invoice_number);
        TextView companyNameField = (TextView) view.findViewById(R.id.company_filed);
        TextView addressFiled = (TextView) view.findViewById(R.id.address_filed);
        TextView totalIncludingTaxFiled = (TextView) view.findViewById(R.id.total_net_price);
        TextView balanceFiled = (TextView) view.findViewById(R.id.balance_price);
        TextView addressSuburb = (TextView) view.findViewById(R.id.address_suburb);
        TextView invoiceDate = (TextView) view.findViewById(R.id.invoice_date);
        TextView invoiceDueDate = (TextView) view.findViewById(R.id.invoice_due_date);


        Invoice invoice = invoices.get(position);
        invoiceNumberField.setText(invoice.getInvoiceNumberDisplay());

        // Without a billing customer the name is blanked. An empty company name falls back to the
        // contact's first and last name joined by a space.
        Customer c = invoice.getBillingCustomerObj();
        if (c != null) {
            if (AscUtils.isEmpty(c.getCompanyName())) {
                companyNameField.setText(String.format("%s %s",
                        c.getContactFirstName(), c.getContactLastName()));
            } else {
                companyNameField.setText(c.getCompanyName());
            }
        } else {
            companyNameField.setText("");
        }

        totalIncludingTaxFiled.setText(AscCalc.toDisplayCurrancy(invoice.getTotalIncFormatted()));
        balanceFiled.setText(AscCalc.toDisplayCurrancy(invoice.getBalanceFormatted()));
        invoiceDate.setText(invoice.getInvoiceDate() == null ? "" :
                AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(invoice.getInvoiceDate()));
        invoiceDueDate.setText(invoice.getInvoiceDueDate() == null ? "" :
                AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(invoice.getInvoiceDueDate()));

        // On a phone, the first address line ends with a comma and the suburb goes, upper-cased,
        // into its own field. Otherwise both share one field as "line1, suburb".
        if (c != null && activity != null)
            if (activity.isPhone()) {
                addressFiled.setText(String.format("%s,", c.getBillingAddressLine1()));
                if (!AscUtils.isBlank(c.getBillingAddressSuburb()))
                    addressSuburb.setText(c.getBillingAddressSuburb().toUpperCase());
            } else {
                addressFiled.setText(String.format("%s, %s", c.getBillingAddressLine1(), c.getBillingAddressSuburb()));
            }
        return view;
    }
}
