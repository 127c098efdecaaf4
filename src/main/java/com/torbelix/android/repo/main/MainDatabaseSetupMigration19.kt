/*
 * Adds an amp_tile table for sponsored tiles. It then rebuilds speeddial_view as a union of user
 * speed dials and active amp tiles, with each side left-joined to favicons to get the stored file
 * name. The view has to be dropped and recreated because its definition now reads from both
 * tables.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.torbelix.android.utils.Logger

class MainDatabaseSetupMigration19(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from %s to %s for introducing amp_tile table and recreating speed dials view".format(startVersion, endVersion) }

        // Create amp_tile table for sponsored speed dials
        database.apply {
            execSQL("DROP TABLE IF EXISTS `amp_tile`")
            // _id is the primary key without AUTOINCREMENT. Unlike speed_dial, every column except
            // active and cr_time must be supplied and non-null.
            execSQL("CREATE TABLE IF NOT EXISTS `amp_tile` (`_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `click_url` TEXT NOT NULL, `image_url` TEXT NOT NULL, `impression_url` TEXT NOT NULL, `favicon_id` INTEGER NOT NULL, `active` INTEGER NOT NULL DEFAULT 1, `cr_time` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`_id`))")
            // The unique index on name allows only one tile per name.
            execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_amp_tile_name` ON `amp_tile` (`name`)")
        }

        // Drop and recreate the speedial view to include amp tiles
        database.apply {
            // CREATE VIEW below has no IF NOT EXISTS, so the old view must be removed first or the
            // statement fails.
            execSQL("DROP VIEW IF EXISTS `speeddial_view`")
            // The first branch emits null as impression_url so both branches have eight matching
            // columns. UNION drops rows that are identical in every column. SQLite allows ORDER BY
            // in a compound select only at its end, so the amp_tile ordering is wrapped in the
            // Sponsored subquery. Amp tiles with active other than 1 are left out.
            execSQL("CREATE VIEW `speeddial_view` AS " +
                "SELECT S._id, S.cr_time, S.name, S.click_url, null AS impression_url, S.favicon_id, S.image_url as favicon_url, FS.file_name as favicon_path " +
                "FROM speed_dial S " +
                "LEFT OUTER JOIN favicons FS ON(S.favicon_id = FS._id) " +

                "UNION SELECT * FROM ( " +
                    "SELECT A._id, A.cr_time, A.name, A.click_url, A.impression_url, A.favicon_id, A.image_url as favicon_url, FA.file_name as favicon_path " +
                    "FROM amp_tile A " +
                            "LEFT OUTER JOIN favicons FA ON(A.favicon_id = FA._id) " +
                            "WHERE A.active = 1 " +
                            "ORDER BY A.cr_time DESC) Sponsored"
            )
        }

    }
}
