/*
 * Tests how NotificationService builds its listener list from the meta-data of its own component
 * in the package manager, and what happens when notification access connects. The first test
 * registers one meta-data entry and parks a waiting-screen intent in the static
 * PendingIntentStore. It then creates the service and calls onListenerConnected, expecting that
 * intent to be started and the store emptied. The second test registers the component without
 * meta-data and expects no listeners. The service info must be registered before
 * Robolectric.setupService, because the listener count is checked right after creation.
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

import com.pritario.notification.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationAccessListenerTest {

    @Test
    public void grantedNotificationAccessReturnsToTheWaitingScreen() {
        Application app = ApplicationProvider.getApplicationContext();
        // The listener service names its listeners in its component meta-data.
        ServiceInfo info = new ServiceInfo();
        info.packageName = app.getPackageName();
        info.name = NotificationService.class.getName();
        info.metaData = new Bundle();
        // The key is the listener's class name; one such entry yields exactly one listener, as
        // checked after setup.
        info.metaData.putString(NotificationAccessListener.class.getName(), "notification.listener");
        // This has to come before setupService: the service reads this meta-data while it is being
        // created, not when onListenerConnected runs.
        shadowOf(app.getPackageManager()).addOrUpdateService(info);

        // The intent is started from a service context, where Android requires
        // FLAG_ACTIVITY_NEW_TASK; the test only compares the recorded intent, so the target class
        // need not exist.
        Intent back = new Intent().setComponent(new ComponentName(app, "com.example.Waiting"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // PendingIntentStore is process-wide static state: the listener reads it on connection and
        // is expected to null it, as checked at the end.
        PendingIntentStore.pendingIntent = back;

        NotificationService service = Robolectric.setupService(NotificationService.class);
        assertEquals(1, service.listeners.size());
        // The system connection is simulated by calling the callback directly, after setup has
        // filled the listener list.
        service.onListenerConnected();

        assertEquals(back, shadowOf(app).getNextStartedActivity());
        assertNull(PendingIntentStore.pendingIntent);
    }

    @Test
    public void aListenerServiceWithoutMetaDataStartsWithNoListeners() {
        Application app = ApplicationProvider.getApplicationContext();
        ServiceInfo info = new ServiceInfo();
        info.packageName = app.getPackageName();
        info.name = NotificationService.class.getName();
        // Here info.metaData stays null, so the service must cope with a component that has no
        // meta-data at all and start with an empty list.
        shadowOf(app.getPackageManager()).addOrUpdateService(info);

        NotificationService service = Robolectric.setupService(NotificationService.class);
        assertEquals(0, service.listeners.size());
    }
}
