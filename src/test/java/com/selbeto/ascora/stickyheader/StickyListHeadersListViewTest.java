/*
 * Robolectric tests of StickyListHeadersListView and its expandable subclass, fed by a five-name
 * adapter whose header id is each name's first letter. Adams and Allen form group A; Baker, Brown
 * and Brook form group B. layOut measures and lays the list out at 480 by 2000 pixels and returns
 * its inner ListView. Each child of that ListView is a wrapper whose first child is the header
 * when the row starts a group. The tests count those wrapper children, map an item view back to
 * its adapter position, and click a header twice to fold and then unfold its group.
 */
package com.selbeto.ascora.stickyheader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Rows grouped by first letter: a header over each group's first row, adapter positions kept, groups fold. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StickyListHeadersListViewTest {
    /**
     * The names are ordered so that each letter's names sit next to each other: rows 0–1 are group
     * A and rows 2–4 are group B.
     */
    private static final String[] NAMES = {"Adams", "Allen", "Baker", "Brown", "Brook"};

    /**
     * Recycles a TextView passed as convertView for both items and headers, or creates a new one
     * from the parent's context.
     */
    private static class Adapter extends BaseAdapter implements StickyListHeadersAdapter {
        @Override public int getCount() { return NAMES.length; }
        @Override public Object getItem(int position) { return NAMES[position]; }
        @Override public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            view.setText(NAMES[position]);
            return view;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            view.setText(NAMES[position].substring(0, 1));
            return view;
        }

        /**
         * The char widens to a long, for example 'A' gives 65 and 'B' gives 66; rows with equal
         * ids share one header.
         */
        @Override
        public long getHeaderId(int position) { return NAMES[position].charAt(0); }
    }

    /**
     * Exact specs fix the size at 480 by 2000 pixels, tall enough that all five rows get laid out
     * as children at once.
     */
    private static ListView layOut(StickyListHeadersListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // The custom view's first child is the ListView that holds the row wrappers.
        return (ListView) list.getChildAt(0);
    }

    @Test
    public void groupsGetOneHeaderAndKeepAdapterPositions() {
        Context context = RuntimeEnvironment.getApplication();
        StickyListHeadersListView list = new StickyListHeadersListView(context);
        Adapter adapter = new Adapter();
        list.setAdapter(adapter);
        ListView rows = layOut(list);

        assertSame(adapter, list.getAdapter());
        assertEquals(5, rows.getChildCount());
        // Only rows 0 and 2, the first of groups A and B, hold a header beside their item; the
        // other rows hold the item alone.
        int[] childrenPerRow = {2, 1, 2, 1, 1};
        for (int i = 0; i < 5; i++) {
            assertEquals(childrenPerRow[i], ((ViewGroup) rows.getChildAt(i)).getChildCount());
        }
        // Row 3 has no header, so its only child is the item view itself.
        View brownRow = ((ViewGroup) rows.getChildAt(3)).getChildAt(0);
        assertEquals("Brown", ((TextView) brownRow).getText().toString());
        // getPositionForView maps the item view through its wrapper to adapter position 3, so the
        // headers do not shift positions.
        assertEquals(3, list.getPositionForView(brownRow));
    }

    @Test
    public void tappingAHeaderFoldsAndUnfoldsItsGroup() {
        ExpandableStickyListHeadersListView list = new ExpandableStickyListHeadersListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new Adapter());
        ListView rows = layOut(list);

        ((ViewGroup) rows.getChildAt(2)).getChildAt(0).performClick();
        // The click on row 2's first child, group B's header, folds group B; laying out again
        // applies the new visibilities.
        rows = layOut(list);
        // Group A's item stays visible, while B's item in row 2 and Brook in row 4 are hidden; B's
        // header itself stays in place.
        assertEquals(View.VISIBLE, ((ViewGroup) rows.getChildAt(0)).getChildAt(1).getVisibility());
        assertEquals(View.GONE, ((ViewGroup) rows.getChildAt(2)).getChildAt(1).getVisibility());
        assertEquals(View.GONE, ((ViewGroup) rows.getChildAt(4)).getChildAt(0).getVisibility());

        ((ViewGroup) rows.getChildAt(2)).getChildAt(0).performClick();
        // A second click on the same header unfolds group B, so Brook is visible again after
        // layout.
        rows = layOut(list);
        assertEquals(View.VISIBLE, ((ViewGroup) rows.getChildAt(4)).getChildAt(0).getVisibility());
    }
}
