/*
 * Schedules a one-time LongPollerWorker run after delayMillis as unique work named after the
 * worker class. With ExistingWorkPolicy.REPLACE an existing job of that name is cancelled and
 * replaced, so at most one is queued and each call restarts the delay.
 */
package com.lanretro.spoc;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

class LongPollerEnqueueTask implements Runnable {
    public final LongPoller poller;
    public final long delayMillis;

    public LongPollerEnqueueTask(LongPoller poller, long delayMillis) {
        this.poller = poller;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(LongPoller.LongPollerWorker.class)
            .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
            .build();

        WorkManager.getInstance(poller.context).enqueueUniqueWork(
            LongPoller.LongPollerWorker.class.getName(),
            ExistingWorkPolicy.REPLACE,
            workRequest
        );
    }
}
