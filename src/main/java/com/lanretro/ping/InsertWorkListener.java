/*
 * Receives the looked-up WorkInfo for one enqueued insert request and, when it is present, starts
 * LiveData observation of that request by its stored id.
 */
package com.lanretro.ping;

import androidx.work.WorkInfo;

import java.util.UUID;

class InsertWorkListener implements PingController.WorkInfoListener {

    private final PingController pingController;
    private final UUID workId;

    public InsertWorkListener(PingController pingController, UUID workId) {
        this.pingController = pingController;
        this.workId = workId;
    }

    @Override
    public void onWorkInfo(WorkInfo workInfo) {
        if (workInfo != null) {
            PingController.observeInsertWork(pingController, this.workId);
        }
    }
}
