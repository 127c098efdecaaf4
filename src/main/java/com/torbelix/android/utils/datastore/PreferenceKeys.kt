package com.torbelix.android.utils.datastore

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Keys of the app's preferences DataStore (the PIN, biometrics and lock-timing values).
 */
object PreferenceKeys {
    val PIN = stringPreferencesKey("pin")
    val IS_PIN_DEFAULT = booleanPreferencesKey("is_pin_default")
    val IS_PIN_CHECKED = booleanPreferencesKey("is_pin_checked")
    val BIOMETRICS_ENABLED = booleanPreferencesKey("biometrics_enabled")
    val BIOMETRICS_DENIED = booleanPreferencesKey("biometrics_denied")
    val LOCK_TIMEOUT = intPreferencesKey("lock_timeout")
    val BLOCKED_TIME_STAMP = longPreferencesKey("blocked_time_stamp")
    val LEAVE_FOREGROUND_TIME_STAMP = longPreferencesKey("leave_foreground_time_stamp")
    val SCREEN_UNLOCKED_TIME_STAMP = longPreferencesKey("screen_unlocked_time_stamp")
    val APP_CLOSED_TIME_STAMP = longPreferencesKey("app_closed_time_stamp")
}
