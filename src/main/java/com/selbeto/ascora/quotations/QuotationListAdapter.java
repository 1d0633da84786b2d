/*
 * Turns a list of quotations into list rows and keeps only top-level quotations, meaning those
 * without a parent. Whether totals include tax is read once, in the constructor. setQuotations
 * rebuilds the kept list and reports whether anything remains, which callers use to toggle an
 * empty-state view. getView recycles rows and fills each row's text fields from the quotation at
 * that position.
 */
package com.selbeto.ascora.quotations;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Quotation;

import java.util.LinkedList;
import java.util.List;

public class QuotationListAdapter extends BaseAdapter {

    private ASCActivity activity;
    private List<Quotation> quotations;

    /**
     * Read once here, so a tax setting changed later shows only in a new adapter.
     */
    private boolean displayTaxInclusive;

    public QuotationListAdapter(ASCActivity activity) {
        this.activity = activity;
        displayTaxInclusive = AscoraApp.getMetaDataApi().isTaxIncluded();
    }

    public List<Quotation> getQuotations() {
        return quotations;
    }

    /**
     * The input must not be null. For example, five quotations where two have a parent give three
     * rows and true; an empty input gives false. The input list is never modified.
     */
    public boolean setQuotations(List<Quotation> refreshedQuotations) {
        quotations = new LinkedList<>();
        for (Quotation q : refreshedQuotations) {
            if (!q.hasParent()) {
                quotations.add(q);
            }
        }
        return quotations.size() != 0;
    }

    @Override
    public int getCount() {
        // Before the first setQuotations the list is null, so the adapter reports zero rows.
        return quotations == null ? 0 : quotations.size();
    }

    @Override
    public Quotation getItem(int position) {
        return quotations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so an ID does not follow a quotation when the list is rebuilt.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A recycled row is reused as is, and every field is overwritten below.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            v = inflater.inflate(R.layout.quoation_list_item_2, parent, false);
        }

        TextView tQuotationNumber = (TextView) v.findViewById(R.id.quotation_number);
        TextView tSiteCustomer = (TextView) v.findViewById(R.id.quotation_site_customer_text);
        TextView tAddress = (TextView) v.findViewById(R.id.quotation_address);
        TextView tTotal = (TextView) v.findViewById(R.id.quotation_total);
        TextView tValidity = (TextView) v.findViewById(R.id.quotation_validity);
        TextView tQuoteName = (TextView) v.findViewById(R.id.quotation_name);
        TextView tStatus = (TextView) v.findViewById(R.id.quotation_status);

        Quotation q = getItem(position);

        tQuotationNumber.setText(q.getQuotationNumber());
        tSiteCustomer.setText(q.getSiteCustomerName());
        tAddress.setText(q.getFullAddress());
        if (displayTaxInclusive) {
            tTotal.setText(AscCalc.toDisplayCurrancy(q.getTotalAmountIncTaxFormatted()));
        } else {
            tTotal.setText(AscCalc.toDisplayCurrancy(q.getTotalAmountExTaxFormatted()));
        }
        // The validity field is blank when there is no valid-to date.
        tValidity.setText(q.getValidToDate() == null ? "" : AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW_2_BY_2.format(q.getValidToDate()));
        // The quote description is shown when the name is empty.
        tQuoteName.setText(AscUtils.isEmpty(q.getName())?q.getQuoteDescription():q.getName());
        tStatus.setText(q.getQuotationStatusEnum().toString());

        return v;
    }
}
