/*
 * Shows a flat list in which each header is followed by its children, displaying only headers and
 * the children of expanded headers. allItems holds everything, visibleItems the shown rows,
 * indexList maps each shown row to its allItems position, and expandMap stores the allItems
 * positions of expanded headers; the expand and collapse methods keep these in step and send
 * matching RecyclerView notifications. Tapping a header toggles its isExpanded flag and its
 * children, and accordion mode collapses the other headers. setItems rebuilds all of it from a new
 * list, re-expanding headers whose ids were expanded before.
 */
package com.selbeto.ascora.ascobjects.ExpandableRecyclerView;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.utils.AscUtils;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public abstract class ExpandableAbstractRecyclerAdapter<T extends ExpandableAbstractRecyclerAdapter.ListItem> extends RecyclerView.Adapter<ExpandableAbstractRecyclerAdapter.ViewHolder> {


    public final static int MODE_NORMAL = 0;
    public final static int MODE_ACCORDION = 1;
    /**
     * Any item with this ItemType is a header; every other type counts as a child of the nearest
     * header before it.
     */
    public final static int TYPE_HEADER = 1000;
    private final static int ARROW_ROTATION_DURATION = 150;


    /**
     * Every item in order, each header followed by its children; items before the first header are
     * never made visible.
     */
    protected final List<T> allItems = Collections.synchronizedList(new ArrayList<>());
    protected final List<T> visibleItems = Collections.synchronizedList(new ArrayList<>());

    /**
     * Same length as visibleItems: entry v is the allItems position of visible row v, e.g.
     * allItems [H0,a,b,H1,c] with nothing expanded gives visibleItems [H0,H1] and indexList [0,3].
     */
    protected List<Integer> indexList = new ArrayList<>();
    /**
     * Keys are allItems positions of expanded headers; the stored value is always 1 and only the
     * presence of a key matters.
     */
    private SparseIntArray expandMap = new SparseIntArray();
    protected final Object syncLock = new Object();
    /**
     * Ids of headers that were expanded, captured before a rebuild and reapplied after it.
     */
    private List<String> existingExpandedHeaders;
    protected Context mContext;
    /**
     * MODE_NORMAL or MODE_ACCORDION; the default 0 is MODE_NORMAL.
     */
    private int mode;


    public ExpandableAbstractRecyclerAdapter(Context context) {
        mContext = context;
    }


    public int getListCount() {
        return visibleItems.size();
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    protected View inflate(int layout, ViewGroup viewGroup) {
        return LayoutInflater.from(mContext).inflate(layout, viewGroup, false);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The header's flag and its children are toggled in two separate calls, both using the
            // layout position at tap time.
            itemView.setOnClickListener((view) -> {
                toggleExpandedHeader(getLayoutPosition());
                toggleExpandedItems(getLayoutPosition(), false);
            });
        }

        public void bind(int position) {

        }
    }


    /**
     * Failures such as a stale position are swallowed, leaving the flag unchanged.
     */
    private void toggleExpandedHeader(int position) {
        if (visibleItems != null) {
            try {
                ListItem item = visibleItems.get(position);
                if (item != null) item.isExpanded = !item.isExpanded;
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Returns true when the header ends up expanded; in accordion mode the other headers are
     * collapsed after this one is expanded.
     */
    public boolean toggleExpandedItems(int position, boolean refresh) {
        if (isExpanded(position)) {
            collapseItems(position, refresh);
            return false;
        } else {
            expandItems(position, refresh);
            if (mode == MODE_ACCORDION)
                collapseAllExcept(position);

            return true;
        }
    }

    /**
     * Copies the header's children from allItems, stopping at the next header or the end, into
     * visibleItems and indexList right after the header. E.g. with visibleItems [H0,H1] and
     * indexList [0,3], expanding visible 1 reads allItems 4 (c) and inserts it at visible 2, so
     * indexList becomes [0,3,4]. The header is then recorded in expandMap and refresh rebinds its
     * row. Each caller in this class checks isExpanded first, since a second call would insert the
     * children again.
     */
    public void expandItems(int headerIndex, boolean refresh) {
        if (indexList == null) return;

        int count = 0;
        int allheaderIndex = indexList.get(headerIndex);
        if (allItems == null) return;
        int insertIndex = headerIndex;
        for (int i = allheaderIndex + 1; i < allItems.size(); i++) {
            if (allItems.get(i).ItemType == TYPE_HEADER) {
                break;
            }
            insertIndex++;
            count++;
            if (visibleItems != null) {
                visibleItems.add(insertIndex, allItems.get(i));
                indexList.add(insertIndex, i);
            }

        }
        notifyItemRangeInserted(headerIndex + 1, count);


        allheaderIndex = indexList.get(headerIndex);
        if (expandMap == null) return;
        expandMap.put(allheaderIndex, 1);
        if (refresh) notifyItemChanged(headerIndex);


    }


    /**
     * Removes as many rows right after the header as the header has children in allItems, so the
     * header must be expanded; removing at headerIndex + 1 each time lets the next child slide
     * into that slot. E.g. visible [H0,H1,c] with indexList [0,3,4]: collapsing visible 1 counts
     * one child and removes visible 2.
     */
    public void collapseItems(int headerIndex, boolean refresh) {
        if (indexList == null) return;

        int count = 0;
        int allheaderIndex = indexList.get(headerIndex);
        if (allItems == null) return;
        for (int i = allheaderIndex + 1; i < allItems.size(); i++) {
            if (allItems.get(i).ItemType == TYPE_HEADER) {
                break;
            }
            count++;
            if (visibleItems != null) {
                visibleItems.remove(headerIndex + 1);
                indexList.remove(headerIndex + 1);
            }
        }
        notifyItemRangeRemoved(headerIndex + 1, count);


        allheaderIndex = indexList.get(headerIndex);

        if (expandMap == null) return;
        expandMap.delete(allheaderIndex);
        if (refresh) notifyItemChanged(headerIndex);


    }

    /**
     * Maps the visible position to its allItems position through indexList and checks for that key
     * in expandMap.
     */
    protected boolean isExpanded(int visibleIndex) {
        if (indexList == null) return false;
        int allheaderIndex = indexList.get(visibleIndex);
        if (expandMap == null) return false;
        return expandMap.get(allheaderIndex, -1) >= 0;
    }


    public int getItemViewType(int position) {

        return visibleItems.get(position).ItemType;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever rows above are inserted or
        // removed.
        return position;
    }

    /**
     * Saves the expanded header ids from the current rows, rebuilds all four structures with only
     * headers visible, then re-expands the saved headers. notifyDataSetChanged is sent only when
     * refresh is true, but the re-expansion step sends its own range notifications.
     */
    public void setItems(List<T> bookingListItems, boolean refresh) {
        saveExistingExpandedItems();
        allItems.clear();
        expandMap.clear();
        indexList.clear();
        visibleItems.clear();
        allItems.addAll(bookingListItems);


        List<T> headers = new ArrayList<>();
        // indexList receives each header's position in the new list, e.g. types [header, child,
        // header] give [0, 2].
        for (int i = 0; i < bookingListItems.size(); i++) {
            if (bookingListItems.get(i).ItemType == TYPE_HEADER) {
                indexList.add(i);
                headers.add(bookingListItems.get(i));
            }
        }
        visibleItems.addAll(headers);

        loadExistingExpandedItems();
        if (refresh) notifyDataSetChanged();
    }


    /**
     * Performs the same rebuild as setItems in doInBackground and sends notifyDataSetChanged from
     * onPostExecute when notify is true.
     */
    private class SetItems extends AsyncTask<Void, Void, Void> {
        private List<T> items;
        private boolean notify;

        SetItems(List<T> items, boolean notify) {
            this.items = items;
            this.notify = notify;
        }


        @Override
        protected Void doInBackground(Void... voids) {
            saveExistingExpandedItems();
            allItems.clear();
            expandMap.clear();
            indexList.clear();
            visibleItems.clear();
            allItems.addAll(items);


            List<T> headers = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).ItemType == TYPE_HEADER) {
                    indexList.add(i);
                    headers.add(items.get(i));
                }
            }
            visibleItems.addAll(headers);

            loadExistingExpandedItems();

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (notify) notifyDataSetChanged();

        }
    }

    /**
     * Does nothing when there are no rows or no saved ids; otherwise each saved id is looked for
     * in a copy of visibleItems, so the rows that expand inserts do not disturb the iteration.
     */
    private void loadExistingExpandedItems() {
        if (visibleItems.size() == 0) return;
        if (existingExpandedHeaders == null || existingExpandedHeaders.size() == 0) return;

        for (String headerId : existingExpandedHeaders) {

            int i = 0;
            List<T> itemList = new LinkedList<>(visibleItems);
            for (T item : itemList) {
                if (getItemViewType(i) == TYPE_HEADER && AscUtils.equals(item.id, headerId)) {
                    visibleItems.get(i).isExpanded = true;
                    expand(i);
                }
                i++;
            }

        }
    }


    /**
     * Collects the ids of visible headers whose isExpanded flag is set. With more than 5000 rows
     * the call blocks on the latch until every slice thread counts down, and ids are added under a
     * lock on the result list, so their order depends on thread timing; an interrupt while waiting
     * is printed and whatever was collected is kept.
     */
    private void saveExistingExpandedItems() {
        existingExpandedHeaders = new LinkedList<>();
        if (visibleItems == null) return;

        synchronized (syncLock) {


            // Large lists are scanned in chunks of 5000 on separate threads
            if (visibleItems.size() > 5000) {

                int threadCount = threadCount(visibleItems.size());

                CountDownLatch latch = new CountDownLatch(threadCount);

                for (int t = 0; t < threadCount; t++) {
                    final int tt = t;

                    new Thread(() -> {

                        // Slice tt covers positions tt*5000 up to (tt+1)*5000, the last one
                        // clipped to the size; e.g. 12000 rows give slices 0-5000, 5000-10000 and
                        // 10000-12000.
                        int start = tt * 5000;
                        int end = (tt + 1) * 5000;
                        if (end > visibleItems.size()) {
                            end = visibleItems.size();
                        }


                        int i = 0;
                        List<T> subList = visibleItems.subList(start, end);
                        for (T item : subList) {
                            // i counts within the slice, so i + start is the position in
                            // visibleItems.
                            if (getItemViewType(i + start) == TYPE_HEADER && item.isExpanded) {
                                synchronized (existingExpandedHeaders) {
                                    existingExpandedHeaders.add(item.id);
                                }
                            }
                            i++;
                        }
                        latch.countDown();


                    }).start();

                }


                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } else {
                int i = 0;
                for (T item : visibleItems) {
                    if (getItemViewType(i) == TYPE_HEADER && item.isExpanded) {
                        existingExpandedHeaders.add(item.id);
                    }
                    i++;
                }

            }


        }

    }


    /**
     * Takes size / 5000 at scale 0 with RoundingMode.UP, e.g. 12000 gives 2.4, rounded up to 3
     * threads.
     */
    private int threadCount(int size) {
        return Integer.valueOf(new AscDecimal(size / 5000.0).setScale(0, RoundingMode.UP).toString());
    }


    /**
     * Drops the row from both lists and from indexList, then lowers by one every indexList value
     * and expandMap key at or past the removed allItems position, because those items moved up one
     * place. E.g. indexList [0,3,4] after removing visible 1 (allItems 3) becomes [0,4] and then
     * [0,3].
     */
    protected void removeItemAt(int position) {
        int allPosition = indexList.get(position);

        allItems.remove(allPosition);
        visibleItems.remove(position);
        indexList.remove(position);

        incrementIndexList(allPosition, position, -1);
        incrementExpandMapAfter(allPosition, -1);

        notifyItemRemoved(position);
    }


    /**
     * Builds a new map with each key at or above minPos moved by increment, writing every value as
     * 1.
     */
    private void incrementExpandMapAfter(int minPos, int increment) {
        SparseIntArray map = new SparseIntArray();
        for (int i = 0; i < expandMap.size(); i++) {
            int key = expandMap.keyAt(i);
            if (key >= minPos)
                key += increment;
            map.put(key, 1);
        }
        expandMap = map;
    }

    /**
     * Builds a new list with each value at or above minValue moved by increment; when increment is
     * positive, minValue is also inserted before index position. E.g. [0,3,4] with minValue 3,
     * position 1, increment 1 gives [0,3,4,5]. The new list replaces indexList under syncLock.
     */
    private void incrementIndexList(int minValue, int position, int increment) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < indexList.size(); i++) {
            if (i == position && increment > 0)
                list.add(minValue);


            int val = indexList.get(i);
            if (val >= minValue)
                val += increment;

            list.add(val);


        }
        synchronized (syncLock) {
            indexList = list;
        }
    }

    public void collapseAll() {
        collapseAllExcept(-1);
    }

    /**
     * Only the row at position is considered, and only if it is an expanded header; its flag is
     * cleared and its children removed with the header row refreshed.
     */
    public void collapse(int position) {
        synchronized (syncLock) {
            for (int i = visibleItems.size() - 1; i >= 0; i--) {

                if (i == position) {
                    if (getItemViewType(i) == TYPE_HEADER && isExpanded(i)) {
                        collapseListItem(i);
                        collapseItems(i, true);
                    }
                }
            }
        }
    }


    /**
     * Walks from the bottom so removing a header's children only shifts rows already visited;
     * passing -1, as collapseAll does, collapses every header.
     */
    public void collapseAllExcept(int itemPosition) {
        synchronized (syncLock) {
            if (visibleItems == null) return;


            for (int i = visibleItems.size() - 1; i >= 0; i--) {

                if (i != itemPosition) {
                    if (getItemViewType(i) == TYPE_HEADER && isExpanded(i)) {
                        collapseListItem(i);
                        collapseItems(i, true);

                    }
                }
            }
        }
    }

    private void collapseListItem(int position) {
        synchronized (syncLock) {
            if (visibleItems == null) return;
            try {
                ListItem item = visibleItems.get(position);
                if (item != null)
                    item.isExpanded = false;

            } catch (Exception e) {
                LogAsc.d(e.getMessage());
            }
        }
    }


    /**
     * Reports a header only when expandMap and its own isExpanded flag both mark it expanded; ids
     * come out bottom-first.
     */
    public List<String> getAllExpanded() {
        synchronized (syncLock) {
            List<String> ids = new LinkedList<>();

            for (int i = visibleItems.size() - 1; i >= 0; i--) {
                if (getItemViewType(i) == TYPE_HEADER && isExpanded(i)) {
                    ListItem item = visibleItems.get(i);
                    if (item.isExpanded) {
                        ids.add(item.id);
                    }
                }
            }
            return ids;
        }
    }

    public void expand(int index) {
        synchronized (syncLock) {
            for (int i = visibleItems.size() - 1; i >= 0; i--) {
                if (i == index) {
                    if (getItemViewType(i) == TYPE_HEADER && !isExpanded(i)) {
                        visibleItems.get(i).isExpanded = true;
                        expandItems(i, true);
                    }
                }
            }
        }

    }


    /**
     * Expands every collapsed header with a matching id; walking from the bottom keeps the rows
     * inserted below out of the positions still to visit.
     */
    public void expand(String id) {
        synchronized (syncLock) {
            for (int i = visibleItems.size() - 1; i >= 0; i--) {
                if (getItemViewType(i) == TYPE_HEADER && AscUtils.equals(visibleItems.get(i).id, id) && !isExpanded(i)) {
                    visibleItems.get(i).isExpanded = true;
                    expandItems(i, true);
                }
            }
        }
    }


    /**
     * Uses the same bottom-up walk as expand(String), so rows inserted below a header never land
     * on positions still to check.
     */
    public void expandAll() {
        synchronized (syncLock) {
            for (int i = visibleItems.size() - 1; i >= 0; i--) {
                if (getItemViewType(i) == TYPE_HEADER && !isExpanded(i)) {
                    visibleItems.get(i).isExpanded = true;
                    expandItems(i, true);
                }
            }
        }
    }

    /**
     * isExpanded is a per-item flag kept apart from expandMap; it is what carries expanded state
     * across a setItems rebuild through the saved ids.
     */
    public static class ListItem {
        public int ItemType;
        public String id;


        public boolean isExpanded = false;

        public ListItem(int itemType) {
            ItemType = itemType;
        }
    }


    /**
     * Rotates the view to 180 degrees over 150 ms; closeArrow turns it back to 0.
     */
    public static void openArrow(View view) {
        view.animate().setDuration(ARROW_ROTATION_DURATION).rotation(180);
    }


    public static void closeArrow(View view) {
        view.animate().setDuration(ARROW_ROTATION_DURATION).rotation(0);
    }


    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

}
