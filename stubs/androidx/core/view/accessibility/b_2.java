// Stand-in for the shrunk helper class androidx.core.view.accessibility.b_2 (no such class is served): the
// API 33 recents-screenshot switch that ActivityUtils' window masking calls, with only the members it uses.
package androidx.core.view.accessibility;

import android.app.Activity;

public final class b_2 {
    private b_2() {
    }

    /** Masking on: the recents screen shows no screenshot of the activity. */
    public static void e(Activity activity) {
        activity.setRecentsScreenshotEnabled(false);
    }

    /** Masking off: the recents screen may show the activity's screenshot again. */
    public static void i(Activity activity) {
        activity.setRecentsScreenshotEnabled(true);
    }
}
