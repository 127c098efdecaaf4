/*
 * Holds each name's value in its own MutableStateFlow, so getValue, the LiveData and the Flow all
 * read one shared row. Update and delete change only a row that already exists and then return 1,
 * else 0. Delete sets the value to null but keeps the flow, so observers stay attached.
 */
package com.torbelix.android.legacy

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.torbelix.android.legacy.repo.LegacyDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Test storage for the legacy repository: the legacydata rows in a map, each name's value
 * observable like the Room queries.
 */
class MemoryLegacyDao : LegacyDao() {
    private val values = HashMap<String, MutableStateFlow<String?>>()

    /**
     * The lock guards only the map. Any read here, even by getValue, creates the row, so a later
     * update to that name returns 1 instead of 0.
     */
    private fun row(name: String) = synchronized(values) { values.getOrPut(name) { MutableStateFlow(null) } }

    override fun insertInternal(name: String, value: String?) {
        row(name).value = value
    }

    override fun updateInternal(name: String, value: String?): Int {
        val row = synchronized(values) { values[name] } ?: return 0
        row.value = value
        return 1
    }

    override fun delete(name: String): Int {
        val row = synchronized(values) { values[name] } ?: return 0
        row.value = null
        return 1
    }

    override fun getValue(name: String): String? = row(name).value

    override fun loadValue(name: String): LiveData<String?> = row(name).asLiveData()

    override fun loadValueIntoFlow(name: String): Flow<String?> = row(name)
}
