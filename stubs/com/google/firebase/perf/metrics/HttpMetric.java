// Stand-in for Firebase Performance Monitoring's HttpMetric (firebase-perf, not served here): times one
// request and logs URL, method, response code and duration when stopped.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;
import com.google.firebase.perf.FirebasePerformance;

public class HttpMetric {
    private final String url;
    private final String httpMethod;
    private final FirebasePerformance performance;
    private long startMillis = -1;
    private int responseCode;

    public HttpMetric(String url, String httpMethod, FirebasePerformance performance) {
        this.url = url;
        this.httpMethod = httpMethod;
        this.performance = performance;
    }

    public void start() {
        startMillis = SystemClock.elapsedRealtime();
    }

    public void setHttpResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void stop() {
        if (startMillis < 0) {
            return;
        }
        if (performance.isPerformanceCollectionEnabled()) {
            Log.d("FirebasePerformance", "http " + httpMethod + " " + url + " -> " + responseCode + " in "
                    + (SystemClock.elapsedRealtime() - startMillis) + " ms");
        }
        startMillis = -1;
    }
}
