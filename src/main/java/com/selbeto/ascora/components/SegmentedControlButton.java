package com.selbeto.ascora.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.selbeto.ascora.R;

/**
 * One segment of a SegmentedControl: a radio button drawn as a box with no radio circle. The
 * checked segment is filled with the accent colour and has white text; the others are outlined.
 * A disabled segment is drawn grey.
 */
public class SegmentedControlButton extends AppCompatRadioButton {

    public SegmentedControlButton(Context context) {
        this(context, null);
    }

    public SegmentedControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int accent = ContextCompat.getColor(context, R.color.accent);
        int stroke = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));

        setButtonDrawable(null);
        setGravity(Gravity.CENTER);

        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{-android.R.attr.state_enabled}, box(Color.LTGRAY, Color.LTGRAY, stroke));
        background.addState(new int[]{android.R.attr.state_checked}, box(accent, accent, stroke));
        background.addState(new int[]{}, box(Color.WHITE, accent, stroke));
        setBackground(background);

        setTextColor(new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_checked}, {}},
                new int[]{Color.DKGRAY, Color.WHITE, accent}));
    }

    private static GradientDrawable box(int fill, int line, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        drawable.setStroke(stroke, line);
        return drawable;
    }
}
