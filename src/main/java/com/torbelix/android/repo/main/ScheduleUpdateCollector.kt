/*
 * Each emission, whatever its value, asks the sync manager for a schedule-update job for the fixed
 * zone and enqueues it on the app when one is returned.
 */
package com.torbelix.android.repo.main

import com.torbelix.android.repo.AppVM
import com.torbelix.android.sync.BrowserSyncManager
import kotlinx.coroutines.flow.FlowCollector

class ScheduleUpdateCollector(
    private val syncManager: BrowserSyncManager,
    private val targetZoneId: Long
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        syncManager.createScheduleUpdateJob(
            targetZoneId
        )?.enqueueWork(AppVM.app)
    }
}
