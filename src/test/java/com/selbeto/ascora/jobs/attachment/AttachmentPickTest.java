/*
 * Tests a job's attachments screen in two ways. Through the main activity's job pager, an image
 * returned from the system picker must be stored and listed. With AttachmentFragment hosted on its
 * own in a LoginActivity and recreated, the empty text must show and a camera result arriving
 * after the rotation must still be saved. Results are fed in through Robolectric's shadow activity
 * and through a LocalBroadcastManager broadcast, and success is read back from the attachment API
 * and the list adapter. attachments() searches the child fragments of each top-level fragment for
 * an AttachmentFragment with a view.
 */
package com.selbeto.ascora.jobs.attachment;

import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.camera.ImageData;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.login.LoginActivity;
import com.selbeto.ascora.utils.AscUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * On a job's attachments tab the floating menu opens, its "add photo" button starts the system's
 * image picker, and the image picked there is stored as the job's attachment and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentPickTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void aPickedImageBecomesTheJobsAttachment() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobAttachments(SignedInSchedule.JOB_ID);
        idleUntil(() -> attachments(activity) != null);
        View screen = attachments(activity).getView();
        ViewGroup menu = screen.findViewById(R.id.add_action_btn);
        View addPhoto = screen.findViewById(R.id.add_photo_btn);
        // The last child of the add_action_btn group is clicked to open the floating menu, after
        // which the add-photo button must be visible.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        assertEquals(View.VISIBLE, addPhoto.getVisibility());
        addPhoto.performClick();

        // getNextStartedActivityForResult takes the recorded start, giving the intent whose result
        // is returned below.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = new File(activity.getCacheDir(), "tap.png");
        // An 8x8 PNG is written to the activity's cache directory so that the returned Uri points
        // at a real, decodable file.
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult delivers RESULT_OK and the file Uri for the recorded pick intent, as the
        // picker would on return.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        RecyclerView list = screen.findViewById(R.id.attachment_list);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // Both the adapter's count and the job's stored attachments must be exactly one.
        assertEquals(1, AscoraApp.getAttachmentApi().getAttachments(SignedInSchedule.JOB_ID, EntityType.JOB.toString()).size());
    }

    /** The attachments tab of a job without attachments, rotated: the rebuilt tab says it is empty. */
    @Test
    public void attachmentsRebuiltOnRotationShowTheirEmptyText() {
        // LoginActivity hosts the fragment in android.R.id.content, which keeps the main
        // activity's screens out of this test; create() alone is enough for commitNow.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).create();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AttachmentFragment.newInstance(SignedInSchedule.JOB_ID, EntityType.JOB.ordinal()), "attachments").commitNow();

        // recreate restores the fragment from saved state into the new activity under the same
        // tag.
        screen.recreate();
        TextView empty = screen.get().getSupportFragmentManager().findFragmentByTag("attachments").requireView().findViewById(R.id.empty_job_list_text);
        // The TextView is read before destroy, and the asserts below use the state it held.
        screen.destroy();

        assertEquals(View.VISIBLE, empty.getVisibility());
        // The expected text is built from the same string resource and the single name for JOB, so
        // it follows any change in wording.
        assertEquals(AscoraApp.getAppContext().getString(R.string.no_attachment_for_job, AscUtils.getSingleName(EntityType.JOB)), empty.getText().toString());
    }

    /** A photo taken on the attachments tab whose result comes in after a rotation is still saved to the job. */
    @Test
    public void aPhotoTakenBeforeARotationIsSavedAfterIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AttachmentFragment.newInstance(SignedInSchedule.JOB_ID, EntityType.JOB.ordinal()), "attachments").commitNow();
        // Capture is clicked before the recreate, so the photo request is outstanding across the
        // rotation.
        screen.get().getSupportFragmentManager().findFragmentByTag("attachments").requireView().findViewById(R.id.capture_photo_btn).performClick();

        screen.recreate();
        ImageData photo = new ImageData(null, "rotated");
        // The ImageData's file is given real PNG bytes so that the save has an image to read.
        try (FileOutputStream out = new FileOutputStream(photo.getFile())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<ImageData> results = new ArrayList<>();
        results.add(photo);
        // The result is sent locally under the AttachmentResults action, with the list in the
        // results extra. The rebuilt fragment must pick it up, since the instance that started the
        // capture is gone.
        LocalBroadcastManager.getInstance(screen.get()).sendBroadcast(new Intent("AttachmentResults").putExtra("results", results));
        idleUntil(() -> AscoraApp.getAttachmentApi().getAttachments(SignedInSchedule.JOB_ID, EntityType.JOB.toString()).size() == 1);
        screen.destroy();
    }

    private static Fragment attachments(MainActivity activity) {
        // Two levels are searched because the tab lives in a pager fragment's child manager. A tab
        // without a view is skipped, so null is returned until its view exists.
        for (Fragment pager : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : pager.getChildFragmentManager().getFragments()) {
                if (tab instanceof AttachmentFragment && tab.getView() != null) return tab;
            }
        }
        return null;
    }
}
