/*
 * Rebuilds zones with a preset_id column, marks every existing zone as CUSTOM and adds two preset
 * zones built from the SECURE and SECURE_PRIVATE settings. The old view and indexes are dropped
 * first. The table is then swapped through new_zones, and the indexes and zones_view are recreated
 * afterwards against the new table.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.torbelix.android.repo.main.models.ZoneSecurityPreset
import com.torbelix.android.utils.Logger
import com.torbelix.android.vpn.Location

class MainDatabaseSetupMigration4(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {

    /**
     * In the new table, foreign keys on location_id, se_id and dns_id cascade deletes, so removing
     * a location, search engine or DNS entry also removes the zones that use it.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from $startVersion to $endVersion - rework around default modes" }
        // Read once, so both inserted preset zones share the same cr_time.
        val currentTime = System.currentTimeMillis()

        // reset views - could be missing
        database.execSQL("DROP VIEW IF EXISTS `zones_view`")
        database.execSQL("DROP INDEX IF EXISTS `index_zones_location_id`")
        database.execSQL("DROP INDEX IF EXISTS `index_zones_se_id`")
        database.execSQL("DROP INDEX IF EXISTS `index_zones_dns_id`")

        // create a new zones table with IDs and new fields
        database.execSQL("CREATE TABLE IF NOT EXISTS `new_zones` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`active` INTEGER NOT NULL DEFAULT 1, " +
                "`cr_time` INTEGER NOT NULL DEFAULT 0, " +
                "`location_id` INTEGER NOT NULL, " +
                "`name` TEXT NOT NULL, " +
                "`vpn` INTEGER NOT NULL DEFAULT false, " +
                "`dntrack` INTEGER NOT NULL DEFAULT false, " +
                "`delete_tabs` INTEGER NOT NULL DEFAULT false, " +
                "`ads` INTEGER NOT NULL DEFAULT 1, " +
                "`se_id` INTEGER NOT NULL DEFAULT 1, " +
                "`dns_id` INTEGER NOT NULL DEFAULT 6, " +
                "`preset_id` INTEGER NOT NULL DEFAULT ${ZoneSecurityPreset.CUSTOM.id}, " +  // def. Custom
                "FOREIGN KEY(`location_id`) REFERENCES `locations`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE, " +
                "FOREIGN KEY(`se_id`) REFERENCES `search_engines`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE, " +
                "FOREIGN KEY(`dns_id`) REFERENCES `dnses`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                ")")

        // copy the current zones
        database.execSQL("INSERT INTO new_zones (_id, active, cr_time, location_id, name, vpn, dntrack, delete_tabs, ads, se_id, dns_id, preset_id) SELECT _id, active, cr_time, location_id, name, vpn, dntrack, delete_tabs, ads, se_id, dns_id, ${ZoneSecurityPreset.CUSTOM.id} FROM zones")

        // add the SECURE and SECURE_PRIVATE default zones
        val defLocId = Location.DEFAULT_LOCATION_ID
        // The preset zones omit se_id and dns_id, so they take the column defaults 1 and 6. _id is
        // also left out, so AUTOINCREMENT gives them ids after the largest copied zone id.
        val publicZP = ZoneSecurityPreset.SECURE
        val publicVpn = publicZP.vpnOn
        val publicDntrack = publicZP.doNotTrack
        val publicTabs = publicZP.deleteTabs
        val publicAds = publicZP.adBlock
        // Both rows take location_id from one existing zones row (LIMIT 1 with no ORDER BY),
        // falling back to DEFAULT_LOCATION_ID when that value is null. Both rows also get an empty
        // name.
        database.execSQL("INSERT INTO new_zones(location_id, name, cr_time, vpn, dntrack, delete_tabs, ads, preset_id) " +
                "VALUES ((SELECT COALESCE(location_id, $defLocId) FROM zones LIMIT 1), '', " +
                "$currentTime, $publicVpn, $publicDntrack, $publicTabs, $publicAds, ${publicZP.id}),((SELECT COALESCE(location_id, ${Location.DEFAULT_LOCATION_ID}) FROM zones LIMIT 1), '', " +
                "$currentTime, ${ZoneSecurityPreset.SECURE_PRIVATE.vpnOn}, ${ZoneSecurityPreset.SECURE_PRIVATE.doNotTrack}, ${ZoneSecurityPreset.SECURE_PRIVATE.deleteTabs}, " +
                "${ZoneSecurityPreset.SECURE_PRIVATE.adBlock}, ${ZoneSecurityPreset.SECURE_PRIVATE.id});")
        // drop the old zones table and rename new one
        database.execSQL("DROP TABLE zones")
        // The indexes were dropped up front and are rebuilt only after the rename, so they attach
        // to the new table.
        database.execSQL("ALTER TABLE new_zones RENAME TO zones")

        // recreate indexes
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_zones_location_id` ON `zones` (`location_id`)")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_zones_se_id` ON `zones` (`se_id`)")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_zones_dns_id` ON `zones` (`dns_id`)")
        // The view yields one row per active zone, with tab_count and lastaccess taken only from
        // active tabs. Location and search engine columns come from left joins, so they are null
        // when the referenced row is missing.
        database.execSQL("CREATE VIEW `zones_view` AS SELECT Z._id, Z.active, Z.location_id, Z.name, Z.vpn, Z.dntrack, Z.delete_tabs, Z.ads, Z.se_id, Z.dns_id, Z.preset_id, Z.cr_time" +
                        ", count(T._id) as tab_count, max(T.lastaccess) as lastaccess, L.active as location_active, L.country, L.country_short, L.city, L.flag" +
                        ", S.name as se_name, S.search_url as se_url, S.icon_url as se_icon_url, S.secure as se_secure" +
                        " FROM zones Z LEFT OUTER JOIN tabs T ON (T.zone_id = Z._id  AND T.active = 1) LEFT OUTER JOIN locations L ON (L._id = Z.location_id)" +
                        " LEFT OUTER JOIN search_engines S ON (S._id = Z.se_id) WHERE Z.active = 1 GROUP BY Z._id")
    }

}
