/*
 * Reads bookmarks and folders through a Room view that adds each row's parent folder title and
 * favicon file. The result is Parcelable, so it can travel in a Bundle or Intent.
 */
package com.torbelix.android.repo.main.models

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.DatabaseView
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * A bookmark or folder with its folder's title and its favicon file, as the bookmark screens show it.
 */
@Parcelize
@DatabaseView(
    "SELECT B._id, B.title, B.url, B.favicon_id, B.parent_id, B.is_folder, BF.title as folder_name, F.file_name as favicon, B.active, B.cr_time FROM bookmarks B LEFT OUTER JOIN bookmarks BF ON(B.parent_id = BF._id) LEFT OUTER JOIN favicons F ON(B.favicon_id = F._id) GROUP BY B._id",
    viewName = "bookmarks_view"
)
/**
 * The self-join on parent_id gives folderName, which is null when no bookmarks row has that _id.
 * GROUP BY B._id keeps one row per bookmark. Only title and url are mutable.
 */
class BookmarkModel(
    @ColumnInfo(name = "_id") val id: Long,
    @ColumnInfo(name = "parent_id") val parentId: Long,
    @ColumnInfo(name = "is_folder") val isFolder: Boolean,
    @ColumnInfo(name = "title") var title: String,
    @ColumnInfo(name = "url") var url: String,
    @ColumnInfo(name = "favicon_id") val faviconId: Long,
    @ColumnInfo(name = "folder_name") val folderName: String?,
    @ColumnInfo(name = "favicon") val favicon: String?,
    @ColumnInfo(name = "cr_time") val creationTime: Date
) : Parcelable {
    /**
     * A folder shows the word folder where other items show their url, e.g. BookmarkModel[7]
     * folder 'Work' in 0.
     */
    override fun toString(): String = "BookmarkModel[$id] ${if (isFolder) "folder" else url} '$title' in $parentId"
}
