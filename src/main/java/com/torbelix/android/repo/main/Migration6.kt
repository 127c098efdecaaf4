/*
 * Upgrades the Room database in four ordered stages: it drops leftover notification tables, merges
 * categories and bookmarks into one folder tree with a random UUID per row, adds sync columns to
 * zone_history, then creates the sync tables and views. Within the bookmark stage the order
 * carries the data: folders are copied first so their ids stay stable, bookmarks follow,
 * speed_dial is remapped while the old table still exists, and only then are tables swapped and
 * indexes and views rebuilt.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.torbelix.android.utils.Logger

import java.util.UUID

class Migration6(fromVersion: Int, toVersion: Int) : Migration(fromVersion, toVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i {
            "migrating from %s to %s - cleanup of notification and instant login leftovers".format(startVersion, endVersion)
        }
        with (database) {
            // IF EXISTS makes each drop a no-op on databases that never had these objects.
            execSQL("DROP TABLE IF EXISTS `never_save`")
            execSQL("DROP INDEX IF EXISTS `index_notifications_site_id`")
            execSQL("DROP TABLE IF EXISTS `notifications`")
            execSQL("DROP INDEX IF EXISTS `index_notification_sites_zone_id`")
            execSQL("DROP INDEX IF EXISTS `index_notification_sites_token`")
            execSQL("DROP TABLE IF EXISTS `notification_sites`")
        }

        Logger.DB.i {
            "migrating from %s to %s - merging bookmark and category tables, prepping them for sync".format(startVersion, endVersion)
        }
        with (database) {
            // These views and indexes refer to the bookmarks and category tables being replaced,
            // so they are removed first and recreated against the new schema further down.
            execSQL("DROP INDEX IF EXISTS `index_speed_dial_bookmark_id`")
            execSQL("DROP INDEX IF EXISTS `index_bookmarks_category_id`")
            execSQL("DROP INDEX IF EXISTS `index_category_name`")
            execSQL("DROP VIEW IF EXISTS `bookmarks_view`")
            execSQL("DROP VIEW IF EXISTS `speeddial_view`")
            execSQL("DROP VIEW IF EXISTS `tabs_view`")
            // Folders and bookmarks share this table: is_folder tells them apart and parent_id
            // holds another row's _id. id_string is NOT NULL, so copied rows get an empty
            // placeholder until the UUID loop fills it.
            execSQL("CREATE TABLE IF NOT EXISTS `new_bookmarks` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `active` INTEGER NOT NULL DEFAULT 1, `cr_time` INTEGER NOT NULL DEFAULT 0, `parent_id` INTEGER NOT NULL DEFAULT 1, `is_folder` INTEGER NOT NULL DEFAULT 0, `url` TEXT NOT NULL, `title` TEXT NOT NULL, `favicon_id` INTEGER NOT NULL DEFAULT 0, `id_string` TEXT NOT NULL, `client_id_string` TEXT, `synced` INTEGER NOT NULL DEFAULT 0)")
            // Categories keep their _id as folder rows, so bookmarks' old category_id values stay
            // valid as parent ids when bookmarks are copied next.
            execSQL("INSERT INTO new_bookmarks(_id, parent_id, id_string, client_id_string, is_folder, title, url, cr_time) SELECT _id, 0, '', '', 1, name, '', cr_time FROM category;")
            // The row copied from category 1, if any, becomes the root: parent 0 matches no row.
            execSQL("UPDATE new_bookmarks SET title = 'Android', parent_id = 0 WHERE _id = 1")
            // Every other former category becomes a child of the root; SQLite's integer affinity
            // stores the quoted '1' as the integer 1.
            execSQL("UPDATE new_bookmarks SET parent_id = '1' WHERE _id <> 1")
            // Only folder rows exist at this point, so bookmarks inserted next keep their own
            // cr_time, which the speed_dial remap below matches on.
            execSQL("UPDATE new_bookmarks SET cr_time = '${System.currentTimeMillis()}' WHERE cr_time = 0")
            // Bookmarks are inserted without _id, so they get new ids after the folder rows and
            // lose their old ones; category_id becomes parent_id directly.
            execSQL("INSERT INTO new_bookmarks(parent_id, id_string, client_id_string, is_folder, title, url, favicon_id, cr_time) SELECT category_id, '', '', 0, title, url, favicon_id, cr_time FROM bookmarks;")

            // assign an id & client id pair to each bookmark and bookmark folder
            val cursor = query("SELECT _id FROM new_bookmarks;")
            // Must finish before the unique index on id_string is created, since until then every
            // row holds the same empty string.
            while (cursor.moveToNext()){
                // The same value goes into id_string and client_id_string, so each row starts with
                // both ids equal.
                val uuid = UUID.randomUUID().toString()
                val id = cursor.getLong(0)
                execSQL("UPDATE new_bookmarks SET id_string = '$uuid', client_id_string = '$uuid' WHERE _id = $id;")
            }
            cursor.close()

            // Translates each speed_dial entry's old bookmark id to the new _id by finding the
            // copied row with the same parent, cr_time, url and title; e.g. an entry for old
            // bookmark 7 in category 3 gets the new row with parent_id 3 and the same url and
            // title. Must run before the old table is dropped.
            execSQL("UPDATE speed_dial SET bookmark_id = (SELECT NB._id FROM new_bookmarks NB LEFT OUTER JOIN bookmarks B ON (NB.parent_id = B.category_id AND NB.cr_time = B.cr_time AND NB.url = B.url AND NB.title = B.title) WHERE speed_dial.bookmark_id = B._id)")

            // From here on bookmarks names the merged table, and every index and view below is
            // built on it.
            execSQL("DROP TABLE bookmarks")
            execSQL("ALTER TABLE new_bookmarks RENAME TO bookmarks")
            execSQL("DROP TABLE category")

            // the id string is unique per bookmark
            execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_bookmarks_id_string` ON `bookmarks` (`id_string`)")
            execSQL("CREATE INDEX IF NOT EXISTS `index_bookmarks_parent_id` ON `bookmarks` (`parent_id`)")
            // Recreates the index dropped above, now over the remapped bookmark_id values.
            execSQL("CREATE INDEX IF NOT EXISTS `index_speed_dial_bookmark_id` ON `speed_dial` (`bookmark_id`)")

            // The self-join on parent_id supplies each row's folder title as folder_name; GROUP BY
            // B._id keeps one row per bookmark or folder.
            execSQL("CREATE VIEW `bookmarks_view` AS SELECT B._id, B.title, B.url, B.favicon_id, B.parent_id, B.is_folder, BF.title as folder_name, F.file_name as favicon, B.active, B.cr_time FROM bookmarks B LEFT OUTER JOIN bookmarks BF ON(B.parent_id = BF._id) LEFT OUTER JOIN favicons F ON(B.favicon_id = F._id) GROUP BY B._id")
            // Reads from bookmarks_view, so it must be created after it; a speed_dial entry with
            // no matching bookmark still appears, with null b_ columns.
            execSQL("CREATE VIEW `speeddial_view` AS SELECT S._id, S.sort, B._id as b__id, B.title as b_title, B.url as b_url, B.favicon_id as b_favicon_id, B.parent_id as b_parent_id, B.is_folder as b_is_folder, folder_name as b_folder_name, favicon as b_favicon  FROM speed_dial S LEFT OUTER JOIN bookmarks_view B ON(B._id = S.bookmark_id) GROUP BY S._id")
            // bookmarked is 1 when any bookmarks row has the tab address's url: two matches give
            // COUNT 2 and so 1, none gives 0; pagestate is always null.
            execSQL("CREATE VIEW `tabs_view` AS SELECT T._id, T.zone_id, T.tabimg, T.lastaccess, T.desktopuseragent, null as pagestate, T.active, T.cr_time, A.title as address_title, A.url as address_url, F._id as favicon_id, F.file_name as favicon_file, CASE WHEN COUNT(B._id) > 0 THEN 1 ELSE 0 END as bookmarked  FROM tabs T LEFT OUTER JOIN addresses A ON (A.tab_id = T._id) LEFT OUTER JOIN favicons F ON (F._id = A.favicon_id) LEFT OUTER JOIN bookmarks B ON (B.url = A.url) GROUP BY T._id")
        }

        Logger.DB.i {
            "migrating from %s to %s - prepping zone history for sync".format(startVersion, endVersion)
        }
        with (database) {
            // The new id columns are nullable, so existing zone_history rows keep NULL ids.
            execSQL("ALTER TABLE zone_history ADD `id_string` TEXT")
            execSQL("ALTER TABLE zone_history ADD `client_id_string` TEXT")
            // SQLite requires a default when ALTER TABLE adds a NOT NULL column, so existing rows
            // get synced = 0.
            execSQL("ALTER TABLE zone_history ADD `synced` INTEGER NOT NULL DEFAULT 0")
        }

        Logger.DB.i {
            "migrating from %s to %s - adding sync structures".format(startVersion, endVersion)
        }
        with (database) {
            // The unique index below allows one profile per zone; the foreign key declares that
            // deleting a zone cascades to its profile, and from there to flags, markers and
            // entities.
            execSQL("CREATE TABLE IF NOT EXISTS `sync_profile` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `active` INTEGER NOT NULL DEFAULT 1, `cr_time` INTEGER NOT NULL DEFAULT 0, `target_zone_id` INTEGER NOT NULL DEFAULT 0, `email_address` TEXT, `store_birthday` TEXT, `server_chips` BLOB, `last_update_time` INTEGER NOT NULL DEFAULT 0, `last_commit_time` INTEGER NOT NULL DEFAULT 0, FOREIGN KEY(`target_zone_id`) REFERENCES `zones`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE)")
            execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sync_profile_target_zone_id` ON `sync_profile` (`target_zone_id`)")

            // The composite primary key allows one flag per datatype per profile; the unique index
            // repeats that pair in sp_id-first order.
            execSQL("CREATE TABLE IF NOT EXISTS `sync_flags` (`datatype_id` INTEGER NOT NULL DEFAULT 0, `sp_id` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, PRIMARY KEY(`datatype_id`, `sp_id`), FOREIGN KEY(`sp_id`) REFERENCES `sync_profile`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE)")
            execSQL("CREATE INDEX IF NOT EXISTS `index_sync_flags_sp_id` ON `sync_flags` (`sp_id`)")
            execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sync_flags_sp_id_datatype_id` ON `sync_flags` (`sp_id`, `datatype_id`)")

            execSQL("CREATE TABLE IF NOT EXISTS `sync_markers` (`datatype_id` INTEGER NOT NULL DEFAULT 0, `sp_id` INTEGER NOT NULL, `token` BLOB, PRIMARY KEY(`datatype_id`, `sp_id`), FOREIGN KEY(`sp_id`) REFERENCES `sync_profile`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE)")
            execSQL("CREATE INDEX IF NOT EXISTS `index_sync_markers_sp_id` ON `sync_markers` (`sp_id`)")
            execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sync_markers_sp_id_datatype_id` ON `sync_markers` (`sp_id`, `datatype_id`)")

            // id_string is unique only within a profile, through the index on (sp_id, id_string),
            // so two profiles may hold the same id_string.
            execSQL("CREATE TABLE IF NOT EXISTS `sync_entities` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sp_id` INTEGER NOT NULL, `id_string` TEXT NOT NULL, `client_id_string` TEXT NOT NULL, `datatype_id` INTEGER NOT NULL DEFAULT 0, `data` BLOB, `deleted` INTEGER NOT NULL, `version` INTEGER NOT NULL DEFAULT 0, `update_time` INTEGER NOT NULL DEFAULT 0, FOREIGN KEY(`sp_id`) REFERENCES `sync_profile`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE)")
            execSQL("CREATE INDEX IF NOT EXISTS `index_sync_entities_sp_id` ON `sync_entities` (`sp_id`)")
            execSQL("CREATE INDEX IF NOT EXISTS `index_sync_entities_id_string` ON `sync_entities` (`id_string`)")
            execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sync_entities_sp_id_id_string` ON `sync_entities` (`sp_id`, `id_string`)")

            // Rows are keyed by entity and key_name and declared to be deleted along with their
            // sync_entities row.
            execSQL("CREATE TABLE IF NOT EXISTS `sync_nigori` (`entity_id` INTEGER NOT NULL, `key_name` TEXT NOT NULL, `passphrase_type` INTEGER NOT NULL DEFAULT 2, `passphrase` BLOB, `salt` BLOB, `migration_time` INTEGER NOT NULL, `id_string` TEXT, `client_id_string` TEXT, `synced` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`entity_id`, `key_name`), FOREIGN KEY(`entity_id`) REFERENCES `sync_entities`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE)")
            execSQL("CREATE INDEX IF NOT EXISTS `index_sync_nigori_entity_id` ON `sync_nigori` (`entity_id`)")

            // Adds each bookmark's parent id_string and favicon url; a row whose parent_id matches
            // nothing, such as the root with parent 0, gets a null parent_id_string, and unlike
            // bookmarks_view there is no GROUP BY.
            execSQL("CREATE VIEW `sync_bookmarks_view` AS SELECT B._id, B.active, B.cr_time, B.title, B.url, B.favicon_id, B.parent_id, B.is_folder, B.synced, B.id_string, B.client_id_string, BF.id_string as parent_id_string, F.icon_url as favicon_url FROM bookmarks B LEFT OUTER JOIN bookmarks BF ON(B.parent_id = BF._id) LEFT OUTER JOIN favicons F ON(B.favicon_id = F._id)")
            // joins the sync bookmarks view with the sync entities; state is -1 for bookmarks
            // without an entity, 1 for deleted or missing bookmarks and 0 otherwise
            execSQL("CREATE VIEW `sync_bookmark_changemap` AS "
                    + "SELECT (CASE WHEN B._id IS NULL OR SE.deleted THEN 1 WHEN SE._id IS NULL THEN -1 ELSE 0 END) AS state, "
                    + "P.synced as parent_synced, "
                    + "B._id AS b__id, B.active AS b_active, B.cr_time AS b_cr_time, B.is_folder AS b_is_folder, B.url AS b_url, B.title AS b_title, B.favicon_id AS b_favicon_id, B.id_string AS b_id_string, B.favicon_url AS b_favicon_url, B.parent_id_string AS b_parent_id_string, B.parent_id AS b_parent_id, B.client_id_string AS b_client_id_string, B.synced AS b_synced, "
                    + "SE._id AS se__id, SE.sp_id AS se_sp_id, SE.id_string AS se_id_string, SE.client_id_string AS se_client_id_string, SE.datatype_id AS se_datatype_id, SE.data AS se_data, SE.deleted AS se_deleted, SE.version AS se_version, SE.update_time AS se_update_time FROM sync_bookmarks_view B "
                    + "LEFT OUTER JOIN bookmarks P ON(B.parent_id = P._id) "
                    + "LEFT OUTER JOIN sync_entities SE ON(B.id_string = SE.id_string OR SE._id IS NULL) "
                    + "UNION ALL "
                    + "SELECT (CASE WHEN B._id IS NULL OR SE.deleted THEN 1 WHEN SE._id IS NULL THEN -1 ELSE 0 END) AS state, "
                    + "P.synced as parent_synced, "
                    + "B._id AS b__id, B.active AS b_active, B.cr_time AS b_cr_time, B.is_folder AS b_is_folder, B.url AS b_url, B.title AS b_title, B.favicon_id AS b_favicon_id, B.id_string AS b_id_string, B.favicon_url AS b_favicon_url, B.parent_id_string AS b_parent_id_string, B.parent_id AS b_parent_id, B.client_id_string AS b_client_id_string, B.synced AS b_synced, "
                    + "SE._id AS se__id, SE.sp_id AS se_sp_id, SE.id_string AS se_id_string, SE.client_id_string AS se_client_id_string, SE.datatype_id AS se_datatype_id, SE.data AS se_data, SE.deleted AS se_deleted, SE.version AS se_version, SE.update_time AS se_update_time "
                    + "FROM sync_entities SE "
                    + " LEFT OUTER JOIN sync_bookmarks_view B ON(SE.id_string = B.id_string) "
                    + "LEFT OUTER JOIN bookmarks P ON(P._id = B.parent_id) "
                    + "WHERE se_datatype_id = 32904 "
                    + "AND B._id IS NULL GROUP BY se__id, b__id ORDER BY state")
        }
    }
}
