@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class,
    androidx.compose.animation.ExperimentalAnimationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.composeRoot
import com.torbelix.android.allNodes
import com.torbelix.android.idleMainLooperUntil
import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.sun.net.httpserver.HttpServer
import com.torbelix.android.R
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import com.torbelix.android.composables.commons.Accessibility
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.fragments.main.cm.CmPermCamera1Fragment
import com.torbelix.android.repo.main.MainDaoModule
import com.torbelix.android.repo.main.ZoneViewModel
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.props.PrefPropsViewModel
import com.torbelix.fs.ShadowMetaFileSystem
import com.torbelix.fs.ShadowMetaVirtualFile
import dagger.hilt.android.EntryPointAccessors
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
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

/** The search-engine chooser, the tabs switcher and the QR scanner open in the app's nav host from the actions that reach them.
 * The test also picks an engine in the chooser: it becomes the engine in use and gets the words typed on the home.
 * The components package is instrumented only to give this class a sandbox of its own (the app starts once per sandbox). */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.torbelix.fs", "com.torbelix.android.components"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class, ShadowMetaFileSystem::class, ShadowMetaVirtualFile::class]
)
class BrowserDestinationsTest {

    private fun until(done: () -> Boolean) = idleMainLooperUntil(done)

    /** Compose measures after a change only when the view draws, and Robolectric draws nothing: measure here, as Compose's test rule does. */
    private fun clickables(view: View, text: String) = composeRoot(view)?.let { it.measureAndLayoutForTest(); allNodes(it.semanticsOwner.rootSemanticsNode) }.orEmpty()
        .filter { n -> n.config.contains(SemanticsActions.OnClick) &&
            (n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
                n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }).contains(text) }

    /** Taps the first node that shows [text] until [done] (a tap before the screen is ready does nothing). */
    private fun tapUntil(view: () -> View, text: String, done: () -> Boolean) = until {
        done() || run {
            clickables(view(), text).firstOrNull()?.config?.get(SemanticsActions.OnClick)?.action?.invoke()
            shadowOf(Looper.getMainLooper()).idle()
            done()
        }
    }

    @Test
    fun homeOpensScannerAndSearchEnginesAndTheSwitcherShowsTheZonesTabs() {
        val activity = mainActivityOnMainGraph()
        val controller = activity.navController!!
        val home = { (top(activity) as MainFragment).contentFragment as HomeFragment }
        // CameraX's provider from the start, as LockOnLeavingTest gets it (Robolectric's has no camera; got after the feature is set, it retries on a clock standing still)
        ProcessCameraProvider.getInstance(activity.application).get()
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)

        // the home's scan button opens the scanner for the home's zone; without the camera permission it asks through the CM
        val zoneId = home().zoneId
        val opened = mutableListOf<Pair<Int, Long?>>()
        controller.addOnDestinationChangedListener { _, d, args -> opened.add(d.id to args?.getLong("zone_id")) }
        opened.clear()
        tapUntil({ home().requireView() }, activity.getString(R.string.acc_addressbar_scanner)) { opened.any { it.first == R.id.nav_scanner } }
        until { top(activity) is CmPermCamera1Fragment }
        assertEquals(R.id.nav_scanner to zoneId, opened[0])
        assertEquals(R.id.nav_cm_perm_camera_1, opened[1].first)
        controller.popBackStack(R.id.nav_main, false)
        until { ((top(activity) as? MainFragment)?.contentFragment as? HomeFragment)?.view != null }
        // with the permission granted and a camera provider that has no matching camera (Robolectric's), the scanner closes back to the home
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        opened.clear()
        tapUntil({ home().requireView() }, activity.getString(R.string.acc_addressbar_scanner)) { opened.any { it.first == R.id.nav_scanner } }
        until { controller.currentDestination?.id == R.id.nav_main && top(activity) is MainFragment }
        assertEquals(listOf(R.id.nav_scanner, R.id.nav_main), opened.map { it.first })

        // the home's engine button opens the chooser for the home's zone, the engine in use listed first
        tapUntil({ home().requireView() }, Accessibility.ACCESSIBILITY_ADDRESS_BAR_SEARCH_ENGINE_BUTTON) { (top(activity) as? SearchEnginesFragment)?.view != null }
        val chooser = top(activity) as SearchEnginesFragment
        val args = SearchEnginesFragmentArgs.fromBundle(chooser.requireArguments())
        assertEquals(zoneId, args.zoneId)
        assertEquals(ViewModelProvider(chooser)[PrefPropsViewModel::class.java].getLong(PrefLiterals.SE_ID, 1L), args.searchengineId)
        until { chooser.searchEnginesViewModel.sortedSearchEnginesList.value.orEmpty().size > 1 }
        assertEquals(args.searchengineId, chooser.searchEnginesViewModel.sortedSearchEnginesList.value!![0].id)
        // a tap on another engine's row makes it the engine in use, listed first; words typed on the home then go to it
        val prefs = ViewModelProvider(chooser)[PrefPropsViewModel::class.java]
        val picked = chooser.searchEnginesViewModel.sortedSearchEnginesList.value!![2]
        tapUntil({ chooser.requireView() }, picked.name) { prefs.getLong(PrefLiterals.SE_ID, 1L) == picked.id }
        assertEquals(picked.id, prefs.getLong(PrefLiterals.SE_ID, 1L))
        assertEquals(picked.id, chooser.searchEnginesViewModel.sortedSearchEnginesList.value!![0].id)
        controller.popBackStack()
        until { ((top(activity) as? MainFragment)?.contentFragment as? HomeFragment)?.view != null }
        val requests = Collections.synchronizedList(mutableListOf<String>())
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange -> requests.add(exchange.requestURI.toString()); exchange.sendResponseHeaders(204, -1); exchange.close() }
            start()
        }
        EntryPointAccessors.fromApplication(activity.application, MainDaoModule.MainDatabaseAccessorEntryPoint::class.java)
            .mainDatabaseAccessor().db()!!.openHelper.writableDatabase
            .execSQL("UPDATE search_engines SET search_url = ? || _id || '?q=%s'", arrayOf("http://127.0.0.1:${server.address.port}/"))
        // the device network comes up: the browser loads nothing without it
        networkUp(activity)
        home().onEditorAction(TextView(activity).apply { text = "cats" }, EditorInfo.IME_ACTION_GO, null)
        until { requests.isNotEmpty() }
        server.stop(0)
        assertEquals(listOf("/${picked.id}?q=cats"), requests)

        // the switcher opens from the global action and shows the zone's tabs
        val zones = ViewModelProvider(activity)[ZoneViewModel::class.java]
        val tabs = mutableListOf<TabModel>()
        listOf("http://one.example/", "http://two.example/").forEach { url -> activity.lifecycleScope.launch { tabs.add(zones.createTab(1L, url).first()) } }
        until { tabs.size == 2 }

        controller.navigate(MainNavigationDirections.actionGlobalToTabs(1L))
        until { (top(activity) as? TabZoneSwitcherFragment)?.view != null }
        val switcher = top(activity) as TabZoneSwitcherFragment
        val close = activity.getString(R.string.acc_closetab)
        val closeButtons = { clickables(switcher.requireView(), close) }
        until { closeButtons().size >= tabs.size }
        assertTrue(closeButtons().size >= tabs.size)
    }
}
