/*
 * Wraps a StickyListHeadersAdapter for a ListView. Each row the delegate builds is placed in a
 * vertical WrapperView, and the group's header view is added above it only at the first position
 * of a header group. Counts, items, ids, enabled states and view types pass straight through to
 * the delegate, and the delegate's data-set changes are relayed to this adapter's own observers.
 * The set of collapsed header ids is shared state that a click handler outside this class fills,
 * and getView reads it to hide rows.
 */
package com.selbeto.ascora.stickyheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows the delegate's rows one for one, so positions and ids are the delegate's. The first row of
 * each header group also carries the group's header above it. Rows of a collapsed group are
 * hidden, their header stays.
 */
class AdapterWrapper extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Receives a tap on a group header, with the position the header was shown at and the header
     * id of that row's group.
     */
    interface OnHeaderClickListener {
        void onHeaderClick(View header, int position, long headerId);
    }

    final StickyListHeadersAdapter mDelegate;
    private final Context mContext;
    /**
     * Ids of folded groups; getView hides every row whose header id is in here, and a HashSet
     * keeps each id at most once.
     */
    final Set<Long> mCollapsedHeaderIds = new HashSet<>();
    /**
     * Null until assigned from outside; header taps then do nothing.
     */
    OnHeaderClickListener mOnHeaderClickListener;

    AdapterWrapper(Context context, StickyListHeadersAdapter delegate) {
        mContext = context;
        mDelegate = delegate;
        // Relaying the delegate's notifications lets the ListView observing this wrapper redraw
        // when the delegate's data changes.
        delegate.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /**
     * Compares header ids with the previous position, so position 0 always starts a group; ids 5,
     * 5, 7 give true, false, true.
     */
    boolean isFirstOfGroup(int position) {
        return position == 0 || mDelegate.getHeaderId(position) != mDelegate.getHeaderId(position - 1);
    }

    @Override
    public int getCount() {
        return mDelegate.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mDelegate.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mDelegate.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mDelegate.hasStableIds();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mDelegate.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mDelegate.isEnabled(position);
    }

    @Override
    public int getViewTypeCount() {
        return mDelegate.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mDelegate.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view that is not a WrapperView is replaced, since the wrapper's stored child
        // views are what the delegate reuses.
        WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView : new WrapperView(mContext);
        // The delegate gets back the row view this wrapper held last, or null for a fresh wrapper,
        // so it can rebind instead of inflating.
        View item = mDelegate.getView(position, wrapper.mItem, wrapper);
        View header = null;
        final long headerId = mDelegate.getHeaderId(position);
        if (isFirstOfGroup(position)) {
            // The wrapper's last header view is offered for reuse the same way; rows that are not
            // first in their group get no header.
            header = mDelegate.getHeaderView(position, wrapper.mHeader, wrapper);
            // A tap on the header is the header's own, never a tap on the row below it.
            header.setClickable(true);
            final View clickedHeader = header;
            // The listener is set again on every bind with this bind's position and id, and reads
            // mOnHeaderClickListener only at tap time, so a listener assigned later still gets the
            // tap.
            header.setOnClickListener(v -> {
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onHeaderClick(clickedHeader, position, headerId);
                }
            });
        }
        wrapper.update(item, header);
        // Only the row is hidden for a folded group; its header stays visible, so the group's
        // title still shows.
        item.setVisibility(mCollapsedHeaderIds.contains(headerId) ? View.GONE : View.VISIBLE);
        return wrapper;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return mDelegate.getHeaderView(position, convertView, parent);
    }

    @Override
    public long getHeaderId(int position) {
        return mDelegate.getHeaderId(position);
    }

    /**
     * One list row: an optional header above the delegate's row view.
     */
    static class WrapperView extends LinearLayout {
        /**
         * Row view from the last update, handed back to the delegate as convertView.
         */
        View mItem;
        /**
         * Last header shown, handed back to the delegate as convertView.
         */
        View mHeader;

        WrapperView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void update(View item, View header) {
            // Skips relayout when the children already match: one child for a headerless row, or
            // two with the header first and the row last.
            boolean same = getChildCount() == (header == null ? 1 : 2)
                    && getChildAt(getChildCount() - 1) == item
                    && (header == null || getChildAt(0) == header);
            if (!same) {
                // Otherwise the children are rebuilt with the header first, so it sits above the
                // row in the vertical layout.
                removeAllViews();
                if (header != null) {
                    addView(header);
                }
                addView(item);
            }
            mItem = item;
            // The last header is kept for reuse even while this row shows none.
            if (header != null) {
                mHeader = header;
            }
        }
    }
}
