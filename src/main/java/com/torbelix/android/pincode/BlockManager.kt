/*
 * Tracks failed PIN checks and turns them into a timed block stored in DataStore. Each failed
 * check passed to shouldBlock raises an in-memory counter, and the fifth one stores the current
 * time as the block timestamp. The stored timestamp is turned into a per-minute ticker of elapsed
 * time. That ticker drives both the remaining-minutes and blocked-state flows, and the
 * blocked-state flow clears the timestamp once the span has passed.
 */
package com.torbelix.android.pincode

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.edit

import com.torbelix.android.repo.IoDispatcher
import com.torbelix.android.utils.Logger
import com.torbelix.android.utils.datastore.PreferenceKeys
import com.torbelix.android.utils.datastore.PreferencesDataStore

import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

@Singleton
class BlockManager @Inject constructor(
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @PreferencesDataStore private val dataStore: DataStore<Preferences>
) {

    /**
     * Held only in memory, unlike the block timestamp, so it starts at 0 for each new instance.
     */
    private val failedAttempts = MutableStateFlow(0)

    /**
     * After two failed checks this emits 5 - 2 = 3.
     */
    internal val remainingAttempts = failedAttempts.map { MAX_AUTH_RETRIES - it }

    private val elapsedBlockTime: Flow<Long> =
            dataStore.data
                    .catch { exception ->
                        if (exception is IOException) {
                            // A read error yields a timestamp of 0, so the elapsed time far
                            // exceeds the span and the state counts as unblocked.
                            emit(emptyPreferences())
                        } else {
                            throw exception
                        }
                    }
                    .map { it[PreferenceKeys.BLOCKED_TIME_STAMP] ?: 0L }
                    .distinctUntilChanged()
                    .transformLatest { timeStamp ->
                        emitAll(
                                flow {
                                    // transformLatest cancels the previous ticker whenever the
                                    // stored timestamp changes, so only the newest block is timed.
                                    var diffTime = System.currentTimeMillis() - timeStamp
                                    emit(diffTime)
                                    while (diffTime < BLOCK_TIME_SPAN) {
                                        // The loop stops once the span has passed, so an unblocked
                                        // state emits a single value and the flow completes.
                                        delay(60_000L)
                                        diffTime = System.currentTimeMillis() - timeStamp
                                        // For example, 150000 ms elapsed gives (600000 - 150000) /
                                        // 60000 + 1 = 8 remaining minutes.
                                        emit(diffTime)
                                    }
                                }
                        )
                    }

    /** Provides a sequence of emissions representing the remaining minutes to unlock */
    internal val remainingBlockMinutes =
            elapsedBlockTime.map { ((BLOCK_TIME_SPAN - it) / (60_000L) + 1).toInt() }

    /** Provides a sequence of boolean values representing the blocked state */
    internal val isBlocked =
            elapsedBlockTime
                    .map { diffTime ->
                        val isBlocked = (diffTime < BLOCK_TIME_SPAN)
                        // automatically reset blocked state after blocking time span
                        if (!isBlocked) unblock()
                        // unblock writes 0. The upstream distinctUntilChanged on the timestamp
                        // stops a repeated 0 from restarting the ticker, so this does not loop.
                        isBlocked
                    }
                    .distinctUntilChanged()

    /**
     * Sets the blocked state
     */
    private suspend fun block() = withContext(ioDispatcher) {
        dataStore.edit { it[PreferenceKeys.BLOCKED_TIME_STAMP] = System.currentTimeMillis() }
    }

    /**
     * Returns true, if user shall be blocked
     */
    internal suspend fun shouldBlock(failedCheck: Boolean) = withContext(ioDispatcher) {
        if (failedCheck) {
            // With failedCheck false, the count is only compared and left unchanged.
            failedAttempts.value += 1
        }

        if (failedAttempts.value < MAX_AUTH_RETRIES) {
            false
        } else {
            Logger.PINCODE.d { "Reached maximum number of failed attempts, setting blocked state" }
            // Resetting before the timestamp is written gives five fresh attempts once the block
            // expires.
            failedAttempts.value = 0
            block()
            true
        }
    }

    /** Sets default value as the blocked state */
    internal suspend fun unblock() = withContext(ioDispatcher) {
        // A 0 timestamp makes the elapsed time exceed BLOCK_TIME_SPAN, so isBlocked emits false.
        dataStore.edit { it[PreferenceKeys.BLOCKED_TIME_STAMP] = 0L }
    }

    companion object {
        const val MAX_AUTH_RETRIES = 5

        // milliseconds to block the user after maximum number of failed attempts
        const val BLOCK_TIME_SPAN = 10 * 60 * 1000L
    }
}
