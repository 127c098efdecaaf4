/*
 * Exposes PinManager's PIN state to the screen as StateFlows and turns UI events into coroutine
 * calls. Most flows are wrapped with stateIn and WhileSubscribed(5000), so upstream collection
 * stops five seconds after the last collector leaves. Until upstream emits, each of these flows
 * shows its initial value. Each interaction method launches on viewModelScope and returns the Job
 * without waiting. The default-PIN flag is written straight to the preferences DataStore instead
 * of going through PinManager.
 */
package com.torbelix.android.fragments.main.settings.pin

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.pincode.PinManager
import com.torbelix.android.pincode.util.PinTarget
import com.torbelix.android.utils.datastore.PreferenceKeys
import com.torbelix.android.utils.datastore.PreferencesDataStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class PinViewModel @Inject constructor(
    private val pinManager: PinManager,
    private val analyticsManager: AnalyticsManager,
    @PreferencesDataStore
    private val dataStore: DataStore<Preferences>,
) : ViewModel() {

    /**
     * Exposed directly from PinManager, like pinLength, without being re-shared here.
     */
    val state = pinManager.state
    val target: PinTarget get() = pinManager.target
    val pinLength = pinManager.currentPinSize

    /**
     * Shows 10 until PinManager's flow first emits after a subscription.
     */
    val remainingBlockMinutes = pinManager.remainingBlockMinutes.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        10,
    )
    /**
     * Shows 5 until the first upstream value arrives.
     */
    val remainingAttempts = pinManager.remainingAttempts.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        5,
    )
    val shouldDisplayBiometricEnrollStateFlow: StateFlow<Boolean> = pinManager.shouldDisplayBiometricEnrollFlow.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), false,
    )
    /**
     * Already a StateFlow upstream, so it is exposed without stateIn.
     */
    val biometricsErrCodeStateFlow: StateFlow<Int> = pinManager.biometricsErrCode
    val isDefaultStateFlow: StateFlow<Boolean> = pinManager.isDefaultFlow.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        true,
    )
    /**
     * Null is shown until PinManager first emits; biometricsAvailableStateFlow below works the
     * same way.
     */
    val lockTimeoutStateFlow = pinManager.lockTimeout.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        null,
    )
    val biometricsAvailableStateFlow = pinManager.biometricsAvailableFlow.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5000), null,
    )

    /* Interaction Methods */

    fun addToPin(digit: Byte) = viewModelScope.launch { pinManager.addByteToCurrent(digit) }
    fun submitPin() = viewModelScope.launch { pinManager.submitPin() }
    fun clearPin() = viewModelScope.launch { pinManager.clearCurrent() }
    fun setBiometricLockOn(on: Boolean) = viewModelScope.launch {
        pinManager.setBiometricsEnabled(on)
    }

    /**
     * Writes IS_PIN_DEFAULT directly to the DataStore. The edit call suspends until the change is
     * persisted.
     */
    fun updateIsDefault(on: Boolean) = viewModelScope.launch {
        dataStore.edit { prefs ->
            prefs[PreferenceKeys.IS_PIN_DEFAULT] = on
        }
    }

    /**
     * The index is passed on unchanged, with no range check here.
     */
    fun onLockOptionSelected(optionIdx: Int) = viewModelScope.launch {
        pinManager.setLockTimeout(optionIdx)
    }

    /**
     * Runs synchronously on the caller's thread, unlike the launching methods above.
     */
    fun trackUI(
        trackedScreen: TrackedScreen,
        action: String,
        element: String,
    ) {
        analyticsManager.recordInteraction(
            trackedScreen,
            action,
            element,
        )
    }
}
