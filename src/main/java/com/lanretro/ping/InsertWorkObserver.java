/*
 * Watches one insert request's WorkInfo LiveData until the request ends, then detaches itself.
 * After a successful insert it asks the controller to enqueue an upload, which is marked urgent
 * when the database holds any urgent row.
 */
package com.lanretro.ping;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import com.lanretro.symlog.SymLog;

import java.util.UUID;

class InsertWorkObserver implements Observer {

    private final PingController pingController;
    private final UUID workId;
    private final LiveData liveData;

    InsertWorkObserver(PingController pingController, UUID workId, LiveData liveData) {
        this.pingController = pingController;
        this.workId = workId;
        this.liveData = liveData;
    }

    @Override
    public void onChanged(Object object) {

        LiveData liveData = this.liveData;
        WorkInfo workInfo = (WorkInfo) object;

        // A null WorkInfo means the request is no longer known, so the observer removes itself
        // instead of waiting for a terminal state.
        if (workInfo == null) {
            SymLog.d("PingController", "Removing insertion work observer : "
                    + workId.toString());
            liveData.removeObserver(this);

        } else {
            WorkInfo.State state = workInfo.getState();

            // FAILED and CANCELLED also land here: they remove the observer but trigger no upload.
            if (state.isFinished()) {
                if (state == WorkInfo.State.SUCCEEDED) {
                    boolean isUrgent = PingFactory.getDatabase(pingController.context).hasUrgentPing();
                    this.pingController.enqueueUploadPing(isUrgent);
                }

                SymLog.d("PingController", "Removing insertion work observer : "
                        + workId.toString());
                liveData.removeObserver(this);
            }
        }
    }
}
