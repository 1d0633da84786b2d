/*
 * Reads the company defaults from MetaData rows in the DefaultValues group. Each setting is read
 * by its own key, and an absent row gives "0".
 */
package com.selbeto.ascora.api;

import static org.junit.Assert.assertEquals;

import com.db.entities.MetaData;
import com.selbeto.ascora.AscoraApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The company's defaults as the synced settings rows give them. */
@RunWith(RobolectricTestRunner.class)
public class DefaultValueApiTest {
    @Test
    public void theInvoiceFormatIsItsOwnSettingNotTheLabourInterval() {
        // With only the labour interval row stored, the invoice format still reads "0", not "30".
        AscoraApp.getDaoSession().getMetaDataDao().insert(
                new MetaData("MD-1", "LabourChargeIntervalMinutes", "DefaultValues", "30", 1, false));
        assertEquals("0", AscoraApp.getDefaultValueApi().getDefaultInvoiceFormat());

        AscoraApp.getDaoSession().getMetaDataDao().insert(
                new MetaData("MD-2", "DefaultInvoiceReportType", "DefaultValues", "2", 1, false));
        assertEquals("2", AscoraApp.getDefaultValueApi().getDefaultInvoiceFormat());
        // The labour interval comes back as an int parsed from "30".
        assertEquals(30, AscoraApp.getDefaultValueApi().getLabourChargeIntervalMinutes());
    }
}
