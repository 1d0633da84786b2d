// Stand-in for com.melnykov.fab.ObservableScrollView (the served 1.3.0 needs the old support
// library): a ScrollView that reports its scrolling to an attached FloatingActionButton.
package com.melnykov.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    /**
     * Package-private, with only the vertical offsets; the library's public listener also gets the
     * view and horizontal offsets.
     */
    interface OnScrollChangedListener {
        void onScrollChanged(int top, int oldTop);
    }

    private OnScrollChangedListener onScrollChangedListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) onScrollChangedListener.onScrollChanged(t, oldt);
    }
}
