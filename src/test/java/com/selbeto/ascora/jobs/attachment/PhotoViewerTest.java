/*
 * Saves a 40x30 bitmap as a job photo through the attachment API, opens the job's Attachments tab
 * and taps the photo's preview. It then checks that the PhotoViewer fragment shows the file name
 * and that Remove, once confirmed in an alert, takes the photo out of the database and the list.
 * The viewer is looked up in the job screen's child fragment manager. The second test passes only
 * if writing a BinaryData that holds a bitmap to an ObjectOutputStream throws nothing.
 */
package com.selbeto.ascora.jobs.attachment;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.entities.BinaryData;
import com.google.android.material.tabs.TabLayout;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.api.AttachmentApi;
import com.selbeto.ascora.db_helpers.EntityType;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A job photo opens full size from the Attachments tab, and Remove there takes it off the job and its list. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void aPhotoOpensInTheViewerAndIsRemovedFromThere() {
        // A one-element array lets the anonymous listener hand the saved id back to the test.
        String[] saved = {null};
        AscoraApp.getAttachmentApi().savePhoto(SignedInSchedule.JOB_ID, EntityType.JOB.toString(), "IMG_001.jpg",
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), null, new AttachmentApi.SaveAttachmentListener() {
                    // Any save error fails the test at once.
                    @Override public void onError(String error) { throw new AssertionError(error); }
                    @Override public void onProgress(String... progress) { }
                    @Override public void onSuccess(String binaryDataID) { saved[0] = binaryDataID; }
                });
        // The id is awaited before the activity opens, so the tab finds the photo on its first
        // load.
        idleUntil(() -> saved[0] != null);
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.JOB_ID, false);
        idleUntil(() -> activity.findViewById(R.id.tab_job_details) != null);
        TabLayout tabs = activity.findViewById(R.id.tab_job_details);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The tab is found by its text, so its position does not matter.
            if ("Attachments".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        idleUntil(() -> findText(activity.findViewById(R.id.content), "IMG_001") != null);
        // The row is found by the name without its extension, then climbed to its RecyclerView
        // item view to reach that row's preview.
        View row = findText(activity.findViewById(R.id.content), "IMG_001");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.attach_preview).performClick();

        // The tab's fragment shows the viewer through the job screen's fragment manager.
        FragmentManager jobScreen = activity.getSupportFragmentManager().findFragmentById(R.id.content).getChildFragmentManager();
        idleUntil(() -> jobScreen.findFragmentByTag("PhotoViewer") != null);
        View viewer = jobScreen.findFragmentByTag("PhotoViewer").requireView();
        // The viewer shows the full file name, including the extension.
        assertNotNull(findText(viewer, "IMG_001.jpg"));
        // Remove asks for confirmation, answered by the positive button of the latest AlertDialog.
        viewer.findViewById(R.id.remove_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The viewer leaving the fragment manager marks the removal as finished.
        idleUntil(() -> jobScreen.findFragmentByTag("PhotoViewer") == null);
        // Never uploaded, so it is deleted rather than archived.
        assertNull(AscoraApp.getDaoSession().getBinaryDataDao().load(saved[0]));
        // The row is also gone from the tab's list.
        assertNull(findText(activity.findViewById(R.id.content), "IMG_001"));
    }

    /** A photo with its bitmap loaded, as the viewer is given it, can be serialized. */
    @Test
    public void aPhotoWithItsBitmapCanBeSerialized() throws Exception {
        BinaryData photo = new BinaryData("B1");
        photo.setPhotoBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // There is no assertion: writeObject throwing, for instance a NotSerializableException, is
        // what would fail this test.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(photo);
    }
}
