package com.torbelix.android

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.pritario.appsdk.requireApp
import com.torbelix.android.activities.MainActivity
import com.torbelix.android.core.R
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A1: the app starts as a device starts it: TentaApplication runs its init, then the launcher intent opens
 * MainActivity, whose nav host shows the splash of the start graph; with nothing bought, only the licensing
 * feature exists (the browser's waits for the licence setup).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class]
)
class AppStartTest {

    @Test
    fun launcherIntentOpensTheSplashBehindTheLicenceGate() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        assertTrue(app is TentaApplication)
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // the graph is set once the licensing feature reports its setup, off the main thread
        var destination = activity.navController!!.currentDestination
        val until = System.currentTimeMillis() + 10_000
        while (destination == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            destination = activity.navController!!.currentDestination
        }
        assertEquals(R.id.nav_splash, destination?.id)
        assertEquals(listOf("licensing"), app.requireApp().features.map { it.featureId })
    }
}
