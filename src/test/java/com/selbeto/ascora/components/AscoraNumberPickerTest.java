/*
 * Checks the picker end to end: step clicks, typed text and setValue each change the value and
 * each reach the listener once. Child 3 steps the value up, child 0 steps it down, and child 2 is
 * the text field that shows the value.
 */
package com.selbeto.ascora.components;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The labour hours picker: steps of minutes, typed values and formatted values all reach the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AscoraNumberPickerTest {
    @Test
    public void stepsTypingAndSetValueReachTheListener() {
        AscoraNumberPicker picker = new AscoraNumberPicker(RuntimeEnvironment.getApplication());
        List<BigDecimal> changes = new ArrayList<>();
        picker.setOnDataChangeListener(changes::add);
        // Each step is 20 minutes, so three up-steps give 60 minutes, which is exactly 1 hour.
        picker.setAdjustmentByMinutes(20);

        for (int i = 0; i < 3; i++) {
            picker.getChildAt(3).performClick();
        }
        assertEquals(0, BigDecimal.ONE.compareTo(picker.getValue()));
        // One listener call per click, so each step is reported on its own.
        assertEquals(3, changes.size());

        // One step down from 1 hour is 40 minutes, or 0.666… hours. The field shows this rounded
        // to two places as 0.67.
        picker.getChildAt(0).performClick();
        assertEquals("0.67", ((EditText) picker.getChildAt(2)).getText().toString());

        ((EditText) picker.getChildAt(2)).setText("2.5");
        // Typing into the field reaches the listener as a BigDecimal.
        assertEquals(new BigDecimal("2.5"), changes.get(changes.size() - 1));

        picker.setValue("1,234.50");
        assertEquals(new BigDecimal("1234.50"), picker.getValue());
        // There were three up-steps, one down-step, one typed value and one setValue, so six calls
        // in total. setValue strips the grouping comma and keeps the scale of "1234.50".
        assertEquals(6, changes.size());
    }
}
