/*
 * Shows a quotation's inclusions or exclusions in their display order and lets the user edit,
 * delete and renumber them, saving each change through the inclusion/exclusion API at once. The
 * constructor stores the caller's list and sorts it in place by display order, so the caller's
 * list is reordered, and it later shrinks on delete too. Tapping a title opens a text dialog that
 * saves the edited item. The delete handle, shown only in delete mode, removes the item from
 * storage and from the list. calculateDisplayOrders writes the current list order back as display
 * orders.
 */
package com.selbeto.ascora.ascobjects;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.DragAndDrop.ItemTouchHelperViewHolder;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.QuotationInclusionExclusion;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InclusionExclusionAdapter extends RecyclerView.Adapter<InclusionExclusionAdapter.InclusionExlusionVH> {

    private List<QuotationInclusionExclusion> list;
    private Context context;
    private boolean deleteMode;

    /**
     * Only chooses the singular wording in the edit dialog title.
     */
    private InclusionExclusionType type;

    public InclusionExclusionAdapter(Context context, List<QuotationInclusionExclusion> list, InclusionExclusionType type, boolean deleteMode) {
        this.type = type;
        // The list must be set before sorting, since reorderList reads the field.
        this.setList(list);
        reorderList();
        this.context = context;
        this.deleteMode = deleteMode;
    }

    class InclusionExlusionVH extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        public TextView title;
        ImageView deleteHandle;

        InclusionExlusionVH(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            deleteHandle = (ImageView) view.findViewById(R.id.delete_handle);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // Colour 0 is fully transparent, removing the highlight set in onItemSelected.
            itemView.setBackgroundColor(0);
        }
    }

    private void adjustText(final QuotationInclusionExclusion item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (type == InclusionExclusionType.INCLUSION) {
            builder.setTitle("Enter new text for " + AscoraApp.getTranslationApi().getInclusionSingle());
        } else {
            builder.setTitle("Enter new text for " + AscoraApp.getTranslationApi().getExclusionSingle());
        }

        final EditText editText = new EditText(context);
        editText.setText(item.getText());
        editText.requestFocus();
        builder.setView(editText);

        builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Input that AscUtils.isEmpty reports as empty is saved as an empty string.
                item.setText(AscUtils.isEmpty(editText.getText()) ? "" : editText.getText().toString());

                AscoraApp.getInclusionExclusionApi().saveQuotationInclusionExclusion(item);

                notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    @Override
    public InclusionExlusionVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View switchLayout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inclusion_exclusion_item, parent, false);

        return new InclusionExlusionVH(switchLayout);
    }

    @Override
    public void onBindViewHolder(final InclusionExlusionVH holder, final int position) {
        final QuotationInclusionExclusion item = getList().get(position);
        holder.title.setText(item.getText());
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; every delete calls
                // notifyDataSetChanged, which rebinds rows so these captured positions are
                // renewed.
                adjustText(list.get(position));
            }
        });

        holder.deleteHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuotationInclusionExclusion inclusionExclusion = list.get(position);
                AscoraApp.getInclusionExclusionApi().deleteQuotationInclusionExclusion(inclusionExclusion);

                // Removed by object, then all rows rebind so the captured positions shift down.
                getList().remove(inclusionExclusion);
                notifyDataSetChanged();
            }
        });

        // Outside delete mode the handle is GONE, so it takes no space in the row.
        holder.deleteHandle.setVisibility((deleteMode ? View.VISIBLE : View.GONE));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (getList() == null)
            return 0;
        return getList().size();
    }

    /**
     * Renumbers from 0 in current list order and saves each item, e.g. items [c, a, b] get orders
     * 0, 1 and 2 in that order.
     */
    public void calculateDisplayOrders(){
        int i = 0;
        for(QuotationInclusionExclusion item : getList()){
            item.setDisplayOrder(i++);
            AscoraApp.getInclusionExclusionApi().saveQuotationInclusionExclusion(item);
        }
    }

    /**
     * @return the list
     */
    private List<QuotationInclusionExclusion> getList() {
        // The accessors and the sort all lock on the adapter itself.
        synchronized (this) {
            return list;
        }
    }

    /**
     * @param list the list to set
     */
    private void setList(List<QuotationInclusionExclusion> list) {
        synchronized (this) {
            this.list = list;
        }
    }

    private void reorderList() {
        synchronized (this) {
            if(list == null)
                return;
            //now put them in the order that the user sees them
            Collections.sort(list, new Comparator<QuotationInclusionExclusion>() {
                @Override
                public int compare(QuotationInclusionExclusion item1, QuotationInclusionExclusion item2) {
                    // Ascending by display order: orders 2 and 5 give -3, so 2 comes first.
                    return item1.getDisplayOrder() - item2.getDisplayOrder();
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // The ID follows the position, not the item.
        return position;
    }
}
