/*
 * Adds two per-zone tables for security scan results: a summary header and a detail table with one
 * row per scan type. Both reference zones with ON DELETE CASCADE and index zone_id. IF NOT EXISTS
 * lets the statements run without error when the tables are already there.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.torbelix.android.utils.Logger

class MainDatabaseSetupMigration11(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from %s to %s for introducing security scan related tables".format(startVersion, endVersion) }

        database.apply {
            // Because zone_id alone is the primary key, each zone has at most one header row.
            // ip_scan_valid defaults to true, which SQLite stores as 1.
            execSQL("CREATE TABLE IF NOT EXISTS `security_scan_header` (`zone_id` INTEGER NOT NULL, `scan_time` INTEGER NOT NULL DEFAULT 0, `analysing` INTEGER NOT NULL, `ip_scan_valid` INTEGER NOT NULL DEFAULT true, `tls_enabled` INTEGER NOT NULL, `dnssec` INTEGER NOT NULL, `dns_provider` TEXT, `dns_protocol` TEXT, `isp` TEXT, `country_iso` TEXT, `country` TEXT, `city` TEXT, `ip` TEXT, PRIMARY KEY(`zone_id`), FOREIGN KEY(`zone_id`) REFERENCES `zones`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            execSQL("CREATE INDEX IF NOT EXISTS `index_security_scan_header_zone_id` ON `security_scan_header` (`zone_id`)")
            // The key (zone_id, scan_type) allows one result per scan type per zone. Inserting the
            // same pair again fails instead of adding a row.
            execSQL("CREATE TABLE IF NOT EXISTS `security_scan` (`zone_id` INTEGER NOT NULL, `scan_type` TEXT NOT NULL, `scan_result` INTEGER NOT NULL, PRIMARY KEY(`zone_id`, `scan_type`), FOREIGN KEY(`zone_id`) REFERENCES `zones`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            execSQL("CREATE INDEX IF NOT EXISTS `index_security_scan_zone_id` ON `security_scan` (`zone_id`)")
        }

    }
}
