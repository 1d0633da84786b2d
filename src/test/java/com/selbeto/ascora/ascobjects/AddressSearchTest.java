package com.selbeto.ascora.ascobjects;

import static com.selbeto.ascora.SignedInFixture.JOB_ID;
import static com.selbeto.ascora.SignedInFixture.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInFixture;
import com.selbeto.ascora.TestServer;
import com.selbeto.ascora.sync.SyncTest;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The address form's search on a job: the server's stored addresses offered as line 1 is typed, one picked fills the form. */
@RunWith(RobolectricTestRunner.class)
public class AddressSearchTest {
    /**
     * The example data's booking for the fixture's job.
     */
    private static final String BOOKING_ID = "B0000000-0000-0000-0000-000000000001";
    /**
     * The address as the suggestion row shows it, also used to find that row.
     */
    private static final String CUSTOMER_ADDRESS = "4 Hill Ave, Ryde NSW 2112";
    private SignedInFixture app;
    private ActivityController<MainActivity> screen;

    @Before
    public void signInAndSync() throws Exception {
        app = SyncTest.signInOnline();
        SyncTest.sync();
    }

    @After
    public void closeAndStopServer() {
        // screen is null if the test failed before the activity was built.
        if (screen != null) screen.pause().stop().destroy();
        AscoraApp.setUserId(null);
        // Stopping the server frees the port for the next test.
        TestServer.stop();
    }

    @Test
    public void aStoredAddressFoundByItsStreetBecomesTheJobsAddress() throws Exception {
        MainActivity activity = (screen = Robolectric.buildActivity(MainActivity.class).setup()).get();
        // Opens details by booking id. The views are built later, so the test waits for the
        // address field.
        activity.showJobDetails(BOOKING_ID, false);
        await("the job's details", () -> activity.findViewById(R.id.job_address_field) != null);
        activity.findViewById(R.id.job_address_field).performClick();
        await("the address form", () -> SignedIn.fragment(activity, "customerAddressFragment") != null);
        View form = SignedIn.fragment(activity, "customerAddressFragment").requireView();
        EditText line1 = form.findViewById(R.id.cust_site_address1_text);
        RecyclerView suggestions = form.findViewById(R.id.recyclerView);

        // Lower-case, partial words still match the stored address.
        line1.setText("hill av");
        // the customer's and the other job's address, the same place, shown once (and the list's footer)
        await("the suggestions", () -> SignedIn.text(form, CUSTOMER_ADDRESS) != null);
        assertEquals(1 + 1, suggestions.getAdapter().getItemCount());
        // A street with no stored match empties the list, including its footer.
        line1.setText("Nowhere Rd");
        await("no suggestion", () -> suggestions.getAdapter().getItemCount() == 0 && SignedIn.text(form, CUSTOMER_ADDRESS) == null);
        line1.setText("Hill Ave");
        await("the suggestions", () -> SignedIn.text(form, CUSTOMER_ADDRESS) != null);
        // Climbs from the matching text to the row that is a direct child of the list, because the
        // row is what takes the click.
        View row = SignedIn.text(form, CUSTOMER_ADDRESS);
        while (row.getParent() != suggestions) row = (View) row.getParent();
        row.performClick();
        TextView suburb = form.findViewById(R.id.cust_site_suburb_text);
        // The details fill in after a lookup, so the test waits for the suburb before checking the
        // other fields.
        await("the place's details", () -> "Ryde".contentEquals(suburb.getText()));
        assertEquals("4 Hill Ave", line1.getText().toString());
        assertEquals("NSW", ((TextView) form.findViewById(R.id.cust_site_state_text)).getText().toString());
        assertEquals("2112", ((TextView) form.findViewById(R.id.cust_site_postcode_text)).getText().toString());

        ((Toolbar) form.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.save_btn, 0);
        // A second sync sends the saved address to the server.
        SyncTest.sync();

        JsonObject job = app.server.store().row("jobs", JOB_ID);
        assertEquals("4 Hill Ave", job.get("addressLine1").getAsString());
        assertEquals("Ryde", job.get("addressSuburb").getAsString());
        assertEquals("NSW", job.get("addressState").getAsString());
        assertEquals("2112", job.get("addressPostcode").getAsString());
    }
}
