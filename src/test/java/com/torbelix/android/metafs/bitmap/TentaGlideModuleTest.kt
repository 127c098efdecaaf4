/*
 * Starts the full app through MainActivity, then loads two image models with Glide and expects
 * nothing logged under the "Glide" tag. A local HTTP server serves a generated 8×8 PNG for the
 * RemoteImageModel. The decoded bitmap is then saved as a tab shot by SaveBitmapTask and read back
 * through TabshotModel. Each load is submitted as a future, and the main looper is idled until it
 * is done.
 */
package com.torbelix.android.metafs.bitmap

import android.content.Intent
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.sun.net.httpserver.HttpServer
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import com.torbelix.android.activities.MainActivity
import com.torbelix.android.idleMainLooperUntil
import com.torbelix.android.metafs.util.SaveBitmapTask
import com.torbelix.android.repo.entities.zone.TabSpec
import com.torbelix.android.utils.TentaUtils
import com.torbelix.fs.ShadowMetaFileSystem
import com.torbelix.fs.ShadowMetaVirtualFile
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import javax.imageio.ImageIO
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * Images: after the app's start, Glide loads the app's image models through the loaders the app's Glide
 * module registers: an engine icon (RemoteImageModel) from this machine, and a tab's shot stored through MetaFS as
 * the browser stores it (TabshotModel, as the switcher loads it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.torbelix.fs", "com.torbelix.android.metafs.bitmap"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class, ShadowMetaFileSystem::class, ShadowMetaVirtualFile::class]
)
class TentaGlideModuleTest {

    @Test
    fun remoteIconAndStoredTabShotLoadWithNoGlideErrors() {
        // ImageIO writes an 8×8 all-black RGB image as PNG bytes, so the icon needs no file on
        // disk.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
            .toByteArray()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/icon.png") { exchange ->
                exchange.sendResponseHeaders(200, png.size.toLong())
                exchange.responseBody.use { it.write(png) }
            }
            start()
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Waits until navigation has a destination, so the app start has finished before Glide is
        // used.
        idleMainLooperUntil { activity.navController?.currentDestination != null }
        // Idles the main looper until the future completes. Calling get() first would block the
        // looper that has to deliver the result.
        val load = { model: Any ->
            val future = Glide.with(activity).asBitmap().load(model).submit()
            idleMainLooperUntil { future.isDone }
            future.get()
        }

        val icon: Bitmap = load(RemoteImageModel("http://127.0.0.1:${server.address.port}/icon.png"))
        // The server stops right after the icon loads, so the later tab-shot load cannot reach it.
        server.stop(0)

        // A tab with no previous shot, so the saved shot is its first.
        val tab = object : TabSpec {
            override val id = 7L
            override val zoneId = 1L
            override val url = "https://example.com/"
            override val tabshot: String? = null
            override val faviconId = 0L
        }
        var saved = false
        SaveBitmapTask.forTabshot(activity, tab, object : SaveBitmapTask.BitmapSaverListener {
            override fun onBitmapSaved(data: TabSpec?) { saved = true }
        }, icon).run()
        idleMainLooperUntil { saved }
        // the tabs repository gets the shot's next version, the path the switcher loads
        load(TabshotModel.from(TentaUtils.getMetaFsImageFullPath("newtab_7") + "-1"))

        // Comparing against an empty list puts every Glide log line, with its type, into the
        // failure message.
        assertEquals(emptyList<String>(), ShadowLog.getLogsForTag("Glide").map { "${it.type}: ${it.msg}" })
    }
}
