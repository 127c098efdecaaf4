/*
 * Keeps named text values in the legacydata table through Room, read once, as LiveData or as a
 * Flow; set is the write path and treats null as removal.
 */
package com.torbelix.android.legacy.repo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Name/value storage of the legacy session in the legacydata table.
 */
@Dao
abstract class LegacyDao {

    /**
     * The unique index on name makes a second insert of the same name replace the old row instead
     * of failing.
     */
    @Query("INSERT OR REPLACE INTO legacydata(name, value) VALUES(:name, :value)")
    abstract fun insertInternal(name: String, value: String?)

    /**
     * Returns the number of rows changed, which is 0 when the name is not stored; it never creates
     * a row.
     */
    @Query("UPDATE legacydata SET value = :value WHERE name = :name")
    abstract fun updateInternal(name: String, value: String?): Int

    @Query("DELETE from legacydata where name = :name")
    abstract fun delete(name: String): Int

    @Query("SELECT value from legacydata WHERE name = :name")
    abstract fun getValue(name: String): String?

    @Query("SELECT value from legacydata WHERE name = :name")
    abstract fun loadValue(name: String): LiveData<String?>

    @Query("SELECT value from legacydata WHERE name = :name")
    abstract fun loadValueIntoFlow(name: String): Flow<String?>

    /**
     * A null value removes the name.
     */
    fun set(name: String, value: String?) {
        if (value == null) {
            delete(name)
        } else {
            insertInternal(name, value)
        }
    }

    fun getString(name: String, defaultValue: String?): String? = getValue(name) ?: defaultValue
}
