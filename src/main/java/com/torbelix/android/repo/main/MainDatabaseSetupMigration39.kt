/*
 * Reduces the security scan tables to a single global set by keeping only the rows of the SECURE
 * zone. Each table is rebuilt through a new_ copy that has no zone column. After that the zone
 * index is removed and the copy is renamed into place.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.torbelix.android.repo.main.models.ZoneSecurityPreset
import com.torbelix.android.utils.Logger

class MainDatabaseSetupMigration39(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {

    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from v$startVersion to v$endVersion for detaching Security Scan from zones" }


        // copy current scan details into new tables
        database.execSQL("CREATE TABLE IF NOT EXISTS `new_security_scan` (`active` INTEGER NOT NULL DEFAULT 1, `scan_type` TEXT NOT NULL, `scan_result` INTEGER NOT NULL, PRIMARY KEY(`active`, `scan_type`))")
        database.execSQL("INSERT INTO new_security_scan (scan_type, scan_result) SELECT scan_type, scan_result FROM security_scan WHERE zone_id = ${ZoneSecurityPreset.SECURE.id}")
        database.execSQL("DROP INDEX IF EXISTS `index_security_scan_zone_id`")
        database.execSQL("DROP TABLE security_scan")
        database.execSQL("ALTER TABLE new_security_scan RENAME TO security_scan")

        // Keyed by active alone, this table takes at most one row, so the SELECT below must return
        // no more than one header for that zone.
        database.execSQL("CREATE TABLE IF NOT EXISTS `new_security_scan_header` (`active` INTEGER NOT NULL DEFAULT 1, `scan_time` INTEGER NOT NULL DEFAULT 0, `analysing` INTEGER NOT NULL, `av_analysing` INTEGER NOT NULL DEFAULT 0, `ip_scan_valid` INTEGER NOT NULL DEFAULT true, `tls_enabled` INTEGER NOT NULL, `dnssec` INTEGER NOT NULL, `dns_provider` TEXT, `dns_protocol` TEXT, `isp` TEXT, `country_iso` TEXT, `country` TEXT, `city` TEXT, `ip` TEXT, PRIMARY KEY(`active`))")
        database.execSQL("INSERT INTO new_security_scan_header (scan_time, analysing, av_analysing, ip_scan_valid, tls_enabled, dnssec, dns_provider, dns_protocol, isp, country_iso, country, city, ip) SELECT scan_time, analysing, av_analysing, ip_scan_valid, tls_enabled, dnssec, dns_provider, dns_protocol, isp, country_iso, country, city, ip FROM security_scan_header WHERE zone_id = ${ZoneSecurityPreset.SECURE.id}")

        database.execSQL("DROP INDEX IF EXISTS `index_security_scan_header_zone_id`")
        database.execSQL("DROP TABLE security_scan_header")
        database.execSQL("ALTER TABLE new_security_scan_header RENAME TO security_scan_header")
    }
}
