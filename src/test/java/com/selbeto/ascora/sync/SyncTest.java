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

import androidx.core.app.JobIntentService;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.SignedInFixture;
import com.selbeto.ascora.TestServer;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.db_helpers.JobStatusEnum;

import java.lang.reflect.Field;
import java.util.Map;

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
    private static final String CUSTOMER_ID = "K0000000-0000-0000-0000-000000000001";
    private static final String NOTE_ID = "N0000000-0000-0000-0000-000000000001";
    private SignedInFixture app;

    @Before
    public void signIn() throws Exception {
        // a fresh process: JobIntentService keeps its enqueuer (and the JobScheduler of the first test's app) in a static map
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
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

    @Test
    public void changesOnBothSidesMeetAtTheNextSync() throws Exception {
        sync();
        await("the note saved", () -> AscoraApp.getNotesApi().getNote(NOTE_ID) != null);
        // at the office: the customer's phone and the gate note; on the device: the same note
        office("customers", "{customerID: '" + CUSTOMER_ID + "', mobileNumber: '0400 999 999'}");
        office("notes", "{noteID: '" + NOTE_ID + "', note: 'Gate code changed'}");
        AscoraApp.getNotesApi().updateNote(NOTE_ID, "Gate code 4711, dog in yard");

        sync();

        // the parser saves most collections on threads of their own
        await("the office's number", () -> "0400 999 999".equals(AscoraApp.getDaoSession().getCustomerDao().load(CUSTOMER_ID).getMobileNumber()));
        assertEquals("Gate code 4711, dog in yard", AscoraApp.getNotesApi().getNote(NOTE_ID).getNote());
        assertEquals("Gate code 4711, dog in yard", app.server.store().row("notes", NOTE_ID).get("note").getAsString());
    }

    @Test
    public void aJobsStatusAndSummaryChangedTogetherBothReachTheServer() throws Exception {
        sync();
        AscoraApp.getJobApi().updateJobStatus(JOB_ID, JobStatusEnum.IN_PROGRESS);
        AscoraApp.getJobApi().updateJobDescription(JOB_ID, "Leaking tap and a dripping shower");

        sync();

        JsonObject job = app.server.store().row("jobs", JOB_ID);
        assertEquals(JobStatusEnum.IN_PROGRESS, JobStatusEnum.fromInt(job.get("status").getAsInt()));
        assertEquals("Leaking tap and a dripping shower", job.get("summary").getAsString());
    }

    @Test
    public void aRowArchivedAtTheOfficeLeavesTheDevicesList() throws Exception {
        sync();
        await("the note listed", () -> AscoraApp.getNotesApi().getNotes(EntityType.JOB, JOB_ID).size() == 1);
        office("notes", "{noteID: '" + NOTE_ID + "', archived: true}");

        sync();

        await("the note gone", () -> AscoraApp.getNotesApi().getNotes(EntityType.JOB, JOB_ID).isEmpty());
        assertTrue(AscoraApp.getNotesApi().getNote(NOTE_ID).getArchived());
    }

    private void office(String collection, String row) {
        app.server.store().upsert(collection, JsonParser.parseString(row).getAsJsonObject(), "U0000000-0000-0000-0000-000000000002");
    }

    /** A screen's ConnectionApi.startSyncData queues SyncService's work; it runs here on a worker thread, as JobIntentService runs it. */
    public static void sync() throws InterruptedException {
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
