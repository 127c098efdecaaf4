/*
 * Creates three tables: anti_track_stats with one row per domain, trackers whose rows each belong
 * to one anti_track_stats row, and exclusions with one row per url. Every statement uses IF NOT
 * EXISTS, so a table or index that already exists is left untouched.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.utils.Logger

class MainDatabaseSetupMigration36(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
	override fun migrate(database: SupportSQLiteDatabase) {
		Logger.DB.i { "migrating from v$startVersion to v$endVersion for creating anti-fingerprint entities" }

		database.execSQL("CREATE TABLE IF NOT EXISTS `anti_track_stats` " +
			"(`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
			"`domain` TEXT NOT NULL, " +
			"`fp_attempts_blocked` INTEGER NOT NULL, " +
			"`hour_stamp` INTEGER NOT NULL) "
		)

		// Enforces one stats row per domain. Inserting a duplicate domain fails under the default
		// conflict policy.
		database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_anti_track_stats_domain` " +
			"ON `anti_track_stats` (`domain`)"
		)

		// With foreign key enforcement on, removing a stats row also removes its trackers.
		database.execSQL(
			"CREATE TABLE IF NOT EXISTS `trackers` " +
				"(`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
				"`url` TEXT NOT NULL, " +
				"`category` TEXT NOT NULL, " +
				"`blocked_count` INTEGER NOT NULL, " +
				"`level` TEXT NOT NULL, " +
				"`anti_track_stats_id` INTEGER NOT NULL, " +
				"`hour_stamp` INTEGER NOT NULL, " +
				"FOREIGN KEY(`anti_track_stats_id`) " +
					"REFERENCES `anti_track_stats`(`_id`) " +
					"ON UPDATE NO ACTION ON DELETE CASCADE )"
		)
		// Indexes the child column, so lookups and cascading deletes by stats id do not need a
		// full scan of trackers.
		database.execSQL(
			"CREATE INDEX IF NOT EXISTS `index_trackers_anti_track_stats_id` " +
				"ON `trackers` (`anti_track_stats_id`)"
		)
		database.execSQL(
			"CREATE TABLE IF NOT EXISTS `exclusions` " +
				"(`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
				"`url` TEXT NOT NULL, " +
				"`type` TEXT NOT NULL, " +
				"`hour_stamp` INTEGER NOT NULL)"
		)
		database.execSQL(
			"CREATE UNIQUE INDEX IF NOT EXISTS `index_exclusions_url` " +
				"ON `exclusions` (`url`)"
		)
	}
}
