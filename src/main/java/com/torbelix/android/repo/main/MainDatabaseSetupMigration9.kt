/*
 * Migrates the schema by rebuilding the zones table so that the ads column holds 0 or 2 instead of
 * a flag, with 2 as the new default. SQLite cannot change a column's default or contents in place
 * this way. So the dependent view and indices are dropped first, a new table is filled from the
 * old one, and it is renamed over the old name. The indices and view are then recreated in that
 * order. Finally it creates the global and per-zone whitelist tables and fills the global one with
 * a single INSERT built from two asset files, tagging each row 'main' or 'redirect'.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.torbelix.android.repo.main.models.ZoneSecurityPreset
import com.torbelix.android.utils.AssetFetcher
import com.torbelix.android.utils.Logger

@Suppress("SpellCheckingInspection", "MaxLineLength")
class MainDatabaseSetupMigration9(startVersion: Int, endVersion: Int): Migration(startVersion, endVersion) {

	/**
	 * The view is dropped before anything else because it selects from zones, which is about to be
	 * dropped and replaced. The ads mapping in step D keeps 0 as 0 and turns 1, or any other
	 * value, into 2.
	 */
	override fun migrate(database: SupportSQLiteDatabase) {
		// The message is handed over as a lambda, so it is built only when the logger invokes it.
		Logger.DB.i {
			String.format(
					"migrating from %s to %s " +
							"for changing ads flag to profile ordinal on acme brand",
					startVersion, endVersion
			)
		}
		// A. drop all views that will be modified (field recreation)
		database.execSQL("DROP VIEW IF EXISTS `zones_view`")

		// B. remove all the indices of the relations of the table we want to modify
		database.execSQL("DROP INDEX IF EXISTS `index_zones_location_id`")
		// Index names are schema-wide, so dropping them here frees the same names for the rebuilt
		// table in step E.
		database.execSQL("DROP INDEX IF EXISTS `index_zones_se_id`")
		database.execSQL("DROP INDEX IF EXISTS `index_zones_dns_id`")

		// C. create the new table under a temporary name
		database.execSQL("CREATE TABLE IF NOT EXISTS `new_zones` " +
				"(" +
					"`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
					"`active` INTEGER NOT NULL DEFAULT 1, " +
					"`cr_time` INTEGER NOT NULL DEFAULT 0, " +
					"`location_id` INTEGER NOT NULL, " +
					"`name` TEXT NOT NULL, " +
					"`vpn` INTEGER NOT NULL DEFAULT false, " +
					"`dntrack` INTEGER NOT NULL DEFAULT false, " +
					"`delete_tabs` INTEGER NOT NULL DEFAULT false, " +
					"`ads` INTEGER NOT NULL DEFAULT 2, " +
					"`se_id` INTEGER NOT NULL DEFAULT 1, " +
					"`dns_id` INTEGER NOT NULL DEFAULT 6, " +
					"`preset_id` INTEGER NOT NULL DEFAULT ${ZoneSecurityPreset.CUSTOM.id}, " +
					"FOREIGN KEY(`location_id`) REFERENCES `locations`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE, " +
					"FOREIGN KEY(`se_id`) REFERENCES `search_engines`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE, " +
					"FOREIGN KEY(`dns_id`) REFERENCES `dnses`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE " +
				")")

		// D. copy data from the old table to the new one (with redirection)
		database.execSQL("INSERT INTO new_zones " +
				"(_id, active, cr_time, location_id, name, vpn, dntrack, delete_tabs, ads, se_id, dns_id, preset_id) " +
				"SELECT _id, active, cr_time, location_id, name, vpn, dntrack, delete_tabs, " +
				"(CASE WHEN ads = 0 THEN 0 ELSE 2 END), " +
				"se_id, dns_id, preset_id " +
				"FROM zones")

		// E. drop the old table; rename the new one; reindex with the same original name
		database.execSQL("DROP TABLE zones")
		// Renaming only after the drop lets the new table take the exact name that the view in
		// step F and the foreign key in step H refer to.
		database.execSQL("ALTER TABLE new_zones RENAME TO zones")
		// These names follow Room's index_table_column pattern. Room checks the migrated schema
		// against the one it expects, so they must match exactly.
		database.execSQL("CREATE INDEX IF NOT EXISTS `index_zones_location_id` ON `zones` (`location_id`)")
		database.execSQL("CREATE INDEX IF NOT EXISTS `index_zones_se_id` ON `zones` (`se_id`)")
		database.execSQL("CREATE INDEX IF NOT EXISTS `index_zones_dns_id` ON `zones` (`dns_id`)")

		// F. recreate all the damaged views
		database.execSQL("CREATE VIEW `zones_view` AS " +
				"SELECT Z._id, Z.active, Z.location_id, Z.name, Z.vpn, Z.dntrack, Z.delete_tabs, Z.ads, Z.se_id, " +
				"Z.dns_id, Z.preset_id, Z.cr_time, " +
				"count(T._id) as tab_count, max(T.lastaccess) as lastaccess, " +
				"L.active as location_active, L.country, L.country_short, L.city, L.flag, " +
				"S.name as se_name, S.search_url as se_url, S.icon_url as se_icon_url, S.secure as se_secure " +
				"FROM zones Z " +
				"LEFT OUTER JOIN tabs T ON (T.zone_id = Z._id  AND T.active = 1) " +
				"LEFT OUTER JOIN locations L ON (L._id = Z.location_id) " +
				"LEFT OUTER JOIN search_engines S ON (S._id = Z.se_id) " +
				"WHERE Z.active = 1 " +
				"GROUP BY Z._id")

		// G. create the global whitelist table
		database.execSQL("CREATE TABLE IF NOT EXISTS `ab_whitelist_global` (`rule` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`rule`, `type`))")

		// H. create the local whitelist table
		database.execSQL("CREATE TABLE IF NOT EXISTS `ab_whitelist_local` (`zone_id` INTEGER NOT NULL, `rule` TEXT NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`rule`, `zone_id`), FOREIGN KEY(`zone_id`) REFERENCES `zones`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
		// The primary key leads with rule, not zone_id, so this separate index serves lookups and
		// cascading deletes by zone.
		database.execSQL("CREATE INDEX IF NOT EXISTS `index_ab_whitelist_local_zone_id` ON `ab_whitelist_local` (`zone_id`)")

		// I. insert the global whitelist rules from the assets
		val cl = MainDatabaseSetup::class.java.classLoader!!
		// run makes AssetFetcher the receiver, so loadPatternFromLines is called on it directly.
		// The classloader comes from MainDatabaseSetup, and the !! throws if none is available.
		AssetFetcher.run {
			// Both loaded pattern strings are joined by a comma into one VALUES list and executed
			// as a single statement. The suffix gives each row its type, so the same rule can
			// appear once as 'main' and once as 'redirect' without clashing on the (rule, type)
			// primary key.
			database.execSQL(
				"INSERT INTO ab_whitelist_global(rule, type) VALUES ".plus(
					loadPatternFromLines(
						cl,
						"adblock/whitelist.txt",
						uniqueLines = true,
						prefix = null,
						suffix = ",'main'"
					)
				).plus(
					","
				).plus(
					loadPatternFromLines(
						cl,
						"adblock/whitelistAfterRedirect.txt",
						uniqueLines = true,
						prefix = null,
						suffix = ",'redirect'"
					)
				).plus(
					";"
				)
			)
		}
	}
}
