/*
 * Checks under Robolectric that the sections fragment for the rule's job still opens its dialog
 * after the host activity is recreated. LoginActivity serves only as a host: the fragment goes
 * straight into its content view under the tag "sections".
 */
package com.selbeto.ascora.jobs.details.sectionsFragment;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A job's Sections tab, rebuilt on rotation, still adds sections. */
@RunWith(RobolectricTestRunner.class)
public class JobSectionsFragmentTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void addOnTheTabRebuiltOnRotationAsksForTheSectionsName() {
        // create() is enough because commitNow attaches the fragment at once, so it exists before
        // recreate.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).create();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, JobSectionsFragment.Companion.newInstance(SignedInSchedule.JOB_ID), "sections").commitNow();

        // recreate() rebuilds the activity and restores the fragment from saved state, so it has
        // to be looked up again by its tag.
        screen.recreate();
        screen.get().getSupportFragmentManager().findFragmentByTag("sections").requireView().findViewById(R.id.create_section_btn).performClick();
        // getLatestDialog returns null when no dialog was made, and the assertion counts that as a
        // failure.
        Dialog dialog = ShadowDialog.getLatestDialog();
        screen.destroy();

        assertTrue(dialog != null && dialog.isShowing());
    }
}
