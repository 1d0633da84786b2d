/*
 * Shows equipment records as read-only rows, collapsing any field whose value is empty and always
 * hiding the check box. The adapter keeps the list reference it was given and works on it
 * directly. A swipe dismissal removes the entry from that same list and redraws every row, while
 * move requests are refused. A touch-down on a row hands its holder to the drag listener.
 * JobHolder caches the child views once and switches the row background while the touch helper has
 * it selected.
 */
package com.selbeto.ascora.quotations.details;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.DragAndDrop.ItemTouchHelperAdapter;
import com.selbeto.ascora.ascobjects.DragAndDrop.ItemTouchHelperViewHolder;
import com.selbeto.ascora.ascobjects.DragAndDrop.OnStartDragListener;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Equipment;

import java.util.List;

public class EquipmentRecyclerAdapter extends RecyclerView.Adapter<EquipmentRecyclerAdapter.JobHolder> implements ItemTouchHelperAdapter {

    private List<Equipment> equipmentList;
    private Context context;
    private OnStartDragListener mOnStartDragListener;
    /**
     * The context may be null, in which case rows keep the layout's own background. The list may
     * be null, in which case getItemCount reports no rows.
     */
    public EquipmentRecyclerAdapter(OnStartDragListener dragListener, List<Equipment> equipmentList, Context context) {

        mOnStartDragListener = dragListener;
        this.equipmentList = equipmentList;
        this.context = context;
    }

    @Override
    public JobHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.equipment_item, parent, false);

        return new JobHolder(view);
    }

    @Override
    public void onBindViewHolder(final JobHolder holder, int position) {
        // Reads the entry at the holder's current adapter position rather than at the position
        // argument.
        Equipment equipment = equipmentList.get(holder.getAdapterPosition());


        // Without a context no background is set, so a recycled row keeps whatever colour it last
        // had.
        if (context != null) {
            holder.view.setBackgroundColor(ContextCompat.getColor(context,R.color.really_really_light_grey));
        }
        holder.name.setText(equipment.getTitle());
        // Each field is hidden when its value is empty so a blank field leaves no gap. The same
        // pattern repeats for every field below.
        holder.name.setVisibility(AscUtils.isEmpty(equipment.getTitle()) ? View.GONE : View.VISIBLE);

        holder.number.setText(equipment.getEquipmentNumber());
        holder.number.setVisibility(AscUtils.isEmpty(equipment.getEquipmentNumber()) ? View.GONE : View.VISIBLE);

        holder.location.setText(equipment.getLocation());
        holder.location.setVisibility(AscUtils.isEmpty(equipment.getLocation()) ? View.GONE : View.VISIBLE);

        holder.manufacturer.setText(equipment.getManufacturer());
        holder.manufacturer.setVisibility(AscUtils.isEmpty(equipment.getManufacturer()) ? View.GONE : View.VISIBLE);

        holder.modelNumber.setText(equipment.getModelNumber());
        holder.modelNumber.setVisibility(AscUtils.isEmpty(equipment.getModelNumber()) ? View.GONE : View.VISIBLE);

        holder.serialNumber.setText(equipment.getSerialNumber());
        holder.serialNumber.setVisibility(AscUtils.isEmpty(equipment.getSerialNumber()) ? View.GONE : View.VISIBLE);

        // The check box from the shared layout is never used in this list.
        holder.checkBox.setVisibility(View.GONE);

        // Reports a drag start on every touch-down. Returning false leaves the event to normal
        // handling, so swipes and clicks still reach the row. The callback in this package offers
        // no drag direction.
        holder.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mOnStartDragListener.onStartDrag(holder);
                }

                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with a null list.
        return equipmentList == null ? 0 : equipmentList.size();
    }


    @Override
    public void onItemDismiss(int position) {
        // Removes the entry from the caller's list as well, since the adapter holds that same
        // reference. notifyDataSetChanged rebinds all rows instead of animating the removal.
        equipmentList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Returning false refuses every move, so the list order never changes.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        return false;
    }

    /**
     * Holds the child views looked up once per inflated row so that binding does no further
     * lookups.
     */
    class JobHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        View view;
        TextView name;
        TextView number;
        TextView manufacturer;
        TextView modelNumber;
        TextView serialNumber;
        TextView location;
        CheckBox checkBox;

        private JobHolder(View itemView) {
            super(itemView);
            this.view = itemView;


            name = itemView.findViewById(R.id.equipment_cell_name);
            number =itemView.findViewById(R.id.equipment_cell_number);
            manufacturer =itemView.findViewById(R.id.equipment_cell_manufacturer);
            modelNumber =itemView.findViewById(R.id.equipment_cell_model_number);
            serialNumber =itemView.findViewById(R.id.equipment_cell_serial_number);
            location =itemView.findViewById(R.id.equipment_cell_location);
            checkBox =itemView.findViewById(R.id.equipment_check_box);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        /**
         * Zero is a transparent colour, so clearing drops the grey that onBindViewHolder set until
         * the row is bound again.
         */
        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }
}
