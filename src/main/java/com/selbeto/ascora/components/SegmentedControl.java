package com.selbeto.ascora.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A row of SegmentedControlButtons of which exactly one is checked, like a radio group laid out
 * side by side.
 */
public class SegmentedControl extends RadioGroup {

    public SegmentedControl(Context context) {
        this(context, null);
    }

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
