/*
 * Keeps one BigDecimal value and shows it in an EditText. Button steps and setValue write to the
 * field through showValue, and typing writes to value through typed. The showingValue flag stops
 * each path from feeding back into the other. Locking and setEnabled both go through
 * updateControls. The touch listener is stored here rather than on the view, so that
 * dispatchTouchEvent can offer it each event first.
 */
package com.selbeto.ascora.components;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A number with "−" and "+" buttons either side of an editable field. The buttons step by the
 * adjustment amount (1 unless set), either a plain decimal or, for hours, a number of minutes.
 * Every change, whether typed, stepped or set, is passed to the onDataChangeListener. A locked
 * picker only shows its value.
 */
public class AscoraNumberPicker extends LinearLayout {

    public interface onDataChangeListener {
        void onDataChange(BigDecimal value);
    }

    /**
     * Used both to turn a step in minutes into hours and to count the current value in minutes.
     */
    private static final BigDecimal MINUTES_PER_HOUR = new BigDecimal(60);

    private final Button minusButton;
    private final Button plusButton;
    private final TextView symbolView;
    private final EditText valueField;

    private BigDecimal value = BigDecimal.ZERO;
    private BigDecimal adjustmentAmount = BigDecimal.ONE;
    // When set, steps are counted in minutes and the value is in hours.
    private int adjustmentMinutes = 0;
    private boolean unlocked = true;
    /**
     * True only while showValue writes the field, so afterTextChanged does not read the view's own
     * text back as typing and notify a second time.
     */
    private boolean showingValue = false;
    private onDataChangeListener onDataChangeListener;
    private OnTouchListener touchListener;

    public AscoraNumberPicker(Context context) {
        this(context, null);
    }

    public AscoraNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        minusButton = new Button(context);
        minusButton.setText("\u2212");
        minusButton.setOnClickListener(v -> step(-1));

        symbolView = new TextView(context);
        symbolView.setVisibility(GONE);

