package com.torbelix.android.sync.models

import com.torbelix.android.sync.entities.ISyncy
import com.torbelix.android.sync.entities.SyncEncryptedEntity
import com.torbelix.android.sync.repo.SyncDataTypes

/**
 * One pending change of a synced item: the item (data), its datatype, its state (-1 not yet on
 * the server, 1 deleted, 0 changed) and the server's copy (entity) when there is one. Changes
 * order nigori (key) changes first, then by datatype, so keys are in place before the data they
 * encrypt.
 */
interface IChanges<out T : ISyncy> : Comparable<IChanges<ISyncy>> {
    val data: T?
    val dataTypeId: Int
    val state: Int
    var entity: SyncEncryptedEntity?

    override fun compareTo(other: IChanges<ISyncy>): Int {
        val nigoriFirst = (other.dataTypeId == SyncDataTypes.NIGORI).compareTo(dataTypeId == SyncDataTypes.NIGORI)
        return if (nigoriFirst != 0) nigoriFirst else dataTypeId.compareTo(other.dataTypeId)
    }
}
