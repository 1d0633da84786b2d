/*
 * A JUnit rule that gives each test a signed-in technician on a device with no network. before()
 * inserts a company, user, customer, job type, job, today's 8:00 booking, a labour item and a
 * supply straight through the DAOs, then signs in through LoginApi with the stored email and
 * password. openMain records each activity it builds in a static list, and after() destroys them
 * and clears the user id. The static helpers findText, online and idleUntil are shared with other
 * tests, and online switches the device onto a network with a fresh server.
 */
package com.selbeto.ascora;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.db.entities.Ascora;
import com.db.entities.Booking;
import com.db.entities.Company;
import com.db.entities.Customer;
import com.db.entities.DaoSession;
import com.db.entities.Job;
import com.db.entities.JobLabourItem;
import com.db.entities.JobSupply;
import com.db.entities.JobType;
import com.db.entities.User;
import com.google.gson.JsonObject;
import com.selbeto.ascora.api.LoginApi;
import com.selbeto.ascora.db_helpers.JobStatusEnum;
import com.selbeto.ascora.server.ReplacementServer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A technician signed in the way the app signs in offline (LoginApi against the stored user and
 * company, filters as LoginFragment leaves them), with one customer's job booked for 8:00 today,
 * its labour and one supply, on a device without a network. As a rule it seeds and signs in before
 * each test, and afterwards destroys the activities it opened and clears the signed-in user id.
 */
public final class SignedInSchedule extends ExternalResource {
    /**
     * The ids of the seeded user, job and booking, for tests to look the rows up.
     */
    public static final String USER_ID = "U-1";
    public static final String JOB_ID = "J-1";
    public static final String BOOKING_ID = "B-1";

    /**
     * Static, so activities opened through the static openMain are still tracked. after() empties
     * the list, so each test starts with none.
     */
    private static final List<ActivityController<MainActivity>> OPENED = new ArrayList<>();

    @Override
    protected void before() {
        seedAndSignIn();
    }

    @Override
    protected void after() {
        // Destroyed, so their receivers don't hear the next tests' syncs.
        for (ActivityController<MainActivity> controller : OPENED) {
            // Destroyed in the order they were opened.
            controller.pause().stop().destroy();
        }
        OPENED.clear();
        // Clears the signed-in user so the next test starts signed out.
        AscoraApp.setUserId(null);
    }

