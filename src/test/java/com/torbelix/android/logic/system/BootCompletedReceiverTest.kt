/*
 * Runs the whole application under Robolectric with database and file system shadows and a shadow
 * that sets the process name. It opens a loopback page that sets a cookie in zone 2, then sends
 * ACTION_BOOT_COMPLETED. It waits until that zone's tabs, its history rows and the page's cookie
 * are gone. Row counts come straight from the main database by zone_id, and every wait idles the
 * main looper until its condition holds.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.logic.system

import android.app.Application
import android.app.Instrumentation
import android.content.Intent
import com.sun.net.httpserver.HttpServer
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import com.torbelix.android.fragments.main.BrowserFragment
import com.torbelix.android.fragments.main.MainFragment
import com.torbelix.android.fragments.main.mainActivityOnMainGraph
import com.torbelix.android.fragments.main.networkUp
import com.torbelix.android.fragments.main.open
import com.torbelix.android.fragments.main.top
import com.torbelix.android.idleMainLooperUntil
import com.torbelix.android.repo.main.MainDaoModule
import com.torbelix.fs.ShadowMetaFileSystem
import com.torbelix.fs.ShadowMetaVirtualFile
import com.torbelix.xwalk.refactor.XWalkCookieManager
import dagger.hilt.android.EntryPointAccessors
import java.net.InetAddress
import java.net.InetSocketAddress
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The host's start with the process name a device gives an app that names none (its package; Robolectric leaves it
 * null), so that WorkManager takes this for the app's main process and runs the work enqueued here.
 */
@Implements(Instrumentation::class)
class ShadowDefaultProcessInstrumentation : ShadowProviderInstallingInstrumentation() {
    /**
     * The name is set before super runs, so it is already in place when the application's onCreate
     * is called.
     */
    @Implementation
    override fun callApplicationOnCreate(app: Application) {
        app.applicationInfo.processName = app.packageName
        super.callApplicationOnCreate(app)
    }
}

/** At the device's boot, the private zone (it deletes its tabs on exit) loses its tabs, history and cookies. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.torbelix.fs", "com.torbelix.android.logic.boot"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowDefaultProcessInstrumentation::class, ShadowMetaFileSystem::class, ShadowMetaVirtualFile::class]
)
class BootCompletedReceiverTest {

    @Test
    fun bootWipesTheTabsHistoryAndCookiesOfAZoneThatDeletesOnExit() {
        // The server answers every path with a small page and a sid=1 cookie for path /, which is
        // how the zone gains its cookie.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val body = "<html><head><title>Private</title></head><body>hi</body></html>".toByteArray()
                exchange.responseHeaders.add("Set-Cookie", "sid=1; Path=/")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        val page = "http://127.0.0.1:${server.address.port}/page"
        val activity = mainActivityOnMainGraph()
        networkUp(activity)
        // Takes the app's Room database through its Hilt entry point; count below runs raw SQL on
        // it.
        val db = EntryPointAccessors.fromApplication(activity.application, MainDaoModule.MainDatabaseAccessorEntryPoint::class.java)
            .mainDatabaseAccessor().db()!!.openHelper.writableDatabase
        // Returns the number of rows in the given table for zone 2; the table name is pasted into
        // the SQL while the zone id is bound.
        fun count(table: String) = db.query("SELECT COUNT(*) FROM $table WHERE zone_id = ?", arrayOf<Any>(2L))
            .use { it.moveToFirst(); it.getInt(0) }
        // Read anew on each call, so polling sees the cookie appear and then disappear.
        val cookie = { XWalkCookieManager().getCookie(page) }

        // a page opened in the private zone (2) leaves a tab, a history entry and a cookie there
        val shell = top(activity) as MainFragment
        shell.open(2L, page)
        // Waits for all three conditions together: the browser showing zone 2, the cookie stored
        // and a history row written, since the assertions after it read all of them.
        idleMainLooperUntil { (shell.contentFragment as? BrowserFragment)?.zoneId == 2L && cookie() != null && count("zone_history") > 0 }
        assertEquals("sid=1", cookie())
        assertEquals(1, count("tabs"))

        // The wipe is not checked at once: the looper is idled until tabs, history and cookie are
        // all empty.
        activity.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idleMainLooperUntil { count("tabs") == 0 && count("zone_history") == 0 && cookie() == null }
        server.stop(0)
        assertEquals(0, count("tabs"))
        assertEquals(0, count("zone_history"))
        assertNull(cookie())
    }
}
