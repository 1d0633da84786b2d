/*
 * Hooks a row holder implements to restyle itself when selected and cleared.
 */
package com.selbeto.ascora.ascobjects.DragAndDrop;

public interface ItemTouchHelperViewHolder {
    void onItemSelected();
    void onItemClear();
}
