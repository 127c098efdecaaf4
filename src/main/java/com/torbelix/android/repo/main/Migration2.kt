/*
 * Migration2 rebuilds the zones table and reloads every row into it. SQLite cannot change a
 * table's columns or constraints in place, so the migration copies the data into a new table and
 * swaps the tables. Objects that depend on zones are dropped first and recreated at the end, so
 * the view and the indices point at the rebuilt table. All steps run on the single database handle
 * that Room passes to migrate.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.utils.Logger

/**
 * Rebuilds the zones table together with its indices and the zones view.
 */
class Migration2(start: Int, end: Int) : Migration(start, end) {

    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from %s to %s".format(startVersion, endVersion) }

        // The view reads from zones, so it is removed before the table swap and recreated only
        // once the renamed table exists.
        database.execSQL("DROP VIEW IF EXISTS `zones_view`")

        // Index names are shared across the whole schema, so these names are freed before indices
        // with the same names are created on the rebuilt table. DROP TABLE zones would also remove
        // them.
        database.execSQL("DROP INDEX IF EXISTS `index_zones_location_id`")
        database.execSQL("DROP INDEX IF EXISTS `index_zones_se_id`")
        database.execSQL("DROP INDEX IF EXISTS `index_zones_dns_id`")

        // The new table carries the foreign keys to locations, search_engines and dnses. Each has
        // ON DELETE CASCADE, so deleting a referenced row deletes the zones that point to it.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `new_zones` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `active` INTEGER NOT NULL DEFAULT 1, `cr_time` INTEGER NOT NULL DEFAULT 0, `location_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `vpn` INTEGER NOT NULL DEFAULT false, `dntrack` INTEGER NOT NULL DEFAULT false, `delete_tabs` INTEGER NOT NULL DEFAULT false, `ads` INTEGER NOT NULL DEFAULT 1, `se_id` INTEGER NOT NULL DEFAULT 1, `dns_id` INTEGER NOT NULL DEFAULT 6, FOREIGN KEY(`location_id`) REFERENCES `locations`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`se_id`) REFERENCES `search_engines`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`dns_id`) REFERENCES `dnses`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
        )
        // Columns are listed by name on both sides, so the copy does not depend on column order.
        // Keeping _id means tabs.zone_id values still match their zones.
        database.execSQL(
            "INSERT INTO new_zones (_id, active, cr_time, location_id, name, vpn, dntrack, delete_tabs, ads, se_id, dns_id) SELECT _id, active, cr_time, location_id, name, vpn, dntrack, delete_tabs, ads, se_id, dns_id FROM zones"
        )
        database.execSQL("DROP TABLE zones")
        database.execSQL("ALTER TABLE new_zones RENAME TO zones")

        database.execSQL("CREATE INDEX IF NOT EXISTS `index_zones_location_id` ON `zones` (`location_id`)")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_zones_se_id` ON `zones` (`se_id`)")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_zones_dns_id` ON `zones` (`dns_id`)")

        // The LEFT joins keep a zone that has no active tabs, giving tab_count 0 and a null
        // lastaccess. For example, a zone with two active tabs and one inactive tab gets tab_count
        // 2. Locations and search engines are joined by primary key, so each group has one
        // location row and one search engine row.
        database.execSQL(
            "CREATE VIEW `zones_view` AS SELECT Z._id, Z.active, Z.location_id, Z.name, Z.vpn, Z.dntrack, Z.delete_tabs, Z.ads, Z.se_id, Z.dns_id, Z.cr_time, count(T._id) as tab_count, max(T.lastaccess) as lastaccess, L.active as location_active, L.country, L.country_short, L.city, L.flag, S.name as se_name, S.search_url as se_url, S.icon_url as se_icon_url, S.secure as se_secure FROM zones Z LEFT OUTER JOIN tabs T ON (T.zone_id = Z._id  AND T.active = 1) LEFT OUTER JOIN locations L ON (L._id = Z.location_id) LEFT OUTER JOIN search_engines S ON (S._id = Z.se_id) WHERE Z.active = 1 GROUP BY Z._id"
        )
    }
}
