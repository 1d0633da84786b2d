// Stand-in for Groupie's Section (library not served): an optional header, then body groups. update() diffs the new body against the old one with
// DiffUtil (isSameAs, then hasSameContentAs) so only changed rows are redrawn.
package com.xwray.groupie;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Section implements Group, GroupDataObserver {

    private final List<GroupDataObserver> observers = new ArrayList<>();
    private final List<Group> children = new ArrayList<>();
    private Group header;

    public void setHeader(Group group) {
        removeHeader();
        header = group;
        group.registerGroupDataObserver(this);
        notifyInserted(0, group.getItemCount());
    }

    public void removeHeader() {
        if (header == null) return;
        int count = header.getItemCount();
        header.unregisterGroupDataObserver(this);
        header = null;
        notifyRemoved(0, count);
    }

    /** No footer can be set on this stand-in, so there is none to remove. */
    public void removeFooter() {
    }

    /** Removes the body; the header stays. */
    public void clear() {
        int count = countOf(children);
        for (Group child : children) child.unregisterGroupDataObserver(this);
        children.clear();
        notifyRemoved(countOf(header), count);
    }

    /** Replaces the body with newGroups, telling observers only what the diff found. */
    public void update(Collection<? extends Group> newGroups) {
        final List<Item> oldItems = flatten(children);
        final List<Item> newItems = flatten(newGroups);
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return newItems.get(newPosition).isSameAs(oldItems.get(oldPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return newItems.get(newPosition).hasSameContentAs(oldItems.get(oldPosition));
            }
        });
        for (Group child : children) child.unregisterGroupDataObserver(this);
        children.clear();
        children.addAll(newGroups);
        for (Group child : children) child.registerGroupDataObserver(this);
        final int offset = countOf(header);
        diff.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                notifyInserted(offset + position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyRemoved(offset + position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                for (GroupDataObserver o : new ArrayList<>(observers)) o.onItemMoved(Section.this, offset + fromPosition, offset + toPosition);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                // The DiffUtil payload is dropped because these observers take none; the library
                // asks the item for a change payload and passes it on.
                for (GroupDataObserver o : new ArrayList<>(observers)) o.onItemRangeChanged(Section.this, offset + position, count);
            }
        });
    }

    private static List<Item> flatten(Collection<? extends Group> groups) {
        List<Item> items = new ArrayList<>();
        for (Group group : groups) {
            for (int i = 0; i < group.getItemCount(); i++) items.add(group.getItem(i));
        }
        return items;
    }

    private static int countOf(Group group) {
        return group == null ? 0 : group.getItemCount();
    }

    private static int countOf(Collection<? extends Group> groups) {
        int count = 0;
        for (Group group : groups) count += group.getItemCount();
        return count;
    }

    private List<Group> parts() {
        List<Group> parts = new ArrayList<>();
        if (header != null) parts.add(header);
        parts.addAll(children);
        return parts;
    }

    @Override
    public int getItemCount() {
        return countOf(parts());
    }

    @Override
    public Item getItem(int position) {
        int start = 0;
        for (Group part : parts()) {
            int count = part.getItemCount();
            if (position < start + count) return part.getItem(position - start);
            start += count;
        }
        throw new IndexOutOfBoundsException("No item at " + position + " of " + start);
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterGroupDataObserver(GroupDataObserver observer) {
        observers.remove(observer);
    }

    private void notifyInserted(int position, int count) {
        if (count > 0) for (GroupDataObserver o : new ArrayList<>(observers)) o.onItemRangeInserted(this, position, count);
    }

    private void notifyRemoved(int position, int count) {
        if (count > 0) for (GroupDataObserver o : new ArrayList<>(observers)) o.onItemRangeRemoved(this, position, count);
    }

    /** Start of a part (the header or a body group) within this section. */
    private int startOf(Group group) {
        int start = 0;
        for (Group part : parts()) {
            if (part == group) return start;
            start += part.getItemCount();
        }
        throw new IllegalStateException("Group is not in this section");
    }

    @Override
    public void onItemRangeInserted(Group group, int positionStart, int itemCount) {
        notifyInserted(startOf(group) + positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(Group group, int positionStart, int itemCount) {
        notifyRemoved(startOf(group) + positionStart, itemCount);
    }

    @Override
    public void onItemRangeChanged(Group group, int positionStart, int itemCount) {
        int start = startOf(group);
        for (GroupDataObserver o : new ArrayList<>(observers)) o.onItemRangeChanged(this, start + positionStart, itemCount);
    }

    @Override
    public void onItemMoved(Group group, int fromPosition, int toPosition) {
        int start = startOf(group);
        for (GroupDataObserver o : new ArrayList<>(observers)) o.onItemMoved(this, start + fromPosition, start + toPosition);
    }
}
