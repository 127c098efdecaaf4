@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class,
    androidx.compose.animation.ExperimentalAnimationApi::class
)

package com.torbelix.android

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.pritario.appsdk.requireApp
import com.pritario.feature.licensing.paywall.OnboardingRequiredFragment
import com.torbelix.android.activities.MainActivity
import com.torbelix.android.core.R
import com.torbelix.android.foreground.MainContentViewModel
import com.torbelix.android.fragments.main.HomeFragment
import com.torbelix.android.fragments.main.MainFragment
import com.torbelix.android.fragments.main.SplashFragment
import com.torbelix.android.fragments.main.networkUp
import com.torbelix.android.fragments.main.top
import com.torbelix.fs.ShadowMetaFileSystem
import com.torbelix.fs.ShadowMetaVirtualFile
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * The app starts as a device starts it: TentaApplication runs its init, then the launcher intent opens
 * MainActivity. With nothing bought, only the licensing feature exists (the browser's waits for the licence setup),
 * so the start is the licence gate, which shows its onboarding-required screen. Behind the gate (the browser's
 * graph set by the test) the start is the splash, whose continue leads to the shell with the zone's home.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.torbelix.fs", "com.torbelix.android.activities"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class, ShadowMetaFileSystem::class, ShadowMetaVirtualFile::class]
)
class AppStartTest {

    /**
     * One start per test class: the start fills process-wide state (Firebase apps, the licensing SDK), as a device's
     * process start does once.
     */
    @Test
    fun launcherStartShowsTheLicenceGateWhileUnpaidAndTheSplashLeadsToTheHomeBehindIt() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        assertTrue(app is TentaApplication)
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val activity = controller.get()
        val navController = activity.navController!!
        // the graph is set once the licensing feature reports its setup, off the main thread; the gate's main
        // screen routes to the screen that asks for the licence's onboarding
        idleMainLooperUntil { top(activity) is OnboardingRequiredFragment }
        assertEquals(listOf("licensing"), app.requireApp().features.map { it.featureId })
        assertEquals(com.torbelix.android.R.id.license_nav_graph, navController.currentDestination?.parent?.id)
        assertEquals(com.torbelix.android.R.id.license_fragment_onboarding_required, navController.currentDestination?.id)
        assertTrue(top(activity)!!.view != null)

        // a web link from another app is kept for the browser's main content (the gate stays in front of it)
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/page")))
        val content = ViewModelProvider(activity)[MainContentViewModel::class.java]
        assertEquals("https://example.com/page", content.popProposedContent())
        assertEquals(Intent.ACTION_MAIN, activity.intent.action)
        assertEquals(com.torbelix.android.R.id.license_fragment_onboarding_required, navController.currentDestination?.id)

        // behind the gate: the browser's graph starts on the splash; the device's network comes up (a device calls
        // the registered callbacks), the continue button shows and a tap leads to the shell with the zone's home
        networkUp(activity)
        navController.setGraph(com.torbelix.android.R.navigation.navigation_graph_main)
        idleMainLooperUntil { (top(activity) as? SplashFragment)?.view != null }
        val splash = top(activity) as SplashFragment
        assertEquals(R.id.nav_splash, navController.currentDestination?.id)
        val button = {
            composeRoot(splash.requireView())?.semanticsOwner?.rootSemanticsNode?.let(::allNodes)?.firstOrNull {
                it.config.getOrNull(SemanticsProperties.TestTag) == "splash-continue-button" &&
                    !it.config.contains(SemanticsProperties.Disabled)
            }
        }
        idleMainLooperUntil { button() != null }
        ShadowLog.clear()
        button()!!.config[SemanticsActions.OnClick].action!!.invoke()
        idleMainLooperUntil { ((top(activity) as? MainFragment)?.contentFragment as? HomeFragment)?.view != null }
        assertEquals(R.id.nav_main, navController.currentDestination?.id)
        assertTrue((top(activity) as MainFragment).contentFragment is HomeFragment)
        assertEquals(emptyList<String>(), ShadowLog.getLogs().filter { it.throwable != null }.map { "${it.tag}: ${it.throwable}" })
    }
}
