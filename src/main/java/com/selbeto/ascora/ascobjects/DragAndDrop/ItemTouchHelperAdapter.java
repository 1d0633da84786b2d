/*
 * Callbacks a list adapter implements to apply row moves and dismissals.
 */
package com.selbeto.ascora.ascobjects.DragAndDrop;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
