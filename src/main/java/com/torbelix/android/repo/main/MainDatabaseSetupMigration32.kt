/*
 * Replaces blog_news with a table that has an autoincrementing _id and a unique title index. It
 * also adds blog_news_view, which joins each item to its favicon file.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.utils.Logger

class MainDatabaseSetupMigration32(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
	override fun migrate(database: SupportSQLiteDatabase) {
		Logger.DB.i { "migrating from %s to %s for switching to autoincremented id".format(startVersion, endVersion) }

		// Dropping the table discards every stored item, and nothing is copied into the new table.
		database.execSQL("DROP TABLE IF EXISTS `blog_news`")

		database.execSQL(
			"CREATE TABLE IF NOT EXISTS `blog_news` (" +
					"`title` TEXT NOT NULL, " +
					"`description` TEXT NOT NULL, " +
					"`click_url` TEXT NOT NULL, " +
					"`image_url` TEXT NOT NULL, " +
					"`favicon_id` INTEGER NOT NULL, " +
					"`cr_time` INTEGER NOT NULL DEFAULT 0, " +
					"`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
		)

		// Two items with the same title cannot coexist. A second insert with an existing title
		// fails unless that insert chooses another conflict policy.
		database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_blog_news_title` ON `blog_news` (`title`)")

		database.execSQL(
			"CREATE VIEW `blog_news_view` " +
					"AS SELECT " +
					"A._id, " +
					"A.cr_time, " +
					"A.title, " +
					"A.description, " +
					"A.click_url, " +
					"A.favicon_id, " +
					"A.image_url as favicon_url, " +
					"FA.file_name as favicon_path " +
					"FROM blog_news A " +
					"LEFT OUTER JOIN favicons FA ON(A.favicon_id = FA._id)")
	}
}
