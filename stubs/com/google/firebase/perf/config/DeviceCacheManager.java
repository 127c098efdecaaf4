// Stand-in for Firebase Performance Monitoring's internal DeviceCacheManager (not served here): a opens the
// shared preferences that cache settings on the device.
package com.google.firebase.perf.config;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceCacheManager {
    private volatile SharedPreferences preferences;

    public static void a(DeviceCacheManager manager, Context context) {
        if (manager.preferences == null && context != null) {
            manager.preferences = context.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE);
        }
    }
}
