@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

import com.torbelix.android.idleMainLooperUntil
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sun.net.httpserver.HttpServer
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import com.torbelix.android.activities.MainActivity
import com.torbelix.android.R
import com.torbelix.android.metafs.MetaFsService
import com.torbelix.android.metafs.deliverMetaFsIntent
import com.torbelix.android.repo.data.IMetaFsOperation
import com.torbelix.android.repo.main.MainDaoModule
import com.torbelix.android.utils.LinkManager
import com.torbelix.android.vault.fileinfo.DownloadFileInfo
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.filemanager.DownloadFileManager
import com.torbelix.android.vault.filemanager.FileManager
import com.torbelix.android.vault.filemanager.VaultFileManager
import com.torbelix.android.vault.utils.PathUtil
import com.torbelix.fs.ShadowMetaFileSystem
import com.torbelix.fs.ShadowMetaVirtualFile
import dagger.hilt.android.EntryPointAccessors
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A new shell shows the zone's home (and assures the vault's root folders; a doodle's deeplink is no page); an address proposed to the main shell (a link
 * from another app) opens in a new tab of the zone and loads there; words go to the search engine. A page's file sent as
 * an attachment asks first (the confirm dialog); yes downloads it through the MetaFS service (injected by Hilt) into its
 * folder, and the download manager lists it finished.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.torbelix.fs"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class, ShadowMetaFileSystem::class, ShadowMetaVirtualFile::class]
)
class MainShellBrowserTest {

    private fun until(done: () -> Boolean) = idleMainLooperUntil(done)

    @Test
    fun proposedAddressLoadsInANewTabAndWordsGoToTheSearchEngine() {
        val requests = Collections.synchronizedList(mutableListOf<String>())
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/report.pdf") { exchange ->
                exchange.responseHeaders.add("Content-Disposition", "attachment; filename=\"report.pdf\"")
                exchange.responseHeaders.add("Content-Type", "application/pdf")
                exchange.sendResponseHeaders(200, 4)
                exchange.responseBody.use { it.write(byteArrayOf(1, 2, 3, 4)) }
            }
            createContext("/") { exchange ->
                requests.add(exchange.requestURI.toString())
                val body = "<html><head><title>Local</title></head><body>hi</body></html>".toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        val base = "http://127.0.0.1:${server.address.port}"
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        until { activity.navController?.currentDestination != null }
        // the device's network comes up
        networkUp(activity)
        // with nothing proposed, a new shell shows the zone's home (tab 0)
        val shell = MainFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, shell).commitNow()
        until { (shell.contentFragment as? HomeFragment)?.view != null }
        assertTrue(shell.contentFragment is HomeFragment && shell.contentFragment!!.view != null)
        // a home doodle whose click opens one of the app's own deeplinks is proposed as one, not opened as a page
        val config = FirebaseRemoteConfig.getInstance()
        config.setDefaultsAsync(config.all.mapValues { it.value.asString() as Any } + ("homescreen_doodle" to
            """[{"doodle_key":"d","images":{"*":"file:///android_asset/d.png"},"click_url":"${LinkManager.current().deeplinkScheme}://settings"}]"""))
        val home = shell.contentFragment as HomeFragment
        val doodle = ImageFilterView(activity)
        home.setDoodle(doodle)
        doodle.performClick()
        shadowOf(activity.mainLooper).idle()
        assertSame(home, shell.contentFragment)
        // the shell assures the vault's root folders: the browser's download to the vault goes to the file kind's folder
        until { VaultFileManager.ROOT_FOLDERS_BY_TYPE?.size == FileInfo.HighLevelType.values().size }
        assertTrue(PathUtil.getDownloadPathByType(activity, FileInfo.HighLevelType.IMAGE)
            .endsWith("/" + activity.getString(FileInfo.HighLevelType.IMAGE.nameResource)))

        shell.open(1L, "$base/page")
        until { shell.contentFragment is BrowserFragment }

        val browser = shell.contentFragment as BrowserFragment
        assertEquals(1L, browser.zoneId)
        assertEquals("browser.1.${browser.tabId}", browser.tag)
        assertTrue(browser.tabId > 0L)
        assertEquals(MainFragment.MainSetup(1L, browser.tabId), shell.savedStateVM.currentSetup)
        until { requests.isNotEmpty() }
        assertEquals(listOf("/page"), requests)

        // words are no address: the zone's search engine (here on this machine) gets them as a query
        EntryPointAccessors.fromApplication(activity.application, MainDaoModule.MainDatabaseAccessorEntryPoint::class.java)
            .mainDatabaseAccessor().db()!!.openHelper.writableDatabase
            .execSQL("UPDATE search_engines SET search_url = ? WHERE _id = 1", arrayOf("$base/search?q=%s"))
        shell.open(1L, "cats and dogs")
        until { requests.size > 1 }
        assertEquals(listOf("/page", "/search?q=cats+and+dogs"), requests)
        assertTrue(shell.contentFragment is BrowserFragment && shell.contentFragment !== browser)

        // a page's file: the confirm dialog asks; yes hands the download to the MetaFS service, which the test runs
        shell.open(1L, "$base/report.pdf")
        fun confirm() = shell.childFragmentManager.findFragmentByTag("browserDialog")?.view
        until { confirm()?.findViewById<CheckBox>(R.id.cb_download_without_asking) != null }
        confirm()!!.findViewById<View>(R.id.btn_positive).performClick()
        val metaFs = Robolectric.buildService(MetaFsService::class.java).create()
        val landed = File(activity.cacheDir, "internal_downloads/report.pdf")
        val files = object : FileManager.Callback<List<DownloadFileInfo>> {
            var list: List<DownloadFileInfo>? = null
            override fun onSuccess(result: List<DownloadFileInfo>?) { list = result }
            override fun onFailure() {}
        }
        until {
            deliverMetaFsIntent(activity, metaFs)
            if (landed.length() == 4L) DownloadFileManager(activity).getFiles(files)
            files.list?.singleOrNull()?.status == IMetaFsOperation.Status.SUCCEEDED
        }
        server.stop(0)
        assertEquals(landed.path to "report.pdf", files.list!!.single().let { it.path to it.name })
    }
}
