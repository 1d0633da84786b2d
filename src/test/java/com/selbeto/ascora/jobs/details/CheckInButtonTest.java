/*
 * Opens a job's details and exercises its check-in FloatingActionButton. Scrolling scroll_view
 * down to 400 pushes the button off by at least its height through translationY, and scrolling
 * back to 100 returns it to zero. Clicking it selects it and changes both its normal colour and
 * its drawable. iconWidth maps the drawable's bounds through the image matrix to get the drawn
 * width, which must stay under the button's width in both states.
 */
package com.selbeto.ascora.jobs.details;

import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.melnykov.fab.FloatingActionButton;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * On a job's details the check-in button slides away while the page scrolls down and returns on the way up;
 * its colour and icon tell checked in from not.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInButtonTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void hidesWhileScrollingDownAndReturnsScrollingUp() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        // A height above zero means layout has run, so scrollTo can move the page.
        idleUntil(() -> activity.findViewById(R.id.scroll_view) != null && activity.findViewById(R.id.scroll_view).getHeight() > 0);
        View page = activity.findViewById(R.id.scroll_view);
        View checkIn = activity.findViewById(R.id.check_in_btn);
        assertEquals(View.VISIBLE, checkIn.getVisibility());
        // A translationY of zero before any scroll gives the later checks their baseline.
        assertEquals(0f, checkIn.getTranslationY(), 0f);

        page.scrollTo(0, 400);
        idleUntil(() -> checkIn.getTranslationY() > 0);
        // A translation of at least the button's own height moves it fully below its resting
        // place.
        assertTrue(checkIn.getTranslationY() >= checkIn.getHeight());

        // Scrolling back up to 100, not all the way to the top, must be enough to bring the button
        // back.
        page.scrollTo(0, 100);
        idleUntil(() -> checkIn.getTranslationY() == 0);
    }

    @Test
    public void showsCheckingInByItsColourAndIcon() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        idleUntil(() -> activity.findViewById(R.id.check_in_btn) != null && activity.findViewById(R.id.check_in_btn).getWidth() > 0);
        FloatingActionButton checkIn = activity.findViewById(R.id.check_in_btn);
        // The colour and drawable from before the click are kept for comparison afterwards.
        int colour = checkIn.getColorNormal();
        Drawable icon = checkIn.getDrawable();
        assertTrue(iconWidth(checkIn) < checkIn.getWidth());

        checkIn.performClick();
        // Being selected is the checked-in state the test waits for.
        idleUntil(checkIn::isSelected);
        assertNotEquals(colour, checkIn.getColorNormal());
        // assertNotSame only requires a different drawable object, not a visibly different image.
        assertNotSame(icon, checkIn.getDrawable());
        assertTrue(iconWidth(checkIn) < checkIn.getWidth());
    }

    /** How wide the icon is drawn: narrower than the button, it leaves the button's colour around it. */
    private static float iconWidth(ImageView button) {
        RectF icon = new RectF(button.getDrawable().getBounds());
        // The bounds alone ignore the view's scaling, and mapRect applies it; for example, a
        // drawable 24 wide under a 2x scale draws 48 wide.
        button.getImageMatrix().mapRect(icon);
        return icon.width();
    }
}
