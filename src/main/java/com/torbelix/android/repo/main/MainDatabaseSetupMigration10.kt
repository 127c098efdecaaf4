/*
 * Room migration that recreates the local whitelist table with a new cr_time column and reloads
 * the global whitelist from two bundled asset files. The local table is dropped rather than
 * altered, so its existing rows are removed along with the old layout. The global table is emptied
 * and then refilled by a single multi-row INSERT built from both files, with each row tagged
 * 'main' or 'redirect' in its type column.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.torbelix.android.utils.AssetFetcher
import com.torbelix.android.utils.Logger

class MainDatabaseSetupMigration10(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from %s to %s for extending local whitelist with creation time and fixed global whitelist patterns".format(startVersion, endVersion) }

        // Local whitelist
        database.execSQL("DROP INDEX IF EXISTS `index_ab_whitelist_local_zone_id`")
        database.execSQL("DROP TABLE IF EXISTS `ab_whitelist_local`")
        // The composite key (rule, zone_id) lets a rule appear once per zone. The cascade deletes
        // a zone's rules when that zone row is deleted, where foreign keys are enforced.
        database.execSQL("CREATE TABLE IF NOT EXISTS `ab_whitelist_local` (`zone_id` INTEGER NOT NULL, `rule` TEXT NOT NULL, `title` TEXT NOT NULL, `cr_time` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rule`, `zone_id`), FOREIGN KEY(`zone_id`) REFERENCES `zones`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_ab_whitelist_local_zone_id` ON `ab_whitelist_local` (`zone_id`)")

        // Global whitelist
        val classLoader = MainDatabaseSetup::class.java.classLoader!!
        // Emptying the table first makes the reload replace the old rows instead of adding
        // duplicates.
        database.execSQL("DELETE FROM ab_whitelist_global")
        val insert = "INSERT INTO ab_whitelist_global(rule, type) VALUES "
        // The ",'main'" suffix supplies the type value for each loaded row. The redirect file
        // below uses ",'redirect'" the same way.
        val previous = AssetFetcher.loadPatternFromLines(classLoader, "adblock/whitelist.txt", true, null, ",'main'")
        val separator = ","
        val redirect = AssetFetcher.loadPatternFromLines(classLoader, "adblock/whitelistAfterRedirect.txt", true, null, ",'redirect'")
        val end = ";"
        // Produces one statement: the insert prefix, the main rows, a comma, the redirect rows and
        // a closing semicolon.
        val full = insert + previous + separator + redirect + end
        database.execSQL(full)
    }
}
