/*
 * Rebuilds six hourly statistics tables so that each keeps only hour_stamp, its count column and
 * _id. Every table follows the same path: create a new_ copy, fill it from the old table, drop the
 * old table and rename the copy into place. All six copies are made before any drop, so a failing
 * copy stops the migration while the old tables are still intact.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.torbelix.android.utils.Logger

class MainDatabaseSetupMigration38(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {

    /**
     * Statements run in the order written; a missing source table makes execSQL throw, which ends
     * the migration at that point.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from v$startVersion to v$endVersion for detaching Privacy Statistics from zones" }


        // copy current statistics into new tables
        database.execSQL("CREATE TABLE IF NOT EXISTS `new_adblock_statistics` (`hour_stamp` INTEGER NOT NULL, `ad_count` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `new_web_shield_statistics` (`hour_stamp` INTEGER NOT NULL, `malware_count` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `new_vpn_data_statistics` (`hour_stamp` INTEGER NOT NULL, `data_size` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `new_real_ip_statistics` (`hour_stamp` INTEGER NOT NULL, `domain_count` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `new_antifingerpr_statistics` (`hour_stamp` INTEGER NOT NULL, `antifingerpr_count` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        database.execSQL("CREATE TABLE IF NOT EXISTS `new_antitrack_statistics` (`hour_stamp` INTEGER NOT NULL, `antitrack_count` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")

        // _id is copied explicitly so existing row ids survive, and AUTOINCREMENT then numbers new
        // rows after the largest copied id. Rows are not merged, so several rows with the same
        // hour_stamp stay separate.
        database.execSQL("INSERT INTO new_adblock_statistics (_id, hour_stamp, ad_count) SELECT _id, hour_stamp, ad_count FROM adblock_statistics")
        database.execSQL("INSERT INTO new_web_shield_statistics (_id, hour_stamp, malware_count) SELECT _id, hour_stamp, malware_count FROM web_shield_statistics")
        database.execSQL("INSERT INTO new_vpn_data_statistics (_id, hour_stamp, data_size) SELECT _id, hour_stamp, data_size FROM vpn_data_statistics")
        database.execSQL("INSERT INTO new_real_ip_statistics (_id, hour_stamp, domain_count) SELECT _id, hour_stamp, domain_count FROM real_ip_statistics")

        database.execSQL("INSERT INTO new_antifingerpr_statistics (_id, hour_stamp, antifingerpr_count) SELECT _id, hour_stamp, antifingerpr_count FROM antifingerpr_statistics")
        database.execSQL("INSERT INTO new_antitrack_statistics (_id, hour_stamp, antitrack_count) SELECT _id, hour_stamp, antitrack_count FROM antitrack_statistics")

        // drop old tables and rename new ones
        database.execSQL("DROP TABLE adblock_statistics")
        // Each drop must come before its rename, because the target name is still taken until the
        // old table is gone.
        database.execSQL("ALTER TABLE new_adblock_statistics RENAME TO adblock_statistics")

        database.execSQL("DROP TABLE web_shield_statistics")
        database.execSQL("ALTER TABLE new_web_shield_statistics RENAME TO web_shield_statistics")

        database.execSQL("DROP TABLE vpn_data_statistics")
        database.execSQL("ALTER TABLE new_vpn_data_statistics RENAME TO vpn_data_statistics")

        database.execSQL("DROP TABLE real_ip_statistics")
        database.execSQL("ALTER TABLE new_real_ip_statistics RENAME TO real_ip_statistics")

        database.execSQL("DROP TABLE antifingerpr_statistics")
        database.execSQL("ALTER TABLE new_antifingerpr_statistics RENAME TO antifingerpr_statistics")

        database.execSQL("DROP TABLE antitrack_statistics")
        database.execSQL("ALTER TABLE new_antitrack_statistics RENAME TO antitrack_statistics")
    }
}
