/*
 * Backs a sticky-header list of every inclusion or every exclusion, grouped under group-name
 * headers, with optional tick boxes. The constructor loads the items and groups for the type from
 * the app's inclusion-exclusion API. It then flattens the items into group order and display
 * order, and marks as checked those matching the quotation's selected entries. The checked state
 * lives on the InclusionExclusion objects, so getView, row clicks, setSelectedItems and
 * getSelectedList all read and write the same flags. getHeaderId gives every row of one group the
 * same id, so those rows share a header.
 */
package com.selbeto.ascora.inclusionsExclusions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.InclusionExclusionType;
import com.selbeto.ascora.stickyheader.StickyListHeadersAdapter;
import com.selbeto.ascora.stickyheader.StickyListHeadersListView;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.InclusionExclusion;
import com.db.entities.InclusionExclusionGroup;
import com.db.entities.QuotationInclusionExclusion;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class InclusionsExclusionsListAdapter extends BaseAdapter implements StickyListHeadersAdapter {


    public static InclusionsExclusionsListAdapter newInstance(Context context, Boolean isSelectable, StickyListHeadersListView listView, List<QuotationInclusionExclusion> selectedItems, InclusionExclusionType type) {
        return new InclusionsExclusionsListAdapter(context, isSelectable, listView, selectedItems, type);
    }


    private Context context;

    /**
     * These stay null when the type matches neither case, since the switches have no default.
     */
    private @Nullable List<InclusionExclusion> items;
    private @Nullable List<InclusionExclusionGroup> groups;

    private Boolean isSelectable;
    private StickyListHeadersListView listView;
    private InclusionExclusionType type;

    private InclusionsExclusionsListAdapter(Context c, Boolean isSelectable, StickyListHeadersListView listView, List<QuotationInclusionExclusion> selectedItems, InclusionExclusionType type) {
        this.context = c;
        this.isSelectable = isSelectable;
        this.listView = listView;
        this.type = type;

        getItemsForType();
        getGroupsForType();
        // Must run after both loads, because it sorts groups and rebuilds items from them; the
        // selection is then applied to the objects of the rebuilt list.
        reorderItems();

        setSelectedItems(selectedItems);

    }

    private void getItemsForType(){
        switch (this.type){
            case INCLUSION:
                items = AscoraApp.getInclusionExclusionApi().getAllInclusions();
                break;
            case EXCLUSION:
                items = AscoraApp.getInclusionExclusionApi().getAllExclusions();
                break;
        }
    }

    private void getGroupsForType(){
        switch (this.type){
            case INCLUSION:
                groups = AscoraApp.getInclusionExclusionApi().getInclusionGroups();
                break;
            case EXCLUSION:
                groups = AscoraApp.getInclusionExclusionApi().getExclusionGroups();
                break;
        }
    }

    /**
     * Rebuilds items group by group: groups, and the items within each group, sort ascending by
     * display order with nulls last, and items whose group ID matches no group are left out. For
     * example, groups A (order 2) and B (order 1) with items a1 (A, 1), b1 (B, none) and b2 (B, 0)
     * give b2, b1, a1.
     */
    private void reorderItems(){
        List<InclusionExclusion> reordered = new LinkedList<>();

        // Sorts the groups list itself, so getHeaderId and getGroupForItem later see this order.
        Collections.sort(groups, new Comparator<InclusionExclusionGroup>() {
            @Override
            public int compare(InclusionExclusionGroup obj1, InclusionExclusionGroup obj2) {
                if (obj1.getDisplayOrder() == null && obj2.getDisplayOrder() != null) {
                    return 1;
                } else if (obj1.getDisplayOrder() != null && obj2.getDisplayOrder() == null) {
                    return -1;
                } else if (obj1.getDisplayOrder() == null && obj2.getDisplayOrder() == null) {
                    return 0;
                }
                return obj1.getDisplayOrder() - obj2.getDisplayOrder();
            }
        });


        for (InclusionExclusionGroup group : groups){
            List<InclusionExclusion> groupItems = new LinkedList<>();
            // Each group scans every item, so the cost grows with groups times items.
            for (InclusionExclusion exclusion : items){
                if (AscUtils.equals(exclusion.getInclusionExclusionGroupID(), group.getInclusionExclusionGroupID())){
                    groupItems.add(exclusion);
                }
            }

            Collections.sort(groupItems, new Comparator<InclusionExclusion>() {
                @Override
                public int compare(InclusionExclusion obj1, InclusionExclusion obj2) {
                    if (obj1.getDisplayOrder() == null && obj2.getDisplayOrder() != null) {
                        return 1;
                    } else if (obj1.getDisplayOrder() != null && obj2.getDisplayOrder() == null) {
                        return -1;
                    } else if (obj1.getDisplayOrder() == null && obj2.getDisplayOrder() == null) {
                        return 0;
                    }
                    return obj1.getDisplayOrder() - obj2.getDisplayOrder();
                }
            });

            reordered.addAll(groupItems);
        }

        items = reordered;
    }

    public void setSelectedItems(List<QuotationInclusionExclusion> selectedItems){


        // Clearing all flags first makes each call replace the previous selection; an empty
        // selection leaves nothing checked.
        for (InclusionExclusion exclusion : items){
            exclusion.setIsChecked(false);
        }

        for (QuotationInclusionExclusion item : selectedItems){
            int index = 0;
            int chosenIndex = -1;
            // The scan does not stop at a match, so if two items share an ID only the later one is
            // checked; selected entries with no matching item are skipped.
            for (InclusionExclusion exclusion : items){
                if (AscUtils.equals(exclusion.getInclusionExclusionID(), item.getInclusionExclusionID())){
                    chosenIndex = index;
                }
                index += 1;
            }
            if (chosenIndex != -1){
                items.get(chosenIndex).setIsChecked(true);
            }
        }
    }

    public void setItems(List<InclusionExclusion> items){
        this.items = items;
        // The new items keep whatever isChecked they already carry; only the ordering against the
        // current groups is redone.
        reorderItems();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public InclusionExclusion getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the name, box and click handler are set again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.inclusion_exclusion_list_item, parent, false);
        }

        TextView itemName = (TextView) convertView.findViewById(R.id.kit_name);
        CheckBox itemCheckBox = (CheckBox) convertView.findViewById(R.id.kit_check_box);

        final InclusionExclusion item = items.get(position);
        itemName.setText(item.getText());


        if (AscUtils.isTrue(isSelectable)) {
            itemCheckBox.setChecked(item.isChecked());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click toggles the item's own flag, then copies it to the box and to the
                    // list view's checked state for that row.
                    item.setIsChecked(!item.isChecked());
                    itemCheckBox.setChecked(item.isChecked());

                    listView.setItemChecked(listView.getPositionForView(v), item.isChecked());
                }
            });
        } else {
            // Hidden in read-only mode, where no click handler is set.
            itemCheckBox.setVisibility(View.GONE);
        }

        return convertView;

    }

    @Override
    public View getHeaderView(int position,View convertView,ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.inclusions_exclusions_group_view, parent, false);
        }

        TextView header = (TextView) convertView.findViewById(R.id.header);

        // The header shows the name of the group that the item at this row belongs to.
        InclusionExclusion item = items.get(position);
        InclusionExclusionGroup group = getGroupForItem(item.getInclusionExclusionGroupID());
        if (group != null){
            header.setText(group.getGroupName());
        }

        return convertView;
    }

    /**
     * Linear scan returning the first group with the given ID, or null if none has it.
     */
    private InclusionExclusionGroup getGroupForItem(String groupId){

        for (InclusionExclusionGroup group : groups){
            if (AscUtils.equals(group.getInclusionExclusionGroupID(), groupId)){
                return group;
            }
        }
        return null;
    }

    @Override
    public long getHeaderId(int position) {
        // Returns the group's index in the sorted groups list, so with groups sorted as B, A the
        // rows b2, b1, a1 get ids 0, 0, 1; position is returned only when no group matches.
        int index = 0;
        for (InclusionExclusionGroup group : groups){
            if (AscUtils.equals(group.getInclusionExclusionGroupID(), items.get(position).getInclusionExclusionGroupID())){
                return index;
            }
            index += 1;
        }
        return position;
    }


    /**
     * Collects the checked items in display order.
     */
    public List<InclusionExclusion> getSelectedList(){
        List<InclusionExclusion> selected = new LinkedList<>();
        for (InclusionExclusion exclusion : items){
            if (exclusion.isChecked()){
                selected.add(exclusion);
            }
        }

        return selected;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
