// Stand-in for Groupie's Item (library not served): one adapter row, a group of one, whose
// layout is also its view type.
package com.xwray.groupie;

import android.view.View;

public abstract class Item<VH extends GroupieViewHolder> implements Group {

    @SuppressWarnings("unchecked")
    public VH createViewHolder(View itemView) {
        return (VH) new GroupieViewHolder(itemView);
    }

    public abstract void bind(VH viewHolder, int position);

    /** Called when the row's view is recycled; the item lets go of the view here. */
    public void unbind(VH viewHolder) {
    }

    public abstract int getLayout();

    public int getViewType() {
        return getLayout();
    }

    /** Whether other stands for the same row (diffing); by default only the item itself. */
    public boolean isSameAs(Item<?> other) {
        return this == other;
    }

    /** Whether the row would look the same bound to other (diffing). */
    public boolean hasSameContentAs(Item<?> other) {
        return equals(other);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Item getItem(int position) {
        if (position != 0) throw new IndexOutOfBoundsException("Item has one position, not " + position);
        return this;
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver observer) {
    }

    @Override
    public void unregisterGroupDataObserver(GroupDataObserver observer) {
    }
}
