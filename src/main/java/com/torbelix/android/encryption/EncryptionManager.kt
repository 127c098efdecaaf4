package com.torbelix.android.encryption

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.edit
import androidx.preference.PreferenceManager
import com.torbelix.android.utils.CryptoUtils
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.utils.datastore.PreferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.experimental.or
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * Manages encryption and authentication processes within the Tenta application.
 */
@Singleton
class EncryptionManager @Inject constructor(
    @ApplicationContext private val context: Context,
    @PreferencesDataStore private val dataStore: DataStore<Preferences>,
) {
    private val preferences: Flow<Preferences> = dataStore.data.catch { exception ->
        if (exception is IOException) emit(emptyPreferences())
        else throw exception
    }

    /**
     * @return the shared preferences
     */
    private fun getSharedPreferences(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Derives a PBKDF key from the provided byte array.
     *
     * The input array is modified in place before derivation.
     */
    private fun derivePbkdfKey(key: ByteArray): ByteArray {
        // Set the high four bits of every input byte.
        for (i in key.indices) key[i] = (key[i].toByte()) or 0xf0.toByte()
        // Create the derived authentication key.
        val saltKey = "Tenta.Authentication.PBKDF_salt"
        val salt: ByteBlob = if (getSharedPreferences().contains(saltKey)) {
            ByteBlob(getSharedPreferences().getString(saltKey, null))
        } else {
            val saltTemp = getRandomBytes(64)
            getSharedPreferences().edit().putString(saltKey, saltTemp.stringForm()).apply()
            saltTemp
        }
        val hashKeyLength: Long = 64L
        val iterationCount: Long = 1024L
        return CryptoUtils.calculatePBKDF(key, salt.byteForm(), iterationCount, hashKeyLength)
    }


    fun deriveKey(masterKey: ByteBlob, usageKey: ByteBlob): ByteBlob {
        val toHash = TentaUtils.concatByteArrays(masterKey.byteForm(), usageKey.byteForm())
        val hashSize = 512L
        return ByteBlob(toHash?.let { CryptoUtils.calculateHash(it, hashSize) })
    }


    /**
     * Generates a new master key.
     */
    fun generateNewMasterKey(bytes: ByteArray): ByteBlob = ByteBlob(derivePbkdfKey(bytes))

    /**
     * Retrieves the master key from the data store.
     *
     * @param preferenceKey The key used to identify the master key in the data store.
     * @return A Flow emitting the master key as a ByteBlob.
     */
    fun getMasterKey(preferenceKey: Preferences.Key<String>): Flow<ByteBlob> {
        return preferences.map { ByteBlob(it[preferenceKey]) }
    }

    /**
     * Generates random bytes.
     *
     * @return A ByteBlob containing random bytes.
     * @param numBytes Int the number of bytes to generate.
     */
    fun getRandomBytes(numBytes: Int): ByteBlob = ByteBlob(CryptoUtils.getRandomBytes(numBytes))

    /**
     * Saves the master key to the data store.
     *
     * @param preferenceKey The key used to identify the master key in the data store.
     * @param masterKey The master key to save.
     */
    suspend fun saveMasterKey(preferenceKey: Preferences.Key<String>, masterKey: ByteBlob) {
        Logger.ENCRYPT.d { "saving master key" }
        dataStore.edit { preferences ->
            preferences[preferenceKey] = masterKey.stringForm()
        }
    }

    /**
     * Returns the stored master challenge, creating and storing a random one on first use.
     */
    private fun getMasterChallenge(): ByteBlob {
        val saltKey = "Tenta.Authentication.master_challenge"
        val salt: ByteBlob = if (getSharedPreferences().contains(saltKey)) {
            ByteBlob(getSharedPreferences().getString(saltKey, null))
        } else {
            val saltTemp: ByteBlob = getRandomBytes(64)
            getSharedPreferences().edit().putString(saltKey, saltTemp.stringForm()).apply()
            saltTemp
        }
        return salt
    }

    /**
     * Validates the master key against the key derived from the provided bytes.
     *
     * @param masterKey The master key to validate against.
     * @param bytes The input from which the candidate key is derived.
     * @return True if the master key is valid, false otherwise.
     */
    fun validateMasterKey(masterKey: ByteBlob, bytes: ByteArray): Boolean {
        val pretenderMasterKey = derivePbkdfKey(bytes)
        Logger.ENCRYPT.d { "pretender key derived" }
        Logger.ENCRYPT.d { "actual key provided" }
        // Hash the derived key with the master challenge.
        val toHashPretender = TentaUtils.concatByteArrays(
            pretenderMasterKey,
            getMasterChallenge().byteForm()
        )
        val hashedPretender = toHashPretender?.let { CryptoUtils.calculateHash(it, 512L) }
        // Hash the actual master key with the master challenge.
        val toHashAdministrative = TentaUtils.concatByteArrays(
            masterKey.byteForm(),
            getMasterChallenge().byteForm()
        )
        val hashedAdministrative =
            toHashAdministrative?.let { CryptoUtils.calculateHash(it, 512L) }
        // Compare the pretender hash with the administrative hash.
        Logger.ENCRYPT.d { "comparing key hashes" }
        val answer = (hashedPretender != null) &&
                (hashedAdministrative != null) &&
                (hashedPretender.contentEquals(hashedAdministrative))
        Logger.ENCRYPT.d { "and the answer is: $answer" }
        return answer
    }

    companion object {
        const val PREFIX = "Tenta.Authentication"
    }
}
