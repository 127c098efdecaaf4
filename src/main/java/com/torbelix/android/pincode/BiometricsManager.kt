/*
 * Stores two biometric flags, enabled and denied, in a preferences DataStore and combines them
 * with a live device capability check to expose two boolean flows for the pin-code screens. Both
 * flows derive from one private flow that reads the flags, treating missing keys as false. Writes
 * switch to the IO dispatcher, and the enrollment result always sets the two flags to opposite
 * values.
 */
package com.torbelix.android.pincode

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import com.torbelix.android.pincode.datastore.BiometricsPreferences
import com.torbelix.android.repo.IoDispatcher
import com.torbelix.android.utils.datastore.PreferenceKeys
import com.torbelix.android.utils.datastore.PreferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

@Singleton
class BiometricsManager @Inject constructor(
    @ApplicationContext private val context: Context,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @PreferencesDataStore private val dataStore: DataStore<Preferences>
) {
    /**
     * A read IOException becomes empty preferences, so both flags read false instead of ending the
     * flow; any other exception still propagates to collectors.
     */
    private val biometricsDataFlow: Flow<BiometricsPreferences> = dataStore.data
        .catch { exception ->
            if (exception is IOException) {
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }
        .map { prefs ->
            BiometricsPreferences(
                biometricsEnabled = prefs[PreferenceKeys.BIOMETRICS_ENABLED] ?: false,
                biometricsDenied = prefs[PreferenceKeys.BIOMETRICS_DENIED] ?: false
            )
        }

    /**
     * Emits true if biometric authentication is enabled in the app's settings
     * AND the device has the necessary hardware and enrolled biometrics.
     */
    internal val biometricsAvailableFlow: Flow<Boolean> = biometricsDataFlow
        .map { biometricsPreferences ->
            biometricsPreferences.biometricsEnabled && isHardwareAvailable()
        }

    /**
     * Offers enrollment only when the device is capable and the user has neither accepted nor
     * declined, e.g. enabled=false, denied=false with hardware present gives true, while either
     * flag set gives false.
     */
    internal val shouldDisplayBiometricEnrollFlow: Flow<Boolean> =
        biometricsDataFlow.map { biometricsPreferences ->
            isHardwareAvailable() &&
                !biometricsPreferences.biometricsEnabled &&
                !biometricsPreferences.biometricsDenied
        }

    /**
     * Runs on every emission rather than being cached; any result other than BIOMETRIC_SUCCESS,
     * such as no hardware or nothing enrolled, counts as unavailable.
     */
    private fun isHardwareAvailable(): Boolean {
        val biometricManager = BiometricManager.from(context)
        return biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) ==
            BiometricManager.BIOMETRIC_SUCCESS
    }

    /**
     * Returns the preferences snapshot produced by the edit.
     */
    internal suspend fun setBiometricsEnabled(value: Boolean): Preferences =
        withContext(ioDispatcher) {
            dataStore.edit { prefs ->
                prefs[PreferenceKeys.BIOMETRICS_ENABLED] = value
            }
        }

    private suspend fun setBiometricsDenied(value: Boolean): Preferences =
        withContext(ioDispatcher) {
            dataStore.edit { prefs ->
                prefs[PreferenceKeys.BIOMETRICS_DENIED] = value
            }
        }

    /**
     * Either branch leaves exactly one flag true, so afterwards shouldDisplayBiometricEnrollFlow
     * emits false whichever choice was made.
     */
    internal suspend fun setBiometricsEnrollResult(enabled: Boolean) {
        if (enabled) {
            setBiometricsEnabled(true)
            setBiometricsDenied(false)
        } else {
            setBiometricsEnabled(false)
            setBiometricsDenied(true)
        }
    }
}
