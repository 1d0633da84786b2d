/*
 * Signs in against a test server seeded with one job and one invoice, then asks the job and
 * invoice document APIs to generate a PDF from a template. Inside the success callback it saves
 * the bytes and passes the saved path to the activity's sendPdfIntent. It then checks the file's
 * name and bytes and the ACTION_VIEW intent that was started. Callbacks write the shared path
 * slot: the saved path on success, an empty string on any error, so the wait ends either way. A
 * further test checks that an unknown job id reaches onError, and the last shows five dialogs,
 * then checks they are gone after the activity is recreated.
 */
package com.selbeto.ascora.documents;

import static com.selbeto.ascora.SignedInFixture.INVOICE_ID;
import static com.selbeto.ascora.SignedInFixture.JOB_ID;
import static com.selbeto.ascora.SignedInFixture.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.db.entities.Invoice;
import com.db.entities.Job;
import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.SignedInFixture;
import com.selbeto.ascora.TestServer;
import com.selbeto.ascora.api.InvoiceDocumentApi;
import com.selbeto.ascora.api.JobDocumentApi;
import com.selbeto.ascora.ascobjects.EmailDocumentTemplateDialog;
import com.selbeto.ascora.ascobjects.EmailRecipientListDialog;
import com.selbeto.ascora.ascobjects.GenerateDocumentTemplateDialog;
import com.selbeto.ascora.ascobjects.SmsDocumentTemplateDialog;
import com.selbeto.ascora.ascobjects.SmsRecipientListDialog;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.login.LoginActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A job's and an invoice's PDF come from the server, are saved, and open in a PDF viewer. */
@RunWith(RobolectricTestRunner.class)
public class DocumentViewTest {
    /**
     * Every generation request in this class uses this same template id.
     */
    private static final String TEMPLATE_ID = "D0000000-0000-0000-0000-000000000001";
    private SignedInFixture app;
    private ASCActivity activity;
    private ActivityController<LoginActivity> screen;
    /**
     * One-element array so the anonymous callbacks can write it: null means no answer yet, ""
     * means an error, and anything else is the saved file's path.
     */
    private final String[] path = {null};

    @Before
    public void signIn() throws Exception {
        app = new SignedInFixture();
        app.seed("jobs", JOB_ID, Job.class);
        app.seed("invoices", INVOICE_ID, Invoice.class);
        // The LoginActivity is only created, which is enough for it to start intents; the
        // controller is kept so teardown can destroy it and the dialog test can drive its
        // lifecycle.
        activity = (screen = Robolectric.buildActivity(LoginActivity.class).create()).get();
        // FileProvider keeps each authority's roots in a static map, here from an earlier test's
        // directories; a device process starts with it empty
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection must open it; the clear has to happen before any
        // content URI is built in this test.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        // Teardown destroys the activity, clears the signed-in user and stops the server, so the
        // next test starts from a fresh sign-in.
        screen.destroy();
        AscoraApp.setUserId(null);
        TestServer.stop();
    }

    @Test
    public void aJobPdfOpensInTheViewer() throws Exception {
        byte[][] pdf = {null};
        // Saving starts inside onSuccess, so it only runs once bytes exist; the captured bytes are
        // later compared with the file on disk.
        AscoraApp.getJobDocumentApi().generatePdfFile(JOB_ID, null, TEMPLATE_ID, false, null, new JobDocumentApi.PdfGeneratorListener() {
            @Override public void onSuccess(byte[] bytes) {
                pdf[0] = bytes;
                AscoraApp.getJobDocumentApi().saveJobPDF(JOB_ID, bytes, new JobDocumentApi.SaveJobPdf() {
                    @Override public void onSuccess(String absoluteFilePath) { show(absoluteFilePath); }
                    // An empty string ends the wait, and the file-name check then fails.
                    @Override public void onError(String errorMessage) { path[0] = ""; }
                });
            }
            @Override public void onError(String errorMessage) { path[0] = ""; }
        }, "", "");

        assertViewerOpens("1001.pdf", pdf);
    }

