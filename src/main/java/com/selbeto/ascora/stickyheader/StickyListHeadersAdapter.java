package com.selbeto.ascora.stickyheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An interface similar to {@link ListAdapter} that allows each item to have a
 * header view.
 * 
 */
public interface StickyListHeadersAdapter extends ListAdapter {
    
	/**
	 * Get a View that displays the header data at the specified position in the
	 * data set. You can either create a View manually or inflate it from an XML
	 * layout file.
	 * 
	 * @param position
	 *            the position of the item within the adapter's data set of the
	 *            item whose view we want.
	 * @param convertView
	 *            the old view to reuse, if possible. Note: You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 * @param parent
	 *            the parent that this view will eventually be attached to.
	 * @return A {@link View} corresponding to the header data at the specified
	 *         position.
	 */
    View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * A header will be rolled if the tags have the same id
	 * 
	 * @param position The position of the item within the adapter's data set.
	 * @return the id of the header of the corresponding item. This can be used
	 *         to check if two items share the same header.
	 */
	long getHeaderId(int position);

}
