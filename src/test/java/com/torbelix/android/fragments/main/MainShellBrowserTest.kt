@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import com.torbelix.android.activities.MainActivity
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

/** B: an address proposed to the main shell (a link from another app) opens in a new tab of the zone, shown by the browser. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class]
)
class MainShellBrowserTest {

    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun proposedAddressOpensInANewTabShownByTheBrowser() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        until { activity.navController?.currentDestination != null }
        ViewModelProvider(activity)[MainContentViewModel::class.java].proposeContent(1L, "http://127.0.0.1:9/page")

        val shell = MainFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, shell).commitNow()
        until { shell.contentFragment is BrowserFragment }

        val browser = shell.contentFragment as BrowserFragment
        assertEquals(1L, browser.zoneId)
        assertEquals("browser.1.${browser.tabId}", browser.tag)
        assertTrue(browser.tabId > 0L)
        assertEquals(MainFragment.MainSetup(1L, browser.tabId), shell.savedStateVM.currentSetup)
    }
}
