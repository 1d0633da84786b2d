/*
 * Shows a quotation's equipment grouped under sticky headers by equipment type, with optional
 * checkboxes for selection. setEquipments stores the list, regroups and sorts it in
 * reorderEquipment, and then rebuilds the header list from it, so both must run in that order
 * before rows and headers are bound. getHeaderId maps each row to the index of its type in
 * headers, which gives consecutive rows of one type the same header. getView binds each row and
 * reports checkbox changes to the Listener after flipping the item's checked flag.
 */
package com.selbeto.ascora.quotations.equipment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.stickyheader.StickyListHeadersAdapter;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.QuotationEquipment;
import com.db.entities.User;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class QuotationEquipmentListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Callback told about an item after its checked flag has been flipped by the row's checkbox.
     */
    abstract static class Listener {
        public abstract void onItemClicked(QuotationEquipment equipment);
    }

    private Listener listener;
    /**
     * After a non-empty setEquipments this holds the new regrouped list built in reorderEquipment,
     * not the caller's list; null or empty input is kept as passed.
     */
    private List<QuotationEquipment> equipments;
    /**
     * Controls both whether the checkbox is shown and whether its changes update the item and
     * reach the listener.
     */
    private boolean isSelectable;

    /**
     * Distinct type names in order of first appearance; a name's index is its header id.
     */
    private LinkedList<String> headers;

    public QuotationEquipmentListAdapter(boolean isSelectable, Listener listener) {
        this.isSelectable = isSelectable;
        this.listener = listener;
    }

    public List<QuotationEquipment> getList(){
        // Gives callers an empty list rather than null before any equipment has been set.
        return equipments == null ? Collections.<QuotationEquipment> emptyList() : equipments;
    }

    @Override
    public long getHeaderId(int position) {
        try {
            QuotationEquipment item = equipments.get(position);
            // Example: with headers [Pump, Valve], every Valve row returns 1; since headers is
            // built from the same list, each type is found.
            if (item != null) return headers.indexOf(item.getEquipmentTypeName());
        } catch (Exception e) {
        }
        // Fallback when the lookup throws or the item is null: the index of the first header,
        // which is 0.
        return headers.indexOf(headers.getFirst());
    }

    @Override
    public int getCount() {
        return equipments == null ? 0 : equipments.size();
    }

    @Override
    public QuotationEquipment getItem(int position) {
        return equipments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids follow the current ordering.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public void setEquipments(List<QuotationEquipment> equipments) {
        this.equipments = equipments;
        // Reorder runs first so the list that getView, getHeaderView and getHeaderId index is the
        // grouped one; headers keep the same type order either way because grouping preserves
        // first appearance.
        reorderEquipment();
        updateHeaders();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Header layout is shared with supplies; the background is recoloured only on fresh
            // inflation, and recycled headers keep that colour.
            view = inflater.inflate(R.layout.supplies_group_view, parent, false);
            //colors changing
            try {
                LinearLayout l = (LinearLayout) view.findViewById(R.id.container);
                if (l!=null) l.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.green_check_in));
            } catch (Exception e) {
            }
        }
        TextView text = (TextView) view.findViewById(R.id.header);
        try {
            // The header label is taken from the row at the given position, whose type is the type
            // of that header.
            QuotationEquipment item = equipments.get(position);
            if (item != null && text != null)
                text.setText(item.getEquipmentTypeName());
        } catch (Exception e) {

        }
        return view;
    }

    private void updateHeaders() {
        headers = new LinkedList<>();
        // A null list leaves headers empty rather than null.
        if (equipments == null) return;
        for (QuotationEquipment equipment : equipments) {
            if (!headers.contains(equipment.getEquipmentTypeName()))
                headers.add(equipment.getEquipmentTypeName());
        }
    }

    //reorder equipments to group them by types
    private void reorderEquipment() {
        if (equipments == null || equipments.size() == 0) return;
        List<List<QuotationEquipment>> typedEquipment = new LinkedList<>();
        //creating equipment types
        List<String> types = new LinkedList<>();
        for (QuotationEquipment equipment : equipments) {
            // Types are collected in first-appearance order, so groups come out in the order their
            // first item appeared.
            if (!types.contains(equipment.getEquipmentTypeName())) types.add(equipment.getEquipmentTypeName());
        }
        //create segmented equipments
        for (String type : types) {
            List<QuotationEquipment> segmentedList = new LinkedList<>();
            for (QuotationEquipment equipment : equipments) {
                // Matching is exact and case-sensitive, so "Pump" and "pump" form separate groups.
                if (equipment.getEquipmentTypeName().compareTo(type) == 0)
                    segmentedList.add(equipment);
            }
            typedEquipment.add(segmentedList);
        }
        //sorting segments lists
        for (List<QuotationEquipment> segment : typedEquipment) {
            // Within a group rows are ordered by getEquipmentNumberAsNumeric, then by lower-cased
            // title; for two rows with equal numbers titled "beta" and "Alpha", "alpha" sorts
            // first.
            Collections.sort(segment, (a, b) -> {
                int result = a.getEquipmentNumberAsNumeric().compareTo(b.getEquipmentNumberAsNumeric());
                if (result == 0)
                    result = a.getEquipmentTitle().toLowerCase().compareTo(
                            b.getEquipmentTitle().toLowerCase());
                return result;
            });
        }
        //recreate equipments from sorted segments in correct order
        equipments = new LinkedList<>();
        for (List<QuotationEquipment> segment : typedEquipment) {
            equipments.addAll(segment);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled, so every field, visibility and listener is reset on each bind to
        // avoid showing a previous item's state.
        View view = convertView;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.job_equipment_item, parent, false);
        }

        TextView number = (TextView) view.findViewById(R.id.equipment_cell_number);
        TextView manufacturer = (TextView) view.findViewById(R.id.equipment_cell_manufacturer);
        TextView model_number = (TextView) view.findViewById(R.id.equipment_cell_model_number);
        TextView serial_number = (TextView) view.findViewById(R.id.equipment_cell_serial_number);
        TextView location = (TextView) view.findViewById(R.id.equipment_cell_location);
        EditText comments = (EditText) view.findViewById(R.id.equipment_cell_comments);
        RadioGroup testSegment = (RadioGroup) view.findViewById(R.id.equipment_test_segment);
        CheckBox check_box = (CheckBox) view.findViewById(R.id.jobequipment_check_box);
        TextView name = (TextView) view.findViewById(R.id.equipment_cell_name);

        // Any exception while binding is swallowed and the row is returned as far as it got.
        try {
            QuotationEquipment item = equipments.get(position);
            if (item != null) {
                // The test segment and comments flags are never set true below, so those views are
                // always hidden in this list.
                boolean visible_number = false, visible_manufacturer = false, visible_model_number = false,
                        visible_serial_number = false, visible_location = false, visible_name = false,
                        visible_test_segment = false, visible_check_box = false, visible_comments = false;
                boolean should_be_clickable = false;

                User user = AscoraApp.getUserApi().getCurrentUser();

                visible_number = !AscUtils.isBlank(item.getEquipmentNumber());
                visible_manufacturer = !AscUtils.isBlank(item.getEquipmentManufacturer());
                visible_model_number = !AscUtils.isBlank(item.getEquipmentModelNumber());
                visible_serial_number = !AscUtils.isBlank(item.getEquipmentSerialNumber());
                visible_location = !AscUtils.isBlank(item.getEquipmentLocation());
                visible_name = !AscUtils.isBlank(item.getEquipmentTitle());

                // With no user or a timesheet-only user, the row ignores taps and the checkbox is
                // hidden.
                should_be_clickable = user != null && !user.getTimesheetOnly();

                visible_check_box = isSelectable && user != null && !user.getTimesheetOnly();

                number.setText(item.getEquipmentNumber());
                manufacturer.setText(item.getEquipmentManufacturer());
                model_number.setText(item.getEquipmentModelNumber());
                serial_number.setText(item.getEquipmentSerialNumber());
                location.setText(item.getEquipmentLocation());
                name.setText(item.getEquipmentTitle());

                number.setVisibility(visible_number ? View.VISIBLE : View.GONE);
                manufacturer.setVisibility(visible_manufacturer ? View.VISIBLE : View.GONE);
                model_number.setVisibility(visible_model_number ? View.VISIBLE : View.GONE);
                serial_number.setVisibility(visible_serial_number ? View.VISIBLE : View.GONE);
                location.setVisibility(visible_location ? View.VISIBLE : View.GONE);
                name.setVisibility(visible_name ? View.VISIBLE : View.GONE);
                testSegment.setVisibility(visible_test_segment ? View.VISIBLE : View.GONE);
                check_box.setVisibility(visible_check_box ? View.VISIBLE : View.GONE);
                comments.setVisibility(visible_comments ? View.VISIBLE : View.GONE);
                // The old listener is cleared before restoring the checked state so that binding a
                // recycled row does not fire the previous item's callback.
                check_box.setOnCheckedChangeListener(null);
                check_box.setChecked(item.isChecked());
                // The item flips its own flag instead of copying isChecked; this stays in step
                // because the listener fires only on a real change and state is restored from the
                // item on each bind.
                check_box.setOnCheckedChangeListener(!isSelectable ? null : (buttonView, isChecked) -> {
                    item.setIsChecked(!item.isChecked());
                    listener.onItemClicked(item);
                });
                if (should_be_clickable) {
                    // A row tap toggles the checkbox, which goes through the listener above, so
                    // tapping the row and tapping the box give the same result.
                    view.setOnClickListener((v) -> {
                        check_box.setChecked(!check_box.isChecked());
                    });
                } else {
                    view.setOnClickListener(null);
                }
            }
        } catch (Exception e) {

        }

        return view;
    }
}
