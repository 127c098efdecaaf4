// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), not served here: it
// keeps the breadcrumbs, custom keys and user id of this process and writes them and recorded
// exceptions to logcat; nothing is sent anywhere.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final int MAX_LOGS = 64;
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Deque<String> logs = new ArrayDeque<>();
    private final Map<String, String> keys = new LinkedHashMap<>();
    private String userId;
    private boolean collectionEnabled = true;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Adds a breadcrumb; only the last 64 are kept. */
    public synchronized void log(String message) {
        if (logs.size() == MAX_LOGS) logs.removeFirst();
        logs.addLast(message);
        Log.d(TAG, message);
    }

    public synchronized void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal (user " + userId + ", keys " + keys + ")", throwable);
    }

    public synchronized void setCustomKey(String key, String value) {
        keys.put(key, value);
    }

    public synchronized void setUserId(String id) {
        userId = id;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
