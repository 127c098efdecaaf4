/*
 * Migration24 adds the rewards_unprocessed table for rewards not yet handled. All numeric columns
 * default to 0 and active defaults to 1, so an insert needs only description and role.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.utils.Logger

/**
 * Introduces the unprocessed reward table
 */
class Migration24(start: Int, end: Int) : Migration(start, end) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from v%s to v%s for introducing unprocessed rewards".format(startVersion, endVersion) }
        database.execSQL("CREATE TABLE IF NOT EXISTS `rewards_unprocessed` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `active` INTEGER NOT NULL DEFAULT 1, `cr_time` INTEGER NOT NULL DEFAULT 0, `deal_id` INTEGER NOT NULL DEFAULT 0, `user_id` INTEGER NOT NULL DEFAULT 0, `description` TEXT NOT NULL, `role` TEXT NOT NULL, `duration` INTEGER NOT NULL DEFAULT 0)")
        // The unique index on (deal_id, user_id, cr_time) rejects a second row with the same three
        // values. A row with the same deal and user but a different cr_time is accepted.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_rewards_unprocessed_deal_id_user_id_cr_time` ON `rewards_unprocessed` (`deal_id`, `user_id`, `cr_time`)")
    }
}
