/*
 * Shows a full-screen dialog in which the user drags quotation inclusion or exclusion entries into
 * a new order, then saves or cancels. newInstance keeps the list, listener, entity type and
 * inclusion-or-exclusion type in plain fields, not in arguments. onCreateView sets the title,
 * wires Cancel and Save and finds the RecyclerView. onViewCreated then builds the reorder adapter
 * and an ItemTouchHelper on it, and presses on the adapter's rows come back through onStartDrag to
 * that helper. Save passes the adapter's list to the listener and dismisses.
 */
package com.selbeto.ascora.inclusionsExclusions;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.DragAndDrop.OnStartDragListener;
import com.selbeto.ascora.ascobjects.DragAndDrop.SimpleItemTouchHelperCallback;
import com.selbeto.ascora.ascobjects.InclusionExclusionType;
import com.selbeto.ascora.db_helpers.EntityType;
import com.db.entities.QuotationInclusionExclusion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InclusionExclusionReorderDialog extends DialogFragment implements OnStartDragListener {
    /**
     * Replaced by the caller's list in setList; the adapter later sorts that list in place.
     */
    private List<QuotationInclusionExclusion> mItems = new ArrayList<>();
    private EntityType entityType;
    private InclusionExclusionType type;
    private RecyclerView recyclerView;

    private ItemTouchHelper mItemTouchHelper;
    private InclusionExclusionReorderAdapter adapter;

    private Listener listener;

    public static InclusionExclusionReorderDialog newInstance(List<QuotationInclusionExclusion> items, Listener listener, EntityType entityType, InclusionExclusionType type){
        InclusionExclusionReorderDialog dialog = new InclusionExclusionReorderDialog();
        dialog.setList(items);
        dialog.setListener(listener);
        dialog.setEntityType(entityType);
        dialog.setInclusionOrExclusion(type);
        return dialog;
    }

    private void setInclusionOrExclusion(InclusionExclusionType type) {
        this.type = type;
    }

    private void setEntityType(EntityType entityType) {
        this.entityType = entityType;
    }

    private void setListener(Listener listener) {
        this.listener = listener;
    }

    private void setList(List<QuotationInclusionExclusion> inclusions) {
        mItems = inclusions;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle("Edit Checklist");
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.checklist_reorder_dialog, container, false);

        TextView titleField = (TextView) view.findViewById(R.id.title);
        // Any type other than INCLUSION gets the exclusion plural.
        titleField.setText(type == InclusionExclusionType.INCLUSION ? AscoraApp.getTranslationApi().getInclusionPlural() : AscoraApp.getTranslationApi().getExclusionPlural());


        Button cancelButton = (Button) view.findViewById(R.id.checklist_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getDialog can return null, so the click dismisses only when a dialog exists.
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        });

        Button saveButton = (Button) view.findViewById(R.id.checklist_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndDismiss();
            }
        });


        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);

        return view;
    }

    private void saveAndDismiss() {
        // getItems returns the adapter's shared static list, so the listener receives the order
        // after all drags and removals, not the list given to newInstance.
        this.listener.onComplete(adapter.getItems());
        dismiss();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // The helper is created in onViewCreated, before any row exists that could be pressed.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A system-recreated instance has no items, entity type or listener, so it closes instead
        // of showing.
        if (listener == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Only quotations get the green banner and buttons; other entity types keep the layout's
        // defaults.
        switch (entityType){
            case QUOTATION:
                setQuotationColors(view);
                break;
            default:
                break;
        }

        recyclerView.setHasFixedSize(true);

        // Without a context no layout manager is set, and a RecyclerView without one lays out no
        // rows.
        if (getContext() != null){
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        // Building the adapter sorts mItems by display order and copies it into the adapter's
        // static list.
        adapter = new InclusionExclusionReorderAdapter(this, mItems);
        recyclerView.setAdapter(adapter);

        // The callback is given the adapter, whose onItemMove and onItemDismiss edit the shared
        // list.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.notifyDataSetChanged();
    }

    private void setQuotationColors(View view){
        if (getContext() != null){
            View banner = view.findViewById(R.id.banner);
            int backgroundColor = ContextCompat.getColor(getContext(), R.color.green_check_in);
            banner.setBackgroundColor(backgroundColor);


            Button cancel = view.findViewById(R.id.checklist_cancel);
            cancel.setBackgroundResource(R.drawable.button_background_green);

            Button save = view.findViewById(R.id.checklist_save);
            save.setBackgroundResource(R.drawable.button_background_green);
        }
    }

    public interface Listener extends Serializable {
        void onComplete(List<QuotationInclusionExclusion> updatedItems);
    }


    @Override
    public int getTheme() {
        // The full-screen style applies to the dialog this fragment creates.
        return R.style.FullScreenDialog;
    }
}
