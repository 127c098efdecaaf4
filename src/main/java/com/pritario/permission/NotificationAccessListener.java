/*
 * Starts the intent parked in the shared static PendingIntentStore.pendingIntent once the
 * notification listener service connects, then clears it so it launches only once. Unlike the
 * accessibility listener, this class takes its context from the constructor and ignores the
 * service's onCreate; onDestroy drops that context. Every other notification callback is left
 * empty.
 */
package com.pritario.permission;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.content.Context;
import android.os.UserHandle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.pritario.notification.NotificationService;
import com.lanretro.symlog.SymLog;

public class NotificationAccessListener extends PendingIntentStore implements NotificationService.NotificationListener {
    public Context context;

    public NotificationAccessListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(NotificationService service) {
        // not using this method
    }

    @Override
    public void onDestroy() {
        context = null;
    }

    @Override
    public void onListenerConnected() {
        SymLog.d("PermNotifListener", "NotificationListener Service connected");
        // The intent is set by OutsideAppPermissionFragment when it opens notification-access
        // settings, and cleared there again if the user returns without granting.
        if (pendingIntent != null) {
            context.startActivity(pendingIntent);
            // Clearing it keeps a later reconnection from starting the same screen again.
            pendingIntent = null;
        }
    }

    @Override
    public void onListenerDisconnected() {
        // not using this method
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // not using this method
    }

    @Override
    public void onNotificationRankingUpdate(NotificationListenerService.RankingMap rankingMap) {
        // not using this method
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // not using this method
    }

    @Override
    public void onNotificationChannelModified(String pkg, UserHandle user, NotificationChannel channel, int modificationType) {
        // not using this method
    }

    @Override
    public void onNotificationChannelGroupModified(String pkg, UserHandle user, NotificationChannelGroup group, int modificationType) {
        // not using this method
	}

    @Override
    public void onInterruptionFilterChanged(int interruptionFilter) {
        // not using this method
    }

    @Override
	public void onListenerHintsChanged(int hints) {
        // not using this method
    }
}
