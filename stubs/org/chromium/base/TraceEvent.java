// Stand-in for the browser engine's (Chromium) org.chromium.base.TraceEvent: trace records go to the log.
package org.chromium.base;

import android.util.Log;
import java.util.ArrayList;

public class TraceEvent {
    /** Writes the queued trace events with their time stamp. */
    public static void a(long time, ArrayList<?> events) {
        for (Object event : events) {
            Log.v("TraceEvent", time + " " + event);
        }
    }
}
