// Stand-in for the browser engine's (Chromium) WebContentsAccessibilityImpl; only the tracker setter the
// hub files post is present.
package org.chromium.content.browser.accessibility;

public class WebContentsAccessibilityImpl {
    private AccessibilityActionAndEventTracker tracker;

    public AccessibilityActionAndEventTracker getTracker() {
        return tracker;
    }

    /** Sets the event tracker (posted as a Runnable by hub files). */
    public static void a(WebContentsAccessibilityImpl impl, AccessibilityActionAndEventTracker tracker) {
        impl.tracker = tracker;
    }
}
