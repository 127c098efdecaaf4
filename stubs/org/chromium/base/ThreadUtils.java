// Stand-in for the browser engine's (Chromium) org.chromium.base.ThreadUtils.
package org.chromium.base;

import android.os.Looper;

public class ThreadUtils {
    /** A Java assertion: checked only when assertions are enabled. */
    public static void assertOnUiThread() {
        assert Looper.myLooper() == Looper.getMainLooper() : "must be called on the UI thread";
    }
}
