/*
 * Rebuilds stored_default_zone_states through a create, drop and rename sequence, so every
 * backed-up row is discarded while the column layout stays the same.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Recreates an empty stored_default_zone_states table.
 */
class MainDatabaseSetupMigration40(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `new_stored_default_zone_states` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`location_id` INTEGER NOT NULL, " +
                "`vpn` INTEGER NOT NULL DEFAULT false, " +
                "`ads` INTEGER NOT NULL DEFAULT 2, " +
                "`se_id` INTEGER NOT NULL DEFAULT 1, " +
                "`dns_id` INTEGER NOT NULL DEFAULT 6" +
                ")")

        // Dropping an AUTOINCREMENT table also removes its sqlite_sequence entry, so ids in the
        // renamed table restart from 1.
        database.execSQL("DROP TABLE stored_default_zone_states")
        database.execSQL("ALTER TABLE new_stored_default_zone_states RENAME TO stored_default_zone_states")
    }
}
