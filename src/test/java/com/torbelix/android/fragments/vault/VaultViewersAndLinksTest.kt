@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.vault

import android.app.NotificationManager
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.torbelix.android.R
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import com.torbelix.android.fragments.main.cm.FILE_PERMISSION_MANIFEST
import com.torbelix.android.fragments.main.mainActivityOnMainGraph
import com.torbelix.android.fragments.main.top
import com.torbelix.android.fragments.vault.downloads.VaultDownloadManagerFragment
import com.torbelix.android.fragments.vault.viewers.image.ImageViewerFragment
import com.torbelix.android.fragments.vault.viewers.pdf.PdfViewerFragment
import com.torbelix.android.idleMainLooperUntil
import com.torbelix.android.metafs.MetaFsService
import com.torbelix.android.metafs.callback.MetaFsCallback
import com.torbelix.android.metafs.deliverMetaFsIntent
import com.torbelix.android.metafs.util.retrieveMetaFsManager
import com.torbelix.android.utils.DeepLinkProvider
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.filemanager.FileManager
import com.torbelix.fs.ShadowMetaFileSystem
import com.torbelix.fs.ShadowMetaVirtualFile
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import javax.imageio.ImageIO
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * E1/E3: from the start (behind the licence gate), a PNG and a PDF downloaded into the vault's folders by the MetaFS
 * service from a server on this machine. The downloads' notification opens the download manager listing both, and its
 * back leaves the vault; the image shows its thumbnail in the list and opens in the image viewer, which keeps it; the
 * PDF opens in the PDF viewer with its app bar; a MOVE into a nested folder notifies a link that opens that folder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.torbelix.fs", "com.torbelix.android.fragments.vault.viewers"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class, ShadowMetaFileSystem::class, ShadowMetaVirtualFile::class]
)
class VaultViewersAndLinksTest {

    @Test
    fun downloadsOpenInTheirViewersAndNotificationLinksOpenTheirScreens() {
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it) }
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val body = if (exchange.requestURI.path.endsWith(".png")) png.toByteArray() else "%PDF-1.4\n%%EOF\n".toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        val activity = mainActivityOnMainGraph()
        shadowOf(activity.application).grantPermissions(*FILE_PERMISSION_MANIFEST)
        val nav = activity.navController!!
        val metaFs = Robolectric.buildService(MetaFsService::class.java).create()
        fun until(done: () -> Boolean) = idleMainLooperUntil { deliverMetaFsIntent(activity, metaFs); done() }
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        fun link(part: String) = notifications.allNotifications.map { shadowOf(it.contentIntent).savedIntent }
            .last { it.data.toString().contains(part) }
        fun shown() = (top(activity) as? VaultMainFragment)?.takeIf { it.view != null }
        fun list() = shown()?.mediaListView?.fileInfoList.orEmpty()
        fun click(name: String) = shown()!!.mediaListView!!.itemClicked(0, list().first { it.name == name })

        var done = 0
        listOf("/Images/cat.png", "/Documents/report.pdf").forEach {
            MetaFsService.with(activity, retrieveMetaFsManager(activity).vaultHelper).download(
                "http://127.0.0.1:${server.address.port}$it", it, false, 1L, null, null,
                object : MetaFsCallback { override fun onDone(errorCode: Int) { if (errorCode == 0) done++ } })
        }
        until { done == 2 }
        server.stop(0)

        // the downloads' notification opens the download manager (targeted: its back leaves the vault)
        activity.handleIntent(link("action.downloads"))
        fun downloads() = (top(activity) as? VaultDownloadManagerFragment)?.downloadListAdapter
        until { downloads()?.itemCount == 2 }
        assertEquals(listOf("cat.png", "report.pdf"), (0 until 2).map { downloads()!!.getDownloadFileInfo(it)!!.name }.sorted())
        activity.onBackPressedDispatcher.onBackPressed()
        until { nav.currentDestination?.id == R.id.nav_main }
        assertEquals(R.id.nav_main, nav.currentDestination?.id)

        // the image: its thumbnail in the list, then the image viewer, which stays
        activity.handleIntent(DeepLinkProvider.forVault(activity, "vault/Images").intent)
        fun icon() = shown()?.mediaListView?.recyclerView?.run { getChildAt(0)?.let { getChildViewHolder(it) } }
            .let { (it as? MediaListAdapter.MediaIconViewHolder)?.iconView?.drawable }
        until { icon() is BitmapDrawable }
        assertTrue(icon() is BitmapDrawable && list().single().type == FileInfo.Type.IMAGE_FILE)
        click("cat.png")
        until { top(activity) is ImageViewerFragment }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(R.id.imageViewer, nav.currentDestination?.id)

        // the PDF: the PDF viewer with its app bar
        activity.handleIntent(DeepLinkProvider.forVault(activity, "vault/Documents").intent)
        until { list().any { it.name == "report.pdf" } }
        click("report.pdf")
        until { (top(activity) as? PdfViewerFragment)?.view != null }
        assertNotNull((top(activity) as PdfViewerFragment).appBar)

        // a MOVE into a nested folder: its notification's link opens that folder
        val vault = FileManager.getFor(activity, FileManager.FileSystem.VAULT)
        vault.createFolder("/Images", "Cats", null)
        vault.move(listOf(FileInfo("/Images/cat.png", FileInfo.Type.GENERIC_FILE, "cat.png", 0, null)), "/Images/Cats", false, 0, null)
        until { notifications.allNotifications.size == 3 }
        activity.handleIntent(link("Cats"))
        until { list().any { it.name == "cat.png" } }
        assertEquals("/Images/Cats", nav.currentBackStackEntry!!.arguments!!.getString("path"))
    }
}
