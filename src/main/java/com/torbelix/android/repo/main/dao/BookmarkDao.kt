/*
 * Room access to the bookmarks table and bookmarks_view: lookups translate between numeric _id and
 * id_string, and writes go either through entity upsert and update or through targeted UPDATE
 * queries that clear synced. Reads come as blocking calls or as Flows of the same queries. Row 1
 * is treated as the local root by getLocalRootIdString and is spared by wipeBookmarks. Folder
 * content is read inside a transaction.
 */
package com.torbelix.android.repo.main.dao

import androidx.room.Dao
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import androidx.room.Upsert

import com.torbelix.android.favicons.FaviconEntity
import com.torbelix.android.repo.main.models.BookmarkFolderWithContent
import com.torbelix.android.repo.main.models.BookmarkModel
import com.torbelix.android.sync.entities.BookmarkEntity
import com.torbelix.android.sync.models.Bookmark

import java.util.Date

import kotlinx.coroutines.flow.Flow

@Dao
abstract class BookmarkDao {

    @Transaction
    @Upsert
    abstract fun insertSync(entity: BookmarkEntity): Long

    /**
     * Matches the row by primary key and returns how many rows were changed, 0 when no row has
     * that key.
     */
    @Transaction
    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updateBookmark(entity: BookmarkEntity): Int

    /**
     * When no folder has this title no row comes back and the result is null; a null title matches
     * nothing, since title = NULL is never true.
     */
    @Query("SELECT COALESCE(_id, 0) FROM bookmarks WHERE is_folder = 1 AND title = :title")
    @Transaction
    abstract fun getFolderId(title: String?): Long?

    @Query("SELECT _id FROM bookmarks WHERE is_folder = 1 AND title IS NOT NULL AND title <> '' AND (parent_id = -1 OR _id = 1) ORDER BY parent_id ASC LIMIT 1")
    abstract fun getRootId(): Long?

    @Query("SELECT COALESCE(_id, :fallback) FROM bookmarks WHERE is_folder = 1 AND _id = :folderId")
    abstract fun getExistingFolderIdOrFallback(folderId: Long?, fallback: Long?): Long?

    @Query("SELECT _id FROM bookmarks WHERE id_string = :idString")
    abstract fun idStringToId(idString: String): Long?

    @Query("SELECT id_string FROM bookmarks WHERE _id = :id")
    abstract fun idToIdString(id: Long): String?

    @Query("SELECT id_string FROM bookmarks WHERE _id = 1")
    abstract fun getLocalRootIdString(): String?

    @Query("INSERT OR IGNORE INTO bookmarks(id_string, client_id_string, parent_id, is_folder, title, url, cr_time) VALUES (:idString, :idString, :parentId, 1, :name, '', :creationTime)")
    @Transaction
    abstract fun addBookmarkFolder(idString: String?, name: String?, parentId: Long, creationTime: Date): Long

    /**
     * Each targeted update sets synced = 0 so the row counts as changed; this one also replaces
     * the favicon link.
     */
    @Query("UPDATE bookmarks SET title = :title, url = :url, favicon_id = :faviconId, synced = 0 WHERE _id = :bookmarkId")
    abstract fun updateBookmark(bookmarkId: Long, title: String?, url: String?, faviconId: Long)

    @Query("UPDATE bookmarks SET title = :title, synced = 0 WHERE _id = :bookmarkId")
    abstract fun updateTitle(bookmarkId: Long, title: String)

    /**
     * Only fills a title that is still unset or equal to the url, so a typed title is kept; e.g.
     * title 'a.com' with url 'a.com' is overwritten, 'News' is not.
     */
    @Query("UPDATE bookmarks SET title = :title, synced = 0 WHERE _id = :bookmarkId AND (title IS NULL OR title = url)")
    abstract fun setInitialTitle(bookmarkId: Long, title: String)

    @Query("SELECT _id, title, url, favicon_id, parent_id, is_folder, folder_name, favicon, cr_time FROM bookmarks_view WHERE _id = :id")
    abstract fun loadBookmark(id: Long): Flow<BookmarkModel?>

    @Query("SELECT _id, title, url, favicon_id, parent_id, is_folder, folder_name, favicon, cr_time FROM bookmarks_view WHERE _id = :id")
    abstract fun getBookmark(id: Long): BookmarkModel?

    @Query("SELECT _id, title, url, favicon_id, parent_id, is_folder, folder_name, favicon, cr_time FROM bookmarks_view")
    abstract fun loadBookmarks(): Flow<List<BookmarkModel?>>

    @Query("SELECT _id, title, url, favicon_id, parent_id, is_folder, folder_name, favicon, cr_time FROM bookmarks_view")
    abstract fun getBookmarks(): List<BookmarkModel>

    @Query("SELECT * FROM bookmarks_view WHERE is_folder = 1 ORDER BY title ASC")
    abstract fun loadBookmarkFolders(): Flow<List<Bookmark?>>

    @Query("SELECT * FROM bookmarks_view WHERE is_folder = 1 ORDER BY title ASC")
    abstract fun getBookmarkFolders(): List<Bookmark>

    @Query("SELECT _id, title, url, favicon_id, parent_id, is_folder, folder_name, favicon, cr_time FROM bookmarks_view WHERE is_folder = 1 AND _id = :folderId")
    @Transaction
    abstract fun loadFolderContent(folderId: Long?): Flow<BookmarkFolderWithContent>

    @Query("SELECT _id, title, url, favicon_id, parent_id, is_folder, folder_name, favicon, cr_time FROM bookmarks_view WHERE is_folder = 1 AND _id = :folderId")
    @Transaction
    abstract fun getFolderContent(folderId: Long?): BookmarkFolderWithContent?

    @Query("DELETE FROM bookmarks WHERE NOT (_id  = :rootId OR parent_id = :rootId)")
    abstract suspend fun deleteAllBookmarks(rootId: Long?)

    /**
     * Removes every row except _id 1, unlike deleteAllBookmarks, which also keeps the direct
     * children of the given root; with a null rootId there, NOT(NULL) is not true and nothing is
     * deleted.
     */
    @Query("DELETE FROM bookmarks WHERE _id <> 1")
    abstract suspend fun wipeBookmarks()

    @Query("SELECT * FROM bookmarks WHERE _id = :folderId")
    abstract fun getBookmarkFolder(folderId: Long): BookmarkEntity?

    @Query("DELETE FROM bookmarks WHERE _id = :bookmarkId")
    abstract suspend fun deleteBookmark(bookmarkId: Long)

    /**
     * Picks favicons with no cached file whose last_update is newer than updateTimeLimit, plus
     * rows never created or updated, where both cr_time and last_update are 0.
     */
    @Query("SELECT * FROM favicons WHERE (file_name = '' AND last_update > :updateTimeLimit) OR (cr_time = 0 AND last_update = 0)")
    abstract fun getUncachedFavicons(updateTimeLimit: Long): List<FaviconEntity>
}
