/*
 * Tracks onboarding progress in the default SharedPreferences under keys that embed the remotely
 * configured version, so a new version starts with no completed, skipped or page state.
 * currentVersion is re-read from remote config on each access. setCompleted records the finished
 * version and clears the saved page. shouldShow compares the configured version with the last
 * completed one.
 */
package com.torbelix.android.logic

import android.content.Context
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.logic.firebase.RC
import java.util.Locale

object OnboardinManager {
    /**
     * If the force flag is set and the version is 0, 4 is used; any read failure yields 0, which
     * is recorded and hides onboarding.
     */
    val currentVersion: Long get() = try {
        val version = RC.ONBOARDING_VERSION.getLong()
        if ( RC.ONBOARDING_FORCE.getBoolean() && version == 0L) 4 else version
    } catch ( t: Throwable){ 0L.also {
        // error on retrieving the onboarding version, skipping onboarding
        FirebaseCrashlytics.getInstance().recordException(t)
    }}

    fun getIsSkipped(context: Context): Boolean =
        PreferenceManager
            .getDefaultSharedPreferences(context)
            .getBoolean(
                "Tenta.Key.Tour.Onboarding.Skipped.%d".format(Locale.US, currentVersion),
                false
            )

    /**
     * Defaults to 0 when no page has been saved for this version.
     */
    fun getLastVisitedPage(context: Context) : Int = "onboarding.lastvisitedpage.%d".format(Locale.US, currentVersion).let {
        PreferenceManager.getDefaultSharedPreferences(context).getInt(it, 0)
    }

    fun setCompleted(context: Context, skipped: Boolean) {
        // The version is read once, so every write below uses the same version even if remote
        // config changes.
        currentVersion
            .also {
                PreferenceManager
                    .getDefaultSharedPreferences(context)
                    .edit()
                    .putLong("Tenta.Key.Tour.Onboarding.LastCompleted", it)
                    .putBoolean("Tenta.Key.Tour.Onboarding.%d".format(Locale.US, it), true)
                    .putBoolean("Tenta.Key.Tour.Onboarding.Skipped.%d".format(Locale.US, it), skipped)
                    .remove("onboarding.lastvisitedpage.%d".format(Locale.US, it))
                    .apply()
            }
    }

    fun setLastVisitedPage(context: Context, pageIndex: Int) {
        "onboarding.lastvisitedpage.%d".format(Locale.US, currentVersion).let {
            // apply commits asynchronously, so the value may not be on disk yet.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(it, pageIndex).apply();
        }
    }

    fun shouldShow(context: Context?): Boolean {
        // Without a context, onboarding is treated as due.
        if(context == null){
            return true
        }
        // For example, configured 3 and last completed 2 gives true; configured 0 always gives
        // false.
        val configured = currentVersion
        return PreferenceManager.getDefaultSharedPreferences(context).run {
            val lastShown = getLong("Tenta.Key.Tour.Onboarding.LastCompleted", 0)
            val showing = getBoolean("Tenta.Key.Tour.Onboarding.%d".format(Locale.US, configured), false)

            //showing dialog if at least one version was set and last show version isn't equal to current one
            (configured != 0L && configured != lastShown)
        }
    }
}
