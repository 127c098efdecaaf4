/*
 * Overwrites the search_url of one search_engines row, the one whose _id is SearchEngine.YAHOO.id,
 * with that constant's current searchUrl.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.repo.main.models.SearchEngine
import com.torbelix.android.utils.Logger

class MainDatabaseSetupMigration3(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
	override fun migrate(database: SupportSQLiteDatabase) {
		Logger.DB.i { "migrating from %s to %s".format(startVersion, endVersion) }

		// If no row has that id, nothing changes and no error is raised.
		database.execSQL(
			"UPDATE search_engines SET " +
				"search_url = '${SearchEngine.YAHOO.searchUrl}' " +
				"WHERE _id = ${SearchEngine.YAHOO.id}"
		)
	}
}
