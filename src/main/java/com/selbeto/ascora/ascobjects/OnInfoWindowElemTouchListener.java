/*
 * Turns touches inside a map info window into a button press with visual feedback. A touch down
 * within the view's bounds swaps in the pressed drawable and shows the marker's info window again
 * so the change appears. A touch up schedules a confirmation 150 ms later, which calls
 * onClickConfirmed only if the press is still active then. Moving outside the bounds or a cancel
 * ends the press and drops any pending confirmation. Without setMarker the drawable swaps but the
 * info window is not shown again.
 */
package com.selbeto.ascora.ascobjects;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.maps.model.Marker;

/**
 * Listens for touches on a button inside a map info window and confirms a click
 * shortly after the touch is released within the view.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {
    private final View view;
    private final Drawable bgDrawableNormal;
    private final Drawable bgDrawablePressed;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the constructor must
     * run on a thread that has one, and confirmations run on that thread.
     */
    private final Handler handler = new Handler();
    private final ImageButton button;

    private Marker marker;
    /**
     * Guards startPress and endPress so each acts once per press; endPress reports through its
     * return value whether a press was active.
     */
    private boolean pressed = false;

    public OnInfoWindowElemTouchListener(ImageButton button, View view, Drawable bgDrawableNormal, Drawable bgDrawablePressed) {
        this.button = button;
        this.view = view;
        this.bgDrawableNormal = bgDrawableNormal;
        this.bgDrawablePressed = bgDrawablePressed;
    }

    public void setMarker(Marker marker)
    {
        this.marker = marker;
    }

    @Override
    public boolean onTouch(View vv, MotionEvent event) {

        // Coordinates are tested against the size of the view given to the constructor, not
        // against vv.
        if (0 <= event.getX() && event.getX() <= view.getWidth() &&
                0 <= event.getY() && event.getY() <= view.getHeight()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startPress();
                    // Returning true on ACTION_DOWN consumes it so the later events of the same
                    // gesture are delivered here.
                    return true;

                case MotionEvent.ACTION_UP:
                    // The press is not ended here; the delayed runnable ends it and confirms, so a
                    // cancel or move out within 150 ms drops the click.
                    handler.postDelayed(confirmClickRunnable, 150);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    endPress();
                    break;
                default:
                    break;
            }
        } else {
            // If the touch goes outside of the view's area
            // (like when moving finger out of the pressed button)
            // just release the press
            endPress();
        }
        return false;
    }

    private void startPress() {
        if (!pressed) {
            pressed = true;
            // Clears any confirmation still pending from an earlier release so that it cannot fire
            // during this new press.
            handler.removeCallbacks(confirmClickRunnable);
            button.setImageDrawable(bgDrawablePressed);
            if (marker != null)
                marker.showInfoWindow();
        }
    }

    private boolean endPress() {
        if (pressed) {
            this.pressed = false;
            handler.removeCallbacks(confirmClickRunnable);
            button.setImageDrawable(bgDrawableNormal);
            if (marker != null)
                marker.showInfoWindow();
            return true;
        } else
            return false;
    }

    /**
     * This is called after a successful click
     */
    protected abstract void onClickConfirmed(View v, Marker marker);

    private final Runnable confirmClickRunnable = new Runnable() {
        public void run() {
            // endPress returns true only if the press is still active, which is what decides
            // whether the click counts.
            if (endPress()) {
                onClickConfirmed(view, marker);
            }
        }
    };
}
