package com.selbeto.ascora.jobs.attachment;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The floating button of the attachment and form lists hides on a scroll down and comes back on a scroll up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AscRecyclerScrollTest {
    private final StringBuilder calls = new StringBuilder();

    @Test
    public void hidesOncePastTheThresholdDownAndShowsOncePastItUp() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        AscRecyclerScroll scroll = new AscRecyclerScroll() {
            @Override public void show() { calls.append('S'); }
            @Override public void hide() { calls.append('H'); }
        };
        int[] moves = {15, -10, 15, 10, 40, -15, -10, -30};
        for (int dy : moves) scroll.onScrolled(list, 0, dy);
        // 15 down then back up resets; 15+10 hides; further down nothing; 15+10 up shows.
        assertEquals("HS", calls.toString());
    }
}
