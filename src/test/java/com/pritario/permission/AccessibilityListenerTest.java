/*
 * Registers ScanAccessibilityService with a listener named in its meta-data and stores a pending
 * intent. It then connects the service and checks that the stored intent is started and the store
 * cleared.
 */
package com.pritario.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.lanretro.mobilesecurity.appadvisor.ScanAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityListenerTest {

    @Test
    public void connectedAccessibilityServiceReturnsToTheWaitingScreen() {
        Application app = ApplicationProvider.getApplicationContext();
        // The accessibility service names its listeners in its component meta-data.
        ServiceInfo info = new ServiceInfo();
        info.packageName = app.getPackageName();
        info.name = ScanAccessibilityService.class.getName();
        info.metaData = new Bundle();
        // The key is the AccessibilityListener class name and the value names the listener. With
        // this one entry the service ends up with exactly one listener.
        info.metaData.putString(AccessibilityListener.class.getName(), "accessibility.listener");
        shadowOf(app.getPackageManager()).addOrUpdateService(info);

        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from a service, outside
        // any activity task.
        Intent back = new Intent().setComponent(new ComponentName(app, "com.example.Waiting"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntentStore.pendingIntent = back;

        ScanAccessibilityService service = Robolectric.setupService(ScanAccessibilityService.class);
        assertEquals(1, service.listeners.size());
        // Connecting starts the stored intent and sets the store back to null.
        service.onServiceConnected();

        assertEquals(back, shadowOf(app).getNextStartedActivity());
        assertNull(PendingIntentStore.pendingIntent);
    }
}
