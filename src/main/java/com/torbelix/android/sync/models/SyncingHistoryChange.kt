/*
 * Wraps a history row read by Room as a change of the history datatype. Its state comes only from
 * whether the row has a sync id, and no server copy is read with it.
 */
package com.torbelix.android.sync.models

import androidx.room.Embedded
import androidx.room.Ignore
import com.torbelix.android.sync.entities.SyncEncryptedEntity
import com.torbelix.android.sync.entities.ZoneHistoryEntity
import com.torbelix.android.sync.repo.SyncDataTypes

/**
 * A history item not yet synced.
 */
class SyncingHistoryChange(@Embedded private val history: ZoneHistoryEntity?) : IChanges<ZoneHistoryEntity> {
    override val data: ZoneHistoryEntity?
        get() = history

    override val dataTypeId: Int
        get() = SyncDataTypes.HISTORY

    /** Never synced items are new to the server. */
    override val state: Int
        get() = if (history?.idString == null) -1 else 0

    /**
     * Ignored by Room, so it stays null until code assigns a server copy; state does not look at
     * it.
     */
    @Ignore override var entity: SyncEncryptedEntity? = null

    override fun toString(): String = "history change [$state] $history"
}
