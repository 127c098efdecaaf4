/*
 * Connects BookmarkViewModel to a BookmarkRepository over in-memory Room databases. The test
 * creates a root folder straight in the repository and saves a new bookmark through the view
 * model. It then renames that bookmark through the view model and reads the folder back. Before
 * each read the main looper is idled, so work that the view model's calls queued there has run.
 */
package com.torbelix.android.fragments.main.bookmark

import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.torbelix.android.analytics.AnalyticsManager
import com.torbelix.android.repo.main.BookmarkRepository
import com.torbelix.android.repo.main.BookmarkViewModel
import com.torbelix.android.repo.main.MainDatabase
import com.torbelix.android.repo.main.models.BookmarkModel
import com.torbelix.android.repo.props.GlobalPropsRepository
import com.torbelix.android.repo.props.PropsDatabase
import java.lang.reflect.Proxy
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Bookmarks: the editor's save adds a new bookmark (id 0) to its folder and updates an existing one in place. */
@RunWith(RobolectricTestRunner::class)
class BookmarkEditorSaveTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Each test instance gets its own empty in-memory database, closed again in tearDown.
     */
    private val main = Room.inMemoryDatabaseBuilder(context, MainDatabase::class.java).allowMainThreadQueries().build()
    private val props = Room.inMemoryDatabaseBuilder(context, PropsDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun tearDown() {
        main.close()
        props.close()
    }

    @Test
    fun newBookmarkIsAddedThenEdited() {
        // Unconfined runs repository work inline on the calling thread.
        val repository = BookmarkRepository(main.bookmarkDao(), Dispatchers.Unconfined)
        // A proxy that returns null for every analytics call.
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsManager::class.java)) { _, _, _ -> null } as AnalyticsManager
        val vm = BookmarkViewModel(repository, GlobalPropsRepository(props.global()), analytics, SavedStateHandle())
        // The returned id is that of the new folder created with parent -1. The view model's
        // rootId must resolve to this same folder.
        val root = runBlocking { repository.insertBookmarkFolder("Bookmarks", -1L) }
        assertEquals(root, vm.rootId)

        // Id 0 marks the model as not yet stored, so insertBookmark adds it as a new row.
        val fresh = BookmarkModel(0L, root, false, "", "", 0L, null, null, Date())
        fresh.title = "Example"
        fresh.url = "https://example.com/"
        vm.insertBookmark(fresh)
        // Lets anything insertBookmark queued on the main looper finish before the repository is
        // queried.
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails unless the folder holds exactly one entry; the stored copy carries its
        // real id for the update below.
        val saved = repository.getFolderContent(root)!!.content.single()
        assertEquals("Example", saved.title)
        saved.title = "Renamed"
        // Same id as the stored row, so this is an update and not an insert.
        vm.updateBookmark(saved)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Renamed", vm.getBookmark(saved.id)!!.title)
        // The count stays at 1, proving the edit changed the row in place instead of adding a
        // second one.
        assertEquals(1, repository.getFolderContent(root)!!.content.size)
    }
}
