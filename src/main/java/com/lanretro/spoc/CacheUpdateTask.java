/*
 * Writes one row of the spoc_register_cache table holding an FCM status, a time and a network
 * identifier for one network type, inserting the row if none exists for that type and updating it
 * otherwise. It runs on the thread NetworkUtils.scheduleCacheUpdate starts.
 */
package com.lanretro.spoc;

import android.content.ContentValues;

import com.lanretro.symlog.SymLog;

import java.util.Locale;

class CacheUpdateTask implements Runnable {
    public final NetworkUtils helper;
    public final int networkType;
    public final String ssid;
    public final FCMRegistrar.RegisterStatus status;

    public CacheUpdateTask(
        NetworkUtils helper,
        int networkType,
        String ssid,
        FCMRegistrar.RegisterStatus status
    ) {
        this.helper = helper;
        this.networkType = networkType;
        this.ssid = ssid;
        this.status = status;
    }

    @Override
    public final void run() {
        // The timestamp is taken before waiting for the lock, so it records when the task started
        // rather than when it wrote.
        long currentTimeMillis = System.currentTimeMillis();
        SpocRegistrarCacheDB cacheDb = SpocRegistrarCacheDB.getInstance(
            helper.context
        );
        int statusValue = status.getValue();
        // Holding the monitor of the object getInstance returned keeps the existence check and the
        // write together against other tasks that lock the same object.
        synchronized (cacheDb) {
            SymLog.d(
                "SPOCCache",
                String.format(
                    Locale.US,
                    "updateCache(%d, %d, %d)",
                    networkType,
                    currentTimeMillis,
                    statusValue
                )
            );
            if (cacheDb.getCacheRow(networkType) == null) {
                SymLog.v("SPOCCache", "Create new record");
                ContentValues values = new SpocRegistrarCacheDB.CacheRow(
                    networkType, statusValue, currentTimeMillis, ssid
                ).getContentValues();
                cacheDb.database.insert("spoc_register_cache", null, values);
            } else {
                SymLog.v("SPOCCache", "Update existing record");
                ContentValues values = new SpocRegistrarCacheDB.CacheRow(
                    networkType, statusValue, currentTimeMillis, ssid
                ).getContentValues();
                // The where clause keys rows by network_type, so each type keeps one row that
                // later statuses overwrite.
                cacheDb.database.update(
                    "spoc_register_cache",
                    values,
                    "network_type=?",
                    new String[]{String.valueOf(networkType)}
                );
            }
        }
    }
}
