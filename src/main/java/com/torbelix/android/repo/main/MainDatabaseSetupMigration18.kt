/*
 * Creates three reward-related tables: deals, reward_history and reward_summary. Each table is
 * dropped first, so it always starts empty with exactly the schema given here, whatever rows it
 * held before. The SQL shown declares no foreign keys between these tables or to other tables.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.torbelix.android.utils.Logger

class MainDatabaseSetupMigration18(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from %s to %s for introducing deals, reward_history and reward_summary tables".format(startVersion, endVersion) }

        // DEALS
        // DROP table if exists
        database.execSQL("DROP TABLE IF EXISTS `deals`")
        // Create deals table
        database.apply {
            // 'P0D' is an ISO-8601 period of zero days, which matches the zero default of
            // duration. starts_at and ends_at also default to 0.
            execSQL("CREATE TABLE IF NOT EXISTS `deals` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `active` INTEGER NOT NULL DEFAULT 1, `cr_time` INTEGER NOT NULL DEFAULT 0, `deal_code` TEXT NOT NULL, `promo_code` TEXT NOT NULL, `user_code` TEXT NOT NULL, `link` TEXT NOT NULL, `description` TEXT NOT NULL, `duration` INTEGER NOT NULL DEFAULT 0, `period` TEXT NOT NULL DEFAULT 'P0D', `starts_at` INTEGER NOT NULL DEFAULT 0, `ends_at` INTEGER NOT NULL DEFAULT 0)")
        }

        // REWARDS
        // DROP table if exists
        database.execSQL("DROP TABLE IF EXISTS `reward_history`")
        // Create reward history table
        database.apply {
            // deal_id and user_id are plain integers defaulting to 0 with no foreign key. The
            // database therefore does not check that they point at existing rows.
            execSQL("CREATE TABLE IF NOT EXISTS `reward_history` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `active` INTEGER NOT NULL DEFAULT 1, `cr_time` INTEGER NOT NULL DEFAULT 0, `deal_id` INTEGER NOT NULL DEFAULT 0, `user_id` INTEGER NOT NULL DEFAULT 0, `description` TEXT NOT NULL, `role` TEXT NOT NULL, `duration` INTEGER NOT NULL DEFAULT 0, `period` TEXT NOT NULL DEFAULT 'P0D', `starts_at` INTEGER NOT NULL DEFAULT 0, `ends_at` INTEGER NOT NULL DEFAULT 0)")
            // The unique index rejects a second row with the same deal, user and time. For
            // example, two inserts for deal 5 and user 7 that both leave cr_time at its default of
            // 0 clash after the first one.
            execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_reward_history_deal_id_user_id_cr_time` ON `reward_history` (`deal_id`, `user_id`, `cr_time`)")
        }

        // REWARD SUMMARY
        // DROP table if exists
        database.execSQL("DROP TABLE IF EXISTS `reward_summary`")
        // Create reward summary table
        database.apply {
            // key is the primary key, so each key holds exactly one integer value, which defaults
            // to 0.
            execSQL("CREATE TABLE IF NOT EXISTS `reward_summary` (`key` TEXT NOT NULL, `value` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`key`))")
        }

    }
}
