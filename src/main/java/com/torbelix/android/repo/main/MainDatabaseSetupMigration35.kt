/*
 * Creates two tables of per-hour counters, one for anti-fingerprint events and one for anti-track
 * events, with each row tagged by a zone_id.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.utils.Logger

class MainDatabaseSetupMigration35(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
	override fun migrate(database: SupportSQLiteDatabase) {
		Logger.DB.i { "migrating from v$startVersion to v$endVersion for creating anti-track and anti-fingerprint statistics entities" }

		// No unique constraint covers hour_stamp and zone_id, so the schema allows several rows
		// for the same hour and zone.
		database.execSQL("CREATE TABLE IF NOT EXISTS `antifingerpr_statistics` " +
			"(`hour_stamp` INTEGER NOT NULL, " +
			"`antifingerpr_count` INTEGER NOT NULL, " +
			"`zone_id` INTEGER NOT NULL, " +
			"`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
		)

		database.execSQL("CREATE TABLE IF NOT EXISTS `antitrack_statistics` " +
			"(`hour_stamp` INTEGER NOT NULL, " +
			"`antitrack_count` INTEGER NOT NULL, " +
			"`zone_id` INTEGER NOT NULL, " +
			"`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
		)
	}
}
