package com.selbeto.ascora;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.db.entities.User;
import com.google.gson.JsonObject;
import com.selbeto.ascora.server.ReplacementServer;
import com.selbeto.ascora.sync.GsonSing;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The app signed in against the replacement server: the example data's technician stored as a
 * successful login stores it, and the example rows a test needs put in the app's database through
 * its DAOs, as a sync would.
 */
public final class SignedInFixture {
    public static final String USER_ID = "U0000000-0000-0000-0000-000000000001";
    public static final String JOB_ID = "J0000000-0000-0000-0000-000000000001";
    public static final String INVOICE_ID = "I0000000-0000-0000-0000-000000000001";

    public final ReplacementServer server;

    public SignedInFixture() throws IOException {
        server = TestServer.start();
        JsonObject row = server.store().row("users", USER_ID);
        User user = GsonSing.inst().fromJson(row, User.class);
        user.setPassword(row.get("password").getAsString());
        AscoraApp.setUserId(user.getUserID());
        AscoraApp.getDaoSession().getUserDao().insertOrReplace(user);
    }

    /** Puts the server's row of the collection into the app's database as that entity. */
    public <T> T seed(String collection, String id, Class<T> type) {
        T entity = GsonSing.inst().fromJson(server.store().row(collection, id), type);
        AscoraApp.getDaoSession().insertOrReplace(entity);
        return entity;
    }

    /** Runs the main looper until the condition holds, while background requests finish. */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, done.getAsBoolean());
    }
}
