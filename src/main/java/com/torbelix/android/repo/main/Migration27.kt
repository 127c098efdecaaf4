/*
 * Migration27 adds real_ip_statistics with the same hourly layout as the statistics tables from
 * Migration26. domain_count is its measured value.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.utils.Logger

/**
 * Adds the real IP statistics table.
 */
class Migration27(start: Int, end: Int) : Migration(start, end) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from v%s to v%s for adding privacy statistics".format(startVersion, endVersion) }
        // Like those tables, it has no foreign key or index on zone_id and no uniqueness on
        // hour_stamp.
        database.execSQL("CREATE TABLE IF NOT EXISTS `real_ip_statistics` (`hour_stamp` INTEGER NOT NULL, `domain_count` INTEGER NOT NULL, `zone_id` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
    }
}
