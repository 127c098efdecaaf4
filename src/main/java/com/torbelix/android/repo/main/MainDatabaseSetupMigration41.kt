/*
 * Replaces trackers_view with a version that counts blocked tracker rows for each anti_track_stats
 * domain.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class MainDatabaseSetupMigration41(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {

    override fun migrate(database: SupportSQLiteDatabase) {

        database.execSQL("DROP VIEW IF EXISTS `trackers_view`")
        // hour_stamp is neither grouped nor aggregated, so SQLite takes it from one of the tracker
        // rows in each group.
        database.execSQL("CREATE VIEW `trackers_view` AS " +
                "SELECT ats._id AS id, ats.domain AS domain, t.hour_stamp AS hour_stamp, COUNT(t._id) AS blocked_count " +
                "FROM trackers t " + "JOIN anti_track_stats ats ON t.anti_track_stats_id = ats._id " +
                "GROUP BY anti_track_stats_id")
    }
}
