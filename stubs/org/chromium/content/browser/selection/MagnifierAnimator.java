// Stand-in for the browser engine's (Chromium) MagnifierAnimator: follows the text-selection magnifier's
// animation.
package org.chromium.content.browser.selection;

import android.animation.ValueAnimator;

public class MagnifierAnimator {
    private float fraction;

    public float getAnimatedFraction() {
        return fraction;
    }

    /** One animation frame (an update listener in hub files). */
    public static void a(MagnifierAnimator animator, ValueAnimator animation) {
        animator.fraction = animation.getAnimatedFraction();
    }
}
