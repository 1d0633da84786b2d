/*
 * Configures the equipment list's touch helper so rows can be swiped away to either side but never
 * dragged. The adapter passed in receives the swipe through the parent callback.
 */
package com.selbeto.ascora.quotations.details;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.ascobjects.DragAndDrop.ItemTouchHelperAdapter;
import com.selbeto.ascora.ascobjects.DragAndDrop.SimpleItemTouchHelperCallback;

public class EquipmentIItemTouchHelperCallback extends SimpleItemTouchHelperCallback {

    public EquipmentIItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        super(adapter);
    }

    @Override
         public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // Zero drag flags mean no drag direction is offered, which matches isLongPressDragEnabled
        // returning false.
        int dragFlags = 0;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }


}
