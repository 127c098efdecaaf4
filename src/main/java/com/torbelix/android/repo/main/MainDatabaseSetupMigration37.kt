/*
 * Reshapes the zones schema. First the settings of the SECURE zone are copied into
 * stored_default_zone_states. Then zones is rebuilt without its location, VPN, ad, search engine
 * and DNS columns, and its view is recreated. Finally the local ad whitelist is rebuilt, keyed by
 * rule alone. The steps must run in this order, because the backup and the flag updates read
 * columns that disappear once the old zones table is dropped.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.torbelix.android.repo.main.models.ZoneSecurityPreset
import com.torbelix.android.utils.Logger

class MainDatabaseSetupMigration37(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {

    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from v$startVersion to v$endVersion for updating ZoneEntity" }

        // -------------- backup default zones preferences -----------------

        database.execSQL("CREATE TABLE IF NOT EXISTS `stored_default_zone_states` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`location_id` INTEGER NOT NULL, " +
                "`vpn` INTEGER NOT NULL DEFAULT false, " +
                "`ads` INTEGER NOT NULL DEFAULT 2, " +
                "`se_id` INTEGER NOT NULL DEFAULT 1, " +
                "`dns_id` INTEGER NOT NULL DEFAULT 6" +
                ")")

        // Only the row whose _id equals the SECURE preset id is copied, so the backup holds at
        // most one row, or none if that zone is absent.
        database.execSQL("INSERT INTO stored_default_zone_states (vpn, ads, se_id, dns_id, location_id)" +
                " SELECT vpn, ads, se_id, dns_id, location_id" +
                " FROM zones WHERE _id = ${ZoneSecurityPreset.SECURE.id}")


        // -------------- create or update preset_id column ------------------

        database.execSQL("DROP VIEW IF EXISTS `zones_view`")
        // These indexes cover location_id, se_id and dns_id, none of which exist in the rebuilt
        // table.
        database.execSQL("DROP INDEX IF EXISTS `index_zones_location_id`")
        database.execSQL("DROP INDEX IF EXISTS `index_zones_se_id`")
        database.execSQL("DROP INDEX IF EXISTS `index_zones_dns_id`")
        // Here preset_id defaults to the SECURE id, whereas the rows copied below keep their
        // existing preset_id.
        database.execSQL("CREATE TABLE IF NOT EXISTS `new_zones` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`active` INTEGER NOT NULL DEFAULT 1, " +
                "`cr_time` INTEGER NOT NULL DEFAULT 0, " +
                "`name` TEXT NOT NULL, " +
                "`dntrack` INTEGER NOT NULL DEFAULT false, " +
                "`delete_tabs` INTEGER NOT NULL DEFAULT false, " +
                "`preset_id` INTEGER NOT NULL DEFAULT ${ZoneSecurityPreset.SECURE.id}" +
                ")")

        // update the existing default private zone with dntrack & delete tabs set true
        database.execSQL("UPDATE `zones` SET dntrack = 1, delete_tabs = 1 WHERE _id = ${ZoneSecurityPreset.SECURE_PRIVATE.id}")

        // update the existing default public zone with dntrack & delete tabs set false
        database.execSQL("UPDATE `zones` SET dntrack = 0, delete_tabs = 0 WHERE _id = ${ZoneSecurityPreset.SECURE.id}")

        // copy the existing zones
        database.execSQL("INSERT INTO new_zones (_id, active, cr_time, name, dntrack, delete_tabs, preset_id)" +
                " SELECT _id, active, cr_time, name, dntrack, delete_tabs, preset_id" +
                " FROM zones")


        // -------------- drop zones custom features & tables, rename new zones table and create view  ------------------

        database.execSQL("DROP TABLE zones")
        // The view is created only after the rename, so its references to zones resolve to the new
        // table. Rows exist only for active zones, and tab_count and lastaccess count only active
        // tabs.
        database.execSQL("ALTER TABLE new_zones RENAME TO zones")
        database.execSQL("CREATE VIEW `zones_view` AS SELECT Z._id, Z.active, Z.name, Z.dntrack, Z.delete_tabs, Z.preset_id, Z.cr_time" +
                ", count(T._id) as tab_count, max(T.lastaccess) as lastaccess" +
                " FROM zones Z LEFT OUTER JOIN tabs T ON (T.zone_id = Z._id  AND T.active = 1) WHERE Z.active = 1 GROUP BY Z._id")


        // -------------- update whitelist_local for ads -----------------

        database.execSQL("CREATE TABLE IF NOT EXISTS `new_ab_whitelist_local`" +
                " (`rule` TEXT NOT NULL, `title` TEXT NOT NULL, `cr_time` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rule`))")
        database.execSQL("DROP INDEX IF EXISTS `index_ab_whitelist_local_zone_id`")

        // With rule as the only key, rules that were stored once per zone collapse into one. OR
        // IGNORE keeps the first row inserted for each rule and skips the rest instead of
        // aborting.
        database.execSQL("INSERT or IGNORE INTO `new_ab_whitelist_local`(rule, title, cr_time) SELECT rule, title, cr_time FROM `ab_whitelist_local`;")
        database.execSQL("DROP TABLE ab_whitelist_local")
        database.execSQL("ALTER TABLE new_ab_whitelist_local RENAME TO ab_whitelist_local")
    }
}