        valueField = new EditText(context);
        valueField.setGravity(Gravity.CENTER);
        valueField.setSingleLine(true);
        // The keyboard allows a minus sign and a decimal point, but the text still goes through
        // typed, which ignores anything that does not parse.
        valueField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        valueField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!showingValue) {
                    typed(s.toString());
                }
            }
        });

        plusButton = new Button(context);
        plusButton.setText("+");
        plusButton.setOnClickListener(v -> step(1));

        addView(minusButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(symbolView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(valueField, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(plusButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Shows the starting zero as "0" without notifying anyone, because no listener is set yet.
        showValue();
    }

    public BigDecimal getValue() {
        return value;
    }

    /**
     * Takes stored or formatted text such as "12.500000" or "1,234.50"; null or blank is zero.
     */
    public void setValue(String text) {
        // AscDecimal removes commas and spaces and treats null or blank as zero. Text that still
        // does not parse throws NumberFormatException here, whereas typed ignores it.
        setValue(new AscDecimal(text));
    }

    public void setValue(BigDecimal newValue) {
        // Null is stored as zero, so step and showValue never see null.
        value = newValue == null ? BigDecimal.ZERO : newValue;
        showValue();
        notifyChange();
    }

    public BigDecimal getAdjustmentAmount() {
        return adjustmentAmount;
    }

    public void setAdjustmentByDecimal(double amount) {
        adjustmentMinutes = 0;
        // Clearing adjustmentMinutes puts step back to plain decimal adding. BigDecimal.valueOf
        // uses the double's shortest decimal form, so 0.1 steps by exactly 0.1.
        adjustmentAmount = BigDecimal.valueOf(amount);
    }

    /**
     * For a value in hours: each step adds or removes this many minutes, e.g. 15 gives 0.25.
     */
    public void setAdjustmentByMinutes(int minutes) {
        adjustmentMinutes = minutes;
        // step uses this amount only in decimal mode, because minute mode counts in whole minutes.
        // For example, 15 gives 0.250000, stripped to 0.25, and 20 gives 0.333333. A value of 0
        // turns minute mode off and leaves a step of zero.
        adjustmentAmount = new BigDecimal(minutes).divide(MINUTES_PER_HOUR, 6, RoundingMode.HALF_UP).stripTrailingZeros();
    }

    public void setSymbol(String symbol) {
        symbolView.setText(symbol);
        symbolView.setVisibility(symbol == null || symbol.isEmpty() ? GONE : VISIBLE);
        // Redraws the value because showValue chooses its number format by whether the symbol is
        // visible.
        showValue();
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
        updateControls();
    }

    public onDataChangeListener getOnDataChangeListener() {
        return onDataChangeListener;
    }

    public void setOnDataChangeListener(onDataChangeListener listener) {
        this.onDataChangeListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateControls();
    }

    /**
     * The listener sees every touch before the buttons and the field do, and a touch it consumes
     * goes no further.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // The listener is not passed to super, so it is called only from dispatchTouchEvent.
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // If the listener consumes the event, this returns before super runs, so the buttons and
        // the field never receive it.
        if (touchListener != null && touchListener.onTouch(this, event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    private void step(int direction) {
        BigDecimal next;
        if (adjustmentMinutes != 0) {
            // Counted in whole minutes, so three 20-minute steps make exactly one hour.
            BigDecimal minutes = value.multiply(MINUTES_PER_HOUR).setScale(0, RoundingMode.HALF_UP)
                    .add(new BigDecimal(direction * adjustmentMinutes));
            // For example, 0.333333 hours is 19.99998 minutes, which rounds to 20. A +20 step
            // gives 40, and 40/60 to six places is 0.666667.
            next = minutes.divide(MINUTES_PER_HOUR, 6, RoundingMode.HALF_UP).stripTrailingZeros();
        } else {
            // Adds or subtracts exactly, with no rounding; for example, 2.5 minus a step of 1
            // gives 1.5.
            next = direction > 0 ? value.add(adjustmentAmount) : value.subtract(adjustmentAmount);
        }
        // Going through setValue redraws the field and notifies the listener once.
        setValue(next);
    }

    private void typed(String text) {
        try {
            // Stores the typed value directly rather than through setValue, so the field is not
            // rewritten under the user's cursor.
            value = new AscDecimal(text);
        } catch (NumberFormatException e) {
            // Half-typed text such as "-" or "." keeps the last value.
            return;
        }
        notifyChange();
    }

    private void showValue() {
        String text;
        if (symbolView.getVisibility() == VISIBLE) {
            // With a symbol shown, the value has at least two decimals: 5 shows as "5.00" and
            // 1.2345 stays "1.2345".
            text = value.setScale(Math.max(2, value.stripTrailingZeros().scale()), RoundingMode.HALF_UP).toPlainString();
        } else if (adjustmentMinutes != 0) {
            // Hours are shown to two places with trailing zeros dropped: 0.333333 shows as "0.33"
            // and 1.500000 as "1.5".
            text = value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        } else {
            // toPlainString writes a stripped value such as 1E+2 as "100".
            text = value.stripTrailingZeros().toPlainString();
        }
        showingValue = true;
        valueField.setText(text);
        showingValue = false;
    }

    private void updateControls() {
        boolean editable = unlocked && isEnabled();
        // INVISIBLE rather than GONE keeps the space the buttons take, so the value does not move
        // when the picker is locked.
        minusButton.setVisibility(unlocked ? VISIBLE : INVISIBLE);
        plusButton.setVisibility(unlocked ? VISIBLE : INVISIBLE);
        // The buttons and the field also stay disabled while the view itself is disabled, even
        // when the picker is unlocked.
        minusButton.setEnabled(editable);
        plusButton.setEnabled(editable);
        valueField.setEnabled(editable);
    }

    private void notifyChange() {
        if (onDataChangeListener != null) {
            onDataChangeListener.onDataChange(value);
        }
    }
}
