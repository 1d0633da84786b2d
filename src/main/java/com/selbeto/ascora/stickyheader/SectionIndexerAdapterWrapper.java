/*
 * Wraps a StickyListHeadersAdapter in AdapterWrapper and forwards all three SectionIndexer calls
 * unchanged to the same delegate, so section indexing keeps working through the wrapper.
 */
package com.selbeto.ascora.stickyheader;

import android.content.Context;
import android.widget.SectionIndexer;

/**
 * An implementation of AdapterWrapper that supports SectionIndexer.
 * 
 */
class SectionIndexerAdapterWrapper extends AdapterWrapper implements
		SectionIndexer {

	SectionIndexer mSectionIndexerDelegate;

    SectionIndexerAdapterWrapper(Context context, StickyListHeadersAdapter delegate) {
		super(context, delegate);
		// The cast throws ClassCastException at construction if the delegate does not also
		// implement SectionIndexer.
		mSectionIndexerDelegate = (SectionIndexer) delegate;
	}

	@Override
	public int getPositionForSection(int section) {
		return mSectionIndexerDelegate.getPositionForSection(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return mSectionIndexerDelegate.getSectionForPosition(position);
	}

	@Override
	public Object[] getSections() {
		return mSectionIndexerDelegate.getSections();
	}

}
