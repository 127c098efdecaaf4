package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.torbelix.android.utils.Logger

class MainDatabaseSetupMigration16(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from %s to %s for detaching speed dials".format(startVersion, endVersion) }

        // DROP the index on the to be deleted column
        database.apply {
            // The index covers bookmark_id, a column the rebuilt table no longer has.
            execSQL("DROP INDEX IF EXISTS `index_speed_dial_bookmark_id`")
            // Create speed dials in the new, detached format
            execSQL("CREATE TABLE IF NOT EXISTS `new_speed_dial` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `active` INTEGER NOT NULL DEFAULT 1, `cr_time` INTEGER NOT NULL DEFAULT 0, `name` TEXT NOT NULL, `click_url` TEXT NOT NULL, `image_url` TEXT, `impression_url` TEXT, `favicon_id` INTEGER NOT NULL DEFAULT 0)")
        }

        // INSERT INTO the new table from the old speed dials joined with bookmarks and favicons.
        database.apply {
            // Adding sort to cr_time keeps the old order in one column, e.g. cr_time 1000 and sort
            // 2 give 1002; new rows get fresh _id values.
            execSQL("INSERT INTO new_speed_dial (cr_time, name, click_url, image_url, favicon_id) SELECT S.cr_time + S.sort, B.title, B.url, F.icon_url, B.favicon_id FROM speed_dial S LEFT OUTER JOIN bookmarks B on S.bookmark_id = B._id LEFT OUTER JOIN favicons F on F._id = B.favicon_id")
        }

        // Drop the old view and table, rename the new table and recreate the view
        database.apply {
            // The view reads speed_dial, so it is dropped before the table and recreated after the
            // rename.
            execSQL("DROP VIEW IF EXISTS `speeddial_view`")
            execSQL("DROP TABLE speed_dial")
            execSQL("ALTER TABLE new_speed_dial RENAME TO speed_dial")
            // image_url is exposed as favicon_url, and favicon_path comes from the joined favicon
            // row, or null.
            execSQL("CREATE VIEW `speeddial_view` AS SELECT S._id, S.cr_time, S.name, S.click_url, S.impression_url, S.favicon_id, S.image_url as favicon_url, F.file_name as favicon_path FROM speed_dial S LEFT OUTER JOIN favicons F ON(S.favicon_id = F._id)")
        }
    }
}
