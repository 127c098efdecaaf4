/*
 * Entry point for remote config. setup registers the XML defaults, and forceFetchConfig sets a
 * flag that makes the next fetch bypass the cache. fetchRemoteConfig applies the settings and then
 * starts a listener chain: settings, fetch, activate, track, and finally the caller's listener.
 * The tweak switches are inert: isUsingTweaks always returns false and setUseTweaks does nothing.
 */
package com.torbelix.android.logic.firebase

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.torbelix.android.logic.R

object RemoteConfigManager {

    @JvmStatic
    fun forceFetchConfig(context: Context) {
        // This flag is read by the next fetchRemoteConfig call and cleared only after a successful
        // forced fetch.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean("FB.remoteconfig.load.force", true).apply()
    }

    @JvmStatic
    fun isUsingTweaks(context: Context) = false

    fun setUseTweaks(context: Context, useTweaks: Boolean) {
    }

    fun setup() {
        val remoteConfig = Firebase.remoteConfig
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    fun fetchRemoteConfig(context: Context?, onCompleteListener: OnCompleteListener<Boolean?>) {
        try {
            val appVersion = 5090
            val prefs: SharedPreferences? = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }
            if (prefs != null) {
                val lastVersion = prefs.getInt("FB.remoteconfig.app.version", 0)
                // The stored version is only ever raised: a stored 5000 becomes 5090, while a
                // stored 6000 is left as it is.
                if (appVersion > lastVersion) {
                    prefs.edit().putInt("FB.remoteconfig.app.version", appVersion).apply()
                }
            }
        } catch (e: Exception) {
            // the version bookkeeping is best effort
        }
        // A null context means no forced fetch.
        val needsFetch = context?.let {
            PreferenceManager.getDefaultSharedPreferences(it).getBoolean("FB.remoteconfig.load.force", false)
        } ?: false
        val cacheExpiration: Long = if (needsFetch) 0L
        else 28800L //8 hours in seconds.
        // The settings use the library's default minimum interval and a 60 second timeout; the
        // interval passed to fetch later overrides the minimum for that call.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setFetchTimeoutInSeconds(60).setMinimumFetchIntervalInSeconds(
                ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS
            ).build()
        val remoteConfig = Firebase.remoteConfig
        // The fetch starts only inside this listener, after the settings task completes.
        remoteConfig.setConfigSettingsAsync(configSettings).addOnCompleteListener(
            RemoteConfigFetchListener(cacheExpiration, needsFetch, context, onCompleteListener))
    }
}
