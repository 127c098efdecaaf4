/*
 * Starts the intent parked in the shared static PendingIntentStore.pendingIntent as soon as the
 * accessibility service reports a connection, then clears it so it runs only once. The context is
 * taken from the service in onCreate and dropped in onDestroy, so the launch in onServiceConnected
 * depends on onCreate having run first.
 */
package com.pritario.permission;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.accessibility.AccessibilityEvent;

import com.lanretro.accessibilityhelper.AccessibilityServiceListener;
import com.lanretro.mobilesecurity.appadvisor.ScanAccessibilityService;
import com.lanretro.symlog.SymLog;

public class AccessibilityListener extends PendingIntentStore implements AccessibilityServiceListener {

    public Context context;

    @Override
    public void onCreate(ScanAccessibilityService service) {
        context = service.getApplicationContext();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // not using this method
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // not using this method
    }

    @Override
    public void onServiceConnected() {
        SymLog.d("PermAccessListener", "accessibility service connected");
        if (pendingIntent != null) {
            context.startActivity(pendingIntent);
            pendingIntent = null;
        }
    }

    @Override
    public void onDestroy() {
        context = null;
    }
}
