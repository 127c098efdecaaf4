/*
 * Rebuilds the two bookmark sync views so that each bookmark row also carries its favicon's file
 * name. The change map selects from sync_bookmarks_view and names its columns one by one, so both
 * views are dropped and recreated. The base view is created first, and the change map then exposes
 * the new b_favicon_filename column in both halves of its union. Only views change; no table data
 * is read or written.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.torbelix.android.utils.Logger

/**
 * Room applies this migration to the version pair passed to the constructor, and the log message
 * reports that pair through startVersion and endVersion.
 */
class Migration7(fromVersion: Int, toVersion: Int) : Migration(fromVersion, toVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i {
            "migrating from %s to %s to support committing favicon data when syncing bookmarks".format(startVersion, endVersion)
        }
        with (database) {
            // Both drops come first and use IF EXISTS, so the CREATE VIEW statements below, which
            // lack IF NOT EXISTS, never meet an existing view of the same name.
            execSQL("DROP VIEW IF EXISTS `sync_bookmarks_view`")
            execSQL("DROP VIEW IF EXISTS `sync_bookmark_changemap`")
            // Joins each bookmark to its parent folder and favicon and exposes F.file_name as
            // favicon_filename; it must exist before the change map, which reads that column as
            // B.favicon_filename. A favicon_id matching no favicon row yields null url and file
            // name.
            execSQL("CREATE VIEW `sync_bookmarks_view` AS SELECT B._id, B.active, B.cr_time, B.title, B.url, B.favicon_id, B.parent_id, B.is_folder, B.synced, B.id_string, B.client_id_string, BF.id_string as parent_id_string, F.icon_url as favicon_url, F.file_name as favicon_filename FROM bookmarks B LEFT OUTER JOIN bookmarks BF ON(B.parent_id = BF._id) LEFT OUTER JOIN favicons F ON(B.favicon_id = F._id)")
            // joins the sync bookmarks view with the sync entities; state is -1 for bookmarks
            // without an entity, 1 for deleted or missing bookmarks and 0 otherwise
            execSQL("CREATE VIEW `sync_bookmark_changemap` AS "
                    + "SELECT (CASE WHEN B._id IS NULL OR SE.deleted THEN 1 WHEN SE._id IS NULL THEN -1 ELSE 0 END) AS state, "
                    + "P.synced as parent_synced, "
                    + "B._id AS b__id, B.active AS b_active, B.cr_time AS b_cr_time, B.is_folder AS b_is_folder, B.url AS b_url, B.title AS b_title, B.favicon_id AS b_favicon_id, B.id_string AS b_id_string, B.favicon_url AS b_favicon_url, B.favicon_filename AS b_favicon_filename, B.parent_id_string AS b_parent_id_string, B.parent_id AS b_parent_id, B.client_id_string AS b_client_id_string, B.synced AS b_synced, "
                    + "SE._id AS se__id, SE.sp_id AS se_sp_id, SE.id_string AS se_id_string, SE.client_id_string AS se_client_id_string, SE.datatype_id AS se_datatype_id, SE.data AS se_data, SE.deleted AS se_deleted, SE.version AS se_version, SE.update_time AS se_update_time FROM sync_bookmarks_view B "
                    + "LEFT OUTER JOIN bookmarks P ON(B.parent_id = P._id) "
                    + "LEFT OUTER JOIN sync_entities SE ON(B.id_string = SE.id_string OR SE._id IS NULL) "
                    + "UNION ALL "
                    + "SELECT (CASE WHEN B._id IS NULL OR SE.deleted THEN 1 WHEN SE._id IS NULL THEN -1 ELSE 0 END) AS state, "
                    + "P.synced as parent_synced, "
                    + "B._id AS b__id, B.active AS b_active, B.cr_time AS b_cr_time, B.is_folder AS b_is_folder, B.url AS b_url, B.title AS b_title, B.favicon_id AS b_favicon_id, B.id_string AS b_id_string, B.favicon_url AS b_favicon_url, B.favicon_filename AS b_favicon_filename, B.parent_id_string AS b_parent_id_string, B.parent_id AS b_parent_id, B.client_id_string AS b_client_id_string, B.synced AS b_synced, "
                    + "SE._id AS se__id, SE.sp_id AS se_sp_id, SE.id_string AS se_id_string, SE.client_id_string AS se_client_id_string, SE.datatype_id AS se_datatype_id, SE.data AS se_data, SE.deleted AS se_deleted, SE.version AS se_version, SE.update_time AS se_update_time "
                    + "FROM sync_entities SE "
                    + "LEFT OUTER JOIN sync_bookmarks_view B ON(SE.id_string = B.id_string) "
                    + "LEFT OUTER JOIN bookmarks P ON(P._id = B.parent_id) "
                    + "WHERE se_datatype_id = 32904 "
                    + "AND B._id IS NULL GROUP BY se__id, b__id ORDER BY state")
        }
    }
}
