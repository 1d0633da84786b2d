/*
 * Checks SortViewModel against the sort and order stored by the setting API. The test applies a
 * choice, reads it back through a new model, picks the same sort again to clear it, and applies
 * nothing.
 */
package com.selbeto.ascora.schedulerSort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selbeto.ascora.AscoraApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The schedule's sort and order choice: picked on the sort screen, kept in settings, a second pick clears it. */
@RunWith(RobolectricTestRunner.class)
public class SortChoiceTest {

    @Test
    public void aChoiceIsKeptOnApplyAndASecondPickClearsIt() {
        SortViewModel first = new SortViewModel();
        // Nothing has been stored yet, so the new model starts with no sort.
        assertNull(first.getSortBy().getValue());
        first.updateSort(Sort.Date);
        first.updateOrder(Order.Descending);
        // updateSort and updateOrder alone leave hasModifiedValues false; apply() is what sets it.
        assertFalse(first.hasModifiedValues());
        first.apply();
        assertTrue(first.hasModifiedValues());
        assertEquals(Sort.Date, AscoraApp.getSettingApi().getSortBy());
        assertEquals(Order.Descending, AscoraApp.getSettingApi().getOrderBy());

        SortViewModel second = new SortViewModel();
        assertEquals(Sort.Date, second.getSortBy().getValue());
        // Sort.Date is already stored and is picked again, so applying clears the sort to null,
        // while the new order is still saved.
        second.updateSort(Sort.Date);
        second.updateOrder(Order.Ascending);
        second.apply();
        assertNull(AscoraApp.getSettingApi().getSortBy());
        assertEquals(Order.Ascending, AscoraApp.getSettingApi().getOrderBy());

        // Applying with no picks leaves hasModifiedValues false.
        SortViewModel unchanged = new SortViewModel();
        unchanged.apply();
        assertFalse(unchanged.hasModifiedValues());
    }
}
