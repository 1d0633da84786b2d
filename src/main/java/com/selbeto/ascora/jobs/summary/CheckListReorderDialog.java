/*
 * A full-screen dialog for reordering checklist items by dragging, which returns the new order to
 * a Listener. newInstance stores the items, listener and entity type in fields. onCreateView
 * inflates the buttons and list. onViewCreated builds the RecyclerListAdapter and attaches an
 * ItemTouchHelper to the RecyclerView. The adapter calls back into onStartDrag, which starts a
 * drag through that helper. Save passes the adapter's current items to the listener; Cancel closes
 * without calling it.
 */
package com.selbeto.ascora.jobs.summary;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.DragAndDrop.OnStartDragListener;
import com.selbeto.ascora.ascobjects.DragAndDrop.RecyclerListAdapter;
import com.selbeto.ascora.ascobjects.DragAndDrop.SimpleItemTouchHelperCallback;
import com.selbeto.ascora.ascobjects.IAscCheckListItem;
import com.selbeto.ascora.db_helpers.EntityType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckListReorderDialog extends DialogFragment implements OnStartDragListener {

    public interface Listener extends Serializable {
        void onComplete(List<? extends IAscCheckListItem> result);
    }

    /**
     * Holds the same list object the caller passed in, not a copy, so any reordering the adapter
     * does in place also changes the caller's list.
     */
    private List<IAscCheckListItem> mItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private ItemTouchHelper mItemTouchHelper;
    private RecyclerListAdapter adapter;
    private Listener listener;
    private EntityType entityType;
    public static CheckListReorderDialog newInstance(List<? extends IAscCheckListItem> items, Listener listener,
                                                     EntityType entityType) {
        CheckListReorderDialog fragment = new CheckListReorderDialog();
        fragment.setList(items);
        fragment.setListener(listener);
        fragment.setEntityType(entityType);
        return fragment;
    }

    private void setEntityType(EntityType entityType) {
        this.entityType = entityType;
    }

    private void setListener(Listener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    private void setList(List<? extends IAscCheckListItem> items) {
        // The cast only changes the element type; no items are copied or checked.
        this.mItems = (List<IAscCheckListItem>) items;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle("Edit Checklist");
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.checklist_reorder_dialog, container, false);
        Button back = view.findViewById(R.id.checklist_cancel);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        });
        Button save = view.findViewById(R.id.checklist_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndDismiss();
            }
        });
        recyclerView = view.findViewById(R.id.list_view);
        return view;
    }

    private void saveAndDismiss() {
        // Sends the adapter's list, not mItems, so the result reflects the adapter's current
        // order. The adapter exists only once onViewCreated has run, and that happens before the
        // Save button can be tapped.
        listener.onComplete(adapter.getItems());
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by the adapter, which receives this fragment as its OnStartDragListener. It
        // relies on mItemTouchHelper, which is created in onViewCreated right after the adapter.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A system-recreated instance has no items, listener or entity type, so it closes instead
        // of showing.
        if (listener == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Only QUOTATION changes the look (green banner and buttons); every other entity type
        // keeps the layout's default colours.
        switch (entityType) {
            case QUOTATION:
                setQuotationColors(view);
                break;
            default:
                break;
        }
        recyclerView.setHasFixedSize(true);
        if (getContext() != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        adapter = new RecyclerListAdapter(this, mItems, true);
        recyclerView.setAdapter(adapter);
        // The callback wraps the adapter so that drag and move events the ItemTouchHelper detects
        // reach the adapter's items.
        SimpleItemTouchHelperCallback callback =
                new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.notifyDataSetChanged();
    }

    private void setQuotationColors(View view) {
        if (getContext() != null) {
            view.findViewById(R.id.banner).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green_check_in));
            view.findViewById(R.id.checklist_cancel).setBackgroundResource(R.drawable.button_background_green);
            view.findViewById(R.id.checklist_save).setBackgroundResource(R.drawable.button_background_green);
        }
    }

    @Override
    public int getTheme() {
        return R.style.FullScreenDialog;
    }
}
