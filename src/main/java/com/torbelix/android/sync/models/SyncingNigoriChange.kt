package com.torbelix.android.sync.models

import androidx.room.Embedded
import androidx.room.Ignore
import com.torbelix.android.sync.entities.SyncEncryptedEntity
import com.torbelix.android.sync.entities.SyncNigoriEntity
import com.torbelix.android.sync.repo.SyncDataTypes

/**
 * An encryption key (nigori) not yet synced, with the server item that carries it.
 */
class SyncingNigoriChange @Ignore constructor(@field:Ignore private val nigori: SyncNigoriEntity?) : IChanges<SyncNigoriEntity> {

    /** For the changed-nigori query, which reads the server item that carries the key. */
    constructor() : this(null)

    override val data: SyncNigoriEntity?
        get() = nigori

    override val dataTypeId: Int
        get() = SyncDataTypes.NIGORI

    override val state: Int
        get() = if (entity == null) -1 else 0

    @Embedded override var entity: SyncEncryptedEntity? = null

    override fun toString(): String = "nigori change [$state] $nigori <- $entity"
}
