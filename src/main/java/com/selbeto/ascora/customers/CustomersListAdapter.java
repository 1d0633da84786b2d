/*
 * Feeds a list of customers to a list view with sticky section headers, one section per leading
 * character of the customer name. setCustomers must run before the list draws, because it stores
 * the list and builds the ordered header keys that getHeaderId looks up. getView fills each row
 * from the customer at that position, and getHeaderView shows that name's first character
 * upper-cased. Until setCustomers runs, getCount reports zero rows.
 */
package com.selbeto.ascora.customers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeto.ascora.R;
import com.selbeto.ascora.stickyheader.StickyListHeadersAdapter;
import com.db.entities.Customer;

import java.util.LinkedList;
import java.util.List;

public class CustomersListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
    private List<Customer> customers;
    private LinkedList<String> headers;

    CustomersListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list by reference and rebuilds the header keys from scratch. customers must
     * not be null, and each name needs at least one character, since substring(0, 1) throws on an
     * empty string.
     */
    public void setCustomers(List<Customer> customers) {
        this.customers = customers;
        headers = new LinkedList<>();
        for (Customer c : customers) {
            String name = c.getCustomerName().substring(0, 1);
            // Keeps each first character once, in order of first appearance: names Bob, Amy, Ben
            // give the keys B then A.
            if (!headers.contains(name))
                headers.add(name);
        }
    }

    @Override
    public int getCount() {
        return customers == null ? 0 : customers.size();
    }

    @Override
    public Customer getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.customer_item_view, parent, false);
        }

        TextView customerName = (TextView) view.findViewById(R.id.customer_name);
        TextView customerSiteAddr = (TextView) view.findViewById(R.id.customer_site_address);
        TextView customerContFirstLast = (TextView) view.findViewById(R.id.customer_firs_last_name);

        Customer customer = customers.get(position);

        customerName.setText(customer.getCustomerName());
        customerSiteAddr.setText(customer.getSiteAddressAndSuburb());
        customerContFirstLast.setText(customer.getContactLabel());
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View header = convertView;

        if (convertView == null) {
            header = LayoutInflater.from(context).inflate(R.layout.supplies_group_view, parent, false);
        }

        TextView headerText = (TextView) header.findViewById(R.id.header);

        headerText.setText(customers.get(position).getCustomerName().substring(0, 1).toUpperCase());

        return header;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the key's index, so with the keys B and A, Ben gets 0 and Amy gets 1.
        // Matching here is case-sensitive, while the header text is upper-cased.
        return headers.indexOf(customers.get(position).getCustomerName().substring(0, 1));
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
