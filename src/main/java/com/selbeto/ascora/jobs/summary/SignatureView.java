/*
 * Collects finger strokes into an offscreen bitmap the size of the view. Each gesture builds a
 * Path from touch events; onDraw paints white, then the bitmap, then the unfinished path, and
 * lifting the finger draws the path into the bitmap and resets it. getSignatureBitmap hands out
 * that bitmap, which holds only committed strokes, since the white background is painted onto the
 * screen canvas alone.
 */
package com.selbeto.ascora.jobs.summary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.selbeto.ascora.R;

/**
 * Draws a background in a canvas which listens to any user interaction on the
 * screen. A finalised version of the painted picture is stored once the user
 * is done painting.
 *
 */

public class SignatureView extends View
{

    /**
     * Moves shorter than 4 pixels on both axes are ignored: from (10,10), a move to (12,13) is
     * dropped, while (15,10) adds a curve.
     */
    private static final float TOUCH_TOLERANCE = 4;

    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Path mPath;
    private Paint mBitmapPaint;
    private Paint paint;

    /**
     * Last accepted touch point, used as the control point of the next curve.
     */
    private float mX, mY;

    public SignatureView(Context c)
    {
        super(c);

        mPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        // The getColor overload taking a theme exists only from API 23, so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            paint.setColor(getResources().getColor(R.color.black, null));
        else
            paint.setColor(getResources().getColor(R.color.black));

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(12);
    }

    public void clearTable()
    {
        if (mBitmap != null)
        {
            mBitmap.eraseColor(Color.TRANSPARENT);
            mCanvas = new Canvas(mBitmap);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new bitmap is made at every non-zero size change, so earlier strokes are lost; zero
        // sizes are skipped because createBitmap rejects them.
        if (w > 0 && h > 0)
        {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if(getContext() != null)
            canvas.drawColor(ContextCompat.getColor(getContext(), R.color.white));

        if (mBitmap != null && !mBitmap.isRecycled())
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);

        canvas.drawPath(mPath, paint);
    }

    private static final float MINP = 0.25f;
    private static final float MAXP = 0.75f;

    public void setStrokeWidth(int strokeWidth)
    {
        paint.setStrokeWidth(strokeWidth);
    }

    private void touch_start(float x, float y)
    {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touch_move(float x, float y)
    {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE)
        {
            // Curves to the midpoint of the old and new points with the old point as control; from
            // (10,10) to (15,10) the curve ends at (12.5,10).
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    private void touch_up()
    {
        // Commits the stroke to the bitmap; this relies on onSizeChanged having created mCanvas.
        mPath.lineTo(mX, mY);
        mCanvas.drawPath(mPath, paint);
        mPath.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                touch_up();
                invalidate();
                break;
        }
        // Returning true keeps this view receiving the move and up events of the gesture.
        return true;
    }

    /**
     * Returns the live bitmap, not a copy, so later strokes or clearTable change it; null until
     * the view has a size.
     */
    public Bitmap getSignatureBitmap()
    {
        return mBitmap;
    }
}
