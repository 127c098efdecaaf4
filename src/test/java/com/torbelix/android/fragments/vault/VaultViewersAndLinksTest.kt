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
import android.view.View
import android.widget.TextView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.sun.net.httpserver.HttpServer
import com.torbelix.android.R
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import com.torbelix.android.fragments.main.cm.FILE_PERMISSION_MANIFEST
import com.torbelix.android.fragments.main.mainActivityOnMainGraph
import com.torbelix.android.fragments.main.top
import com.torbelix.android.fragments.vault.downloads.VaultDownloadManagerFragment
import com.torbelix.android.fragments.vault.viewers.audiovideo.ExoViewerFragment
import com.torbelix.android.fragments.vault.viewers.image.ImageViewFragment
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
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import javax.imageio.ImageIO
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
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
 * From the start (behind the licence gate), a PNG, a WAV and a PDF downloaded into the vault's (nested) folders
 * by the MetaFS service from a server on this machine. The downloads' notification opens the download manager listing
 * them, and its back leaves the vault; the image shows its thumbnail in the list and opens in the image viewer, which
 * keeps it and shows it decoded; the WAV's player gets ready (its 2 s shown); the PDF opens in the PDF viewer with its app bar; a MOVE
 * into a nested folder notifies a link that opens that folder; a folder deleted once its snack goes stays gone.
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
        val wav = ByteArrayOutputStream().also { AudioSystem.write(AudioInputStream(ByteArrayInputStream(ByteArray(32000)),
            AudioFormat(8000f, 16, 1, true, false), 16000), AudioFileFormat.Type.WAVE, it) }
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val body = mapOf("png" to png, "wav" to wav)[exchange.requestURI.path.substringAfterLast('.')]?.toByteArray()
                    ?: "%PDF-1.4\n%%EOF\n".toByteArray()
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
        listOf("/Trips/Italy/cat.png", "/Trips/Rome/tone.wav", "/Documents/report.pdf").forEach {
            MetaFsService.with(activity, retrieveMetaFsManager(activity).vaultHelper).download(
                "http://127.0.0.1:${server.address.port}$it", it, false, 1L, null, null,
                object : MetaFsCallback { override fun onDone(errorCode: Int) { if (errorCode == 0) done++ } })
        }
        until { done == 3 }
        server.stop(0)

        // the downloads' notification opens the download manager (targeted: its back leaves the vault)
        activity.handleIntent(link("action.downloads"))
        fun downloads() = (top(activity) as? VaultDownloadManagerFragment)?.downloadListAdapter
        until { downloads()?.itemCount == 3 }
        assertEquals(listOf("cat.png", "report.pdf", "tone.wav"), (0 until 3).map { downloads()!!.getDownloadFileInfo(it)!!.name }.sorted())
        activity.onBackPressedDispatcher.onBackPressed()
        until { nav.currentDestination?.id == R.id.nav_main }
        assertEquals(R.id.nav_main, nav.currentDestination?.id)

        // the image: its thumbnail in the list, then the image viewer, which stays and shows it decoded
        activity.handleIntent(DeepLinkProvider.forVault(activity, "vault/Trips/Italy").intent)
        fun icon() = shown()?.mediaListView?.recyclerView?.run { getChildAt(0)?.let { getChildViewHolder(it) } }
            .let { (it as? MediaListAdapter.MediaIconViewHolder)?.iconView?.drawable }
        until { icon() is BitmapDrawable }
        assertTrue(icon() is BitmapDrawable && list().single().type == FileInfo.Type.IMAGE_FILE)
        click("cat.png")
        until { top(activity) is ImageViewerFragment }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(R.id.imageViewer, nav.currentDestination?.id)
        fun decoded() = (top(activity) as ImageViewerFragment).childFragmentManager.fragments
            .any { (it as? ImageViewFragment)?.vaultImageView?.drawable is BitmapDrawable }
        until { decoded() }
        assertTrue(decoded())

        // the WAV: the audio player gets READY (paused by its button: this host plays the 2 s at once), its 2 s shown
        activity.handleIntent(DeepLinkProvider.forVault(activity, "vault/Trips/Rome").intent)
        until { list().any { it.name == "tone.wav" } }
        click("tone.wav")
        fun player() = (top(activity) as? ExoViewerFragment)
            ?.let { ExoViewerFragment::class.java.getDeclaredField("player").apply { isAccessible = true }.get(it) as ExoPlayer? }
        until { player() != null }
        top(activity)!!.requireView().findViewById<View>(R.id.exo_play_pause)!!.performClick()
        until { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); player()!!.playbackState == Player.STATE_READY }
        assertEquals(Player.STATE_READY, player()!!.playbackState)
        assertEquals("00:02", top(activity)!!.requireView().findViewById<TextView>(R.id.exo_duration)!!.text.toString())

        // the PDF: the PDF viewer with its app bar
        activity.handleIntent(DeepLinkProvider.forVault(activity, "vault/Documents").intent)
        until { list().any { it.name == "report.pdf" } }
        click("report.pdf")
        until { (top(activity) as? PdfViewerFragment)?.view != null }
        assertNotNull((top(activity) as PdfViewerFragment).appBar)

        // a MOVE into a nested folder: its notification's link opens that folder
        val vault = FileManager.getFor(activity, FileManager.FileSystem.VAULT)
        vault.createFolder("/Trips/Italy", "Cats", null)
        vault.move(listOf(FileInfo("/Trips/Italy/cat.png", FileInfo.Type.GENERIC_FILE, "cat.png", 0, null)), "/Trips/Italy/Cats", false, 0, null)
        until { runCatching { link("Cats") }.isSuccess }
        activity.handleIntent(link("Cats"))
        until { list().any { it.name == "cat.png" } }
        assertEquals("/Trips/Italy/Cats", nav.currentBackStackEntry!!.arguments!!.getString("path"))

        // a folder deleted, its undo snack left to time out: gone from the list, the snack tells of the delete done
        activity.handleIntent(DeepLinkProvider.forVault(activity, "vault/Trips").intent)
        until { list().any { it.name == "Rome" } }
        shown()!!.mediaListView!!.itemLongClicked(0, list().first { it.name == "Rome" })
        shadowOf(activity).clickMenuItem(R.id.action_delete)
        fun snack() = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.takeIf { it.isShown }
        until { snack() != null }
        val undo = snack()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        until { snack().let { it != null && it !== undo } }
        assertEquals("Mv delete result 1", snack()!!.text.toString())
        assertEquals(listOf("Italy"), list().map { it.name })
    }
}
