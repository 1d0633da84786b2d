/*
 * Checks that the integer codes stored for job status, job and kit pricing, and timesheet entry
 * types map back to their enum constants. Every constant must round-trip through its code, and for
 * job status through its string too. Out-of-range and null codes differ by enum: job status and
 * timesheet type return null, while the two pricing enums fall back to a fixed constant.
 */
package com.selbeto.ascora.db_helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The integer codes stored on jobs, kits and timesheet entries read back as the app's enums. */
@RunWith(RobolectricTestRunner.class)
public class StoredCodesTest {

    @Test
    public void storedCodesMapBackAndUnknownCodesFallBack() {
        // Round-trips every constant, so adding one without a matching code or name fails here.
        for (JobStatusEnum status : JobStatusEnum.values()) {
            assertEquals(status, JobStatusEnum.fromInt(status.toInt()));
            assertEquals(status, JobStatusEnum.fromString(status.toString()));
        }
        assertEquals(JobStatusEnum.BOOKED, JobStatusEnum.fromInt(5));
        assertEquals(JobStatusEnum.CLOSED, JobStatusEnum.fromInt(8));
        // Codes just above the range and below zero both give null rather than a default.
        assertNull(JobStatusEnum.fromInt(9));
        assertNull(JobStatusEnum.fromInt(-1));
        assertNull(JobStatusEnum.fromInt(null));

        for (PricingMethodEnum method : PricingMethodEnum.values()) {
            assertEquals(method, PricingMethodEnum.fromInt(method.toInt()));
        }
        assertEquals(PricingMethodEnum.FIXED_PRICES, PricingMethodEnum.fromInt(1));
        assertEquals(PricingMethodEnum.TIME_AND_MATERIALS, PricingMethodEnum.fromInt(4));
        // A null code gives the same constant as code 4.
        assertEquals(PricingMethodEnum.TIME_AND_MATERIALS, PricingMethodEnum.fromInt(null));

        assertEquals(KitPricingMethodEnum.MARKUP_ON_COST, KitPricingMethodEnum.fromInt(1));
        assertEquals(KitPricingMethodEnum.FIXED_PRICE, KitPricingMethodEnum.fromInt(2));
        assertEquals(KitPricingMethodEnum.SELL_PRICE_OF_COMPONENTS, KitPricingMethodEnum.fromInt(3));
        // Both -1 and null fall back to the constant for code 3.
        assertEquals(KitPricingMethodEnum.SELL_PRICE_OF_COMPONENTS, KitPricingMethodEnum.fromInt(-1));
        assertEquals(KitPricingMethodEnum.SELL_PRICE_OF_COMPONENTS, KitPricingMethodEnum.fromInt(null));

        assertEquals(TimesheetEntryTypeEnum.JOB_CHECK_IN, TimesheetEntryTypeEnum.fromInt(2));
        assertEquals(TimesheetEntryTypeEnum.CHECKIN, TimesheetEntryTypeEnum.fromInt(6));
        // Code 7 is past the last mapped code, 6, so it gives null.
        assertNull(TimesheetEntryTypeEnum.fromInt(7));
    }
}
