/*
 * Keeps pin-lock timing in a preferences DataStore and works out from it whether the lock's
 * validity period has run out. The setters write time stamps and the chosen timeout through
 * DataStore edits. Both flows read one mapped LockPreferences stream, which fills missing keys
 * with defaults. validityPeriodExpired compares the stored leave-foreground stamp with the
 * validity that fits the current timeout.
 */
package com.torbelix.android.pincode

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import com.torbelix.android.pincode.datastore.LockPreferences
import com.torbelix.android.pincode.util.LockTimer
import com.torbelix.android.repo.IoDispatcher
import com.torbelix.android.utils.datastore.PreferenceKeys
import com.torbelix.android.utils.datastore.PreferencesDataStore
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

@Singleton
class TimeoutManager @Inject constructor(
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @PreferencesDataStore private val dataStore: DataStore<Preferences>
) {
    /**
     * Each DataStore emission becomes a LockPreferences, and missing keys fall back to defaults;
     * -1 for the app-closed and screen-unlocked stamps means nothing has been recorded yet.
     */
    private val lockPreferencesFlow: Flow<LockPreferences> = dataStore.data
        .catch {
            // An IOException while reading is replaced by empty preferences, so collectors get the
            // defaults instead of an error; any other exception is rethrown.
            if (it is IOException)
                emit(emptyPreferences())
            else
                throw it
        }
        .map { preferences ->
            LockPreferences(
                lockTimeout = preferences[PreferenceKeys.LOCK_TIMEOUT] ?: LOCK_TIMEOUT_DEFAULT,
                leaveForegroundTimeStamp = preferences[PreferenceKeys.LEAVE_FOREGROUND_TIME_STAMP] ?: 10L,
                appClosedTimeStamp = preferences[PreferenceKeys.APP_CLOSED_TIME_STAMP] ?: -1L,
                screenUnlockedTimeStamp = preferences[PreferenceKeys.SCREEN_UNLOCKED_TIME_STAMP] ?: -1L,
            )
        }

    internal val lockTimeout: Flow<Int> = lockPreferencesFlow.map { it.lockTimeout }

    /**
     * Emits whether the time since the app left the foreground exceeds the validity period
     * of the current lock timeout.
     */
    internal val validityPeriodExpired: Flow<Boolean> = lockPreferencesFlow
        .map { it.leaveForegroundTimeStamp }
        .combine(lockPreferencesFlow.map {
            // The three fixed timers take their validity from LockTimer, while the two event-based
            // timers keep their own validity only while their event stamp is negative. The current
            // time is read only when either input emits, so the result is recomputed when
            // preferences change, not as time passes.
            when (it.lockTimeout) {
                LockTimer.IMMEDIATELY.lockId,
                LockTimer.ONE_MINUTE.lockId,
                LockTimer.FIVE_MINUTES.lockId -> LockTimer.getValidityByLockId(it.lockTimeout)
                LockTimer.ON_SCREEN_UNLOCK.lockId -> {
                    with(LockTimer.ON_SCREEN_UNLOCK) {
                        // Example: while the screen-unlocked stamp is still -1, the
                        // ON_SCREEN_UNLOCK validity applies. Once setScreenUnlocked stores a
                        // non-negative stamp, the validity becomes 0, so any time past the
                        // leave-foreground stamp counts as expired.
                        if (it.screenUnlockedTimeStamp < 0) validityPeriod else 0L
                    }
                }
                // Same rule as above: APP_CLOSE keeps its validity only until setAppClosed writes
                // a non-negative stamp.
                LockTimer.APP_CLOSE.lockId -> {
                    with(LockTimer.APP_CLOSE) {
                        if (it.appClosedTimeStamp < 0) validityPeriod else 0L
                    }
                }
                else -> 0L
            }
        }) { leaveForegroundTimeStamp, validityPeriod ->
            (System.currentTimeMillis() - leaveForegroundTimeStamp) > validityPeriod
        }

    /**
     * Sets [System.currentTimeMillis] as time stamp when app is closed.
     */
    internal suspend fun setAppClosed() {
        // Runs in the caller's coroutine context; the other setters switch to ioDispatcher first.
        dataStore.edit {
            it[PreferenceKeys.APP_CLOSED_TIME_STAMP] = System.currentTimeMillis()
        }
    }

    /**
     * Sets [System.currentTimeMillis] as time stamp when app leave foreground.
     */
    internal suspend fun setLeaveForegroundTimeStamp(): Preferences =
        withContext(ioDispatcher) {
            // Returns the Preferences snapshot that the edit produced.
            dataStore.edit {
                it[PreferenceKeys.LEAVE_FOREGROUND_TIME_STAMP] = System.currentTimeMillis()
            }
        }

    /**
     * Stores [value] as the lock timeout.
     */
    internal suspend fun setLockTimeout(value: Int): Preferences =
        withContext(ioDispatcher) {
            dataStore.edit {
                it[PreferenceKeys.LOCK_TIMEOUT] = value
            }
        }

    /**
     * Sets [System.currentTimeMillis] plus [adjustment] as time stamp when the screen is unlocked.
     */
    internal suspend fun setScreenUnlocked(adjustment: Int): Preferences =
        withContext(ioDispatcher) {
            dataStore.edit {
                // adjustment shifts the stamp by that many milliseconds. A result below zero is
                // read as unset by validityPeriodExpired.
                it[PreferenceKeys.SCREEN_UNLOCKED_TIME_STAMP] = System.currentTimeMillis() + adjustment
            }
        }

    companion object {
        /**
         * Used whenever no timeout has been stored.
         */
        val LOCK_TIMEOUT_DEFAULT = LockTimer.APP_CLOSE.lockId
    }
}
