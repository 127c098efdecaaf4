/*
 * Maps each row of the changemap view to one bookmark change. Room fills the server copy from the
 * se_ columns and the bookmark from the b_ columns, and the IChanges members just read them. The
 * view unions local bookmarks, each with a matching server item or none, with server items of the
 * bookmark datatype that have no local bookmark. The rows come out ordered by state, so -1 rows
 * come first, then 0, then 1. For example, a bookmark that has no server item gets -1, and a
 * server item with no bookmark gets 1.
 */
package com.torbelix.android.sync.models

import androidx.room.ColumnInfo
import androidx.room.DatabaseView
import androidx.room.Embedded
import com.torbelix.android.sync.entities.SyncEncryptedEntity
import com.torbelix.android.sync.repo.SyncDataTypes

/**
 * A bookmark joined with its server copy (rows of sync_bookmark_changemap, written by the
 * migrations): state -1 has no server copy yet, 1 is deleted on either side, 0 is on both.
 */
@DatabaseView(
    viewName = "sync_bookmark_changemap",
    value = "SELECT (CASE WHEN B._id IS NULL OR SE.deleted THEN 1 WHEN SE._id IS NULL THEN -1 ELSE 0 END) AS state, " +
        "P.synced as parent_synced, " +
        "B._id AS b__id, B.active AS b_active, B.cr_time AS b_cr_time, B.is_folder AS b_is_folder, B.url AS b_url, B.title AS b_title, B.favicon_id AS b_favicon_id, B.id_string AS b_id_string, B.favicon_url AS b_favicon_url, B.favicon_filename AS b_favicon_filename, B.parent_id_string AS b_parent_id_string, B.parent_id AS b_parent_id, B.client_id_string AS b_client_id_string, B.synced AS b_synced, " +
        "SE._id AS se__id, SE.sp_id AS se_sp_id, SE.id_string AS se_id_string, SE.client_id_string AS se_client_id_string, SE.datatype_id AS se_datatype_id, SE.data AS se_data, SE.deleted AS se_deleted, SE.version AS se_version, SE.update_time AS se_update_time FROM sync_bookmarks_view B " +
        "LEFT OUTER JOIN bookmarks P ON(B.parent_id = P._id) " +
        "LEFT OUTER JOIN sync_entities SE ON(B.id_string = SE.id_string OR SE._id IS NULL) " +
        "UNION ALL " +
        "SELECT (CASE WHEN B._id IS NULL OR SE.deleted THEN 1 WHEN SE._id IS NULL THEN -1 ELSE 0 END) AS state, " +
        "P.synced as parent_synced, " +
        "B._id AS b__id, B.active AS b_active, B.cr_time AS b_cr_time, B.is_folder AS b_is_folder, B.url AS b_url, B.title AS b_title, B.favicon_id AS b_favicon_id, B.id_string AS b_id_string, B.favicon_url AS b_favicon_url, B.favicon_filename AS b_favicon_filename, B.parent_id_string AS b_parent_id_string, B.parent_id AS b_parent_id, B.client_id_string AS b_client_id_string, B.synced AS b_synced, " +
        "SE._id AS se__id, SE.sp_id AS se_sp_id, SE.id_string AS se_id_string, SE.client_id_string AS se_client_id_string, SE.datatype_id AS se_datatype_id, SE.data AS se_data, SE.deleted AS se_deleted, SE.version AS se_version, SE.update_time AS se_update_time " +
        "FROM sync_entities SE " +
        "LEFT OUTER JOIN sync_bookmarks_view B ON(SE.id_string = B.id_string) " +
        "LEFT OUTER JOIN bookmarks P ON(P._id = B.parent_id) " +
        "WHERE se_datatype_id = 32904 " +
        "AND B._id IS NULL GROUP BY se__id, b__id ORDER BY state"
)
/**
 * Both embedded objects can be null. Room leaves an embedded object null when all its prefixed
 * columns are null, so bookmark is null for server-only rows and encrypted is null for local-only
 * rows.
 */
class SyncingBookmarkChange(
    @Embedded(prefix = "se_") var encrypted: SyncEncryptedEntity?,
    @Embedded(prefix = "b_") var bookmark: SyncingBookmark?,
    @ColumnInfo(name = "parent_synced") var parentIsSynced: Boolean,
    @ColumnInfo(name = "state") var operationState: Byte
) : IChanges<SyncingBookmark> {

    override val data: SyncingBookmark?
        get() = bookmark

    // The same for every row, so compareTo puts these after nigori changes and orders them by this
    // id against other datatypes.
    override val dataTypeId: Int
        get() = SyncDataTypes.BOOKMARKS

    // Widens the stored Byte; the view's CASE yields only -1, 0 or 1.
    override val state: Int
        get() = operationState.toInt()

    override var entity: SyncEncryptedEntity?
        get() = encrypted
        set(value) {
            // Writes the embedded field, so encrypted shows the attached copy too. state does not
            // change with it; it keeps the value read from the view.
            encrypted = value
        }

    // A side that is missing prints as null.
    override fun toString(): String = "bookmark change [$state] $bookmark <- $encrypted"
}
