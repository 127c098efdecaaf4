/*
 * Lists the remote config keys and reads each as a boolean, double, long or string from
 * FirebaseRemoteConfig. When RemoteConfigManager.isUsingTweaks returns true, each getter reads a
 * "dev-alpha."-prefixed preference instead and falls back to the remote value, but as shown it
 * always returns false, so Firebase is read directly. After activation, trackSupportedConfigs goes
 * through every entry. Each entry's tracker compares the fetched value with the one stored under
 * "<key>.tracked" and records an analytics event when they differ.
 */
package com.torbelix.android.logic.firebase

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.torbelix.android.analytics.IT
import com.torbelix.android.repo.AppVM
import org.apache.commons.lang3.StringUtils

/**
 * All remote config properties needed by the app.
 */
enum class RC(
    private val key: String,
    private val tracker: ConfigTracker = ConfigTracker { prefs, configKey, fetchedConfig ->
        trackConfig(prefs, configKey, fetchedConfig)
    }
) {

    // these are app-specific remote config keys
    // the promo deck content is not recorded
    PROMO_DECK("android_promo_deck", ConfigTracker { _, _, _ -> }),
    ACTIVE_TIERS("android_active_tiers"),
    ONBOARDING_VERSION("android_onboarding_version"),
    ONBOARDING_FORCE("android_onboarding_force"),
    UPSELL_VARIATION("android_upsell_variation"),
    USE_CACHE("android_mode_use_cache"),

    // these are remote config keys common across platforms
    CENSORSHIP("platform_censorship_detection"),
    DOODLE("homescreen_doodle"),
    FORCED_PRO("forced_pro"),
    ;

    fun getBoolean(): Boolean {
        val conf = FirebaseRemoteConfig.getInstance()
        return if (RemoteConfigManager.isUsingTweaks(AppVM.app))
            // The override is stored as a string, so the remote value is turned into a string to
            // act as the default, and any stored text other than "true" (in any case) reads as
            // false.
            PreferenceManager.getDefaultSharedPreferences(AppVM.app).getString("dev-alpha.$key", conf.getBoolean(key).toString()).toBoolean()
        else
            conf.getBoolean(key)
    }

    fun getDouble(): Double {
        val conf = FirebaseRemoteConfig.getInstance()
        return if (RemoteConfigManager.isUsingTweaks(AppVM.app))
            PreferenceManager.getDefaultSharedPreferences(AppVM.app).getString("dev-alpha.$key", conf.getDouble(key).toString())!!.toDouble()
        else
            conf.getDouble(key)
    }

    fun getLong(): Long {
        val conf = FirebaseRemoteConfig.getInstance()
        return if (RemoteConfigManager.isUsingTweaks(AppVM.app))
            PreferenceManager.getDefaultSharedPreferences(AppVM.app).getString("dev-alpha.$key", conf.getLong(key).toString())!!.toLong()
        else
            conf.getLong(key)
    }

    // Without the JvmName, this property's getter would compile to getString(), which would clash
    // with the getString() method below; Java callers use string() instead.
    @get:JvmName("string")
    val string: String? get() = getString()

    @get:JvmName("long")
    val long: Long get() = getLong()

    fun getString(): String? {
        val conf = FirebaseRemoteConfig.getInstance()
        return if (RemoteConfigManager.isUsingTweaks(AppVM.app)) PreferenceManager.getDefaultSharedPreferences(AppVM.app).getString(
                "dev-alpha.$key",
                conf.getString(key)
            ) else conf.getString(key)
    }

    // A null or blank value is written even when tweaks are off, so an override can always be
    // cleared. Passing null to putString removes the entry.
    fun setMockedConfig(value: String?) {
        if (StringUtils.isBlank(value) || RemoteConfigManager.isUsingTweaks(AppVM.app)) {
            PreferenceManager.getDefaultSharedPreferences(AppVM.app)
                .edit().putString("dev-alpha.$key", value).apply()
        }
    }

    // A fun interface lets entries pass a lambda; PROMO_DECK passes a no-op, so its value is never
    // recorded.
    fun interface ConfigTracker {
        fun trackConfig(prefs: SharedPreferences, key: String, fetchedConfig: String?)
    }

    companion object {

        /**
         * Tracks the fetched config values so they can be diffed the next time they're fetched.
         */
        fun trackSupportedConfigs(context: Context): Any? {
            // nothing is tracked before the user accepted the terms
            if (!PreferenceManager.getDefaultSharedPreferences(AppVM.app)
                    .getBoolean("Key.Splash.Init.TermsAccepted", false)
            ) {
                // The function always returns null, both here and at the end.
                return null
            }
            try {
                val conf = FirebaseRemoteConfig.getInstance()
                val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                // Every entry is visited in declaration order, and each one's own tracker decides
                // whether anything is recorded.
                for (rc in values()) {
                    rc.tracker.trackConfig(prefs, rc.key, conf.getString(rc.key))
                }
            } catch (e: Exception) {
                // tracking failures are ignored
            }
            return null
        }

        private fun trackConfig(
            prefs: SharedPreferences,
            key: String,
            fetchedConfig: String?
        ) {
            // For example, ACTIVE_TIERS is tracked under "android_active_tiers.tracked".
            val trackedKey = "$key.tracked"
            val trackedConfig: String? = prefs.getString(trackedKey, null)
            // The comparison is null-safe. With nothing tracked yet, a fetched "3" differs, so it
            // is recorded and stored. A null fetch against a missing tracked value counts as
            // equal, so nothing is recorded.
            if (!StringUtils.equals(fetchedConfig, trackedConfig)) {
                retrieveAnalyticsManager(AppVM.app).record(
                    IT.RC_FETCHED,
                    params = mapOf(
                        "key" to key,
                        "value" to StringUtils.defaultString(fetchedConfig, "[null]")
                    )
                )
                // The value is saved only after recording, so the same value is not reported again
                // on later fetches; a null value removes the tracked entry.
                prefs.edit().putString(trackedKey, fetchedConfig).apply()
            }
        }
    }
}
