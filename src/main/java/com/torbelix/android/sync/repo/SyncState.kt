package com.torbelix.android.sync.repo

import kotlinx.coroutines.flow.StateFlow

/**
 * Where the user is in confirming sync (0 until sync was confirmed), kept across screens.
 */
interface SyncState {
    val syncConfirmationState: StateFlow<Int>

    fun saveSyncConfirmationState(state: Int)

    fun clearSyncConfirmationState()
}