    /**
     * Everything is inserted before login runs, because the login checks the stored user and
     * company.
     */
    private static DaoSession seedAndSignIn() {
        // No network: the app reports its server offline without a request, so no sync starts.
        shadowOf((ConnectivityManager) AscoraApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        DaoSession s = AscoraApp.getDaoSession();
        Company company = new Company("C-1");
        company.setCompanyName("Harbour Plumbing");
        // Tax of 10% makes the supply's tax 0.5 on 5.
        company.setTaxRate(10f);
        company.setCurrencySymbol("$");
        s.getCompanyDao().insert(company);
        Ascora ascora = new Ascora("A-1");
        // Records a last sync time of now.
        ascora.setLastSync(new Date());
        s.getAscoraDao().insert(ascora);

        User user = new User(USER_ID);
        user.setEmailAddress("tech@example.com");
        user.setPassword("1234");
        user.setFirstName("Sam");
        user.setLastName("Fitter");
        user.setIsMobileUser(true);
        user.setTimesheetOnly(false);
        user.setArchived(false);
        // 0xFFFFFF sets the low 24 bits of the first permission flag, and 0xFFFF the low 16 bits
        // of the second.
        user.setPermissionBitFlag(0xFFFFFF);
        user.setPermissionBitFlag2(0xFFFFL);
        s.getUserDao().insert(user);

        Customer customer = new Customer("K-1");
        customer.setCompanyName("Seaview Cafe");
        customer.setInvoicesToBeEmailed(false);
        customer.setInvoicesToBePosted(false);
        customer.setArchived(false);
        s.getCustomerDao().insert(customer);

        JobType type = new JobType("T-1");
        type.setName("Maintenance");
        type.setArchived(false);
        s.getJobTypeDao().insert(type);

        Job job = new Job(JOB_ID);
        job.setJobTypeID("T-1");
        job.setJobNumber("1001");
        job.setSummary("Leaking tap in the kitchen");
        job.setStatus(JobStatusEnum.BOOKED.toInt());
        job.setPricingMethod(0);
        job.setClassification(0);
        job.setAddressLine1("12 Beach St");
        job.setSiteCustomerID("K-1");
        // The same customer is both site and billing customer.
        job.setBillingCustomerID("K-1");
        job.setArchived(false);
        s.getJobDao().insert(job);

        // Today's date in the default time zone at 8:00:00. Milliseconds are left as they were.
        Calendar eight = Calendar.getInstance();
        eight.set(Calendar.HOUR_OF_DAY, 8);
        eight.set(Calendar.MINUTE, 0);
        eight.set(Calendar.SECOND, 0);
        long now = eight.getTimeInMillis();
        Booking booking = new Booking();
        booking.setBookingID(BOOKING_ID);
        booking.setJobID(JOB_ID);
        booking.setAssignedUserID(USER_ID);
        booking.setTime(new Date(now));
        // 3,600,000 ms is one hour, so the booking runs from 8:00 to 9:00.
        booking.setEndTime(new Date(now + 3_600_000L));
        booking.setCurrentBooking(true);
        booking.setArchived(false);
        s.getBookingDao().insert(booking);

        JobLabourItem labour = new JobLabourItem();
        labour.setJobLabourItemID("L-1");
        labour.setJobID(JOB_ID);
        labour.setAssignedUserID(USER_ID);
        labour.setRoleName("Plumber");
        labour.setNumberOfHours("1.5");
        labour.setHourlyRateExTax("80");
        labour.setIsChargeable(true);
        labour.setIsTaxable(true);
        labour.setStartDate(new Date(now));
        // 5,400,000 ms is 90 minutes, matching the 1.5 hours from 8:00 to 9:30.
        labour.setEndDate(new Date(now + 5_400_000L));
        labour.setArchived(false);
        s.getJobLabourItemDao().insert(labour);

        JobSupply supply = new JobSupply();
        supply.setJobSupplyID("JS-1");
        supply.setJobID(JOB_ID);
        supply.setPartNumber("TAP-15");
        supply.setSupplyDescription("15 mm tap washer");
        // 2 × 2.5 gives the total of 5, and 10% of that is the tax of 0.5.
        supply.setUnitSellPriceExTax("2.5");
        supply.setQuantity("2");
        supply.setTotalAmountExTax("5");
        supply.setTotalTax("0.5");
        supply.setIsTaxable(true);
        supply.setArchived(false);
        s.getJobSupplyDao().insert(supply);

        // The email and password are the ones stored for the user above. A login error throws,
        // which fails the test in the rule's before().
        AscoraApp.getLoginApi().login("tech@example.com", "1234", false, new LoginApi.LoginListener() {
            @Override
            public void onLoginSuccess(Boolean isSyncRequired) {
                // If saved filters are off, this resets them to the defaults, as the sign-in
                // screen does.
                if (!AscoraApp.getSettingApi().getSaveFilter()) {
                    AscoraApp.getSettingFilterApi().setDefaultSettings();
                }
            }

            @Override
            public void onLoginError(String message) {
                throw new AssertionError(message);
            }
        });
        return s;
    }

    /** MainActivity as the launcher starts it for the signed-in user, with its first screen loaded. */
    public static MainActivity openMain() {
        // setup() runs create, start and resume. The controller is recorded so after() can destroy
        // it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        OPENED.add(controller);
        // Runs tasks posted during startup so the first screen has loaded.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The first view under root (depth first) that shows the text, or null. */
    public static TextView findText(View root, String text) {
        // contentEquals compares with any CharSequence the view holds. isShown() skips views
        // hidden anywhere up the tree.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // Children are searched in order, so the first match in depth-first order wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The replacement server started, knowing the signed-in user as a mobile user, and the device on a network. */
    public static ReplacementServer online() throws IOException {
        // TestServer.start stops any running server first, so each call gets a fresh store.
        ReplacementServer server = TestServer.start();
        JsonObject user = new JsonObject();
        user.addProperty("userID", USER_ID);
        user.addProperty("isMobileUser", true);
        // The server then knows the rule's user id as a mobile user.
        server.store().upsert("users", user, null);
        // A connected Wi-Fi network replaces the null set in seedAndSignIn, so the app will reach
        // the server.
        shadowOf((ConnectivityManager) AscoraApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return server;
    }

    /** Runs the main looper until the condition holds (background loads post their results to it). */
    public static void idleUntil(BooleanSupplier condition) {
        // A 10-second deadline, checked after each step.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idleFor moves the looper's clock on by 20 ms and runs what is due, including delayed
            // posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked only after a step, so even an already-true condition runs
            // the looper once.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // Real sleep gives background threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
