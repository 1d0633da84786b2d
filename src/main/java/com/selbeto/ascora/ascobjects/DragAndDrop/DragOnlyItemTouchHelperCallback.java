/*
 * Restricts item dragging to vertical moves: the movement flags allow only up and down drags with
 * no swipe directions, swiping is turned off, and a long press starts a drag.
 */
package com.selbeto.ascora.ascobjects.DragAndDrop;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class DragOnlyItemTouchHelperCallback extends SimpleItemTouchHelperCallback {

    public DragOnlyItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
