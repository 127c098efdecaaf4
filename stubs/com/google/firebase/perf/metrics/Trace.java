// Stand-in for Firebase Performance Monitoring's Trace (firebase-perf, not served here): times itself and
// logs its name, duration and attributes when stopped.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;
import com.google.firebase.perf.FirebasePerformance;
import java.util.LinkedHashMap;
import java.util.Map;

public class Trace {
    private final String name;
    private final FirebasePerformance performance;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private long startMillis = -1;
    private boolean stopped;

    public Trace(String name, FirebasePerformance performance) {
        this.name = name;
        this.performance = performance;
    }

    public void start() {
        if (startMillis < 0) {
            startMillis = SystemClock.elapsedRealtime();
        }
    }

    public void stop() {
        if (startMillis < 0 || stopped) {
            return;
        }
        stopped = true;
        if (performance.isPerformanceCollectionEnabled()) {
            Log.d("FirebasePerformance", "trace " + name + " " + (SystemClock.elapsedRealtime() - startMillis) + " ms " + attributes);
        }
    }

    /**
     * Every pair is kept here, with no check and no limit, while the library validates names and
     * lengths and caps a trace at five attributes.
     */
    public synchronized void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public synchronized String getAttribute(String attribute) {
        return attributes.get(attribute);
    }
}
