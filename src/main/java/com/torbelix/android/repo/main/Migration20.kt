/*
 * Migration20 adds a tentamessaging name/value store. Both statements use IF NOT EXISTS, so
 * running them again changes nothing.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.utils.Logger

/**
 * Introduces the table for messaging.
 */
class Migration20(start: Int, end: Int) : Migration(start, end) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from v%s to v%s for introducing the tentamessaging table".format(startVersion, endVersion) }
        database.execSQL("CREATE TABLE IF NOT EXISTS `tentamessaging` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `value` TEXT)")
        // The unique index on name allows at most one row per name, so writing a second row with
        // an existing name fails unless the insert uses a conflict strategy. The value column may
        // be null.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_tentamessaging_name` ON `tentamessaging` (`name`)")
    }
}
