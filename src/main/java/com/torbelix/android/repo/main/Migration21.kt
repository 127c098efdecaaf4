/*
 * Migration21 adds a read-only view that joins each amp_tile row to its favicon record.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.utils.Logger

/**
 * Introduces the amp_tile view
 */
class Migration21(start: Int, end: Int) : Migration(start, end) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from v%s to v%s for introducing the amp tile view".format(startVersion, endVersion) }
        // The LEFT OUTER JOIN keeps tiles whose favicon_id has no match, and favicon_path is then
        // null. The tile's image_url is exposed under the name favicon_url. Unlike the other
        // statements, this one has no IF NOT EXISTS.
        database.execSQL(
            "CREATE VIEW `amp_tile_view` AS SELECT A._id, A.cr_time, A.name, A.click_url, A.impression_url, " +
            "A.favicon_id, A.image_url as favicon_url, FA.file_name as favicon_path " +
            "FROM amp_tile A LEFT OUTER JOIN favicons FA ON(A.favicon_id = FA._id)"
        )
    }
}
