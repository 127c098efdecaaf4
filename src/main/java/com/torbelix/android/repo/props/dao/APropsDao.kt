package com.torbelix.android.repo.props.dao

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

/**
 * Typed access to a name/value property table. Values are kept as text; booleans read "true"/"1"
 * as true and "false"/"0" as false; a missing or unreadable value gives the default.
 */
abstract class APropsDao {

    abstract fun getValue(name: String): String?

    abstract fun loadValue(name: String): Flow<String?>

    /** Inserts the property or replaces its value. */
    abstract fun setString(name: String, value: String?)

    /** Returns the number of rows deleted. */
    abstract fun delete(name: String?): Int

    fun getString(key: String, defaultValue: String?): String? = getValue(key) ?: defaultValue

    fun getBool(key: String, defaultValue: Boolean?): Boolean? = toBool(getValue(key)) ?: defaultValue

    fun getInt(key: String, defaultValue: Int?): Int? = getValue(key)?.toIntOrNull() ?: defaultValue

    fun getLong(key: String, defaultValue: Long?): Long? = getValue(key)?.toLongOrNull() ?: defaultValue

    fun loadString(key: String, defaultValue: String?): Flow<String> =
        loadValue(key).mapNotNull { it ?: defaultValue }

    fun loadBool(key: String, defaultValue: Boolean?): Flow<Boolean> =
        loadValue(key).mapNotNull { toBool(it) ?: defaultValue }

    fun loadInt(key: String, defaultValue: Int?): Flow<Int> =
        loadValue(key).mapNotNull { it?.toIntOrNull() ?: defaultValue }

    protected fun loadLongOrNull(key: String, defaultValue: Long?): Flow<Long?> =
        loadValue(key).map { it?.toLongOrNull() ?: defaultValue }

    /** Stores any value as its text; null stores a null value. */
    fun <T> set(key: String, value: T) = setString(key, value?.toString())

    private fun toBool(value: String?): Boolean? = when (value?.lowercase()) {
        "true", "1" -> true
        "false", "0" -> false
        else -> null
    }
}
