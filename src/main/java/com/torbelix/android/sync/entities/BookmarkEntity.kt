package com.torbelix.android.sync.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.torbelix.android.repo.main.entities.ATentaData
import java.util.Date
import java.util.UUID

/**
 * A bookmark or bookmark folder, synced with the zone's sync profile.
 */
@Entity(tableName = "bookmarks", inheritSuperIndices = true)
open class BookmarkEntity(
    id: Long,
    state: Byte,
    creationTime: Date,
    @ColumnInfo(name = "parent_id", defaultValue = "0") var parentId: Long,
    @ColumnInfo(name = "is_folder", defaultValue = "0") var isFolder: Boolean,
    @ColumnInfo(name = "url") var url: String?,
    @ColumnInfo(name = "title") var title: String?,
    @ColumnInfo(name = "favicon_id", defaultValue = "0") var faviconId: Long,
    @ColumnInfo(name = "id_string") var idString: String,
    @ColumnInfo(name = "client_id_string") var clientIdString: String?,
    @ColumnInfo(name = "synced", defaultValue = "0") var isSynced: Boolean
) : ATentaData(id, state, creationTime), ISyncy {

    override fun toString(): String =
        "BookmarkEntity[$id] ${if (isFolder) "folder" else url} '$title' in $parentId ($idString), synced $isSynced"

    companion object {
        /**
         * A new bookmark made on this device under parentId: active, created now, not yet synced,
         * with a fresh sync id that is also its client id.
         */
        fun createLocalBookmark(parentId: Long, url: String?, title: String?, faviconId: Long): BookmarkEntity {
            val idString = UUID.randomUUID().toString()
            return BookmarkEntity(0, 1, Date(), parentId, false, url, title, faviconId, idString, idString, false)
        }
    }
}
