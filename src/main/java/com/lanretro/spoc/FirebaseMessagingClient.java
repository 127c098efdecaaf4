/*
 * Receives Firebase push messages and token changes for SPOC and forwards the valid messages. A
 * message is handled only if SPOC has a context and the sender id matches the configured
 * FirebaseApp's sender id. Its data must also carry a non-empty entity and an integer channel;
 * otherwise the message is logged and dropped. The optional base64 payload is stripped of
 * whitespace, decoded, and broadcast through NetworkUtils.broadcastBump. A token change triggers a
 * new token request whose status is ignored.
 */
package com.lanretro.spoc;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pritario.fcm.FirebaseMessagingListener;
import com.lanretro.symlog.FlowLog;
import com.lanretro.symlog.SymLog;

import java.util.regex.Pattern;

/**
 * Firebase messaging client.
 *
 */
public class FirebaseMessagingClient implements FirebaseMessagingListener {
    @Override
    public void onMessageReceived(@NonNull final FirebaseMessagingService service, @NonNull final RemoteMessage message) {
        final SPOC spoc = SPOC.getInstance();
        final boolean initialized;
        // SPOC is initialized once this is set
        synchronized (spoc) {
            initialized = spoc.context != null;
        }
        if (!initialized) {
            SymLog.d("FCMClient", "FCM client receives remote message but SPOC is not initialized");
            return;
        }
        // Confirm sender id is the same
        final FirebaseApp firebaseApp = SPOC.getInstance().fcmRegistrar.firebaseApp;

        // With no FirebaseApp the expected sender is the empty string, and TextUtils.equals treats
        // a null sender id as different from it.
        String sender = "";

        if (firebaseApp != null) {
            sender = firebaseApp.getOptions().getGcmSenderId();
        }

        if (!TextUtils.equals(sender, message.getSenderId())) {
            SymLog.d("FCMClient", "FCM client receives remote message from different sender");
            return;
        }

        if (message.getData().isEmpty()) {
            SymLog.d("FCMClient", "FCM client receive empty data.");
            return;
        }

        final String entity = message.getData().get("entity");
        if (TextUtils.isEmpty(entity)) {
            SymLog.e("FCMClient", "FCM message discarded, entity is empty.");
            return;
        }

        final String channelStr = message.getData().get("channel");
        if (TextUtils.isEmpty(channelStr)) {
            SymLog.e("FCMClient", "FCM message discard, channel is empty.");
            return;
        }

        SymLog.d("FCMClient", "FCM client receive bump message, entity:channel = " + entity + ":" + channelStr);

        final int channel;
        try {
            // A channel such as "12" parses to 12; a value such as "abc", or "99999999999" which
            // overflows int, drops the message.
            channel = Integer.parseInt(channelStr);
        } catch (final NumberFormatException e) {
            SymLog.e("FCMClient", "Invalid FCM message, parse channel to int failed: " + channelStr);
            return;
        }

        final String extraDataString = message.getData().get("payload");

        byte[] extraData = null;
        // Decode the base64 payload
        if (!TextUtils.isEmpty(extraDataString)) {
            SymLog.d("FCMClient", "get valid payload");

            final NetworkUtils networkUtils = new NetworkUtils(service.getApplicationContext());
            String payload = "";
            if (extraDataString != null) {
                // The pattern removes every whitespace character, e.g. "ab c\nd" becomes "abcd".
                payload = Pattern.compile("\\s*|\t|\r|\n|\r\n").matcher(extraDataString).replaceAll(""); //$NON-NLS-1$
            }
            SymLog.d("FCMClient", "after delete blank chars, payload: " + payload);
            try {
                // A decode failure is only logged, and the bump is still broadcast with null extra
                // data.
                extraData = NetworkUtils.base64Decode(payload);
            } catch (Exception e) {
                SymLog.e("FCMClient", e.getMessage(), e);
            }
        }


        FlowLog.logResponse(FlowLog.Entity.BACKEND_SPOC,
                FlowLog.Entity.NMS_SPOC,
                "FCM bump received",
                "channel:" + channelStr + ", entity:" + entity,
                FlowLog.ResponseType.SUCCESS);

        final Context applicationContext = service.getApplicationContext();
        // Each accepted message produces one broadcast carrying the channel, entity and decoded
        // payload, which is null when absent or undecodable.
        new NetworkUtils(applicationContext).broadcastBump(3,
                channel,
                -1,
                entity,
                extraData);
    }

    @Override
    public void onTokenChanged(@NonNull final FirebaseMessagingService service) {
        final SPOC spoc = SPOC.getInstance();
        final boolean initialized;
        synchronized (spoc) {
            initialized = spoc.context != null;
        }
        if (initialized) {
            // Before SPOC is initialized nothing happens; afterwards the token is requested again,
            // and EmptyRegisterCallback discards the resulting status.
            SPOC.getInstance().fcmRegistrar.requestToken(new EmptyRegisterCallback());
            FlowLog.logResponse(FlowLog.Entity.BACKEND_SPOC,
                    FlowLog.Entity.NMS_SPOC,
                    "FCM onTokenChanged",
                    null,
                    FlowLog.ResponseType.SUCCESS
                    );
        }
    }
}
