/*
 * Migration26 creates three hourly statistics tables with the same shape. Each row holds an
 * hour_stamp, one measured number and a zone_id.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.utils.Logger

/**
 * Adds the adblock, web shield and VPN data statistics tables.
 */
class Migration26(start: Int, end: Int) : Migration(start, end) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from v%s to v%s for adding privacy statistics".format(startVersion, endVersion) }
        // zone_id is a plain column with no foreign key, so deleting a zone leaves its statistics
        // rows in place. No unique constraint covers (hour_stamp, zone_id), so several rows for
        // the same hour and zone are allowed.
        database.execSQL("CREATE TABLE IF NOT EXISTS `adblock_statistics` (`hour_stamp` INTEGER NOT NULL, `ad_count` INTEGER NOT NULL, `zone_id` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `web_shield_statistics` (`hour_stamp` INTEGER NOT NULL, `malware_count` INTEGER NOT NULL, `zone_id` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // data_size takes the place of the count column used in the other two tables. Each table
        // defines its own AUTOINCREMENT _id, so the ids are separate per table.
        database.execSQL("CREATE TABLE IF NOT EXISTS `vpn_data_statistics` (`hour_stamp` INTEGER NOT NULL, `data_size` INTEGER NOT NULL, `zone_id` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
    }
}
