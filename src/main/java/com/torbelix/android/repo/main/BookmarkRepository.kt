/*
 * Wraps BookmarkDao for bookmark and folder reads and writes, and implements
 * BookmarkSyncRepository. The suspend methods move their DAO work onto the injected IO dispatcher,
 * while the plain methods call the DAO on whatever thread calls them. Folder lookups turn ids that
 * are not positive, or that do not exist, into the root id read from the DAO. The mobile bookmarks
 * folder id is kept in DataManager store 1 rather than in the DAO.
 */
package com.torbelix.android.repo.main

import com.torbelix.android.data.DataManager
import com.torbelix.android.favicons.FaviconEntity
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.IoDispatcher
import com.torbelix.android.repo.main.dao.BookmarkDao
import com.torbelix.android.repo.main.models.BookmarkFolderWithContent
import com.torbelix.android.repo.main.models.BookmarkModel
import com.torbelix.android.sync.entities.BookmarkEntity
import com.torbelix.android.sync.models.Bookmark
import com.torbelix.android.sync.repo.BookmarkSyncRepository
import java.util.Date
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

@Singleton
class BookmarkRepository @Inject constructor(
    val dao: BookmarkDao,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : BookmarkSyncRepository {
    companion object {
        /**
         * The key under which the mobile bookmarks folder id is read and written; renaming it
         * makes any value stored earlier unreachable.
         */
        private const val CACHED_MOBILE_BOOKMARKS_FOLDER_ID_KEY = "Tenta.Mobile.Bookmarks.Folder.Id"
    }

    suspend fun deleteAllBookmarks() {
        withContext(ioDispatcher) {
            val rootId = dao.getRootId()
            // Root id 1 is the default root, so everything can be wiped
            if (rootId == 1L) {
                dao.wipeBookmarks()
            } else {
                // Any other root id goes to the DAO, so the delete is scoped by that root instead
                // of wiping.
                dao.deleteAllBookmarks(rootId)
            }
        }
    }

    suspend fun deleteBookmark(bookmarkId: Long) {
        withContext(ioDispatcher) {
            dao.deleteBookmark(bookmarkId)
        }
    }

    fun getBookmark(id: Long): BookmarkModel? {
        return dao.getBookmark(id)
    }

    fun getFolderContent(folderId: Long): BookmarkFolderWithContent? {
        val rootId = dao.getRootId()
        // Ids of 0 or below fall back to the root, so getFolderContent(0) or getFolderContent(-1)
        // both read the root folder.
        return dao.getFolderContent(if (folderId > 0) folderId else rootId)
    }

    override fun getMobileBookmarksFolderId(): Long {
        // Reads the cached id from DataManager store 1, passing "1" as the default to getLong.
        return DataManager.of(1, AppVM.app).getLong(CACHED_MOBILE_BOOKMARKS_FOLDER_ID_KEY, "1")
    }

    fun getRootId(): Long? {
        return dao.getRootId()
    }

    override fun getUncachedFavicons(): List<FaviconEntity> {
        // The cutoff is ten minutes before now: 10 * 60 * 1000 = 600000 ms, so with a clock of
        // 1000000 the DAO gets 400000.
        val ttl = System.currentTimeMillis() - (10 * 60 * 1000)
        return dao.getUncachedFavicons(ttl)
    }

    override fun idStringToId(idString: String): Long? {
        return dao.idStringToId(idString)
    }

    suspend fun insertBookmark(bookmark: Bookmark): Long {
        return withContext(ioDispatcher) {
            // Only the parent id, url, title and favicon id are copied from the model into a new
            // local entity; the Long from insertSync is returned.
            val insertBookmark = BookmarkEntity.createLocalBookmark(bookmark.parentId, bookmark.url, bookmark.title, bookmark.faviconId)
            dao.insertSync(insertBookmark)
        }
    }

    suspend fun insertBookmarkFolder(folderName: String, parentId: Long): Long {
        return withContext(ioDispatcher) {
            // Each folder gets a fresh random UUID string and the current time.
            dao.addBookmarkFolder(UUID.randomUUID().toString(), folderName, parentId, Date())
        }
    }

    fun loadFolderContent(folderId: Long): Flow<BookmarkFolderWithContent> {
        val rootId = dao.getRootId()
        // Make sure we're always using a real folder
        return dao.loadFolderContent(dao.getExistingFolderIdOrFallback(folderId, rootId))
    }

    fun setInitialTitle(bookmarkId: Long, title: String) {
        dao.setInitialTitle(bookmarkId, title)
    }

    override fun setMobileBookmarksFolderId(value: Long) {
        DataManager.of(1, AppVM.app).setValue(CACHED_MOBILE_BOOKMARKS_FOLDER_ID_KEY, value)
    }

    suspend fun updateBookmark(bookmarkModel: BookmarkModel) {
        withContext(ioDispatcher) {
            dao.updateBookmark(bookmarkModel.id, bookmarkModel.title, bookmarkModel.url, bookmarkModel.faviconId)
        }
    }

    fun updateTitle(bookmarkId: Long, title: String) {
        dao.updateTitle(bookmarkId, title)
    }
}
