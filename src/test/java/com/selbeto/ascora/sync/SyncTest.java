package com.selbeto.ascora.sync;

import static com.selbeto.ascora.SignedInFixture.JOB_ID;
import static com.selbeto.ascora.SignedInFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.SignedInFixture;
import com.selbeto.ascora.TestServer;
import com.selbeto.ascora.db_helpers.EntityType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Regular syncs as the app starts them: ConnectionApi queues SyncService, whose work runs the sync against the server. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private SignedInFixture app;

    @Before
    public void signIn() throws Exception {
        app = new SignedInFixture();
        AscoraApp.getConnectionApi().startCheckConnection();
        await("server online", () -> AscoraApp.getConnectionApi().isOnline());
    }

    @After
    public void stopServer() {
        TestServer.stop();
    }

    @Test
    public void aNoteMadeOnTheDeviceReachesTheServerOnTheNextSync() throws Exception {
        sync();
        assertNotNull(AscoraApp.getConnectionApi().lastTimeSync());
        AscoraApp.getNotesApi().createNote(EntityType.JOB, JOB_ID, "Bring the long ladder");

        sync();

        JsonObject note = null;
        for (JsonObject row : app.server.store().rows("notes"))
            if ("Bring the long ladder".equals(row.get("note").getAsString())) note = row;
        assertNotNull(note);
        assertEquals(JOB_ID, note.get("relatedEntityID").getAsString());
        assertEquals(SignedInFixture.USER_ID, note.get("_by").getAsString());
    }

    /** A screen's ConnectionApi.startSyncData queues SyncService's work; it runs here on a worker thread, as JobIntentService runs it. */
    static void sync() throws InterruptedException {
        JobScheduler jobs = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        AscoraApp.getConnectionApi().startSyncData();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("sync queued", jobs.getPendingJob(987654321));
        jobs.cancel(987654321);
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        Thread work = new Thread(() -> service.onHandleWork(new Intent()));
        work.start();
        await("sync", () -> !work.isAlive());
    }
}
