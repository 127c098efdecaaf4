package com.torbelix.android

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.pritario.appsdk.requireApp
import com.pritario.feature.licensing.paywall.OnboardingRequiredFragment
import com.torbelix.android.activities.MainActivity
import com.torbelix.android.core.R
import com.torbelix.android.foreground.MainContentViewModel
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
 * feature exists (the browser's waits for the licence setup) and home is the licence gate (A3), which shows its
 * onboarding-required screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class]
)
class AppStartTest {

    /**
     * One start per test class: the start fills process-wide state (Firebase apps, the licensing SDK), as a device's
     * process start does once.
     */
    @Test
    fun launcherIntentOpensTheSplashAndHomeIsTheLicenceGateWhileUnpaid() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        assertTrue(app is TentaApplication)
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val activity = controller.get()
        val navController = activity.navController!!
        // the graph is set once the licensing feature reports its setup, off the main thread
        val until = System.currentTimeMillis() + 10_000
        while (navController.currentDestination == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(R.id.nav_splash, navController.currentDestination?.id)
        assertEquals(listOf("licensing"), app.requireApp().features.map { it.featureId })

        // A3: with nothing bought, leaving the splash for home lands in the licensing feature's graph, whose main
        // screen routes to the screen that asks for the licence's onboarding
        navController.navigate(R.id.action_global_home)
        assertEquals(com.torbelix.android.R.id.license_nav_graph, navController.currentDestination?.parent?.id)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(com.torbelix.android.R.id.license_fragment_onboarding_required, navController.currentDestination?.id)
        val shown = activity.supportFragmentManager.findFragmentById(com.torbelix.android.R.id.main_nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment
        assertTrue(shown is OnboardingRequiredFragment && shown.view != null)

        // A2: a web link from another app is kept for the browser's main content (the gate stays in front of it)
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/page")))
        val content = ViewModelProvider(activity)[MainContentViewModel::class.java]
        assertEquals("https://example.com/page", content.popProposedContent())
        assertEquals(Intent.ACTION_MAIN, activity.intent.action)
        assertEquals(com.torbelix.android.R.id.license_fragment_onboarding_required, navController.currentDestination?.id)
    }
}
