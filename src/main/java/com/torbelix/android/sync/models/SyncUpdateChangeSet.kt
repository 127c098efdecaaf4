package com.torbelix.android.sync.models

import com.torbelix.android.sync.entities.ISyncy

/**
 * The changes a server update brought, per datatype, each keyed by the item's server id.
 */
class SyncUpdateChangeSet {
    private val changes = HashMap<Int, MutableMap<String, IChanges<ISyncy>>>()

    fun addChange(idString: String, change: IChanges<ISyncy>) {
        changes.getOrPut(change.dataTypeId) { LinkedHashMap() }[idString] = change
    }

    /**
     * The datatype's changes; the caller names the item type the datatype holds.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : ISyncy> getChanges(dataTypeId: Int): Map<String, IChanges<T>> =
        (changes[dataTypeId] ?: emptyMap<String, IChanges<ISyncy>>()) as Map<String, IChanges<T>>

    fun isEmpty(): Boolean = changes.values.all { it.isEmpty() }
}
