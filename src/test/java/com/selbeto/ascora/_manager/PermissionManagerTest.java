/*
 * Runs the photo permission check of PermissionManager in a bare FragmentActivity where only the
 * camera is granted. Both calls return false, and the second leaves the settings prompt showing.
 */
package com.selbeto.ascora._manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The photo permission check of a supply's image. */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    /** Camera granted, storage refused for good (no rationale due): the second tap points to the settings. */
    @Test
    public void storageRefusedForGoodShowsTheSettingsPrompt() {
        // Only the camera is granted. Storage stays refused, and no rationale is due, which
        // Robolectric treats as refused for good.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionManager permissions = new PermissionManager(activity);

        // The first call asks for storage; the second finds it still refused and shows the prompt.
        assertFalse(permissions.checkForPhotoPermission());
        assertFalse(permissions.checkForPhotoPermission());

        // The latest AlertDialog that Robolectric saw must be the prompt, and it must be showing.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt != null && prompt.isShowing());
    }
}
