/*
 * Builds a two-entry EPUB in the cache folder, encrypts it into the vault root, then opens the
 * vault from the main graph and clicks the book so the book viewer shows. The reader's title and
 * URL show what it loaded: first the viewer's own page under the asset book folder, then a chapter
 * fetched from the book by a URL at that folder, then a META-INF file the book does not contain.
 * Every wait goes through one helper that hands queued MetaFS work to the service before testing
 * its condition, so work started by the encrypt, the listing and the viewer can run between
 * checks.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.vault.viewers.book

import com.torbelix.android.R
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.fragments.main.cm.FILE_PERMISSION_MANIFEST
import com.torbelix.android.fragments.main.mainActivityOnMainGraph
import com.torbelix.android.fragments.main.top
import com.torbelix.android.fragments.vault.VaultMainFragment
import com.torbelix.android.idleMainLooperUntil
import com.torbelix.android.metafs.MetaFsService
import com.torbelix.android.metafs.deliverMetaFsIntent
import com.torbelix.android.vault.filemanager.FileManager
import com.torbelix.android.vault.filemanager.LocalFileManager
import com.torbelix.fs.ShadowMetaFileSystem
import com.torbelix.fs.ShadowMetaVirtualFile
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * An EPUB in the vault opens in the book viewer, whose reader loads its page from assets/book through the
 * viewer's resource client (the engine stand-in runs no script), and the book's entries at the page's folder, as the
 * page's script asks for them; a file in neither is left to the engine. The book package is instrumented only to
 * give this class a sandbox of its own (one app start per sandbox).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.torbelix.fs", "com.torbelix.android.fragments.vault.viewers.book"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class, ShadowMetaFileSystem::class, ShadowMetaVirtualFile::class]
)
class BookViewerLoadTest {

    @Test
    fun theReaderLoadsItsPageAndTheBooksEntriesThroughItsResourceClient() {
        val activity = mainActivityOnMainGraph()
        shadowOf(activity.application).grantPermissions(*FILE_PERMISSION_MANIFEST)
        val metaFs = Robolectric.buildService(MetaFsService::class.java).create()
        // Each turn first delivers the service's pending intent and only then tests the condition,
        // so a wait that needs MetaFS work can still finish.
        fun until(done: () -> Boolean) = idleMainLooperUntil { deliverMetaFsIntent(activity, metaFs); done() }

        val epub = File(activity.cacheDir, "tale.epub")
        // The archive holds only container.xml and one chapter, and no display-options entry is
        // written, which the last load depends on.
        ZipOutputStream(epub.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("META-INF/container.xml"))
            zip.write("<container><rootfiles><rootfile full-path=\"OEBPS/content.opf\"/></rootfiles></container>".toByteArray())
            zip.putNextEntry(ZipEntry("OEBPS/ch1.xhtml"))
            zip.write("<html><head><title>Chapter one</title></head><body><p>Once.</p></body></html>".toByteArray())
        }
        var stored = false
        // Encrypting into / puts tale.epub at the vault root, the folder listed when the vault
        // opens below. The stored flag is set only on success, so a failed encrypt never satisfies
        // the wait that follows.
        LocalFileManager(activity).encrypt(listOf(LocalFileManager.createFileInfo(epub)), "/", object : FileManager.Callback<Long> {
            override fun onSuccess(result: Long?) { stored = true }
            override fun onFailure() {}
        })
        until { stored }

        val nav = activity.navController!!
        nav.navigate(MainNavigationDirections.actionGlobalToVault())
        fun vault() = (top(activity) as? VaultMainFragment)?.takeIf { it.view != null }
        // The list fills asynchronously, so the click has to wait until the entry appears.
        until { vault()?.mediaListView?.fileInfoList?.any { it.name == "tale.epub" } == true }
        vault()!!.mediaListView!!.itemClicked(0, vault()!!.mediaListView!!.fileInfoList!!.first { it.name == "tale.epub" })
        fun reader() = (top(activity) as? BookViewerFragment)?.bookReader
        // The viewer's page reports the title Book once it has loaded, so this wait separates
        // opening the viewer from loading its page.
        until { reader()?.title == "Book" }
        assertEquals(R.id.bookViewer, nav.currentDestination?.id)
        assertEquals("file:///android_asset/book/index.html", reader()!!.url)
        assertNotNull((top(activity) as BookViewerFragment).searchView)

        val book = "file:///android_asset/book/"
        // A URL under the asset book folder that names an entry of the book is answered from the
        // EPUB, so the chapter's title element, Chapter one, becomes the reader's title.
        reader()!!.loadUrl(book + "OEBPS/ch1.xhtml")
        until { reader()!!.title == "Chapter one" }
        assertEquals("Chapter one", reader()!!.title)
        reader()!!.loadUrl(book + "META-INF/com.apple.ibooks.display-options.xml")
        // The wait needs both the new URL and a title other than the chapter's, so it cannot pass
        // while the chapter is still being shown.
        until { reader()!!.url.endsWith("display-options.xml") && reader()!!.title != "Chapter one" }
        assertEquals(book + "META-INF/com.apple.ibooks.display-options.xml", reader()!!.url)
    }
}
