package com.selbeto.ascora.ascobjects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for attachment previews. The lists recycle their bitmaps when they are torn down,
 * possibly while this view still holds one; such a bitmap is then not drawn, since drawing it
 * would throw.
 */
public class ascImageView extends AppCompatImageView {

    public ascImageView(Context context) {
        super(context);
    }

    public ascImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ascImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null
                && ((BitmapDrawable) drawable).getBitmap().isRecycled()) {
            return;
        }
        super.onDraw(canvas);
    }
}
