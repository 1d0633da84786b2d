package com.selbeto.ascora.stickyheader;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A StickyListHeadersListView whose groups fold: tapping a header hides the rows under it, and
 * tapping it again shows them. The header itself stays.
 */
public class ExpandableStickyListHeadersListView extends StickyListHeadersListView {

    public ExpandableStickyListHeadersListView(Context context) {
        super(context);
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void onWrapperCreated(final AdapterWrapper wrapper) {
        wrapper.mOnHeaderClickListener = (header, position, headerId) -> {
            if (!wrapper.mCollapsedHeaderIds.remove(headerId)) {
                wrapper.mCollapsedHeaderIds.add(headerId);
            }
            wrapper.notifyDataSetChanged();
        };
    }
}
