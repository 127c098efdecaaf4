/*
 * Delivers one bump, already unpacked from a broadcast, to the components and callbacks registered
 * for its entity and channel. An FCM bump marks FCM as working in the cache, stops long polling
 * and is delivered without checks. Any other bump is delivered only if its revision differs from
 * the one stored in the pref_spoc SharedPreferences, and the new revision is stored before
 * listeners hear of it. Components are reached through SPOC.sendBumpBroadcast and callbacks
 * through onSPOCMessagePending, both with the same payload.
 */
package com.lanretro.spoc;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanretro.symlog.SymLog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

class BumpTask implements Runnable {

    public final SPOC spoc;
    public final int type;
    public final int channel;
    public final String entityId;
    public final int revision;
    public final byte[] payload;

    /**
     * Argument order is type, channel, revision, spoc, entityId, payload, which differs from the
     * field order; BumpReceiver passes its values in this order.
     */
    public BumpTask(
        int type,
        int channel,
        int revision,
        SPOC spoc,
        String entityId,
        byte[] payload
    ) {
        this.spoc = spoc;
        this.type = type;
        this.channel = channel;
        this.entityId = entityId;
        this.revision = revision;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // type 3 marks a bump delivered through FCM
        final boolean isFcm = type == 3;
        if (isFcm) {
            SymLog.i(
                "SPOC",
                "Received bump from FCM (" +
                "channel: " +
                channel +
                ", " +
                "entity: " +
                entityId +
                ", " +
                "revision: " +
                revision +
                "), " +
                "stop long polling."
            );

            // A bump from FCM means FCM is working.
            spoc.cacheDb.scheduleCacheUpdate(FCMRegistrar.RegisterStatus.WORKING);
            spoc.longPoller.stopPolling();
        }

        // Only the first registration matching both entityId and channel is used. Locking
        // spoc.registry takes the same monitor as SpocRegistry's synchronized methods, so the scan
        // does not overlap an add or remove; the list found is read later, after the lock is
        // released.
        List<ComponentName> components = Collections.emptyList();
        synchronized (spoc.registry) {
            for (SpocRegistry.Registration registration : spoc.registry.registrations) {
                if (registration.entity.equals(entityId) && registration.channel == channel) {
                    components = registration.components;
                    break;
                }
            }
        }
        // A second scan finds the same registration again for its callbacks; if nothing matches,
        // both lists stay the immutable empty lists.
        List<SPOC.Callback> callbacks = Collections.emptyList();
        synchronized (spoc.registry) {
            for (SpocRegistry.Registration registration : spoc.registry.registrations) {
                if (registration.entity.equals(entityId) && registration.channel == channel) {
                    callbacks = registration.callbacks;
                    break;
                }
            }
        }

        // Reached when no registration matches, so an unknown entity or channel is logged and
        // dropped with no revision written. For an FCM bump the cache update and stopPolling have
        // already run by this point.
        if (components.isEmpty() && callbacks.isEmpty()) {
            SymLog.e(
                "SPOC",
                "No such entity - entityId:" + entityId + " channel:" + channel
            );
            return;
        }

        if (isFcm) {
            // FCM bumps are delivered without a revision check.
            SymLog.i("SPOC", "Fcm bump, notifying listeners directly");

            for (ComponentName component : components) {
                SPOC.sendBumpBroadcast(
                    spoc,
                    component,
                    entityId,
                    channel,
                    payload
                );
            }

            for (SPOC.Callback callback : callbacks) {
                callback.onSPOCMessagePending(entityId, channel, payload);
            }
        } else {
            // Other bumps are delivered only when the revision changed.
            int currentRevision = SpocRegistry.getRevision(
                channel,
                spoc.context,
                entityId
            );
            // The stored revision defaults to 1 when none was saved, so a first bump carrying
            // revision 1 counts as unchanged and is dropped, while one carrying 2 is delivered and
            // saved. Any different value counts as new, a lower one included.
            if (currentRevision == revision) {
                SymLog.d(
                    "SPOC",
                    String.format(
                        Locale.US,
                        "Entity %s, channel %d, revision is same: %d. No bump.",
                        entityId,
                        channel,
                        revision
                    )
                );
            } else {
                SymLog.d(
                    "SPOC",
                    String.format(
                        Locale.US,
                        "Entity %s, channel %d, new revision: %d",
                        entityId,
                        channel,
                        revision
                    )
                );

                // The key entityId:channel must match SpocRegistry.getRevision, e.g. entity "abc"
                // on channel 5 uses "abc:5"; apply() writes asynchronously, and the revision is
                // saved before any listener runs.
                String revisionKey = entityId + ":" + channel;
                SharedPreferences.Editor editor = new NetworkUtils(spoc.context).context
                    .getSharedPreferences("pref_spoc", Context.MODE_PRIVATE).edit();
                editor.putInt(revisionKey, revision);
                editor.apply();

                for (ComponentName component : components) {
                    SPOC.sendBumpBroadcast(
                        spoc,
                        component,
                        entityId,
                        channel,
                        payload
                    );
                }

                for (SPOC.Callback callback : callbacks) {
                    callback.onSPOCMessagePending(entityId, channel, payload);
                }
            }
        }
    }
}
