/*
 * Lists equipment under sticky type headers, optionally with checkboxes for picking items.
 * setEquipments regroups items by equipment type name, in order of first appearance, and sorts
 * each group by numeric equipment number and then by title. It also records the distinct type
 * names in headers, whose index serves as each row's header id. getView fills each row's text
 * fields. In selectable mode it attaches the shared click listener, tags the row with its
 * equipment, and ticks the box when the equipment's ID matches one passed to updateSelected.
 * getHeaderView shows the type name and tints the header blue when the adapter is for a job.
 */
package com.selbeto.ascora.equipment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selbeto.ascora.R;
import com.selbeto.ascora.stickyheader.StickyListHeadersAdapter;
import com.db.entities.Equipment;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class EquipmentListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
    private List<Equipment> equipments;
    private View.OnClickListener listener;
    private List<Equipment> selectedEquipment;
    private Boolean isSelectable;
    private LinkedList<String> headers;
    private boolean isJob;

    public EquipmentListAdapter(Context context, Boolean isSelectable, boolean isJob) {
        this.context = context;
        this.isSelectable = isSelectable;
        this.isJob = isJob;
    }

    public void setEquipments(List<Equipment> equipments) {
        this.equipments = equipments;
        reorderEquipment();
        // Headers are rebuilt from the reordered list. Groups follow first-appearance order, so
        // header ids rise 0, 1, 2 down the list.
        headers = new LinkedList<>();
        for (Equipment equipment : equipments) {
            String type = equipment.getEquipmentTypeName();
            if (!headers.contains(type)) {
                headers.add(type);
            }
        }
    }

    private void reorderEquipment() {
        if (equipments == null || equipments.size() == 0) {
            return;
        }

        List<List<Equipment>> superList = new LinkedList<>();
        List<String> typeList = new LinkedList<>();

        // Get A list of types
        for (Equipment equipment : equipments) {
            if (!typeList.contains(equipment.getEquipmentTypeName())) {
                typeList.add(equipment.getEquipmentTypeName());
            }
        }

        // For each type, get all the equipment associated with that type
        for (String type : typeList) {
            List<Equipment> categoryList = new LinkedList<>();

            for (Equipment equipment : equipments) {
                // Exact, case-sensitive equality of type names decides the group.
                if (equipment.getEquipmentTypeName().compareTo(type) == 0) {
                    categoryList.add(equipment);
                }
            }

            superList.add(categoryList);
        }

        // For each list of equipment, sort them by number, then by title
        for (List<Equipment> equipmentList : superList) {
            Collections.sort(equipmentList, (o1, o2) -> {
                // Items are ordered by the values from getEquipmentNumberAsNumeric; only when
                // these are equal does the lowercased title decide the order.
                int isDifferent = o1.getEquipmentNumberAsNumeric().compareTo(o2.getEquipmentNumberAsNumeric());
                if (isDifferent == 0) {
                    isDifferent = o1.getEquipmentTitle().toLowerCase().compareTo(o2.getEquipmentTitle().toLowerCase());
                }
                return isDifferent;
            });
        }

        // Groups are joined in type order, replacing the field with a new list.
        equipments = new LinkedList<>();

        for (List<Equipment> categoryList : superList) {
            equipments.addAll(categoryList);
        }
    }

    @Override
    public int getCount() {
        return equipments == null ? 0 : equipments.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Equipment getItem(int position) {
        return equipments.get(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.equipment_item, parent, false);
        }


        TextView equipmentNumberText = convertView.findViewById(R.id.equipment_cell_number);
        TextView equipmentManufacturerText = convertView.findViewById(R.id.equipment_cell_manufacturer);
        TextView equipmentDateText = convertView.findViewById(R.id.equipment_cell_model_number);
        TextView equipmentModelNumberText = convertView.findViewById(R.id.equipment_cell_serial_number);
        TextView equipmentLocationText = convertView.findViewById(R.id.equipment_cell_location);
        TextView equipmentNameText = convertView.findViewById(R.id.equipment_cell_name);

        CheckBox equipmentCheckbox = convertView.findViewById(R.id.equipment_check_box);

        Equipment equipment = getItem(position);


        // The checkbox is hidden entirely when the list is not selectable.
        equipmentCheckbox.setVisibility(isSelectable ? View.VISIBLE : View.GONE);
        equipmentNumberText.setText(equipment.getEquipmentNumber());
        equipmentManufacturerText.setText(equipment.getManufacturer());
        equipmentDateText.setText(equipment.getModelNumber());
        equipmentModelNumberText.setText(equipment.getSerialNumber());
        equipmentLocationText.setText(equipment.getLocation());
        equipmentNameText.setText(equipment.getTitle());


        if (isSelectable) {
            // One listener serves every row; the equipment stored as the row's tag tells it which
            // item was clicked.
            convertView.setOnClickListener(listener);
            convertView.setTag(getItem(position));
            // Rows are recycled, so the box is cleared first; otherwise a row could keep the tick
            // of the item it showed before.
            equipmentCheckbox.setChecked(false);
            if (selectedEquipment != null) {
                for (Equipment selected : selectedEquipment) {
                    // Items are matched by equipment ID, not by object identity, so a different
                    // instance of the same equipment still counts as selected.
                    if (equipment.getEquipmentID().equals(selected.getEquipmentID())) {
                        equipmentCheckbox.setChecked(true);
                    }
                }
            }
        }

        return convertView;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.listener = onClickListener;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        //header
        if (convertView == null) {
            // A recycled header view is reused; its text is always overwritten below.
            convertView = LayoutInflater.from(context).inflate(R.layout.supplies_group_view, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.header);
        // The header shows the type name of the item at this position; items of the same type
        // share one header id.
        textView.setText(equipments.get(position).getEquipmentTypeName());

        if (isJob) {
            LinearLayout linearLayout = convertView.findViewById(R.id.container);
            linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.blue));
        }

        return convertView;

    }

    @Override
    public long getHeaderId(int position) {
        // The index of the row's type in headers is its header id. With headers [Pumps, Fans],
        // every Fans row gets id 1 and shares one sticky header.
        return headers.indexOf((equipments.get(position).getEquipmentTypeName()));
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void updateSelected(List<Equipment> selectedEquipments) {
        // Only the reference is stored. Checkboxes reflect the new selection the next time rows
        // are drawn, for example after notifyDataSetChanged.
        selectedEquipment = selectedEquipments;
    }
}
