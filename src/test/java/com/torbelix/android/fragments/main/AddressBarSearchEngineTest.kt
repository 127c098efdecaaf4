/*
 * Runs the real MainActivity on the browser graph against a local HTTP server that records each
 * request path and answers 204 with no body. Every search engine's URL is rewritten to point at
 * that server with the engine's id in the path, so a recorded request shows which engine a query
 * reached. The test opens a page in zone 1 and checks where the engine button sits. It then opens
 * the button's popup list, picks an engine other than the one in use, submits a query and compares
 * both requests in order.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class,
    androidx.compose.animation.ExperimentalAnimationApi::class
)

package com.torbelix.android.fragments.main

import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.sun.net.httpserver.HttpServer
import com.torbelix.android.R
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import com.torbelix.android.components.addressbar.SearchEngineWidget
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.idleMainLooperUntil
import com.torbelix.android.repo.main.MainDaoModule
import com.torbelix.android.repo.props.PrefPropsViewModel
import com.torbelix.fs.ShadowMetaFileSystem
import com.torbelix.fs.ShadowMetaVirtualFile
import dagger.hilt.android.EntryPointAccessors
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The search engine on the browser page: the address bar's search button, laid out before the address and the security indicator,
 *  lists the zone's engines; a picked one becomes the engine in use and gets the next words typed there. The addressbar
 *  package only gives this class a sandbox of its own. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.torbelix.fs", "com.torbelix.android.components.addressbar"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class, ShadowMetaFileSystem::class, ShadowMetaVirtualFile::class]
)
class AddressBarSearchEngineTest {

    /**
     * Depth-first search of a view tree for the first ListView, returning the view itself when it
     * is one.
     */
    private fun listIn(v: View): ListView? =
        v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }

    @Test
    fun searchButtonListsTheZonesEnginesAndThePickedOneGetsTheNextQuery() {
        // Written on the server's threads and read on the test thread, so the list is
        // synchronized.
        val requests = Collections.synchronizedList(mutableListOf<String>())
        // Port 0 asks for any free loopback port; base reads the bound port back.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            // A response length of -1 sends headers with no body, so each load ends at once.
            createContext("/") { exchange -> requests.add(exchange.requestURI.toString()); exchange.sendResponseHeaders(204, -1); exchange.close() }
            start()
        }
        val base = "http://127.0.0.1:${server.address.port}/"
        val activity = mainActivityOnMainGraph()
        networkUp(activity)
        // The SQL joins the server base, the row's _id and "?q=%s", so engine 3 gets base +
        // "3?q=%s" and a query for cats arrives as "/3?q=cats".
        EntryPointAccessors.fromApplication(activity.application, MainDaoModule.MainDatabaseAccessorEntryPoint::class.java)
            .mainDatabaseAccessor().db()!!.openHelper.writableDatabase
            .execSQL("UPDATE search_engines SET search_url = ? || _id || '?q=%s'", arrayOf(base))
        val shell = top(activity) as MainFragment
        // A plain address in zone 1; it becomes the first recorded request, "/page".
        shell.open(1L, base + "page")
        // Waits for the browser's view and for the page request, so the page load is recorded
        // before any search starts.
        idleMainLooperUntil { (shell.contentFragment as? BrowserFragment)?.view != null && requests.isNotEmpty() }
        val browser = shell.contentFragment as BrowserFragment

        val engineButton = browser.requireView().findViewById<SearchEngineWidget>(R.id.search_engine)!!
        val editor = browser.requireView().findViewById<View>(R.id.editor)!!
        // The button must end at a positive x no further right than the editor's left edge, and
        // the editor must end at or before the security indicator's left edge: button, address,
        // indicator from left to right.
        assertTrue(engineButton.right in 1..editor.left && editor.right <= browser.requireView().findViewById<View>(R.id.security)!!.left)
        engineButton.performClick()
        val engines = browser.zoneViewModel.searchEnginesStateFlow.value
        // The popup is a window of its own, so the list is searched in every root view the window
        // manager holds rather than in the fragment's view.
        val list = { WindowManagerGlobal.getInstance().windowViews.firstNotNullOfOrNull { listIn(it) } }
        // Ready once the popup shows one row per engine.
        idleMainLooperUntil { engines.isNotEmpty() && list()?.childCount == engines.size }
        val rows = list()!!
        assertEquals(engines.map { it.name }, (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() })

        val prefs = ViewModelProvider(browser)[PrefPropsViewModel::class.java]
        // The first engine that is not the one in use (id 1 when none is stored), so the click is
        // a real change.
        val k = engines.indexOfFirst { it.id != prefs.getLong(PrefLiterals.SE_ID, 1L) }
        // Runs the list's item-click handling with the row, its position and the engine id.
        rows.performItemClick(rows.getChildAt(k), k, engines[k].id)
        assertEquals(engines[k].id, prefs.getLong(PrefLiterals.SE_ID, 1L))
        // The TextView only carries the query text; IME_ACTION_GO takes the same path as the
        // keyboard's Go key.
        browser.onEditorAction(TextView(activity).apply { text = "cats" }, EditorInfo.IME_ACTION_GO, null)
        // A second request means the search arrived after the page load.
        idleMainLooperUntil { requests.size > 1 }
        // Stopped before the comparison so the list cannot grow while it is checked.
        server.stop(0)
        assertEquals(listOf("/page", "/${engines[k].id}?q=cats"), requests)
    }
}
