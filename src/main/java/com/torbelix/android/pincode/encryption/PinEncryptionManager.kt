/*
 * Holds the master key for PIN-based encryption and derives per-database and per-MetaFs keys from
 * it. At construction a background coroutine watches the stored PIN preference and, through
 * MasterKeyCollector, replaces masterKey whenever a new non-null value appears. changePin
 * generates a new master key, rekeys the database accessors (and optionally MetaFs, using the old
 * key), saves the key and updates the checked and default flags. ensurePin has to set masterKey
 * before it is read: getDBKey calls it itself, while checkPin and getMetaFsKey expect it to have
 * succeeded already.
 */
package com.torbelix.android.pincode.encryption

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences

import com.torbelix.android.encryption.ByteBlob
import com.torbelix.android.encryption.EncryptionManager
import com.torbelix.android.pincode.datastore.PinPreferences
import com.torbelix.android.repo.IoDispatcher
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.datastore.PreferenceKeys
import com.torbelix.android.utils.datastore.PreferencesDataStore

import java.io.IOException
import java.nio.CharBuffer
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.NoSuchElementException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Singleton
class PinEncryptionManager @Inject constructor(
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @PreferencesDataStore private val dataStore: DataStore<Preferences>,
    private val encryptionManager: EncryptionManager,
    private val databaseEncryptionManager: DatabaseEncryptionManager,
    private val metaFsEncryptionManager: MetaFsEncryptionManager
) {
    /**
     * Stays null until the collector or ensurePin fills it.
     */
    internal var masterKey: ByteBlob? = null

    /**
     * An IOException while reading falls back to empty preferences, so pin becomes null and both
     * flags read false; any other exception is rethrown.
     */
    private val pinPreferencesFlow = dataStore.data
      .catch { exception ->
          if (exception is IOException) emit(emptyPreferences()) else throw exception
      }
      .map { preferences ->
          PinPreferences(
            pin = preferences[PreferenceKeys.PIN],
            isDefault = preferences[PreferenceKeys.IS_PIN_DEFAULT] ?: false,
            isChecked = preferences[PreferenceKeys.IS_PIN_CHECKED] ?: false
          )
      }

    internal var isDefaultFlow: Flow<Boolean> = pinPreferencesFlow.map { preferences ->
        preferences.isDefault
    }

    internal var isPinCheckedFlow: Flow<Boolean> = pinPreferencesFlow.map { preferences ->
        preferences.isChecked
    }

    //Collect always the pin from the datastore
    init {
        // This scope is never cancelled here, so collection is not tied to any caller's lifetime;
        // a repeated PIN value is skipped by distinctUntilChanged.
        CoroutineScope(Dispatchers.IO).launch {
            pinPreferencesFlow.map { it.pin }
              .filterNotNull()
              .distinctUntilChanged()
              .collect(MasterKeyCollector(this@PinEncryptionManager))
        }
    }

    internal suspend fun changePin(
        pin: ByteArray = getDefaultPinBytes(),
        reKeyMetaFs: Boolean,
        revertToDefault: Boolean = false
    ) {
        val newMasterKey = encryptionManager.generateNewMasterKey(pin)
        databaseEncryptionManager.reKeyDatabaseAccessors(newMasterKey)
        // The old masterKey has to still be in place here, because MetaFs rekeying reads it before
        // the new key is saved; if it is null, MetaFs is left untouched.
        if (reKeyMetaFs) {
            masterKey?.let {
                metaFsEncryptionManager.reKeyMetaFs(it, newMasterKey)
            }
        }
        encryptionManager.saveMasterKey(PreferenceKeys.PIN, newMasterKey)
        // Marking the PIN as checked also resets the screen-unlock and app-closed timestamps (see
        // setIsChecked).
        setIsChecked(true)
        // The IS_PIN_DEFAULT flag records whether the new key came from the default PIN bytes.
        if (!revertToDefault) {
            withContext(ioDispatcher) {
                dataStore.edit { preferences ->
                    preferences[PreferenceKeys.IS_PIN_DEFAULT] = false
                }
            }
        } else {
            withContext(ioDispatcher) {
                dataStore.edit { preferences ->
                    preferences[PreferenceKeys.IS_PIN_DEFAULT] = true
                }
            }
        }
    }

    internal suspend fun checkPin(pinBytes: ByteArray): Boolean {
        // Throws if masterKey has not been loaded yet.
        val isChecked = encryptionManager.validateMasterKey(masterKey!!, pinBytes)
        Logger.PINCODE.d { "validating pin..." + if(isChecked) "PASSED" else "FAILED" }
        // A failed check is persisted too, setting IS_PIN_CHECKED to false.
        setIsChecked(isChecked)
        return isChecked
    }

    internal suspend fun ensurePin() {
        // Any failure, including one from changePin, is only logged, so masterKey can still be
        // null when this returns.
        runCatching {
            if (masterKey == null) {
                try {
                    pinPreferencesFlow.map {
                        it.pin
                    }.first()?.let {
                        masterKey = ByteBlob(it)
                    }
                } catch (e: NoSuchElementException) {
                    Logger.PINCODE.d { "no pin in the datastore!" }
                }
            }
            // With no stored PIN, a key is built from the default PIN bytes; MetaFs is not rekeyed
            // because there is no previous key to rekey from.
            if (masterKey == null) {
                Logger.PINCODE.e { "Starting Norton without having a PIN set. Backoff and set to default!" }
                changePin(reKeyMetaFs = false, revertToDefault = true)
            }
        }.onFailure {
            Logger.PINCODE.et(throwable = { it })
        }
    }

    fun getDBKey(): ByteBlob {
        // Blocks until the master key has been loaded
        runBlocking {
            ensurePin()
        }
        // Still throws if ensurePin could not produce a key.
        val key = masterKey!!
        val usageBasedKeyBytes = databaseEncryptionManager.getDBUsageKey()
        // The returned key combines the master key with a database-specific usage key.
        return encryptionManager.deriveKey(key, usageBasedKeyBytes)
    }

    fun getDefaultPinBytes(): ByteArray {
        val charArrayPin = "T198199".toCharArray()
        val bb = StandardCharsets.UTF_8.encode(CharBuffer.wrap(charArrayPin))
        // Copies only the position-to-limit range, because the encoder's backing array can be
        // longer than the encoded content.
        val byteArrayPin = Arrays.copyOfRange(bb.array(), bb.position(), bb.limit())
        // Wipes the intermediate char and byte buffers so that only the returned copy holds the
        // PIN bytes.
        Arrays.fill(charArrayPin, '\u0000')
        Arrays.fill(bb.array(), 0.toByte())
        return byteArrayPin
    }

    fun getMetaFsKey(databaseName: String): String {
        // Nothing here loads the key; callers have to have run ensurePin first, or this throws.
        val key = masterKey!!
        val usageBasedKeyBytes = metaFsEncryptionManager.getMetaFSUsageKey(databaseName)
        // Each database name yields its own usage key, so every MetaFs store gets a different
        // derived key.
        return encryptionManager.deriveKey(key, usageBasedKeyBytes).stringForm()
    }

    internal suspend fun setIsChecked(value: Boolean) = withContext(ioDispatcher) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.IS_PIN_CHECKED] = value
            // -1 marks both timestamps as unset after a successful check; a false value leaves
            // them unchanged.
            if (value) {
                preferences[PreferenceKeys.SCREEN_UNLOCKED_TIME_STAMP] = -1L
                preferences[PreferenceKeys.APP_CLOSED_TIME_STAMP] = -1L
            }
        }
    }
}
