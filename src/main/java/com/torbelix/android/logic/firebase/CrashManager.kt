/*
 * Keeps a process-wide Crashlytics on/off decision that is stored in the default shared
 * preferences. init must run first, because it creates the single instance, and the constructor
 * reads the stored decision and applies it to Crashlytics. enable writes a new decision and, if an
 * instance exists, reads it back and applies it at once. isEnabled and getCrashlyticsUser both
 * read the instance's flag, so they report disabled until init has run.
 */
package com.torbelix.android.logic.firebase

import android.content.Context
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.torbelix.android.repo.utils.retrieveGlobalPropsRepository
import com.torbelix.android.utils.AppExecutor
import com.torbelix.android.utils.DeveloperUtils
import com.torbelix.android.utils.Logger

/** Crashlytics manager. */
class CrashManager private constructor(
    context: Context,
) {
    /**
     * Current decision; the public getter exposes it, and enable in the companion rewrites it.
     */
    var crashlyticsEnabled: Boolean = false
        private set

    /*** Initializer */
    init {
        // Decide to enable Crashlytics.
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        // An explicit stored choice wins; with none stored, the terms-accepted flag decides, and
        // with neither stored the result is false.
        crashlyticsEnabled = sp.getBoolean(KEY_CRASHLYTICS_ENABLED,
            sp.getBoolean("Key.Splash.Init.TermsAccepted", false))
        enableFirebaseInternal(context, crashlyticsEnabled)
    }

    /** Enable internal. */
    fun enableFirebaseInternal(context: Context, enabled: Boolean) {
        try {
            if (enabled) {
                // The user ID is set only when enabled; a null ID from getCrashlyticsUser becomes
                // "N/A".
                Firebase.crashlytics.setUserId(getCrashlyticsUser(context) ?: "N/A")
            }
            // Collection is only enabled for signed builds.
            val isReleaseBuild = DeveloperUtils.isApkSigned()
            // Collection needs both the flag and a signed APK, e.g. enabled=true on an unsigned
            // build gives false.
            Firebase.crashlytics.setCrashlyticsCollectionEnabled(enabled && isReleaseBuild)
            Logger.ANALYTICS.v {
                "apk ${if (isReleaseBuild) "" else "not "}signed, " +
                    "${if (enabled) "enabling" else " disabling"} firebase --> " +
                    if (enabled && isReleaseBuild) "enabled" else "disabled"
            }
        } catch (e: Exception) {
            // Any exception from Crashlytics or the signing check is logged and swallowed, so
            // neither the constructor nor enable throws from here.
            Logger.CORE_LIFE.et(throwable = { e })
        }
    }

    companion object {

        /** Singleton instance. */
        private var instance: CrashManager? = null

        /** Key for shared preferences. */
        private const val KEY_CRASHLYTICS_ENABLED = "Tenta.Key.Crashalytics.Enabled"

        /** Is firebase enabled. */
        fun isEnabled(): Boolean {
            // Returns false when init has not run, because instance is still null.
            return instance?.crashlyticsEnabled == true
        }


        /*** Setup asynchronously. */
        @Synchronized
        fun setup() {
            AppExecutor.launchOnSyncThread {
            }
        }

        /** Enable/disable Crashlytics. */
        fun enable(context: Context, enabled: Boolean) {
            // Set enabling into shared prefs.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(KEY_CRASHLYTICS_ENABLED, enabled)
                .apply()
            Logger.ANALYTICS.v { "Crashlytics enabled: $enabled" }
            // Enable on the fly.
            if (instance != null) {
                val manager = instance!!
                manager.crashlyticsEnabled = enabled
                // Retrieve decision from shared prefs.
                val sp = PreferenceManager.getDefaultSharedPreferences(context)
                // apply() updates the in-memory preferences immediately, so this read returns the
                // value just stored.
                manager.crashlyticsEnabled = sp.getBoolean(KEY_CRASHLYTICS_ENABLED,
                    sp.getBoolean("Key.Splash.Init.TermsAccepted", false))
                manager.enableFirebaseInternal(context, manager.crashlyticsEnabled)
            }
            Logger.ANALYTICS.v {
                "${if (enabled) "enabling" else " disabling"} -- ${Firebase.crashlytics}"
            }
        }

        /** Initialize the crash manager. */
        @Synchronized
        fun init(context: Context) {
            // Replaces any earlier instance, so calling init again re-reads the preferences and
            // re-applies them.
            instance = CrashManager(context)
            Logger.ANALYTICS.v { "initialized ${Firebase.crashlytics}" }
        }

        /**
         * Installation id for Crashlytics.
         */
        fun setCrashlyticsUser(context: Context, userId: String?): String? {
            return null
        }

        /**
         * Installation ID for Crashlytics, or null when disabled.
         */
        @JvmStatic
        fun getCrashlyticsUser(context: Context): String? {
            // Returns null before init or when disabled; otherwise returns the tracking
            // installation ID, which may itself be null.
            return if (isEnabled())
                retrieveGlobalPropsRepository(context).getTrackingInstallationId()
            else
                null
        }
    }
}
