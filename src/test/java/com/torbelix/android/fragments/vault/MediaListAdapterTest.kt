/*
 * Tests MediaListAdapter's ordering through its edit batch: beginEdit, then replaceAll or remove,
 * then commit, after which the rows are read by position. Sorting by type groups rows under
 * headers with folders first. Sorting by size puts folders first and adds no headers.
 */
package com.torbelix.android.fragments.vault

import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.fragments.vault.MediaListAdapter.SortBy
import com.torbelix.android.fragments.vault.MediaListAdapter.SortDirection
import com.torbelix.android.fragments.vault.MediaListAdapter.ViewAs
import com.torbelix.android.vault.fileinfo.FileInfo
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The vault list's order and sections, as the vault screens fill it. */
@RunWith(RobolectricTestRunner::class)
class MediaListAdapterTest {

    private val noClicks = object : MediaListAdapter.MediaListClickListener {
        override fun itemClicked(position: Int, item: FileInfo) {}
        override fun itemLongClicked(position: Int, item: FileInfo) = false
    }

    /**
     * The path is "/" plus the name, the size defaults to 1 and the date is now, so only name,
     * type and size differ between files.
     */
    private fun file(name: String, type: FileInfo.Type, size: Long = 1) = FileInfo("/$name", type, name, size, Date())

    /**
     * Both trailing arguments are null; the options set the list view, the sort key and its
     * direction.
     */
    private fun adapter(sortBy: SortBy, direction: SortDirection) = MediaListAdapter(
        ApplicationProvider.getApplicationContext(), noClicks, MediaListViewOptions(ViewAs.LIST, sortBy, direction), null, null)

    /** The rows in list order, a section's header as "#". */
    private fun rows(adapter: MediaListAdapter) = (0 until adapter.itemCount).map { adapter.getRegularItem(it)?.name ?: "#" }

    @Test
    fun byTypeFilesStandUnderTheirKindAfterTheFoldersAndAnEmptiedSectionGoes() {
        val song = file("song.mp3", FileInfo.Type.AUDIO_FILE)
        val list = adapter(SortBy.TYPE, SortDirection.ASCENDING)
        list.beginEdit().replaceAll(mutableListOf(song, file("b.jpg", FileInfo.Type.IMAGE_FILE),
            file("Docs", FileInfo.Type.STANDARD_FOLDER), file("a.jpg", FileInfo.Type.IMAGE_FILE))).commit()
        // Input order song, b.jpg, Docs, a.jpg becomes Docs under its header, then the two images
        // by name, then the audio file under a third header.
        assertEquals(listOf("#", "Docs", "#", "a.jpg", "b.jpg", "#", "song.mp3"), rows(list))

        list.beginEdit().remove(song).commit()
        // Removing the only audio file also drops its header.
        assertEquals(listOf("#", "Docs", "#", "a.jpg", "b.jpg"), rows(list))
    }

    @Test
    fun bySizeDescendingFoldersStayFirstWithNoSections() {
        val list = adapter(SortBy.SIZE, SortDirection.DESCENDING)
        list.beginEdit().replaceAll(mutableListOf(file("small.txt", FileInfo.Type.GENERIC_FILE, 10),
            file("big.mp4", FileInfo.Type.VIDEO_FILE, 5000), file("Docs", FileInfo.Type.STANDARD_FOLDER, 0))).commit()
        // Docs has size 0 yet stays first; the files then run from 5000 down to 10.
        assertEquals(listOf("Docs", "big.mp4", "small.txt"), rows(list))
    }
}
