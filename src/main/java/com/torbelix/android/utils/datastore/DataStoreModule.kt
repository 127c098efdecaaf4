/*
 * Supplies one app-wide Preferences DataStore through Hilt, tagged with the PreferencesDataStore
 * qualifier. Building the store also copies a fixed set of legacy values from the default
 * SharedPreferences into it. The provider blocks until that copy finishes, and then deletes the
 * legacy keys. Because removal clears the source, later runs find nothing to move and leave
 * existing DataStore values untouched.
 */
package com.torbelix.android.utils.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.preference.PreferenceManager
import com.torbelix.android.repo.IoDispatcher
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking

@Module
@InstallIn(SingletonComponent::class)
object DataStoreModule {

    @PreferencesDataStore
    @Provides
    @Singleton
    fun providePreferencesDataStore(
        @ApplicationContext appContext: Context,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): DataStore<Preferences> {
        // An unreadable file is replaced with empty preferences instead of failing reads. The
        // SupervisorJob keeps one failed child from cancelling the store's scope on the IO
        // dispatcher.
        val dataStore = PreferenceDataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler(
                produceNewData = { emptyPreferences() }),
            scope = CoroutineScope(ioDispatcher + SupervisorJob()),
            produceFile = { appContext.preferencesDataStoreFile("tenta_data_store") }
        )

        // Migrate data from shared preferences
        runBlocking {
            // runBlocking holds the calling thread until the copy ends, so whoever injects the
            // store sees the migrated values. An exception thrown here escapes the provider.
            migrateSharedPreferences(appContext, dataStore)
        }

        return dataStore
    }

    // Migrate data from shared preferences
    private suspend fun migrateSharedPreferences(
        appContext: Context,
        dataStore: DataStore<Preferences>
    ) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext)
        // Legacy key names that are read and later removed; a value is migrated only if its name
        // matches exactly.
        val KEY_PIN = "Tenta.Key.Pin"
        val KEY_DEFAULTPIN = "Tenta.Key.Pin.Default"
        val KEY_BIOMETRIC_DENIED = "Tenta.Key.FingerprintDenied"
        val KEY_LEAVE_TIMESTAMP = "Tenta.KEY.Leave.TimeStamp"
        val KEY_PIN_CHECKED = "Tenta.KEY.Pin.Checked"
        val KEY_PHONE_UNLOCK = "Tenta.KEY.PhoneUnlock"
        val KEY_APP_CLOSED = "Tenta.KEY.AppClosed"
        // All seven entries are written in one edit call. The six guarded entries are copied only
        // when their key exists, so a missing legacy key leaves the DataStore key unset instead of
        // writing the getter's fallback value.
        dataStore.edit { prefs ->
            sharedPreferences.getString(KEY_PIN, null)?.let { pin ->
                prefs[PreferenceKeys.PIN] = pin
            }
            if (sharedPreferences.contains(KEY_DEFAULTPIN)) {
                prefs[PreferenceKeys.IS_PIN_DEFAULT] =
                    sharedPreferences.getBoolean(KEY_DEFAULTPIN, false)
            }
            if (sharedPreferences.contains(KEY_BIOMETRIC_DENIED)) {
                prefs[PreferenceKeys.BIOMETRICS_DENIED] =
                    sharedPreferences.getBoolean(KEY_BIOMETRIC_DENIED, false)
            }
            if (sharedPreferences.contains(KEY_LEAVE_TIMESTAMP)) {
                prefs[PreferenceKeys.LEAVE_FOREGROUND_TIME_STAMP] =
                    sharedPreferences.getLong(
                        KEY_LEAVE_TIMESTAMP,
                        10L
                    )
            }
            if (sharedPreferences.contains(KEY_PIN_CHECKED)) {
                prefs[PreferenceKeys.IS_PIN_CHECKED] =
                    sharedPreferences.getBoolean(KEY_PIN_CHECKED, false)
            }
            if (sharedPreferences.contains(KEY_PHONE_UNLOCK)) {
                prefs[PreferenceKeys.SCREEN_UNLOCKED_TIME_STAMP] =
                    sharedPreferences.getLong(
                        KEY_PHONE_UNLOCK,
                        -1L
                    )
            }
            if (sharedPreferences.contains(KEY_APP_CLOSED)) {
                prefs[PreferenceKeys.APP_CLOSED_TIME_STAMP] =
                    sharedPreferences.getLong(KEY_APP_CLOSED, -1L)
            }
        }

        // Removal runs only after edit has returned. If edit throws, the legacy keys stay and the
        // copy is tried again next time. apply() writes to disk asynchronously.
        sharedPreferences.edit()
            .remove(KEY_PIN)
            .remove(KEY_DEFAULTPIN)
            .remove(KEY_BIOMETRIC_DENIED)
            .remove(KEY_LEAVE_TIMESTAMP)
            .remove(KEY_PIN_CHECKED)
            .remove(KEY_PHONE_UNLOCK)
            .remove(KEY_APP_CLOSED)
            .apply()
    }
}
