package com.torbelix.android.repo.props

import android.content.Context
import androidx.preference.PreferenceManager
import com.torbelix.android.repo.props.dao.GlobalPropsDao
import com.torbelix.android.utils.CryptoUtils
import com.torbelix.android.utils.Logger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import org.apache.commons.lang3.StringUtils

/**
 * One app-wide instance over GlobalPropsDao, so every caller reads and writes the same global
 * property store.
 */
@Singleton
class GlobalPropsRepository @Inject constructor(
    private val globalPropsDao: GlobalPropsDao
) {

    fun getDao(): GlobalPropsDao {
        return globalPropsDao
    }

    /**
     * Returns the string value associated with key
     *
     * @param key name of the property
     * @param defaultValue default value to return if key does not exist
     * @return string value of the global property or defaultValue if property does not exist
     */
    fun getString(key: String, defaultValue: String?): String? {
        return globalPropsDao.getString(key, defaultValue)
    }

    /**
     * Returns the string value associated with key
     *
     * @param key name of the property
     * @return string value of the global property or defaultValue if property does not exist
     */
    @JvmOverloads
    fun loadString(key: String, defaultValue: String? = null): Flow<String> {
        return globalPropsDao.loadString(key, defaultValue)
    }

    /**
     * Returns the boolean value associated with key
     *
     * @param key name of the property
     * @param defaultValue default value to return if key does not exist
     * @return boolean value of the global property or defaultValue if property does not exist
     */
    fun getBool(key: String, defaultValue: Boolean?): Boolean? {
        return globalPropsDao.getBool(key, defaultValue)
    }

    /**
     * Returns the int value associated with key
     *
     * @param key name of the property
     * @param defaultValue default value to return if key does not exist
     * @return int value of the global property or defaultValue if property does not exist
     */
    fun getInt(key: String, defaultValue: Int?): Int? {
        return globalPropsDao.getInt(key, defaultValue)
    }

    /**
     * Returns the long value associated with key
     *
     * @param key name of the property
     * @param defaultValue default value to return if key does not exist
     * @return long value of the global property or defaultValue if property does not exist
     */
    fun getLong(key: String, defaultValue: Long?): Long? {
        return globalPropsDao.getLong(key, defaultValue)
    }

    /**
     * Returns the values of the requested properties
     *
     * @param forKeys names of the properties
     * @return map of property names to values
     */
    fun getMap(vararg forKeys: String): HashMap<String, String>? {
        return globalPropsDao.getMap(*forKeys)
    }

    /**
     * Returns the int value associated with key
     *
     * @param key name of the property
     * @param defaultValue  default value to return if key does not exist
     * @return int value of the global property or defaultValue if property does not exist
     */
    @JvmOverloads
    fun loadInt(key: String, defaultValue: Int? = null): Flow<Int> {
        return globalPropsDao.loadInt(key, defaultValue)
    }

    /**
     * Returns the long value associated with key
     *
     * @param key name of the property
     * @param defaultValue  default value to return if key does not exist
     * @return long value of the global property or defaultValue if property does not exist
     */
    @JvmOverloads
    fun loadLong(key: String, defaultValue: Long? = null): Flow<Long> {
        return globalPropsDao.loadLong(key, defaultValue)
    }

    /**
     * Set / update global property
     *
     * @param key  name of the global property
     * @param value new value
     */
    operator fun <T> set(key: String, value: T) {
        globalPropsDao.set(key, value)
    }

    /**
     * Deletes the global property having the given name
     *
     * @param name name of the global property
     */
    fun delete(name: String?): Int {
        return globalPropsDao.delete(name)
    }

    fun getInstallationId(): String? {
        // The empty default lets getTrackingInstallationId treat a missing installation id the
        // same as a blank stored id: neither is hashed.
        return getString("installation_id", StringUtils.EMPTY)
    }

    /**
     * Derives the tracking id once, stores it under "Tenta.InstallationID.Tracking" and returns
     * the stored copy afterwards. The same installation id always yields the same tracking id.
     */
    fun getTrackingInstallationId(): String? {
        var trackingID = getString("Tenta.InstallationID.Tracking", StringUtils.EMPTY)
        // isBlank covers both a missing entry, read as the empty default, and a stored blank or
        // whitespace value.
        if (StringUtils.isBlank(trackingID)) {
            try {
                // A null or blank installation id skips hashing and storing, so the value read
                // above is returned unchanged and the id is derived once a real one is stored.
                getInstallationId()?.takeIf { StringUtils.isNotBlank(it) }?.let { installationId ->
                    trackingID = CryptoUtils.calculateMurmurHash(
                        CryptoUtils.calculateHash(
                            installationId.toByteArray(),
                            512
                        )
                    ).toString()
                    set("Tenta.InstallationID.Tracking", trackingID)
                }
            } catch (e: Exception) {
                { e }.log()
                // Non-blocking fail-safe strategy
                trackingID = "N/A-${System.currentTimeMillis()}"
            }
        }

        // This can be the stored id, a fresh hash, or the "N/A-" fallback. The fallback is never
        // stored, so the next call tries the hash again.
        return trackingID
    }

    /**
     * Copies the installation id into the default SharedPreferences under
     * "Tenta.InstallationID.Temp", outside the props database. apply() writes asynchronously, and
     * per SharedPreferences a null id removes that key.
     */
    fun preserveInstallationId(context: Context) {
        getInstallationId().also {
            { "preserving installation id: $it" }.log()
            PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putString("Tenta.InstallationID.Temp", it)
                .apply()
        }
    }

    /**
     * Property names shared with other classes, used as keys for set and the getters.
     */
    companion object {
        // Track the last active tab id
        const val GPROP_LAST_ACTIVE_TABID = "Key.CurrentTab.id"

        // Track the last active browsing zone
        const val GPROP_LAST_ACTIVE_ZONE = "zone.last.active"
    }
}

// Logs what the lambda gives to the database channel; a Throwable is logged as such.
private fun (() -> Any?).log() {
    when (val v = this()) {
        is Throwable -> Logger.DB.dt(v) { "global props" }
        else -> Logger.DB.d { v.toString() }
    }
}
