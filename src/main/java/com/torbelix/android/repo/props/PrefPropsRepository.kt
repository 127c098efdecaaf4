package com.torbelix.android.repo.props

import com.torbelix.android.repo.props.dao.PrefPropsDao
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * One app-wide instance over PrefPropsDao, the preference store kept apart from the global
 * properties.
 */
@Singleton
class PrefPropsRepository @Inject constructor(
    private val prefPropsDao: PrefPropsDao
) {

    /**
     * Exposes the dao directly for calls this class does not wrap.
     */
    val dao get() = prefPropsDao

    /**
     * Returns preference property value associated with key
     *
     * @return string value of the pref property or defaultValue if property does not exist
     */
    fun getString(key: String, defaultValue: String?): String? {
        return prefPropsDao.getString(key, defaultValue)
    }

    /**
     * Returns boolean preference property value associated with key
     *
     * @return boolean value of the pref property or defaultValue if property does not exist
     */
    fun getBool(key: String, defaultValue: Boolean?): Boolean? {
        return prefPropsDao.getBool(key, defaultValue)
    }

    /**
     * Returns int preference property value associated with key
     *
     * @return int value of the pref property or defaultValue if property does not exist
     */
    fun getInt(key: String, defaultValue: Int?): Int? {
        return prefPropsDao.getInt(key, defaultValue)
    }

    /**
     * Returns long preference property value associated with key
     *
     * @return long value of the pref property or defaultValue if property does not exist
     */
    fun getLong(key: String, defaultValue: Long?): Long? {
        return prefPropsDao.getLong(key, defaultValue)
    }

    /**
     * Returns a list with all properties starting with certain prefix
     *
     * @param prefix starting substring for the requested properties
     * @return List instance with all found items
     */
    fun getList(prefix: String): List<String> {
        // Returns every property whose name starts with prefix. An empty result means no match.
        return prefPropsDao.getList(prefix)
    }

    /**
     * Returns the boolean value associated with key
     *
     * @param key name of the property
     * @return boolean value of the pref property or defaultValue if property does not exist
     */
    @JvmOverloads
    fun loadBool(key: String, defaultValue: Boolean? = null): Flow<Boolean> {
        // @JvmOverloads lets Java callers leave out defaultValue.
        return prefPropsDao.loadBool(key, defaultValue)
    }

    /**
     * Returns the int value associated with key
     *
     * @param key name of the property
     * @return int value of the pref property or defaultValue if property does not exist
     */
    fun loadInt(key: String, defaultValue: Int? = null): Flow<Int> {
        // This has no @JvmOverloads, so Java callers must pass both arguments, while Kotlin
        // callers may leave out the default.
        return prefPropsDao.loadInt(key, defaultValue)
    }

    /**
     * Returns the long value associated with key
     *
     * @param key name of the property
     * @return long value of the pref property or defaultValue if property does not exist
     */
    @JvmOverloads
    fun loadLong(key: String, defaultValue: Long? = null): Flow<Long> {
        return prefPropsDao.loadLong(key, defaultValue)
    }

    /**
     * Set / update property
     *
     * @param key  name of the property
     * @param value new value
     */
    operator fun <T> set(key: String, value: T) {
        // Generic over T, so which value types are accepted is up to PrefPropsDao.set.
        return prefPropsDao.set(key, value)
    }

    /**
     * Deletes the pref property having the given name
     *
     * @param name name of the pref property
     */
    fun delete(name: String?): Int {
        // Passes the dao's Int result through unchanged. A null name is forwarded as is.
        return prefPropsDao.delete(name)
    }
}
