/*
 * Follows one upload job's WorkInfo and copies every update into the controller's uploadWork. When
 * the job finishes, it clears that field, calls enqueueUploadPing again so that remaining rows get
 * another upload, and then detaches.
 */
package com.lanretro.ping;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import com.lanretro.symlog.SymLog;

class UploadWorkObserver implements Observer {

    private final PingController pingController;
    private final WorkInfo workInfo;
    private final LiveData liveData;

    UploadWorkObserver(PingController pingController, WorkInfo workInfo, LiveData liveData) {

        this.pingController = pingController;
        this.workInfo = workInfo;
        this.liveData = liveData;
    }

    @Override
    public void onChanged(Object object) {

        LiveData liveData = this.liveData;
        WorkInfo workInfo = (WorkInfo) object;

        if (workInfo == null) {
            SymLog.d("PingController", "Removing upload work observer : "
                    + this.workInfo.getId().toString());
            liveData.removeObserver(this);
        } else {

            // Refreshing the shared copy keeps the state and tags current for enqueueUploadPing's
            // cancel check.
            this.pingController.uploadWork = workInfo;

            WorkInfo.State state = workInfo.getState();

            if (state.isFinished()) {
                // Cleared before enqueuing again, otherwise enqueueUploadPing would find a tracked
                // job and never enqueue a new one.
                this.pingController.uploadWork = null;

                // enqueueUploadPing cancels an upload only for an urgent request, so CANCELLED is
                // treated as urgent without querying the database.
                boolean isUrgent = (state == WorkInfo.State.CANCELLED) ? true :
                        PingFactory.getDatabase(this.pingController.context).hasUrgentPing();
                pingController.enqueueUploadPing(isUrgent);

                SymLog.d("PingController", "Removing upload work observer : "
                        + this.workInfo.getId().toString());
                liveData.removeObserver(this);
            }
        }
    }
}
