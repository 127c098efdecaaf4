/*
 * Migration step that turns off the cache setting for every zone in the preference table.
 */
package com.torbelix.android.repo.props

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.utils.Logger

class PropsMigration3(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
  override fun migrate(database: SupportSQLiteDatabase) {
    Logger.DB.v { "migrating from v$startVersion to v$endVersion for updating encrypted cache settings" }
    // The pattern matches names such as zone.2.use_cache. Only rows whose value is 'true' are
    // changed.
    database.execSQL(
        "UPDATE preference SET value = 'false' WHERE name " +
            "LIKE 'zone.%.use_cache' AND value = 'true'"
    )
  }
}
