/*
 * Receives the outcome of an FCM registration attempt, logs it, and hands it to the task's spoc
 * cache so the status is recorded for the current network.
 */
package com.lanretro.spoc;

import com.lanretro.symlog.SymLog;

class FcmRegisterStatusListener implements FCMRegistrar.RegisterCallback {

    public final SpocReRegisterTask task;

    public FcmRegisterStatusListener(SpocReRegisterTask task) {
        this.task = task;
    }

    @Override
    public final void onStatus(FCMRegistrar.RegisterStatus status) {
        SymLog.d("SPOC", "FCM register status " + status);
        task.spoc.cacheDb.scheduleCacheUpdate(status);
    }
}
