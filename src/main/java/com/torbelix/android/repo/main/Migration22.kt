/*
 * Migration22 creates the legacydata name/value table. It has the same shape and unique name index
 * as tentamessaging.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.utils.Logger

/**
 * This defines a table for importing legacy data into the new application.
 */
class Migration22(start: Int, end: Int) : Migration(start, end) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from v%s to v%s for introducing the legacydata table".format(startVersion, endVersion) }
        database.execSQL("CREATE TABLE IF NOT EXISTS `legacydata` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `value` TEXT)")
        // Unique on name: each legacy key can be stored only once, so a second insert with the
        // same name fails unless the insert uses a conflict strategy.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_legacydata_name` ON `legacydata` (`name`)")
    }
}
