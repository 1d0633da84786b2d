/*
 * Binds checklist items to rows in one of two modes. In reorder mode each row shows a drag handle
 * and hides its checkbox, and touching the row asks the OnStartDragListener to start a drag; moves
 * and dismissals then edit the item list. In normal mode tapping a row toggles its checkbox and,
 * for job checklist items, reports completion through the checklist API, unless the current user
 * is missing or timesheet-only. Items live in a static list that every instance shares and that
 * each constructor refills.
 */
package com.selbeto.ascora.ascobjects.DragAndDrop;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.IAscCheckListItem;
import com.db.entities.JobCheckListItem;
import com.db.entities.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Static, so every adapter instance reads and writes this same list; getItems hands out the
     * live list, not a copy.
     */
    public static final List<IAscCheckListItem> mItems = new ArrayList<>();

    private final OnStartDragListener mDragStartListener;

    private boolean isReorder = false;

    public List<IAscCheckListItem> getItems() {
        return mItems;
    }

    /**
     * Sorts the passed list in place by display order parsed as an integer, so "10" comes after
     * "9", then copies it in; a null list leaves mItems empty.
     */
    public RecyclerListAdapter(OnStartDragListener dragStartListener, List<? extends IAscCheckListItem> items, boolean isReorder) {
        mDragStartListener = dragStartListener;
        this.isReorder = isReorder;

        mItems.clear();
        if (items != null) {
            Collections.sort(items, (i1, i2) -> Integer.valueOf(i1.getDisplayOrder()).compareTo(Integer.valueOf(i2.getDisplayOrder())));
            mItems.addAll(items);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.checklist_item_cell, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        final IAscCheckListItem item = mItems.get(position);
        String name = item.getName();

        // The placeholder {DisplayOrder} is matched case-insensitively and replaced by the item's
        // display order, e.g. name "Step {displayorder}" with order "3" shows "Step 3".
        holder.textName.setText(name.replaceAll("(?i)" + Pattern.quote("{DisplayOrder}"), item.getDisplayOrder()));
        holder.checkBox.setChecked(item.isCompleted());

        // Holders are recycled, so each branch resets the click and touch listeners a previous
        // binding may have left.
        if (isReorder) {
            holder.handleView.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.holderView.setOnClickListener(null);
            enableHolderDrag(holder);
        } else {
            holder.handleView.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);

            disableHolderDrag(holder);

            User user = AscoraApp.getUserApi().getCurrentUser();
            // A missing user is treated like a timesheet-only user, so the row gets no click
            // handler.
            boolean isTimeSheetUser = user == null || user.isTimeSheetOnly();

            if (!isTimeSheetUser) {
                holder.holderView.setOnClickListener(view -> {
                    // The box is flipped first and its new state picks the API call; items that
                    // are not JobCheckListItem only change the box.
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                    if (item instanceof JobCheckListItem) {
                        if (holder.checkBox.isChecked()) {
                            AscoraApp.getCheckListApi().MarkJobCheckListItemAsComplete((JobCheckListItem) item);
                        } else {
                            AscoraApp.getCheckListApi().MarkJobCheckListItemAsIncomplete((JobCheckListItem) item);
                        }
                    }
                });
            } else {
                holder.holderView.setOnClickListener(null);
            }
        }
    }

    private void enableHolderDrag(final ItemViewHolder holder) {
        holder.holderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN starts the drag; returning false lets the touch still reach the
                // row's other handlers.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });

    }


    private void disableHolderDrag(final ItemViewHolder holder) {
        holder.holderView.setOnTouchListener(null);
    }

    @Override
    public void onItemDismiss(int position) {
        // Positions at or past the end are ignored.
        if (position < mItems.size()) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries and returns true so the move is accepted.
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public final TextView textName;
        public final CheckBox checkBox;
        public final View holderView;
        public final ImageView handleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            holderView = itemView;
            textName = itemView.findViewById(R.id.checklist_cell_name);
            checkBox = itemView.findViewById(R.id.checklist_cell_checkbox);
            handleView = itemView.findViewById(R.id.handle);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // Zero is a fully transparent color, undoing the gray set on selection.
            itemView.setBackgroundColor(0);
        }
    }
}
