// Stand-in for the browser engine's (Chromium) org.chromium.content_public.browser.ContentViewStatics.
package org.chromium.content_public.browser;

public class ContentViewStatics {
    private static volatile boolean sharedTimersSuspended;

    /**
     * Only records the flag, where Chromium suspends the native shared timers.
     */
    public static void setWebKitSharedTimersSuspended(boolean suspend) {
        sharedTimersSuspended = suspend;
    }

    public static boolean areWebKitSharedTimersSuspended() {
        return sharedTimersSuspended;
    }
}