    @Test
    public void anInvoicePdfOpensInTheViewer() throws Exception {
        byte[][] pdf = {null};
        InvoiceDocumentApi documents = AscoraApp.getInvoiceDocumentApi();
        // Unlike the job API, the two template strings come before the listener here.
        documents.generatePdfFile(INVOICE_ID, TEMPLATE_ID, false, null, "", "", new InvoiceDocumentApi.PdfGeneratorListener() {
            @Override public void onSuccess(byte[] bytes) {
                pdf[0] = bytes;
                documents.saveInvoicePDF(INVOICE_ID, bytes, new InvoiceDocumentApi.SaveInvoicePdf() {
                    @Override public void onSuccess(String absoluteFilePath) { show(absoluteFilePath); }
                    @Override public void onError(String error) { path[0] = ""; }
                });
            }
            @Override public void onError(String error) { path[0] = ""; }
        });

        assertViewerOpens("2001.pdf", pdf);
    }

    @Test
    public void aDocumentTheServerCannotMakeIsReportedAsAnError() throws Exception {
        String[] outcome = {null};
        // This id is not seeded on the server, so the error callback is expected.
        AscoraApp.getJobDocumentApi().generatePdfFile("J-NOT-ON-THE-SERVER", null, TEMPLATE_ID, false, null, new JobDocumentApi.PdfGeneratorListener() {
            @Override public void onSuccess(byte[] bytes) { outcome[0] = "PDF"; }
            @Override public void onError(String errorMessage) { outcome[0] = "error"; }
        }, "", "");

        // Polls until either callback writes the outcome.
        await("the answer", () -> outcome[0] != null);
        assertEquals("error", outcome[0]);
    }

    @Test
    public void theSendAndGenerateDialogsCloseWhenTheScreenIsRebuilt() {
        // The dialogs need a started, resumed and visible activity before they can be shown.
        screen.start().resume().visible();
        FragmentManager dialogs = activity.getSupportFragmentManager();
        GenerateDocumentTemplateDialog.newInstance(template -> { }, EntityType.JOB).show(dialogs, "generate");
        EmailDocumentTemplateDialog.newInstance((template, document, recipients, subject, body) -> { }, JOB_ID, EntityType.JOB).show(dialogs, "email");
        EmailRecipientListDialog.newInstance(recipients -> { }, new ArrayList<>()).show(dialogs, "email recipients");
        SmsDocumentTemplateDialog.newInstance((template, recipients, body) -> { }, JOB_ID, EntityType.JOB).show(dialogs, "sms");
        SmsRecipientListDialog.newInstance(recipients -> { }, new ArrayList<>()).show(dialogs, "sms recipients");
        // Runs the pending fragment transactions queued by the show calls, so every dialog is
        // added before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        String[] tags = {"generate", "email", "email recipients", "sms", "sms recipients"};
        for (String tag : tags) {
            assertTrue(tag, dialogs.findFragmentByTag(tag).isVisible());
        }

        // rotation: each is rebuilt without its caller's callback, so it closes
        screen.recreate();
        // Lookups after recreate go through the new activity from screen.get(), not the old
        // fragment manager.
        shadowOf(Looper.getMainLooper()).idle();
        for (String tag : tags) {
            assertNull(tag, screen.get().getSupportFragmentManager().findFragmentByTag(tag));
        }
    }

    /**
     * Records the path before sending the intent, so the wait in assertViewerOpens can end.
     */
    private void show(String absoluteFilePath) {
        path[0] = absoluteFilePath;
        activity.sendPdfIntent(absoluteFilePath);
    }

    private void assertViewerOpens(String fileName, byte[][] pdf) throws Exception {
        // After an error the path is "", whose file name is empty, so the next assertion fails.
        await("the PDF", () -> path[0] != null);
        File file = new File(path[0]);
        assertEquals(fileName, file.getName());
        // ISO-8859-1 maps each byte to one character, so the first four bytes must read as the PDF
        // header "%PDF".
        assertEquals("%PDF", new String(pdf[0], 0, 4, "ISO-8859-1"));
        // The saved file must hold exactly the bytes the server returned.
        assertArrayEquals(pdf[0], Files.readAllBytes(file.toPath()));
        // Robolectric records the intent that sendPdfIntent started, and this returns it.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // A content scheme means the file is shared through a content provider URI, not a file
        // path.
        assertEquals("content", view.getData().getScheme());
        assertTrue(view.getData().getPath().endsWith("/" + fileName));
    }
}
