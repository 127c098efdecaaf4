/*
 * Derives one database key from a master key and a stored suffix, then pushes that key to every
 * registered DatabaseAccessor. The suffix is created once and kept in the default shared
 * preferences, so each re-key uses the same suffix until that preference is cleared. An accessor
 * is only affected by reKeyDatabaseAccessors or resetDatabaseAccessor if it was registered before
 * the call. Both methods iterate the list while holding the list's own lock.
 */
package com.torbelix.android.pincode.encryption

import android.content.Context
import androidx.preference.PreferenceManager
import com.torbelix.android.encryption.ByteBlob
import com.torbelix.android.encryption.EncryptionManager
import com.torbelix.android.repo.DatabaseAccessor
import com.torbelix.android.repo.main.DbKeyProvider
import com.torbelix.android.utils.Logger
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * DatabaseEncryptionManager derives database keys and re-keys the registered database accessors.
 */
@Singleton
class DatabaseEncryptionManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val encryptionManager: EncryptionManager
) {

    /**
     * These are the accessors that receive new keys or resets, and the list also serves as its own
     * lock.
     */
    private val databaseAccessors = ArrayList<DatabaseAccessor>()

    /**
     * Random DB usage suffix, created on first use and persisted in the default shared preferences.
     */
    internal fun getDBUsageKey(): ByteBlob {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return if (prefs.contains(DATABASE_USAGE_SUFFIX_SP_KEY)) {
            // Reads back the string form saved in the else branch, so the same suffix is used
            // across restarts.
            ByteBlob(prefs.getString(DATABASE_USAGE_SUFFIX_SP_KEY, null))
        } else {
            val randomKey = encryptionManager.getRandomBytes(64)
            prefs.edit().putString(DATABASE_USAGE_SUFFIX_SP_KEY, randomKey.stringForm()).apply()
            randomKey
        }
    }

    fun reKeyDatabaseAccessors(masterKey: ByteBlob) {
        Logger.ENCRYPT.d { "Re-keying database." }

        // The key is derived once and shared by all accessors, with each accessor getting its own
        // DbKeyProvider wrapper.
        val newDbKey = encryptionManager.deriveKey(masterKey, getDBUsageKey())
        Logger.ENCRYPT.e { "new db key derived" }
        synchronized(databaseAccessors) {
            databaseAccessors.forEach {
                it.changeEncryptionKey(DbKeyProvider(newDbKey, 2))
            }
        }
    }

    fun registerDatabaseAccessor(databaseAccessor: DatabaseAccessor) {
        databaseAccessors += databaseAccessor
    }

    fun resetDatabaseAccessor() {
        synchronized(databaseAccessors) {
            databaseAccessors.forEach { it.reset() }
        }
    }

    companion object {
        private const val DATABASE_USAGE_SUFFIX_SP_KEY = "Tenta.Authentication.database_usage_suffix"
    }
}
