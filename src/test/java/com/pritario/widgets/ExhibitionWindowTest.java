/*
 * Checks the frame layout of the circular-reveal background that ExhibitionWindow.Content builds
 * for a view. It is an AnimationDrawable that plays growing frames, one held frame and shrinking
 * frames once. The exhibited view is first laid out at 120 by 80 inside an activity, so the reveal
 * is built from a view with a real size.
 */
package com.pritario.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExhibitionWindowTest {

    @Test
    public void circularRevealGrowsHoldsAndShrinksOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View exhibited = new View(activity);
        root.addView(exhibited, new FrameLayout.LayoutParams(120, 80));
        activity.setContentView(root);
        // Idling runs the layout pass, so the view is measured before the reveal is built from it.
        shadowOf(Looper.getMainLooper()).idle();

        ExhibitionWindow.Content content = new ExhibitionWindow.Content()
                .addCircularRevealAsBackground(exhibited, "Scan", "Tap to scan your device", 120f,
                        Gravity.START, Duration.ofSeconds(2));

        // Nine growing frames of 31 ms, the held frame and nine shrinking frames, played once.
        AnimationDrawable reveal = (AnimationDrawable) content.getBackground();
        assertEquals(19, reveal.getNumberOfFrames());
        assertEquals(31, reveal.getDuration(0));
        // Index 9 is the held frame between growing frames 0 to 8 and shrinking frames 10 to 18.
        // With a 2 s duration it lasts 2000 − 2 × 250 = 1500 ms.
        assertEquals(2000 - 2 * 250, reveal.getDuration(9));
        assertEquals(31, reveal.getDuration(18));
        assertTrue(reveal.isOneShot());
    }
}
