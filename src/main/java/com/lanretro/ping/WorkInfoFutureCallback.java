/*
 * Connects a WorkInfo future to a WorkInfoListener: once the future completes, run reads its
 * result and passes it on, and it substitutes null when the lookup failed or was interrupted.
 */
package com.lanretro.ping;

import androidx.work.WorkInfo;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

class WorkInfoFutureCallback implements Runnable {

    private final ListenableFuture<WorkInfo> future;
    private final PingController.WorkInfoListener listener;

    public WorkInfoFutureCallback(ListenableFuture<WorkInfo> future,
                                  PingController.WorkInfoListener listener) {
        this.future = future;
        this.listener = listener;
    }

    @Override
    public void run() {

        WorkInfo workInfo;

        try {
            // Run is scheduled as the future's completion listener, so get returns without
            // blocking.
            workInfo = future.get();
        } catch (ExecutionException |InterruptedException e) {
            workInfo = null;
        }

        this.listener.onWorkInfo(workInfo);
    }
}
