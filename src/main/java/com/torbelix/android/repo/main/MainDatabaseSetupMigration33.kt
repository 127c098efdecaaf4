/*
 * Adds two tables for antivirus scans: one row per scan holding its counters, and flagged files
 * that point to their scan through scan_result_id.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.utils.Logger

class MainDatabaseSetupMigration33(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
	override fun migrate(database: SupportSQLiteDatabase) {
		Logger.DB.i { "migrating from v%d to v%d for creating AV entities".format(startVersion, endVersion) }

		database.execSQL(
			"CREATE TABLE IF NOT EXISTS `av_scan_result` " +
				"(`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
				"`files_scanned` INTEGER NOT NULL, " +
				"`threats_found` INTEGER NOT NULL, " +
				"`deleted_files` INTEGER NOT NULL, `cr_time` INTEGER NOT NULL)"
		)


		// With foreign key enforcement on, deleting an av_scan_result row also deletes its flagged
		// files, and a scan_result_id with no matching scan is rejected.
		database.execSQL(
			"CREATE TABLE IF NOT EXISTS `av_flagged_file` " +
				"(`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
				"`scan_result_id` INTEGER NOT NULL, " +
				"`file_name` TEXT NOT NULL, " +
				"`deleted` INTEGER NOT NULL, " +
				"FOREIGN KEY(`scan_result_id`) " +
				"REFERENCES `av_scan_result`(`_id`) " +
				"ON UPDATE NO ACTION ON DELETE CASCADE )"
		)
	}
}
