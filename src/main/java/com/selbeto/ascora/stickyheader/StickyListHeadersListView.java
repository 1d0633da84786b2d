/*
 * Builds a FrameLayout holding a ListView and, over it, a container showing the header of the
 * group at the top visible row. setAdapter wraps the adapter in an AdapterWrapper, or a
 * SectionIndexerAdapterWrapper for a SectionIndexer, which the list displays. Both onScroll and
 * the wrapper's data-set notifications drive updateStickyHeader, which swaps the pinned view only
 * when the top group's id changes and shifts it up as the next group's first row reaches it. Taps
 * on the pinned header go to the same listener as taps on headers inside the list.
 */
package com.selbeto.ascora.stickyheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A list whose rows are grouped under headers from a StickyListHeadersAdapter. The header of the
 * group at the top stays pinned above the list while its rows scroll under it, and the next
 * header pushes it out. Positions in every call are the adapter's positions.
 */
public class StickyListHeadersListView extends FrameLayout {

    private final ListView mList;
    private final FrameLayout mStickyContainer;
    private StickyListHeadersAdapter mAdapter;
    AdapterWrapper mWrapper;
    private AbsListView.OnScrollListener mOnScrollListener;
    /**
     * View currently in the pinned container, offered back to the adapter for reuse.
     */
    private View mStickyHeader;
    /**
     * Header id the pinned view was built for; null makes the next update fetch a header view
     * again.
     */
    private Long mStickyHeaderId;
    /**
     * Top visible position at the last update, passed as the position of a tap on the pinned
     * header; -1 before any update.
     */
    private int mStickyPosition = -1;

    /**
     * Any data change may alter the top group's header, so the cached id is dropped and the header
     * rebuilt.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshStickyHeader();
        }

        @Override
        public void onInvalidated() {
            refreshStickyHeader();
        }
    };

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStickyContainer = new FrameLayout(context);
        // Taps on the pinned header never reach the rows under it.
        mStickyContainer.setClickable(true);
        // Acts only once an adapter is set and a header has been pinned; setting a null adapter
        // nulls the wrapper.
        mStickyContainer.setOnClickListener(v -> {
            if (mWrapper != null && mWrapper.mOnHeaderClickListener != null && mStickyHeaderId != null) {
                mWrapper.mOnHeaderClickListener.onHeaderClick(mStickyHeader, mStickyPosition, mStickyHeaderId);
            }
        });
        // Hidden until updateStickyHeader finds a visible row.
        mStickyContainer.setVisibility(GONE);
        mList = new ListView(context);
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateStickyHeader();
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        // The list is added before the container, so the container is drawn over the list's top
        // edge.
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mStickyContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        // Detaches this view's observer from the old wrapper so it no longer refreshes the header
        // here.
        if (mWrapper != null) {
            mWrapper.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (adapter == null) {
            mWrapper = null;
        } else {
            mWrapper = adapter instanceof SectionIndexer
                    ? new SectionIndexerAdapterWrapper(getContext(), adapter)
                    : new AdapterWrapper(getContext(), adapter);
            mWrapper.registerDataSetObserver(mDataSetObserver);
            // Called after the observer is registered and before the list gets the wrapper, so a
            // subclass can set listeners first.
            onWrapperCreated(mWrapper);
        }
        mList.setAdapter(mWrapper);
        // The new adapter's top group may differ from the old one, so the cached header id is
        // cleared.
        refreshStickyHeader();
    }

    /**
     * Lets a subclass hook into each new wrapper.
     */
    void onWrapperCreated(AdapterWrapper wrapper) {
    }

    public StickyListHeadersAdapter getAdapter() {
        return mAdapter;
    }

    public int getPositionForView(View view) {
        return mList.getPositionForView(view);
    }

    public void setChoiceMode(int choiceMode) {
        mList.setChoiceMode(choiceMode);
    }

    public void setItemChecked(int position, boolean value) {
        mList.setItemChecked(position, value);
    }

    public void setSelection(int position) {
        mList.setSelection(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mList.setOnItemClickListener(listener);
    }

    /**
     * Stored rather than set on the list, because the list's own listener must keep updating the
     * pinned header and then calls this one.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * Clearing the id forces a new header view from the adapter even when the top group's id is
     * unchanged.
     */
    void refreshStickyHeader() {
        mStickyHeaderId = null;
        updateStickyHeader();
    }

    private void updateStickyHeader() {
        int first = mList.getFirstVisiblePosition();
        // With no adapter, no rows, or a first position outside the adapter's range, nothing is
        // pinned.
        if (mAdapter == null || mAdapter.getCount() == 0 || first < 0 || first >= mAdapter.getCount()) {
            mStickyContainer.setVisibility(GONE);
            return;
        }
        long headerId = mAdapter.getHeaderId(first);
        // The header view is fetched only when the top group changes, so scrolling within a group
        // does no rebinding.
        if (mStickyHeaderId == null || mStickyHeaderId != headerId) {
            View header = mAdapter.getHeaderView(first, mStickyHeader, mStickyContainer);
            // The container's child is swapped only when the adapter returned a different view
            // instead of rebinding the old one.
            if (header != mStickyHeader) {
                mStickyContainer.removeAllViews();
                mStickyContainer.addView(header);
                mStickyHeader = header;
            }
            mStickyHeaderId = headerId;
        }
        mStickyPosition = first;
        mStickyContainer.setVisibility(VISIBLE);

        // The first header of the next group pushes the pinned one up as it reaches it.
        int offset = 0;
        // The container's last laid-out height; before its first layout it is 0, so no push
        // happens then.
        int height = mStickyContainer.getHeight();
        // Starts at child 1 because child 0 is the top row, whose group is pinned; the first later
        // row that starts a group decides the offset and ends the scan.
        for (int i = 1; i < mList.getChildCount(); i++) {
            int position = first + i;
            if (position < mAdapter.getCount() && mWrapper.isFirstOfGroup(position)) {
                int top = mList.getChildAt(i).getTop();
                if (top < height) {
                    // A 60-pixel header with the next group's row at top 40 moves up by 40 - 60 =
                    // -20, so its bottom meets the incoming header.
                    offset = top - height;
                }
                break;
            }
        }
        // Set on every update, so it returns to 0 once no next group is near.
        mStickyContainer.setTranslationY(offset);
    }
}
