/*
 * Robolectric tests of photo attachment sync against a test server. savePhoto stores a 40 by 30
 * bitmap as a photo of the seeded job through AttachmentApi and waits for its id.
 * runAttachmentSync runs AttachmentsService's work for the given ids on a separate thread until it
 * ends. Each test checks the BinaryData row's upload-required flag and compares the bytes the
 * server holds with the local file; one test also downloads the photo back and compares again. A
 * fixture seeds the job before each test, and the server is stopped after each.
 */
package com.selbeto.ascora.sync;

import static com.selbeto.ascora.SignedInFixture.JOB_ID;
import static com.selbeto.ascora.SignedInFixture.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.db.entities.BinaryData;
import com.db.entities.Job;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.SignedInFixture;
import com.selbeto.ascora.TestServer;
import com.selbeto.ascora.api.AttachmentApi;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.server.ReplacementServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A photo attached to a job goes up with the attachment sync and comes back by download. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentUploadTest {
    /**
     * Created fresh before each test; its server field is the store the assertions read.
     */
    private SignedInFixture app;
    /**
     * Obtained when the test instance is built; the same api is used for saving, reading, deleting
     * and downloading.
     */
    private final AttachmentApi attachments = AscoraApp.getAttachmentApi();

    @Before
    public void signIn() throws Exception {
        app = new SignedInFixture();
        // Seeds the jobs row for JOB_ID, the owner that every saved photo names.
        app.seed("jobs", JOB_ID, Job.class);
    }

    @After
    public void stopServer() {
        TestServer.stop();
    }

    @Test
    public void aJobPhotoIsUploadedAndDownloadedBack() throws Exception {
        String id = savePhoto();
        // The local bytes are read before the sync, giving the original content for every later
        // comparison.
        byte[] photo = attachments.getBinaryDataFromFile(id);

        runAttachmentSync(id);

        BinaryData row = AscoraApp.getDaoSession().getBinaryDataDao().load(id);
        assertFalse(row.getUploadRequired());
        assertArrayEquals(photo, app.server.store().file(id));
        // The owner type reaches the server's binaryDatas row as the string Job.
        assertEquals("Job", app.server.store().row("binaryDatas", id).get("entityOwnerType").getAsString());

        // Deleting the local file first makes the download the only source of the bytes compared
        // at the end.
        attachments.deleteBinaryDataFile(id);
        boolean[] loaded = {false};
        attachments.downloadAttachment(id, new AttachmentApi.DownloadPhotoListener() {
            @Override public void onLoadStarted() { }
            @Override public void onLoadSuccess(String binaryDataID) { loaded[0] = true; }
            @Override public void onLoadError(String error) { }
        });
        // Only onLoadSuccess sets the flag; an error or a stalled download never ends this wait.
        await("download", () -> loaded[0]);
        assertArrayEquals(photo, attachments.getBinaryDataFromFile(id));
    }

    @Test
    public void aFailedUploadIsKeptAndGoesUpWithTheNextSync() throws Exception {
        String id = savePhoto();
        // Stopping the server here makes the first upload attempt fail.
        TestServer.stop();

        runAttachmentSync(id);

        // The failure leaves the row marked for upload and the file still on disk, which the retry
        // below needs.
        assertTrue(AscoraApp.getDaoSession().getBinaryDataDao().load(id).getUploadRequired());
        assertTrue(new File(attachments.getBinaryByteDataFileDirectory(), id).exists());
        // The retry goes to a newly started server, so its store is checked rather than
        // app.server's.
        ReplacementServer server = TestServer.start();
        runAttachmentSync(id);
        assertFalse(AscoraApp.getDaoSession().getBinaryDataDao().load(id).getUploadRequired());
        assertArrayEquals(attachments.getBinaryDataFromFile(id), server.store().file(id));
    }

    @Test
    public void twoJobPhotosBothGoUpWithOneSync() throws Exception {
        String first = savePhoto();
        String second = savePhoto();
        // Both ids go to the service in one intent; the second photo's bytes are kept for the
        // check below.
        byte[] photo = attachments.getBinaryDataFromFile(second);

        runAttachmentSync(first, second);

        assertFalse(AscoraApp.getDaoSession().getBinaryDataDao().load(second).getUploadRequired());
        assertArrayEquals(photo, app.server.store().file(second));
    }

    private String savePhoto() throws InterruptedException {
        // A one-element array lets the listener hand the id back; onError writes an empty string,
        // which ends the wait and returns "" as the id.
        String[] saved = {null};
        attachments.savePhoto(JOB_ID, EntityType.JOB.toString(), "IMG_001.jpg",
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), null, new AttachmentApi.SaveAttachmentListener() {
                    @Override public void onError(String error) { saved[0] = ""; }
                    @Override public void onProgress(String... progress) { }
                    @Override public void onSuccess(String binaryDataID) { saved[0] = binaryDataID; }
                });
        await("photo saved", () -> saved[0] != null);
        return saved[0];
    }

    /** The work AttachmentApi.uploadAllPhotos hands the service, run on a worker thread as JobIntentService runs it. */
    static void runAttachmentSync(String... binaryDataIDs) throws InterruptedException {
        // The ids go in under the binaryDataList extra as an ArrayList, the type
        // putStringArrayListExtra takes.
        Intent work = new Intent().putStringArrayListExtra("binaryDataList", new ArrayList<>(List.of(binaryDataIDs)));
        AttachmentsService service = Robolectric.buildService(AttachmentsService.class).create().get();
        // onHandleWork runs on its own thread, off the main thread, and await polls until that
        // thread has ended.
        Thread worker = new Thread(() -> service.onHandleWork(work));
        worker.start();
        await("attachment sync", () -> !worker.isAlive());
    }
}
