/*
 * Receives the looked-up WorkInfo of a newly enqueued upload request and, when it is present,
 * makes it the controller's tracked upload job and observes it.
 */
package com.lanretro.ping;

import androidx.work.WorkInfo;

class UploadWorkListener implements PingController.WorkInfoListener {

    private final PingController pingController;

    public UploadWorkListener(PingController pingController) {
        this.pingController = pingController;
    }

    @Override
    public void onWorkInfo(WorkInfo workInfo) {
        if (workInfo != null) {
            PingController.observeUploadWork(pingController, workInfo);
        }
    }
}
