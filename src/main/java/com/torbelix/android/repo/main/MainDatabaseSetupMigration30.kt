/*
 * Rebuilds the addresses table so that url is NOT NULL, because SQLite cannot change a column's
 * nullability in place. Null urls become empty strings, the rows are copied into a new table, the
 * old table is dropped and the new one renamed. The tabs_view view and the two triggers refer to
 * addresses, so they are dropped first and recreated afterwards against the new table.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.utils.Logger

class MainDatabaseSetupMigration30(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
	override fun migrate(database: SupportSQLiteDatabase) {
		Logger.DB.i { "migrating from v%s to v%s for making addresses' url field non nullable".format(startVersion, endVersion) }

		// Must run before the copy. Inserting an explicit NULL into the new NOT NULL url column
		// fails even though that column has a default.
		database.execSQL("UPDATE `addresses` SET url='' WHERE url IS NULL;")

		// A tab may hold at most one row per url, and its rows are removed with the tab through
		// the cascading foreign key.
		database.execSQL("CREATE TABLE `new_addresses` (`tab_id` INTEGER NOT NULL, `url` TEXT NOT NULL DEFAULT '', " +
			"`favicon_id` INTEGER NOT NULL DEFAULT 0, `title` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
			"`active` INTEGER NOT NULL DEFAULT 1, `cr_time` INTEGER NOT NULL DEFAULT 0, FOREIGN KEY(`tab_id`) REFERENCES `tabs`(" +
			"`_id`) ON DELETE CASCADE, UNIQUE (tab_id, url) ON CONFLICT ABORT);")

		// Columns are named on both sides, so the copy does not depend on column order, and the
		// existing _id values are kept.
		database.execSQL("INSERT INTO `new_addresses`(_id, tab_id, title, url, favicon_id, active, cr_time) SELECT _id, tab_id, title, url, favicon_id, active, cr_time FROM `addresses`;")
		database.execSQL("DROP TABLE `addresses`;")
		// Recreated below, this trigger adds one address row with only tab_id set for each
		// inserted tab, so url takes its default of ''.
		database.execSQL("DROP TRIGGER IF EXISTS `on_tab_inserted`;")
		// Recreated below. Its timestamps are JULIANDAY minus the Julian day of the Unix epoch,
		// times 86400000, so a JULIANDAY of 2440588.5 gives 86400000 ms. It upserts zone_history
		// only for urls that start with http.
		database.execSQL("DROP TRIGGER IF EXISTS `on_address_updated`;")

		database.execSQL("DROP INDEX IF EXISTS `index_addresses_tab_id`;")
		database.execSQL("DROP VIEW IF EXISTS `tabs_view`")
		database.execSQL("ALTER TABLE `new_addresses` RENAME TO `addresses`")
		// The index is unique on tab_id alone, so each tab has at most one address row.
		database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_addresses_tab_id` ON `addresses` (`tab_id`);")

		// ========================================
		// Recreate views and triggers that have been dropped during the drop queries in the above block.

		database.execSQL(
			"CREATE VIEW `tabs_view` " +
			"AS SELECT " +
				"T._id, " +
				"T.zone_id, " +
				"T.tabimg, " +
				"T.lastaccess, " +
				"T.desktopuseragent, " +
				"null as pagestate, " +
				"T.active, " +
				"T.cr_time, " +
				"A.title as address_title, " +
				"COALESCE(A.url, '') as address_url, " +
				"F._id as favicon_id, " +
				"F.file_name as favicon_file, " +
				"CASE WHEN COUNT(B._id) > 0 " +
				    "THEN 1 " +
					"ELSE 0 " +
				"END as bookmarked  " +
			"FROM tabs T " +
			"LEFT OUTER JOIN addresses A ON (A.tab_id = T._id) " +
			"LEFT OUTER JOIN favicons F ON (F._id = A.favicon_id) " +
			"LEFT OUTER JOIN bookmarks B ON (B.url = A.url) " +
			"GROUP BY T._id"
		)

		// [on_tab_inserted] trigger on insertion of new row.
		database.execSQL(
			"CREATE TRIGGER IF NOT EXISTS " +
			    "`on_tab_inserted` AFTER INSERT ON `tabs` " +
			    "FOR EACH ROW BEGIN" +
			        "   " +
				    "INSERT INTO `addresses`(tab_id) " +
				        "VALUES (new._id); END;"

		)

		// [on_address_updated] trigger on update of [Address]
		database.execSQL(
			"CREATE TRIGGER IF NOT EXISTS " +
				"`on_address_updated` AFTER UPDATE ON `addresses` " +
				"FOR EACH ROW BEGIN" +
					"   " +
					// Update tab last access time.
					"UPDATE tabs " +
					"set lastaccess = CAST((JULIANDAY('NOW') - 2440587.5) * 86400000 AS INTEGER) " +
					"WHERE _id = new.tab_id;  " +

					// Add Upsert zone history item.
					"INSERT INTO zone_history(zone_id, url, title, favicon_id, last_access_time, cr_time) " +
						"   SELECT T.zone_id, new.url, new.title, COALESCE(new.favicon_id, 0), " +
								"CAST((JULIANDAY('NOW') - 2440587.5) * 86400000 AS INTEGER), " +
								"CAST((JULIANDAY('NOW') - 2440587.5) * 86400000 AS INTEGER)        " +
							"FROM tabs T " +
							"WHERE new.url IS NOT NULL AND new.url LIKE 'http%' AND T._id = new.tab_id    " +
						"ON CONFLICT(zone_id, url) DO UPDATE SET        " +
							"url = COALESCE(excluded.url, url),        " +
							"title = COALESCE(excluded.title, title),        " +
							"favicon_id = (CASE WHEN COALESCE(excluded.favicon_id, 0) = 0 THEN favicon_id ELSE COALESCE(excluded.favicon_id, 0) END),        " +
							"last_access_time = CAST((JULIANDAY('NOW') - 2440587.5) * 86400000 AS INTEGER); " +
				"END;"
		)
	}
}
