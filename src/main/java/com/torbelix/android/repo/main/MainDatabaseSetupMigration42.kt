/*
 * Both drops use IF EXISTS, so the cleanup runs without error when the leftovers are already gone.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.torbelix.android.utils.Logger

/**
 * Removes the leftover antifingerpr_statistics table and antitrack_statistics index.
 */
class MainDatabaseSetupMigration42(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {

    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.v { "migrating from v%s to v%s - cleanup of antifp and antitrack statistics leftovers".format(startVersion, endVersion) }

        database.execSQL("DROP TABLE IF EXISTS `antifingerpr_statistics`")
        // SQLite keeps table and index names in one namespace, and DROP INDEX removes only an
        // index of this name, never a table.
        database.execSQL("DROP INDEX IF EXISTS `antitrack_statistics`")
    }
}
