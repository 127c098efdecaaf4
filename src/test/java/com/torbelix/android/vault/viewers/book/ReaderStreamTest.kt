/*
 * Writes a small book into the vault through MetaFsService, then opens it twice with ReaderStream
 * to check that bookmarks and the last-read location stored by the first stream are read back by a
 * second one. Once closed, the first stream is expected to return -1 from read and null bookmarks.
 */
package com.torbelix.android.vault.viewers.book

import com.torbelix.android.fragments.vault.viewers.utils.SpineItem
import com.torbelix.android.metafs.MetaFsService
import com.torbelix.android.metafs.MetaFsServiceRule
import com.torbelix.android.metafs.MetaFsTestApp
import com.torbelix.android.metafs.callback.MetaFsWriteCallback
import com.torbelix.fs.ShadowMetaFileSystem
import com.torbelix.fs.ShadowMetaVirtualFile
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The book viewer's bookmarks and last-read page are kept with the book in the vault and come back when it is opened again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MetaFsTestApp::class, instrumentedPackages = ["com.torbelix.fs"],
    shadows = [ShadowMetaFileSystem::class, ShadowMetaVirtualFile::class])
class ReaderStreamTest {

    @get:Rule val fs = MetaFsServiceRule()

    @Test
    fun bookmarksAndLastPageComeBackWithTheBook() {
        MetaFsService.with(fs.app, fs.app.manager.vaultHelper).writeFile("/book.epub", true, object : MetaFsWriteCallback {
            override fun getData(): ByteArray = "PK-book".toByteArray()
            override fun onDone(errorCode: Int) {}
        })
        // deliver runs the queued write to completion before the vault is opened and the book
        // read.
        fs.deliver()
        val vault = fs.app.manager.vaultHelper.open(fs.app)!!
        val marks = listOf(SpineItem("Chapter 1", "epubcfi(/6/2)"), SpineItem("Chapter 3", "epubcfi(/6/8)"))

        val first = ReaderStream(vault, "/book.epub")
        // Bookmarks go in as one JSON array string built from each SpineItem's toJSON and come
        // back through SpineItem.parse item by item, so the comparison also checks that SpineItem
        // survives the round trip.
        first.bookmark(JSONArray(marks.map { it.toJSON() }).toString())
        first.markLastRead("file:///android_asset/book/index.html#epubcfi(/6/8)")
        first.close()
        // -1 is the end-of-stream value, here expected because the stream is closed.
        assertEquals(-1, first.read(ByteArray(4), 0, 4))
        assertNull(first.getBookmarks())

        val again = ReaderStream(vault, "/book.epub")
        val json = JSONArray(again.getBookmarks())
        assertEquals(marks, (0 until json.length()).map { SpineItem.parse(json.getJSONObject(it)) })
        // The whole URL, fragment included, is expected back unchanged.
        assertEquals("file:///android_asset/book/index.html#epubcfi(/6/8)", again.lastRead)
        again.close()
    }
}
