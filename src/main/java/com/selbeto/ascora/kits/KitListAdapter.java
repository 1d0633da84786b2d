/*
 * Shows kits in a list with sticky alphabetical headers, optionally with a checkbox and a price on
 * each row. setKits stores the list and builds the distinct first letters in the order they first
 * appear. getHeaderId returns a kit's index in that letter list, so kits sharing a letter share a
 * header ID. getView decides on each bind whether to show a price, and whether that price includes
 * tax, from the current user's permissions and the app metadata. setKits must run before header
 * methods are called, because those methods read kits and headers without checks.
 */
package com.selbeto.ascora.kits;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.stickyheader.StickyListHeadersAdapter;
import com.selbeto.ascora.stickyheader.StickyListHeadersListView;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Kit;
import com.db.entities.User;

import java.util.LinkedList;
import java.util.List;

public class KitListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;

    private List<Kit> kits;
    private LinkedList<String> headers;
    /**
     * A Boolean that may be null; it is always read through AscUtils.isTrue.
     */
    private Boolean isSelectable;
    private StickyListHeadersListView listView;
    /**
     * Passed to the kit price formatters to pick the amount for this entity.
     */
    private String entityID;

    public static KitListAdapter newInstance(Context context, Boolean isSelectable, StickyListHeadersListView listView, String entityID) {
        return new KitListAdapter(context, isSelectable, listView, entityID);
    }

    private KitListAdapter(Context context, Boolean isSelectable, StickyListHeadersListView listView, String entityID) {
        this.context = context;
        this.isSelectable = isSelectable;
        this.listView = listView;
        this.entityID = entityID;
    }

    /**
     * No sorting happens here, so the headers follow the order the kits arrive in. Example: names
     * Alpha, Beta, Apple give headers [A, B]. Kits with empty names are skipped and add no header.
     */
    public void setKits(List<Kit> kits) {
        this.kits = kits;
        headers = new LinkedList<>();
        for (Kit kit : kits) {
            if (AscUtils.isEmpty(kit.getName())) {
                continue;
            }
            String firstLetter = kit.getKitNameFirstLetter();
            if (!headers.contains(firstLetter)) {
                headers.add(firstLetter);
            }
        }
    }

    @Override
    public int getCount() {
        // Before setKits has been called the list shows no rows.
        if (kits == null) {
            return 0;
        } else {
            return kits.size();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Kit getItem(int position) {
        return kits.get(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates a row only when there is no recycled view to reuse.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.kit_item_view, parent, false);
        }

        try {
            final Kit kit = kits.get(position);

            if (convertView != null && kit != null) {
                User loggedInUser = AscoraApp.getUserApi().getCurrentUser();
                TextView kitNameTextView = convertView.findViewById(R.id.kit_name);
                TextView kitPriceTextView = convertView.findViewById(R.id.kit_price);
                CheckBox kitCheckBox = convertView.findViewById(R.id.kit_check_box);

                // Prices appear only when a user is logged in and has both permissions. Example: a
                // user allowed to see the price list but not pricing gets a hidden price view with
                // null text.
                boolean shouldShowPrices = (loggedInUser != null && loggedInUser.allowToViewPriceOnPriceList());
                boolean shouldShowPricing = (loggedInUser != null && loggedInUser.allowToViewPricing());
                // The tax-inclusive total is chosen only when the metadata says tax is included
                // and the kit is taxable. Otherwise the ex-tax total is shown.
                boolean shouldShowTaxIncluded = (AscoraApp.getMetaDataApi().isTaxIncluded() && kit.safeGetIsTaxable());
                boolean shouldDisplayOrNot = (shouldShowPrices  && shouldShowPricing);

                String price = null;
                boolean showPrice = shouldDisplayOrNot;
                boolean isSelectable = AscUtils.isTrue(this.isSelectable);

                // Visibility is set on every bind because a recycled row may still carry the
                // previous kit's state.
                kitPriceTextView.setVisibility(showPrice ? View.VISIBLE : View.GONE);
                kitCheckBox.setVisibility(isSelectable ? View.VISIBLE : View.GONE);

                if (shouldShowPricing && shouldShowPrices) {
                    price = shouldShowTaxIncluded ? kit.getTotalAmountIncTaxCurrency(entityID) : kit.getTotalAmountExTaxCurrency(entityID);
                }

                kitNameTextView.setText(kit.getName());
                kitPriceTextView.setText(price);
                // The checked state is bound only for selectable lists; otherwise the checkbox is
                // hidden.
                if (AscUtils.isTrue(this.isSelectable)) {
                    kitCheckBox.setChecked(kit.isChecked());
                }
            }
        } catch (Exception e) {
            return convertView;
        }

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.supplies_group_view, parent, false);
        }
        TextView headerText = convertView.findViewById(R.id.header);
        // The header text is the kit's first letter, produced by the same method setKits uses to
        // collect headers.
        String headerTitle = kits.get(position).getKitNameFirstLetter();
        headerText.setText(headerTitle);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Example: with headers [A, B], a kit whose name starts with B gets ID 1. A letter that
        // was never recorded, such as that of a kit with an empty name, gets -1 from indexOf.
        return headers.indexOf(kits.get(position).getKitNameFirstLetter());
    }
}
