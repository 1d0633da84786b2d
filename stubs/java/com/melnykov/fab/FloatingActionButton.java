// Stand-in for com.melnykov.fab.FloatingActionButton (the served 1.3.0 takes the old support
// library's RecyclerView): a round image button in a normal and a pressed colour that slides out
// of sight below its place on hide() and back on show(); attached to a list, scroll view or
// RecyclerView it hides while the content scrolls down and shows while it scrolls up.
package com.melnykov.fab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

public class FloatingActionButton extends ImageButton {

    /** Scrolls shorter than this (px) neither hide nor show the button. */
    private static final int SCROLL_THRESHOLD = 4;

    private int colorNormal;
    private int colorPressed;
    private boolean visible = true;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the theme's colorAccent is read; the library also reads its own fab_ XML attributes
        // for colours, size and shadow, which this stub ignores.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        colorNormal = a.getColor(0, 0xFF2196F3);
        colorPressed = darker(colorNormal);
        a.recycle();
        updateBackground();
        // The icon keeps its own size in the middle of the disc; fitted, it would cover the colour.
        setScaleType(ScaleType.CENTER);
    }

    private static int darker(int color) {
        // Halves each colour channel and keeps alpha, e.g. 0xFF2196F3 gives 0xFF104B79; the mask
        // drops the bit shifted in from the channel above. The library instead scales the HSV
        // value by 0.9.
        return (color & 0xFF000000) | ((color >> 1) & 0x007F7F7F);
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, circle(colorPressed));
        background.addState(new int[0], circle(colorNormal));
        setBackground(background);
    }

    private static ShapeDrawable circle(int color) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        return circle;
    }

    public int getColorNormal() {
        return colorNormal;
    }

    public void setColorNormal(int color) {
        colorNormal = color;
        updateBackground();
    }

    public void setColorNormalResId(int colorResId) {
        setColorNormal(getContext().getColor(colorResId));
    }

    public void setColorPressedResId(int colorResId) {
        colorPressed = getContext().getColor(colorResId);
        updateBackground();
    }

    /** Whether the button is shown, i.e. not slid away by hide(). */
    public boolean isVisible() {
        return visible;
    }

    public void show() {
        show(true);
    }

    public void show(boolean animate) {
        toggle(true, animate);
    }

    public void hide() {
        hide(true);
    }

    public void hide(boolean animate) {
        toggle(false, animate);
    }

    private void toggle(boolean show, boolean animate) {
        if (visible == show) return;
        visible = show;
        float translationY = 0;
        if (!show) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            int margin = lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).bottomMargin : 0;
            // Before layout the height is 0, so hiding then moves the button only by its margin;
            // the library waits for the next draw to learn the height.
            translationY = getHeight() + margin;
        }
        if (animate) {
            animate().translationY(translationY).setDuration(200).start();
        } else {
            animate().cancel();
            setTranslationY(translationY);
        }
    }

    private void onScrolled(int dy) {
        if (Math.abs(dy) < SCROLL_THRESHOLD) return;
        if (dy > 0) hide();
        else show();
    }

    public void attachToListView(AbsListView listView) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItem;
            private int lastTop;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View first = view.getChildAt(0);
                int top = first == null ? 0 : first.getTop();
                if (firstVisibleItem == lastItem) {
                    onScrolled(lastTop - top);
                } else {
                    onScrolled(firstVisibleItem > lastItem ? SCROLL_THRESHOLD : -SCROLL_THRESHOLD);
                }
                lastItem = firstVisibleItem;
                lastTop = top;
            }
        });
    }

    public void attachToScrollView(ObservableScrollView scrollView) {
        scrollView.setOnScrollChangedListener((top, oldTop) -> onScrolled(top - oldTop));
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                FloatingActionButton.this.onScrolled(dy);
            }
        });
    }
}
