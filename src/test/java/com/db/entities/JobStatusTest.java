package com.db.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.db_helpers.JobStatusEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the job screens read from a job's stored status, bookings and pricing method. */
@RunWith(RobolectricTestRunner.class)
public class JobStatusTest {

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

        assertEquals(JobStatusEnum.UNSCHEDULED, job("J-NEW", null).getJobStatus());
        assertEquals(JobStatusEnum.BOOKED, job("J-BOOKED", JobStatusEnum.BOOKED).getJobStatus());
        assertEquals(JobStatusEnum.UNSCHEDULED, job("J-ARCHIVED-BOOKING", JobStatusEnum.BOOKED).getJobStatus());
        assertEquals(JobStatusEnum.NEW, job("J-BOOKED", JobStatusEnum.NEW).getJobStatus());
        assertEquals(JobStatusEnum.COMPLETED, job("J-DONE", JobStatusEnum.COMPLETED).getJobStatus());

        for (JobStatusEnum status : JobStatusEnum.values()) {
            boolean locked = status == JobStatusEnum.COMPLETED || status == JobStatusEnum.READY_TO_INVOICE
                    || status == JobStatusEnum.CANCELLED || status == JobStatusEnum.CLOSED;
            assertEquals(status.name(), locked, job("J-1", status).isLocked());
            assertEquals(status.name(), locked && status != JobStatusEnum.CANCELLED, job("J-1", status).canBeReopen());
        }
        assertFalse(job("J-1", null).isLocked());
        assertFalse(job("J-1", null).canBeReopen());

        Job fixed = job("J-1", JobStatusEnum.NEW);
        fixed.setPricingMethod(1);
        assertTrue(fixed.isFixedPrice());
        fixed.setPricingMethod(null);
        assertFalse(fixed.isFixedPrice());
    }
}
