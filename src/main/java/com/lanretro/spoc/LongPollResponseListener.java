/*
 * Handles a completed long poll by broadcasting a bump through the LongPoller's shared cache for
 * every registration the server returned. It then resets the poller's retryDelay to the keep-time
 * and schedules the next poll 5 seconds out.
 */
package com.lanretro.spoc;

import com.android.volley.Response;
import com.lanretro.propertymanager.PropertyManager;
import com.lanretro.spoc.messages.Spoc;
import com.lanretro.symlog.SymLog;

class LongPollResponseListener implements Response.Listener {
    private static final String LOG_TAG = "LongPoller";

    public final LongPoller poller;

    public LongPollResponseListener(LongPoller poller) {
        this.poller = poller;
    }

    @Override
    public void onResponse(Object response) {
        // The array is null when RegistrationRequest parsed a 304, so the loop is skipped and only
        // the reset and reschedule below run.
        Spoc.SpocRegistrationArray array = (Spoc.SpocRegistrationArray) response;
        SymLog.d(LOG_TAG, "Long polling finished.");
        if (array != null) {
            for (Spoc.SpocRegistration registration : array.getRegistrationList()) {
                SymLog.d(LOG_TAG, "registration info: " + registration.toString());
                final String entity = registration.getEntity();
                final int channel = registration.getChannel();
                final int revision = registration.getRevision();
                // Registrations without a payload pass null to broadcastBump rather than an empty
                // array.
                final byte[] payload = registration.hasPayload() ? registration.getPayload().toByteArray() : null;
                SymLog.v(LOG_TAG, "Long polling pull response a new revision - channel:" + channel + ", entity:" + entity + ", revision:" + revision);

                // Report the new revision received through long polling
                LongPoller.cache.broadcastBump(2, channel, revision, entity, payload);
            }
        }

        // A successful poll ends a run of server errors, so the next one waits the keep-time again.
        poller.retryDelay = Long.parseLong(new PropertyManager().getProperty("spoc.longpoll.keeptime"));
        // Reset wait timer
        poller.scheduleAlarm(5000L);
    }
}
