/*
 * Resumes tracking of jobs left under one unique work name. When the list future completes, each
 * unfinished WorkInfo goes to the PingController observe method chosen by comparing tag with the
 * two unique names. A failed lookup leaves nothing observed.
 */
package com.lanretro.ping;

import androidx.work.WorkInfo;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.ExecutionException;

class WorkListDispatcher implements Runnable {

    private final PingController pingController;
    private final ListenableFuture<List<WorkInfo>> workFuture;
    private final String tag;

    WorkListDispatcher(PingController pingController, ListenableFuture<List<WorkInfo>> workFuture,
                       String tag) {
        this.pingController = pingController;
        this.workFuture = workFuture;
        this.tag = tag;
    }

    @Override
    public void run() {

        List<WorkInfo> workInfoList;

        try {
            workInfoList = workFuture.get();
        } catch (ExecutionException|InterruptedException e) {
            workInfoList = null;
        }

        if (workInfoList != null) {

            for (WorkInfo workInfo : workInfoList) {

                // Finished jobs need no observer. For the upload name, each unfinished entry
                // overwrites uploadWork in turn, so the last one listed stays tracked.
                if (workInfo != null && !workInfo.getState().isFinished()) {

                    if (tag.equals("Ping_Insert_Task")) {
                        PingController.observeInsertWork(pingController, workInfo.getId());
                    } else if (tag.equals("Ping_Upload_Task")) {

                        // store this object as the current upload work
                        PingController.observeUploadWork(pingController, workInfo);
                    }
                }
            }
        }
    }
}
