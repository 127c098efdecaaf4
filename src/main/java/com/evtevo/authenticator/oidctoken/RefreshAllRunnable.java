/*
 * Runs on the main thread after OidcTokens.RefreshWorker posts it, and checks each cached entry in
 * the map it was given. It refreshes the entries whose refresh token has used more than three
 * quarters of its lifetime. Results go through the blocking queue that the worker drains, taking
 * one value per map entry. An entry too young to refresh puts false directly. An entry sent for
 * refresh hands this runnable to a RefreshWorkerCallback wrapped in a TokenRefreshCallback.
 */
package com.evtevo.authenticator.oidctoken;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.lanretro.symlog.SymLog;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

class RefreshAllRunnable implements Runnable {

    public final Map<String, String> map;

    public final OidcTokens tokens;

    public final BlockingQueue<Boolean> queue;

    public RefreshAllRunnable(Map<String, String> map, OidcTokens oidcTokens, ArrayBlockingQueue<Boolean> finished) {
        this.map = map;
        tokens = oidcTokens;
        queue = finished;
    }

    @Override
    public final void run() {
        SymLog.d("auth.RefreshWork", "DoWork");
        // Enumerate all cache entries
        long now = System.currentTimeMillis();
        for (String cacheEntityId : map.keySet()) {
            CachedTokenEntry entry = null;
            String oidcInfoJson = map.get(cacheEntityId);
            try {
                // Parsed with the exclusion strategy, matching the Gson that OidcTokens.add used
                // to write the entry.
                entry = new GsonBuilder()
                        .setExclusionStrategies(new OidcTokenInfo.AnnotationExclusionStrategy())
                        .create()
                        .fromJson(oidcInfoJson, CachedTokenEntry.class);
            } catch (JsonSyntaxException e) {
                SymLog.e("OidcInfo", "Error converting json to OidcInfo class", e);
            }

            if (entry == null) {
                continue;
            }

            // Refresh the entries passed the 75% time of refresh_token_lifetime only
            long elapsed = now - entry.getLastRefreshTimestamp();
            // With a lifetime of 86,400,000 ms the threshold is 64,800,000 ms. An entry last
            // refreshed 19 hours ago (68,400,000 ms) is refreshed, and one refreshed 17 hours ago
            // is not.
            if (elapsed > entry.refreshTokenLifetime * 0.75) {

                RefreshWorkerCallback callback = new RefreshWorkerCallback(this);

                TokenRefreshCallback refreshCallback =
                        new TokenRefreshCallback(tokens, entry, cacheEntityId, callback);
                // Scope is null here, so the refresh body carries no scope field.
                OidcTokens.refreshToken(
                        tokens.mContext,
                        entry.getTokenInfo(),
                        entry.tokenEndpoint,
                        null,
                        entry.userAgent,
                        entry.machineId,
                        refreshCallback);
            } else {
                // offer does not block; the queue capacity equals the map size, so there is one
                // slot per entry.
                queue.offer(false);
            }
        }
    }
}
