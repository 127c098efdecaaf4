/*
 * Cancels the unique WorkManager job named after the LongPollerWorker class, the same name
 * LongPollerEnqueueTask uses when enqueuing.
 */
package com.lanretro.spoc;

import androidx.work.WorkManager;

class LongPollerCancelTask implements Runnable {
    public final LongPoller poller;

    public LongPollerCancelTask(LongPoller poller) {
        this.poller = poller;
    }

    @Override
    public final void run() {
        WorkManager.getInstance(poller.context).cancelUniqueWork(LongPoller.LongPollerWorker.class.getName());
    }
}
