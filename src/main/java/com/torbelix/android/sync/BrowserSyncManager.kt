package com.torbelix.android.sync

import android.content.Context
import com.torbelix.android.sync.repo.SyncRepository
import com.torbelix.android.sync.repo.SyncState

/**
 * The browser's sync of bookmarks and history: whether this build offers it, its repository and
 * confirmation state, and the work that syncs a zone.
 */
interface BrowserSyncManager {
    val available: Boolean
    val syncRepository: SyncRepository
    val syncState: SyncState

    /** Syncs the zone now; null when there is nothing to run. */
    fun createInstantUpdateJob(targetZoneId: Long): SyncJob?

    /** Syncs the zone from time to time; null when there is nothing to run. */
    fun createScheduleUpdateJob(targetZoneId: Long): SyncJob?

    /** Sends the zone's new custom passphrase; null when there is nothing to run. */
    fun createSetCustomPassphraseJob(targetZoneId: Long, passphrase: String?): SyncJob?
}

/** A sync work request, run once enqueued. */
fun interface SyncJob {
    fun enqueueWork(context: Context)
}
