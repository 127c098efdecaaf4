// Stand-in for Adobe Experience Platform Mobile SDK v1 core's MobileCore (not served here): no network and no
// analytics server; calls are written to Android's log (at the level set with setLogLevel).
package com.adobe.marketing.mobile;

import android.app.Application;
import android.util.Log;
import java.util.Map;

public class MobileCore {
    static final String TAG = "AdobeMobileCore";
    private static volatile LoggingMode logLevel = LoggingMode.ERROR;
    private static Application application;

    private MobileCore() {
    }

    static void log(String message) {
        if (logLevel == LoggingMode.DEBUG || logLevel == LoggingMode.VERBOSE) {
            Log.d(TAG, message);
        }
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static void setLogLevel(LoggingMode mode) {
        logLevel = mode;
    }

    /** Starts the core; the registered extensions need nothing more, so the callback runs at once. */
    public static void start(AdobeCallback<?> completionCallback) {
        if (application == null) {
            Log.e(TAG, "start: no application set");
            return;
        }
        log("started");
        if (completionCallback != null) {
            completionCallback.call(null);
        }
    }

    public static void configureWithAppID(String id) {
        log("configured with app id " + id);
    }

    public static void lifecycleStart(Map<String, String> additionalContextData) {
        log("lifecycle start " + additionalContextData);
    }

    public static void lifecyclePause() {
        log("lifecycle pause");
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        log("track action " + action + " " + contextData);
    }

    public static void trackState(String state, Map<String, String> contextData) {
        log("track state " + state + " " + contextData);
    }
}
