/*
 * Starts ForegroundNotificationService with its channel, icon and text extras, then acquires and
 * releases it for named APIs. Each call takes a JsonArray whose first element is the API name, and
 * answers through an ApiResponse. The counting response here records every answer that reports
 * status 0 with done set. The service keeps a collection of active APIs and stays in the
 * foreground while any remain in it.
 */
package com.pritario.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForegroundNotificationServiceTest {

    /**
     * Wraps one API name as the single argument that the acquire and release calls take.
     */
    private static JsonArray api(String name) {
        JsonArray args = new JsonArray();
        args.add(name);
        return args;
    }

    @Test
    public void serviceStaysInForegroundUntilEveryApiIsReleased() {
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(context, ForegroundNotificationService.class)
                .putExtra(ForegroundNotificationService.INTENT_EXTRA_NOTIFICATION_CHANNEL, "foreground")
                .putExtra(ForegroundNotificationService.INTENT_EXTRA_APP_ICON, android.R.drawable.ic_dialog_info)
                .putExtra(ForegroundNotificationService.INTENT_EXTRA_TEXT, "Protection is running");
        // Creating the service and sending one start command puts it in the foreground under
        // notification id 2000, the id checked again after the stop.
        ForegroundNotificationService service = Robolectric.buildService(ForegroundNotificationService.class, intent)
                .create().startCommand(0, 1).get();
        assertEquals(2000, shadowOf(service).getLastForegroundNotificationId());

        AtomicInteger answered = new AtomicInteger();
        RpcServiceResponse response = new RpcServiceResponse(answered);
        service.acquireForegroundService(api("vpn"), response);
        service.acquireForegroundService(api("scan"), response);
        // Releasing vpn leaves scan active, so the service is not stopped and one API remains.
        service.releaseForegroundService(api("vpn"), response);
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertEquals(1, service.activeApis.size());

        // Releasing the last active API stops the service, and its notification is then gone.
        service.releaseForegroundService(api("scan"), response);
        assertTrue(shadowOf(service).isStoppedBySelf());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(2000));
        // Four calls in all, two acquires and two releases, were each answered once with status 0
        // and done set.
        assertEquals(4, answered.get());
    }

    private static final class RpcServiceResponse implements com.lanretro.rpc.RpcService.ApiResponse {
        private final AtomicInteger answered;

        RpcServiceResponse(AtomicInteger answered) {
            this.answered = answered;
        }

        @Override
        public boolean onResponse(int status, com.google.gson.JsonElement response, boolean done) {
            if (status == 0 && done) {
                answered.incrementAndGet();
            }
            return true;
        }
    }
}
