// Stand-in for Firebase Analytics' FirebaseAnalytics (firebase-analytics, not served here): no network;
// events and user properties go to Android's log while collection is enabled.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private volatile boolean collectionEnabled = true;
    private Bundle defaultEventParameters;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            Log.i(TAG, "event " + name + " " + params + (defaultEventParameters != null ? " defaults " + defaultEventParameters : ""));
        }
    }

    /** Adds params to the defaults (a later value replaces an earlier one of its name); null clears them. */
    public synchronized void setDefaultEventParameters(Bundle params) {
        if (params == null) {
            defaultEventParameters = null;
            return;
        }
        if (defaultEventParameters == null) defaultEventParameters = new Bundle();
        defaultEventParameters.putAll(params);
    }

    public void setUserId(String id) {
        if (collectionEnabled) {
            Log.i(TAG, "user id " + id);
        }
    }

    public void setUserProperty(String name, String value) {
        if (collectionEnabled) {
            Log.i(TAG, "user property " + name + "=" + value);
        }
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.i(TAG, "collection " + (enabled ? "enabled" : "disabled"));
    }
}
