package com.selbeto.ascora.ascobjects;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Root of the map screen. The map draws an info window as a still image, so this layout passes
 * the touches that land on the open window on to the window's view, whose buttons then react.
 */
public class AscMapWrapper extends RelativeLayout {
    private GoogleMap map;
    // Height of the window's bottom frame plus the marker's icon, in pixels.
    private int bottomOffsetPixels;
    private Marker marker;
    private View infoWindow;

    public AscMapWrapper(Context context) {
        super(context);
    }

    public AscMapWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AscMapWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(GoogleMap map, int bottomOffsetPixels) {
        this.map = map;
        this.bottomOffsetPixels = bottomOffsetPixels;
    }

    public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
        this.marker = marker;
        this.infoWindow = infoWindow;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        if (marker != null && marker.isInfoWindowShown() && map != null && infoWindow != null) {
            // The window sits centred above the marker's anchor point.
            Point point = map.getProjection().toScreenLocation(marker.getPosition());
            MotionEvent copyEv = MotionEvent.obtain(ev);
            copyEv.offsetLocation(-point.x + (infoWindow.getWidth() / 2f),
                    -point.y + infoWindow.getHeight() + bottomOffsetPixels);
            ret = infoWindow.dispatchTouchEvent(copyEv);
            copyEv.recycle();
        }
        return ret || super.dispatchTouchEvent(ev);
    }
}
