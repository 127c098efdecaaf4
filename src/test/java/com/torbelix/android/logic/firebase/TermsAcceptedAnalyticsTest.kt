package com.torbelix.android.logic.firebase

import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * Once the terms are accepted, turning analytics on records the remote-config values the app set from
 * res/xml/remote_config_defaults.xml in Firebase's log, each value once (the promo deck's never).
 * The analytics package is instrumented only to give this class a sandbox of its own (one app start per sandbox).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.torbelix.android.analytics"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class]
)
class TermsAcceptedAnalyticsTest {

    @Test
    fun acceptedTermsRecordEachConfigValueOnce() {
        val app = ApplicationProvider.getApplicationContext<TentaApplication>()
        val configEvents = { ShadowLog.getLogsForTag("FirebaseAnalytics").count { it.msg.startsWith("event rc_fetched") } }
        val analytics = retrieveAnalyticsManager(app)
        analytics.enable(true)
        assertEquals(0, configEvents())

        // what the splash's "accept" stores
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        prefs.edit().putBoolean("Key.Splash.Init.TermsAccepted", true).apply()
        analytics.enable(true)
        assertEquals(RC.values().size - 1, configEvents())
        assertEquals(listOf("0", "false"), listOf(prefs.getString("android_onboarding_version.tracked", null),
            prefs.getString("android_onboarding_force.tracked", null)))

        analytics.enable(true)
        assertEquals(RC.values().size - 1, configEvents())
    }
}
