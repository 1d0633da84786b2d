/*
 * Sends SMS and fills message placeholders through the app's APIs, checking the result against
 * what the test server stores. Each test gets a fresh SignedInFixture in signIn, and stopServer
 * stops the TestServer afterwards so the next test starts with its own. The first test makes one
 * SMS request for two recipients and then reads back the stored "sms" records. The second test
 * seeds a job and a booking locally and checks the filtered message text without any server call.
 */
package com.selbeto.ascora.messages;

import static com.selbeto.ascora.SignedInFixture.JOB_ID;
import static com.selbeto.ascora.SignedInFixture.USER_ID;
import static com.selbeto.ascora.SignedInFixture.await;
import static org.junit.Assert.assertEquals;

import com.db.entities.Booking;
import com.db.entities.Job;
import com.google.gson.JsonObject;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.SignedInFixture;
import com.selbeto.ascora.TestServer;
import com.selbeto.ascora.api.EmailAndSmsApi;
import com.selbeto.ascora.api.EmailAndSmsFilterApi;
import com.selbeto.ascora.ascobjects.SmsRecipient;
import com.selbeto.ascora.db_helpers.EntityType;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An SMS from the customer screen goes to the server once per recipient, each with its own name filled in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerSmsTest {
    /**
     * The entity the SMS is recorded against; every stored record must echo this ID.
     */
    private static final String CUSTOMER_ID = "K0000000-0000-0000-0000-000000000001";
    private static final String BOOKING_ID = "B0000000-0000-0000-0000-000000000001";
    private SignedInFixture app;

    @Before
    public void signIn() throws Exception {
        app = new SignedInFixture();
    }

    @After
    public void stopServer() {
        TestServer.stop();
    }

    @Test
    public void anSmsToACustomersContactsIsRecordedOncePerRecipient() throws Exception {
        // A one-element array lets the anonymous listener change the count. Success adds 1 and
        // error adds 100, so a final value of 1 means exactly one success callback and no error.
        int[] replies = {0};
        AscoraApp.getEmailAndSmsApi().generateSms(
                List.of(new SmsRecipient("Robin", "0400 111 111"), new SmsRecipient("Alex", "0400 222 222")),
                "Hi {ContactFirstName}, we are on our way", CUSTOMER_ID, EntityType.CUSTOMER,
                new EmailAndSmsApi.SmsResponseListener() {
                    @Override public void onSuccess(byte[] bytes) { replies[0]++; }
                    @Override public void onError(String errorMessage) { replies[0] += 100; }
                });

        // Waits until both records are stored and at least one callback has run. The stored count
        // alone could be reached before the listener fires.
        await("both SMS", () -> app.server.store().records("sms").size() == 2 && replies[0] > 0);
        // There is one success callback for the whole request, not one per recipient.
        assertEquals(1, replies[0]);
        List<JsonObject> sms = app.server.store().records("sms");
        // The test does not rely on the server's storage order. Sorting by number puts Robin's
        // 0400 111 111 before Alex's 0400 222 222.
        sms.sort((a, b) -> a.get("mobileNumber").getAsString().compareTo(b.get("mobileNumber").getAsString()));
        assertEquals("Hi Robin, we are on our way", sms.get(0).get("message").getAsString());
        assertEquals("Hi Alex, we are on our way", sms.get(1).get("message").getAsString());
        for (JsonObject one : sms) {
            assertEquals(CUSTOMER_ID, one.get("entityID").getAsString());
            // The CUSTOMER entity type reaches the server as the text "Customer".
            assertEquals("Customer", one.get("entityType").getAsString());
            assertEquals(USER_ID, one.get("userID").getAsString());
        }
    }

    @Test
    public void aBookingsSmsGivesItsTimeOfDayAndDate() {
        Job job = app.seed("jobs", JOB_ID, Job.class);
        // The team change is written back with update so later reads of the job from the database
        // see it.
        job.setTeamID("TM-1");
        AscoraApp.getDaoSession().getJobDao().update(job);
        app.seed("bookings", BOOKING_ID, Booking.class);
        // Both placeholders are replaced from the seeded booking, and the text outside the braces
        // stays as written.
        assertEquals("See you at 9:00 AM on 8/01/2024", AscoraApp.getEmailAndSmsFilterApi().filterMessageBody(
                "See you at {BookingTime} on {BookingDate}", EmailAndSmsFilterApi.EntityType.Booking, BOOKING_ID));
    }
}
