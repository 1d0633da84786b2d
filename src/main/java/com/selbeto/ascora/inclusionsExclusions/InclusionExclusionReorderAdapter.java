/*
 * Feeds a drag-to-reorder RecyclerView with quotation inclusion or exclusion entries, held in one
 * static list that every instance shares. The constructor sorts the caller's list in place by
 * display order and copies it into that list. Pressing a row asks the OnStartDragListener to start
 * a drag. onItemMove and onItemDismiss edit the shared list and notify the view. getItems hands
 * out the shared list itself, so callers read the order the user left.
 */
package com.selbeto.ascora.inclusionsExclusions;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.DragAndDrop.ItemTouchHelperAdapter;
import com.selbeto.ascora.ascobjects.DragAndDrop.ItemTouchHelperViewHolder;
import com.selbeto.ascora.ascobjects.DragAndDrop.OnStartDragListener;
import com.db.entities.QuotationInclusionExclusion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InclusionExclusionReorderAdapter extends RecyclerView.Adapter<InclusionExclusionReorderAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Static, so a second adapter clears and replaces what the first one showed, and the contents
     * outlive the adapter.
     */
    public final static List<QuotationInclusionExclusion> mItems = new ArrayList<>();

    private final OnStartDragListener mDragStartListener;

    public List<QuotationInclusionExclusion> getItems(){
        return mItems;
    }

    public InclusionExclusionReorderAdapter(OnStartDragListener dragListener, List<QuotationInclusionExclusion> chosenItems) {
        mDragStartListener = dragListener;
        mItems.clear();

        if (chosenItems != null) {

            // Sorts the caller's list itself, ascending by display order with null orders last;
            // for example orders 3, null, 1 become 1, 3, null.
            Collections.sort(chosenItems, new Comparator<QuotationInclusionExclusion>() {
                @Override
                public int compare(QuotationInclusionExclusion obj1, QuotationInclusionExclusion obj2) {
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

            mItems.addAll(chosenItems);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inclusion_exclusion_reorder_item, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {

        QuotationInclusionExclusion master = mItems.get(position);
        holder.textName.setText(master.getText());


        holder.holderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // A press anywhere on the row, not just on the handle, starts a drag;
                    // returning false leaves the event for other handlers.
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });

    }

    @Override
    public void onItemDismiss(int position) {
        // Positions at or past the end are ignored rather than throwing.
        if (position < mItems.size()) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries instead of shifting the ones between them: moving 0 to 2 on A, B,
        // C gives C, B, A.
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        final View holderView;
        final TextView textName;
        final ImageView handleView;

        ItemViewHolder(View itemView) {
            super(itemView);
            holderView = itemView;
            textName = (TextView) itemView.findViewById(R.id.checklist_cell_name);
            handleView = (ImageView) itemView.findViewById(R.id.handle);
        }

        @Override
        public void onItemSelected() {
            // Light grey marks the row while it is picked up; onItemClear sets colour 0, which is
            // fully transparent.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }
}
