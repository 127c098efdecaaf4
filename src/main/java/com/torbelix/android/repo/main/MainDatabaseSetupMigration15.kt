/*
 * Removes the dynamiccards table as a single migration step.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.torbelix.android.utils.Logger

class MainDatabaseSetupMigration15(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from %s to %s for removing the dynamiccards table".format(startVersion, endVersion) }
        // The table must exist. Without IF EXISTS, a missing table makes execSQL throw, and the
        // migration fails.
        database.execSQL("DROP TABLE dynamiccards")
    }
}
