/*
 * Callback the adapter uses to ask its host to begin dragging a row.
 */
package com.selbeto.ascora.ascobjects.DragAndDrop;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
