/*
 * Checks how the app sets up notification channels on Robolectric's notification manager. The init
 * extension on the BrowserNotification companion creates the channels and their general group and
 * removes an older vault channel. A locale-change broadcast renames channels to the current
 * strings, and a worker notification built without text gets a default title. Each test starts
 * with LocaleCenter's callback list emptied, so only callbacks registered inside that test respond
 * to the broadcast.
 */
package com.torbelix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.torbelix.android.logic.R;
import com.torbelix.android.utils.LocaleCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificationChannelsTest {

    private Context context;
    private NotificationManager manager;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        manager = context.getSystemService(NotificationManager.class);
        LocaleCenter.INSTANCE.getCallbacks().clear();
    }

    @Test
    public void initCreatesTheAvailableChannelsAndDropsOldOnes() {
        // The old channel is created before init under its Tenta-prefixed id, so its absence
        // afterwards shows that init deletes it.
        manager.createNotificationChannel(new NotificationChannel(
                "Tenta.NotificationChannel.VAULT", "old vault", NotificationManager.IMPORTANCE_LOW));

        BrowserNotificationExtKt.init(BrowserNotification.Companion, context);

        assertNull(manager.getNotificationChannel("Tenta.NotificationChannel.VAULT"));
        assertNotNull(manager.getNotificationChannelGroup("at.Notification.Group.General"));
        NotificationChannel promo = manager.getNotificationChannel("ASB.NC.PROMOTION");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, promo.getImportance());
        assertEquals(context.getString(R.string.notification_channel_promo_title), promo.getName().toString());
        assertEquals("at.Notification.Group.General", promo.getGroup());
        // default importance or higher: badge and lights; lower: neither
        assertTrue(promo.canShowBadge());
        NotificationChannel attendant = manager.getNotificationChannel("ASB.NC.ATTENDANT");
        // The attendant channel has no badge, which by the rule above puts its importance below
        // default.
        assertFalse(attendant.canShowBadge());
        assertNotNull(manager.getNotificationChannel("ASB.NC.VAULT"));
        assertNotNull(manager.getNotificationChannel("ASB.NC.FBNOTIFICATION"));
        // VPN channels are not in the available list
        assertNull(manager.getNotificationChannel("ASB.NC.BROWSER_VPN"));
        assertNull(manager.getNotificationChannel("ASB.NC.DW_VPN"));
    }

    @Test
    public void aLocaleChangeRefreshesChannelTitles() {
        LocaleCenter.init(context);
        BrowserNotificationExtKt.init(BrowserNotification.Companion, context);
        // After init, the attendant channel is overwritten with a stale name, so the correct title
        // can only come back through the broadcast.
        manager.createNotificationChannel(new NotificationChannel(
                "ASB.NC.ATTENDANT", "stale", NotificationManager.IMPORTANCE_LOW));

        context.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // The locale receiver is dispatched on the main looper, so the looper must be idled before
        // the channel name is read.
        ShadowLooper.idleMainLooper();

        assertEquals(context.getString(R.string.notification_channel_attendant_title),
                manager.getNotificationChannel("ASB.NC.ATTENDANT").getName().toString());
    }

    @Test
    public void workerNotificationFallsBackToTheSyncText() {
        // With null passed in place of text, the builder falls back to the attendant sync string
        // as the title.
        Notification notification = new NotificationProviderImpl()
                .createNotification(context, BrowserNotification.ATTENDANT, null).build();

        assertEquals("ASB.NC.ATTENDANT", notification.getChannelId());
        assertEquals(context.getString(R.string.notification_attendant_sync),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The ongoing bit is tested with a mask rather than equality, since other flags may also
        // be set.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }
}
