/*
 * Binds the shared property accessors to the preference table. It adds batch reads by name and
 * reads of items stored under a dotted prefix. For example, prefix "home" matches row "home.news";
 * substr starts at length 4 + 2 = 6 (1-based), which returns "news".
 */
package com.torbelix.android.repo.props.dao

import androidx.room.Dao
import androidx.room.Query
import com.torbelix.android.repo.props.entities.PreferencePropsEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

@Dao
abstract class PrefPropsDao : APropsDao() {

    @Query("SELECT value FROM preference WHERE name = :name")
    abstract override fun getValue(name: String): String?

    @Query("SELECT value FROM preference WHERE name = :name")
    abstract override fun loadValue(name: String): Flow<String?>

    /**
     * The unique index on name makes REPLACE delete any existing row of that name before
     * inserting, so the row gets a new _id.
     */
    @Query("INSERT OR REPLACE INTO preference (name, value) VALUES (:name, :value)")
    abstract override fun setString(name: String, value: String?)

    @Query("DELETE FROM preference WHERE name = :name")
    abstract override fun delete(name: String?): Int

    /**
     * All names go into one IN list; names with no row are simply absent from the result.
     */
    @Query("SELECT * FROM preference WHERE name IN (:names)")
    abstract fun getAll(vararg names: String): List<PreferencePropsEntity>

    /**
     * List items are rows named "prefix.item"; returns the items of [prefix].
     */
    @Query("SELECT substr(name, length(:prefix) + 2) FROM preference WHERE name LIKE :prefix || '.%'")
    abstract fun getList(prefix: String): List<String>

    /**
     * Values that are missing or not numeric, with a null default, are filtered out instead of
     * emitted.
     */
    fun loadLong(key: String, defaultValue: Long?): Flow<Long> =
        loadLongOrNull(key, defaultValue).mapNotNull { it }
}
