/*
 * Reads bookmarks through a Room view that adds the parent's sync id and the favicon's URL and
 * file name. Left outer joins keep bookmarks that have no parent row or no favicon row, with those
 * columns null.
 */
package com.torbelix.android.sync.models

import androidx.room.ColumnInfo
import androidx.room.DatabaseView
import com.torbelix.android.sync.entities.BookmarkEntity
import java.util.Date

/**
 * A bookmark as sync sees it: with its parent's sync id and its favicon.
 */
@DatabaseView(
    viewName = "sync_bookmarks_view",
    value = "SELECT B._id, B.active, B.cr_time, B.title, B.url, B.favicon_id, B.parent_id, B.is_folder, B.synced, B.id_string, B.client_id_string, BF.id_string as parent_id_string, F.icon_url as favicon_url, F.file_name as favicon_filename FROM bookmarks B LEFT OUTER JOIN bookmarks BF ON(B.parent_id = BF._id) LEFT OUTER JOIN favicons F ON(B.favicon_id = F._id)"
)
/**
 * Passes the bookmark columns to BookmarkEntity unchanged; the three extra fields come from the
 * view's aliased columns.
 */
class SyncingBookmark(
    id: Long,
    state: Byte,
    creationTime: Date,
    parentId: Long,
    isFolder: Boolean,
    url: String?,
    title: String?,
    faviconId: Long,
    idString: String,
    clientIdString: String?,
    isSynced: Boolean,
    @ColumnInfo(name = "favicon_url") var faviconUrl: String?,
    @ColumnInfo(name = "favicon_filename") var faviconFilename: String?,
    @ColumnInfo(name = "parent_id_string") var parentIdString: String?
) : BookmarkEntity(id, state, creationTime, parentId, isFolder, url, title, faviconId, idString, clientIdString, isSynced) {

    /**
     * The parent's sync id is null when no bookmark row has this parent_id.
     */
    override fun toString(): String = super.toString() + " parent $parentIdString"
}
