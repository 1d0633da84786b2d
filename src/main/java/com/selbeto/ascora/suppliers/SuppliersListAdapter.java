/*
 * Backs the supplier list: each row shows name, contact name and phone and mobile rows that dial
 * when tapped, and rows are grouped under headers keyed by the first character of the supplier
 * name. setSuppliers stores the list and builds headers, the distinct first characters in order of
 * first appearance, and getHeaderId returns a row's index in it, so rows sharing a first character
 * share a header. setSuppliers must run before getItem, getView or the header methods, since they
 * index suppliers directly; only getCount handles a null list.
 */
package com.selbeto.ascora.suppliers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.stickyheader.StickyListHeadersAdapter;
import com.selbeto.ascora.stickyheader.StickyListHeadersListView;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Supplier;

import java.util.LinkedList;
import java.util.List;

public class SuppliersListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
    private List<Supplier> suppliers;
    /**
     * The position of a character here is its header ID. Example: names Acme, Bolt, Apex give
     * ["A","B"], and Apex gets ID 0 like Acme; a name "apex" would add "a" with ID 2, since
     * matching is case-sensitive, though getHeaderView shows it as "A".
     */
    private LinkedList<String> headers;
    private Boolean isSelectable = false;
    private View.OnClickListener onClickListener;

    /**
     * Creates a new SuppliersListAdapter instance
     *
     * @param context the context of the application (pass NULL at your own risk :))
     */
    public SuppliersListAdapter(Context context, Boolean isSelectable, StickyListHeadersListView listView) {
        this.context = context;
        this.isSelectable = isSelectable;
    }

    /**
     * Sets the suppliers to display
     *
     * @param suppliers the suppliers to display
     */
    public void setSuppliers(List<Supplier> suppliers) {
        this.suppliers = suppliers;
        headers = new LinkedList<>();
        for (Supplier supplier : suppliers) {
            // An empty name gets the empty string as its key, so all such suppliers share one
            // header.
            String leadingChar = (supplier.getName().length() > 0 ? supplier.getName().substring(0, 1) : "");
            if (!headers.contains(leadingChar))
                headers.add(leadingChar);
        }
    }

    @Override
    public int getCount() {
        return suppliers == null ? 0 : suppliers.size();
    }

    @Override
    public Supplier getItem(int i) {
        return suppliers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled view still holds the previous row's text, visibility and listeners, so every
        // one of them is reset below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.supplier_item_view, viewGroup, false);
        }

        // Update all the subviews for the new data
        TextView nameField = (TextView) view.findViewById(R.id.supplier_name_field);
        TextView contactNameField = (TextView) view.findViewById(R.id.supplier_contact_name_field);
        TextView phoneField = (TextView) view.findViewById(R.id.phone_field);
        TextView mobileField = (TextView) view.findViewById(R.id.mobile_field);
        LinearLayout phoneLayout = view.findViewById(R.id.phone_layout);
        LinearLayout mobileLayout = view.findViewById(R.id.mobile_layout);

        Supplier supplier = suppliers.get(position);

        nameField.setText(supplier.getName());
        // A null first or last name appears as the text "null", since String.format renders null
        // that way.
        contactNameField.setText(String.format("%s %s", supplier.getContactFirstName(), supplier.getContactLastName()));
        phoneField.setText(supplier.getPhoneNumber());
        mobileField.setText(supplier.getMobileNumber());

        // Blank numbers hide their row, so there is nothing empty to tap and dial.
        phoneLayout.setVisibility(AscUtils.isBlank(supplier.getPhoneNumber()) ? View.GONE : View.VISIBLE);
        mobileLayout.setVisibility(AscUtils.isBlank(supplier.getMobileNumber()) ? View.GONE : View.VISIBLE);

        // The number is read from the TextView at click time, which this call set from the same
        // row's supplier.
        phoneLayout.setOnClickListener(phoneView -> AscoraApp.getPhoneApi().callNumber(phoneField.getText().toString(), context));
        mobileLayout.setOnClickListener(phoneView -> AscoraApp.getPhoneApi().callNumber(mobileField.getText().toString(), context));

        view.setOnClickListener(onClickListener);
        // SuppliersFragment's click listener reads this position back to find the tapped supplier.
        view.setTag(position);

        return view;
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.supplies_group_view, viewGroup, false);
        }

        // Update all the subviews for the new data
        TextView headerField = (TextView) view.findViewById(R.id.header);
        Supplier supplier = suppliers.get(i);
        // The header shows the upper-cased first character of the name at this position, or
        // nothing for an empty name.
        headerField.setText(supplier.getName().length() > 0 ? supplier.getName().substring(0, 1).toUpperCase() : "");
        return view;
    }

    @Override
    public long getHeaderId(int i) {
        Supplier location = suppliers.get(i);
        String leadingChar = (location.getName().length() > 0 ? location.getName().substring(0, 1) : "");
        // The key is always found, because setSuppliers added every leading character from this
        // same list.
        return headers.indexOf(leadingChar);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    void setOnItemClick(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
