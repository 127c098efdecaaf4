/*
 * Binds the shared property accessors to the vpnprops table; unlike the other two property DAOs it
 * has no batch reads.
 */
package com.torbelix.android.repo.props.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
abstract class VpnPropsDao : APropsDao() {

    @Query("SELECT value FROM vpnprops WHERE name = :name")
    abstract override fun getValue(name: String): String?

    @Query("SELECT value FROM vpnprops WHERE name = :name")
    abstract override fun loadValue(name: String): Flow<String?>

    @Query("INSERT OR REPLACE INTO vpnprops (name, value) VALUES (:name, :value)")
    abstract override fun setString(name: String, value: String?)

    @Query("DELETE FROM vpnprops WHERE name = :name")
    abstract override fun delete(name: String?): Int

    /**
     * Unlike the other DAOs' loadLong, this keeps nulls. A missing or non-numeric value with a
     * null default is emitted as null rather than dropped.
     */
    fun loadLong(key: String, defaultValue: Long?): Flow<Long?> = loadLongOrNull(key, defaultValue)
}
