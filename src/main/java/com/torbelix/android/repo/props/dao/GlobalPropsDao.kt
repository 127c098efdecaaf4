/*
 * Binds the shared property accessors to the tentaglobal table through Room queries. It adds batch
 * reads of several names at once, either as entities or as a name-to-value map.
 */
package com.torbelix.android.repo.props.dao

import androidx.room.Dao
import androidx.room.Query
import com.torbelix.android.repo.props.entities.GlobalPropsEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

@Dao
abstract class GlobalPropsDao : APropsDao() {

    @Query("SELECT value FROM tentaglobal WHERE name = :name")
    abstract override fun getValue(name: String): String?

    @Query("SELECT value FROM tentaglobal WHERE name = :name")
    abstract override fun loadValue(name: String): Flow<String?>

    /**
     * INSERT OR REPLACE relies on the unique index on name. Storing an existing name deletes the
     * old row and inserts a new one, so that property's _id changes.
     */
    @Query("INSERT OR REPLACE INTO tentaglobal (name, value) VALUES (:name, :value)")
    abstract override fun setString(name: String, value: String?)

    @Query("DELETE FROM tentaglobal WHERE name = :name")
    abstract override fun delete(name: String?): Int

    @Query("SELECT * FROM tentaglobal WHERE name IN (:names)")
    abstract fun getAll(vararg names: String): List<GlobalPropsEntity>

    /**
     * Emissions where neither the stored text nor defaultValue gives a number are dropped. With a
     * null default, a missing row emits nothing.
     */
    fun loadLong(key: String, defaultValue: Long?): Flow<Long> =
        loadLongOrNull(key, defaultValue).mapNotNull { it }

    /**
     * Returns the stored values of [forKeys] by name; keys without a value are left out.
     */
    fun getMap(vararg forKeys: String): HashMap<String, String>? {
        // The map is created up front, so no keys or no matches give an empty map rather than
        // null.
        val map = HashMap<String, String>()
        getAll(*forKeys).forEach { e -> e.value?.let { map[e.name] = it } }
        return map
    }
}
