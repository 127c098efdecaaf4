/*
 * Drives a running MainActivity with two deep links from DeepLinkProvider and checks where
 * navigation ends. A loopback HttpServer records every request URI. After the activity settles,
 * the network is marked up and the browser's main graph is set. The purchase link must then open
 * the upsell page carrying its navSrc. The search engine row is next pointed at the server, and
 * the search link must stay on the main destination while its words reach the server as a query.
 * Finally, the shell's content must be a BrowserFragment.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.navigation

import com.torbelix.android.idleMainLooperUntil
import android.net.Uri
import android.content.Intent
import com.sun.net.httpserver.HttpServer
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import com.torbelix.android.activities.MainActivity
import com.torbelix.android.core.R
import com.torbelix.android.fragments.main.BrowserFragment
import com.torbelix.android.fragments.main.MainFragment
import com.torbelix.android.fragments.main.setMainGraphOnShell
import com.torbelix.android.fragments.main.networkUp
import com.torbelix.android.fragments.main.UpsellFragmentArgs
import com.torbelix.android.repo.main.MainDaoModule
import com.torbelix.android.utils.DeepLinkProvider
import com.torbelix.fs.ShadowMetaFileSystem
import com.torbelix.fs.ShadowMetaVirtualFile
import dagger.hilt.android.EntryPointAccessors
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app's own deep links (DeepLinkProvider's intents) reach their destinations in MainActivity with their arguments.
 * The app's start fills process-wide state once per Robolectric sandbox (Firebase apps, the licensing SDK), so this test
 * has a sandbox of its own: its instrumented packages differ from MainShellBrowserTest's by DeepLinkProvider's package.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.torbelix.fs", "com.torbelix.android.utils"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class, ShadowMetaFileSystem::class, ShadowMetaVirtualFile::class]
)
class AppDeepLinksTest {

    private fun until(done: () -> Boolean) = idleMainLooperUntil(done)

    @Test
    fun purchaseLinkOpensTheUpsellAndSearchLinksWordsReachTheSearchEngine() {
        // The list is synchronized because the server's handler thread adds to it while the test
        // thread reads it.
        val requests = Collections.synchronizedList(mutableListOf<String>())
        // Port 0 lets the system choose a free loopback port, which is read back from
        // server.address.port; a backlog of 0 leaves the system default.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                requests.add(exchange.requestURI.toString())
                // A response length of 0 means a chunked body; closing the body right away ends
                // the exchange with an empty 200.
                exchange.sendResponseHeaders(200, 0)
                exchange.responseBody.close()
            }
            // No executor is set, so the server handles requests on its own default thread, not
            // the test's.
            start()
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val activity = controller.get()
        val nav = activity.navController!!
        // The first destination must exist before the graph is replaced.
        until { nav.currentDestination != null }
        networkUp(activity)
        // nothing is bought (home is the licence gate): the test sets the browser's main graph itself
        nav.setMainGraphOnShell()
        until { nav.currentDestination?.id == R.id.nav_main }

        // newIntent hands the link to the already running activity; the 7 passed here must come
        // back as the upsell's navSrc.
        controller.newIntent(DeepLinkProvider.create(activity, R.id.deeplink_purchase, null, 7).intent!!)
        assertEquals(R.id.nav_upsell, nav.currentDestination?.id)
        assertEquals(7, UpsellFragmentArgs.fromBundle(nav.currentBackStackEntry!!.arguments!!).navSrc)

        // the zone's search engine is on this machine; the search link's words go to it as a query, in a new tab
        EntryPointAccessors.fromApplication(activity.application, MainDaoModule.MainDatabaseAccessorEntryPoint::class.java)
            .mainDatabaseAccessor().db()!!.openHelper.writableDatabase
            .execSQL("UPDATE search_engines SET search_url = ? WHERE _id = 1", arrayOf("http://127.0.0.1:${server.address.port}/search?q=%s"))
        // Uri.encode gives "cats%20and%20dogs", yet the server must see "/search?q=cats+and+dogs":
        // the words are decoded and encoded again as a form query before they fill %s.
        controller.newIntent(DeepLinkProvider.create(activity, R.id.deeplink_search, null, Uri.encode("cats and dogs")).intent!!)
        assertEquals(R.id.nav_main, nav.currentDestination?.id)
        // The request arrives on the server thread, so the looper is idled until one is recorded;
        // stopping the server before the check keeps the list from growing.
        until { requests.isNotEmpty() }
        server.stop(0)
        assertEquals(listOf("/search?q=cats+and+dogs"), requests)
        // This is the app module's R, not the imported core R; the shell is the host's primary
        // navigation fragment.
        val shell = activity.supportFragmentManager.findFragmentById(com.torbelix.android.R.id.main_nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as MainFragment
        assertTrue(shell.contentFragment is BrowserFragment)
    }
}
