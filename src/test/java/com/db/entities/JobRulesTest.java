/*
 * Builds Jobs in memory and stores bookings, line items and a company through AscoraApp's DAO
 * session, then checks what a Job reports. The cases cover its status as read together with its
 * bookings, which statuses lock it and allow reopening, whether it is fixed price, and its counted
 * totals.
 */
package com.db.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.db_helpers.JobStatusEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the job screens read from a job's stored status, bookings, pricing method and line items. */
@RunWith(RobolectricTestRunner.class)
public class JobRulesTest {

    /**
     * A null status leaves the job's status field null.
     */
    private static Job job(String id, JobStatusEnum status) {
        Job job = new Job(id);
        job.setStatus(status == null ? null : status.toInt());
        return job;
    }

    private static void book(String id, String jobID, boolean archived) {
        Booking booking = new Booking(id);
        booking.setJobID(jobID);
        booking.setArchived(archived);
        AscoraApp.getDaoSession().getBookingDao().insert(booking);
    }

    @Test
    public void statusLockAndReopenFollowTheStoredStatusAndBookings() {
        book("B-1", "J-BOOKED", false);
        book("B-2", "J-ARCHIVED-BOOKING", true);

        // A job with no stored status reads as UNSCHEDULED.
        assertEquals(JobStatusEnum.UNSCHEDULED, job("J-NEW", null).getJobStatus());
        assertEquals(JobStatusEnum.BOOKED, job("J-BOOKED", JobStatusEnum.BOOKED).getJobStatus());
        // Stored BOOKED with only an archived booking reads as UNSCHEDULED, while J-BOOKED, which
        // has a live booking, stays BOOKED.
        assertEquals(JobStatusEnum.UNSCHEDULED, job("J-ARCHIVED-BOOKING", JobStatusEnum.BOOKED).getJobStatus());
        // A live booking does not turn a stored NEW into BOOKED.
        assertEquals(JobStatusEnum.NEW, job("J-BOOKED", JobStatusEnum.NEW).getJobStatus());
        assertEquals(JobStatusEnum.COMPLETED, job("J-DONE", JobStatusEnum.COMPLETED).getJobStatus());

        for (JobStatusEnum status : JobStatusEnum.values()) {
            // COMPLETED, READY_TO_INVOICE, CANCELLED and CLOSED lock a job; each of these but
            // CANCELLED can be reopened.
            boolean locked = status == JobStatusEnum.COMPLETED || status == JobStatusEnum.READY_TO_INVOICE
                    || status == JobStatusEnum.CANCELLED || status == JobStatusEnum.CLOSED;
            assertEquals(status.name(), locked, job("J-1", status).isLocked());
            assertEquals(status.name(), locked && status != JobStatusEnum.CANCELLED, job("J-1", status).canBeReopen());
        }
        assertFalse(job("J-1", null).isLocked());
        assertFalse(job("J-1", null).canBeReopen());

        Job fixed = job("J-1", JobStatusEnum.NEW);
        // Pricing method 1 counts as fixed price; null does not.
        fixed.setPricingMethod(1);
        assertTrue(fixed.isFixedPrice());
        fixed.setPricingMethod(null);
        assertFalse(fixed.isFixedPrice());
    }

    private static void labour(String id, String rate, String hours, boolean chargeable, boolean taxable) {
        JobLabourItem item = new JobLabourItem(id);
        item.setJobID("J-1");
        item.setHourlyRateExTax(rate);
        item.setNumberOfHours(hours);
        item.setIsChargeable(chargeable);
        item.setIsTaxable(taxable);
        item.setArchived(false);
        // The session's generic insert picks the DAO by the entity's class.
        AscoraApp.getDaoSession().insert(item);
    }

    private static void supply(String id, String exTax, String tax, boolean taxable) {
        JobSupply supply = new JobSupply(id);
        supply.setJobID("J-1");
        supply.setTotalAmountExTax(exTax);
        supply.setTotalTax(tax);
        supply.setIsTaxable(taxable);
        supply.setArchived(false);
        AscoraApp.getDaoSession().insert(supply);
    }

    @Test
    public void countedTotalsTakeChargeableLinesAndTheZeroChargeFlags() {
        Company company = new Company("C-1");
        company.setTaxRate(10f);
        company.setIsAscoraSystemCompany(true);
        company.setArchived(false);
        AscoraApp.getDaoSession().insert(company);
        Job job = job("J-1", JobStatusEnum.IN_PROGRESS);
        AscoraApp.getDaoSession().insert(job);
        // Chargeable labour is 80 × 1.5 = 120 and 50 × 1 = 50; L-2 is not chargeable.
        labour("L-1", "80", "1.5", true, true);
        labour("L-2", "80", "2", false, true);
        labour("L-3", "50", "1", true, false);
        supply("S-1", "100", "10", true);
        supply("S-2", "40", "4", false);

        // 310 ex tax is 120 + 50 labour plus 100 + 40 supplies; tax 22 is 10% of the taxable 120
        // labour plus S-1's stored 10, giving 332 inc tax.
        assertEquals("310.00", job.getCountedTotalExTaxFormatted());
        assertEquals("332.00", job.getCountedTotalIncTaxFormatted());
        assertEquals("22.00", job.getCountedTotalTaxFormatted());

        job.setIsZeroChargeLabour(true);
        job.setIsZeroChargeSupplies(true);
        // Saved before the read; with both zero-charge flags set, the counted total is 0.
        AscoraApp.getDaoSession().update(job);
        assertEquals("0.00", job.getCountedTotalIncTaxFormatted());
    }
}
