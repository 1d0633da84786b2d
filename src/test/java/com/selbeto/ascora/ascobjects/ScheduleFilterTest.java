/*
 * Seeds three job types, three customers and seven jobs before each test, then runs
 * SchedulerFilterApi's container query with one or two conditions set and compares the returned
 * job numbers as one space-joined string. The expected strings hold the rules: archived jobs and
 * jobs of an archived type drop out, and hits list by descending job number. The second test reads
 * filter parameters from empty shared preferences to check the defaults, saves a chosen set
 * through an editor and reads it back.
 */
package com.selbeto.ascora.ascobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.db.entities.Customer;
import com.db.entities.Job;
import com.db.entities.JobType;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.schedulerFilter.ScheduleFilterDateRange;
import com.selbeto.ascora.ascobjects.schedulerFilter.ScheduleFilterParameters;
import com.selbeto.ascora.db_helpers.InvoiceStatus;
import com.selbeto.ascora.db_helpers.JobStatusEnum;
import com.selbeto.ascora.db_helpers.QuotationStatusEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The schedule's job list as SchedulerFilterApi queries it: search text, status, type, date range and customer. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFilterTest {
    /**
     * Milliseconds in a day, 24 × 60 × 60 × 1000, used to age the jobs' creation times.
     */
    private static final long DAY = 86_400_000L;

    /**
     * Every job gets the billing customer CU-BILL, whatever its site customer, and only J001 gets
     * a summary that holds "hot water". Age is subtracted from now, so 0 makes a job created now
     * and 90 * DAY one created ninety days ago.
     */
    private static void job(String number, JobStatusEnum status, String typeID, String customerID, long age, boolean archived) {
        Job job = new Job("ID-" + number);
        job.setJobNumber(number);
        job.setStatus(status.toInt());
        job.setJobTypeID(typeID);
        job.setSiteCustomerID(customerID);
        job.setBillingCustomerID("CU-BILL");
        job.setCreatedOn(new Date(System.currentTimeMillis() - age));
        job.setArchived(archived);
        job.setSummary(number.equals("J001") ? "Replace the hot water unit" : "Service");
        AscoraApp.getDaoSession().insert(job);
    }

    /**
     * T-2 is the only archived type and CU-2 the only customer named Smith; J005 is archived, J006
     * is the only old job and J007 has the archived type.
     */
    @Before
    public void jobsOfThreeTypesForThreeCustomers() {
        for (String id : new String[]{"T-1", "T-2", "T-3"}) {
            JobType type = new JobType(id);
            type.setArchived(id.equals("T-2"));
            AscoraApp.getDaoSession().insert(type);
        }
        for (String id : new String[]{"CU-1", "CU-2", "CU-BILL"}) {
            Customer customer = new Customer(id);
            customer.setContactFirstName(id.equals("CU-2") ? "Smith" : "Alice");
            customer.setArchived(false);
            AscoraApp.getDaoSession().insert(customer);
        }
        job("J001", JobStatusEnum.COMPLETED, "T-1", "CU-1", 0, false);
        job("J002", JobStatusEnum.CLOSED, "T-1", "CU-2", DAY, false);
        job("J003", JobStatusEnum.IN_PROGRESS, "T-1", "CU-1", DAY, false);
        job("J004", JobStatusEnum.NEW, "T-3", "CU-2", DAY, false);
        job("J005", JobStatusEnum.COMPLETED, "T-1", "CU-1", DAY, true);
        job("J006", JobStatusEnum.COMPLETED, "T-1", "CU-2", 90 * DAY, false);
        job("J007", JobStatusEnum.NEW, "T-2", "CU-1", DAY, false);
    }

    /**
     * Quote and invoice status lists stay empty, and the customer flag is on only when an id is
     * given. A query with no hits comes back as "", because the trailing space is trimmed.
     */
    private static String numbers(String search, String customerID, ScheduleFilterDateRange range,
                                  List<JobStatusEnum> statuses, List<JobType> types) {
        ScheduleFilterParameters parameters = new ScheduleFilterParameters(range, statuses,
                Collections.emptyList(), Collections.emptyList(), types);
        List<IAscBooking> found = AscoraApp.getSchedulerFilterApi().retrieveBookings(AscoraApp.getSchedulerFilterApi()
                .createContainer(new ArrayList<>(Arrays.asList(search)), false, true, false, false,
                        customerID != null, customerID, parameters));
        StringBuilder text = new StringBuilder();
        for (IAscBooking booking : found) {
            text.append(booking.getNumber()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void jobsMatchEveryConditionAndListNewestNumberFirst() {
        List<JobStatusEnum> all = Collections.emptyList();
        List<JobType> anyType = Collections.emptyList();
        // Five of seven: J005 is archived and J007 has the archived type T-2. The closed J002
        // stays, so an empty status list filters nothing. J006 comes first although it is the
        // oldest, so the order follows the number.
        assertEquals("J006 J004 J003 J002 J001", numbers("", null, null, all, anyType));
        // Asking for COMPLETED is expected to also bring back the closed J002; J005 stays out for
        // being archived.
        assertEquals("J006 J002 J001", numbers("", null, null, Arrays.asList(JobStatusEnum.COMPLETED), anyType));
        // The last month drops J006, which is ninety days old, and keeps J001, created now.
        assertEquals("J004 J003 J002 J001", numbers("", null, ScheduleFilterDateRange.LastMonth, all, anyType));
        assertEquals("J004", numbers("", null, null, all, Arrays.asList(AscoraApp.getJobTypeApi().getJobType("T-3"))));
        // Site customer CU-1 owns J001, J003, J005 and J007, but the last two are left out by the
        // archive rules.
        assertEquals("J003 J001", numbers("", "CU-1", null, all, anyType));
        // The billing customer matches too, and every job is billed to CU-BILL, so all five
        // visible jobs return.
        assertEquals("J006 J004 J003 J002 J001", numbers("", "CU-BILL", null, all, anyType));
        assertEquals("J001", numbers("hot water", null, null, all, anyType));
        assertEquals("J001", numbers("hot water", "CU-1", null, all, anyType));
        // Search text and customer combine, so J001, which belongs to CU-1, falls out for CU-2.
        assertEquals("", numbers("hot water", "CU-2", null, all, anyType));
        // The contact name Smith belongs to CU-2, and all three visible CU-2 jobs match.
        assertEquals("J006 J004 J002", numbers("Smith", "CU-2", null, all, anyType));
        // Without a customer id, the same name is expected to find no job.
        assertEquals("", numbers("Smith", null, null, all, anyType));
    }

    @Test
    public void aSavedFilterReadsBackAndTheDefaultLeavesOutClosedJobs() {
        // Robolectric gives each test a fresh application, so these preferences start empty and
        // the first read returns the defaults.
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("filter", Context.MODE_PRIVATE);
        ScheduleFilterParameters defaults = AscoraApp.getSchedulerFilterApi().retrieveScheduleFilterParameters(preferences);
        assertNull(defaults.getDateRange());
        assertEquals(JobStatusEnum.values().length - 1, defaults.getJobStatusList().size());
        assertFalse(defaults.getJobStatusList().contains(JobStatusEnum.CLOSED));
        assertEquals(QuotationStatusEnum.values().length, defaults.getQuoteStatusList().size());
        // Two types, as many as the setup stores unarchived (T-1 and T-3).
        assertEquals(2, defaults.getJobTypeList().size());

        ScheduleFilterParameters chosen = new ScheduleFilterParameters(ScheduleFilterDateRange.Next6Months,
                Arrays.asList(JobStatusEnum.BOOKED, JobStatusEnum.READY_TO_INVOICE), Arrays.asList(QuotationStatusEnum.SENT_TO_CLIENT),
                Arrays.asList(InvoiceStatus.PAID_IN_FULL), Collections.emptyList());
        // The date range, four status lists and the empty type list go through the editor, which
        // reports true on success.
        assertTrue(AscoraApp.getSchedulerFilterApi().updateScheduleFilterParameters(chosen, preferences.edit()));
        ScheduleFilterParameters read = AscoraApp.getSchedulerFilterApi().retrieveScheduleFilterParameters(preferences);
        assertEquals(ScheduleFilterDateRange.Next6Months, read.getDateRange());
        // Only size and membership are checked here, so the order the job statuses read back in is
        // left free.
        assertEquals(2, read.getJobStatusList().size());
        assertTrue(read.getJobStatusList().containsAll(chosen.getJobStatusList()));
        assertEquals(chosen.getQuoteStatusList(), read.getQuoteStatusList());
        assertEquals(chosen.getInvoiceStatusList(), read.getInvoiceStatusList());
        // A saved empty type list reads back empty instead of being refilled with the two default
        // types.
        assertTrue(read.getJobTypeList().isEmpty());
    }
}
