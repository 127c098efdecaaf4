package com.torbelix.android.fragments.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.preference.PreferenceManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * What the splash screen waits for: the terms accepted (kept in the preferences, where analytics,
 * crash and remote-config tracking read them), the app's repositories initialised and the network
 * up (mayContinue), and its view created.
 */
class SplashViewModel(application: Application) : AndroidViewModel(application) {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(application)

    private val _termsAccepted = MutableStateFlow(prefs.getBoolean(TERMS_ACCEPTED, false))
    private val _mayContinue = MutableStateFlow(false)
    private val _connected = MutableStateFlow(true)
    private val _animationFinished = MutableStateFlow(false)
    private val _viewCreated = MutableStateFlow(false)

    val termsAcceptedStateFlow: StateFlow<Boolean> get() = _termsAccepted
    val mayContinueStateFlow: StateFlow<Boolean> get() = _mayContinue
    val connectedStateFlow: StateFlow<Boolean> get() = _connected
    val animationFinishedStateFlow: StateFlow<Boolean> get() = _animationFinished

    /** Accepting the terms is stored at once. */
    var termsAccepted: Boolean
        get() = _termsAccepted.value
        set(value) {
            prefs.edit().putBoolean(TERMS_ACCEPTED, value).apply()
            _termsAccepted.value = value
        }

    var appInited: Boolean = false

    var connected: Boolean
        get() = _connected.value
        set(value) {
            _connected.value = value
        }

    var configFetched: Boolean = false

    var animationFinished: Boolean
        get() = _animationFinished.value
        set(value) {
            _animationFinished.value = value
        }

    var mayContinue: Boolean
        get() = _mayContinue.value
        set(value) {
            _mayContinue.value = value
        }

    var viewCreated: Boolean
        get() = _viewCreated.value
        set(value) {
            _viewCreated.value = value
        }

    /** True once the terms are accepted, the app may continue and the splash view exists. */
    val navigationConditions: Flow<Boolean> =
        combine(_termsAccepted, _mayContinue, _viewCreated) { terms, mayContinue, viewCreated ->
            terms && mayContinue && viewCreated
        }.distinctUntilChanged()

    fun state(): String =
        "termsAccepted=$termsAccepted appInited=$appInited connected=$connected configFetched=$configFetched " +
            "animationFinished=$animationFinished mayContinue=$mayContinue viewCreated=$viewCreated"

    companion object {
        const val TERMS_ACCEPTED = "Key.Splash.Init.TermsAccepted"
    }
}
