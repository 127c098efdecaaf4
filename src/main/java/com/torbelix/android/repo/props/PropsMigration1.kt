/*
 * Migration step that only logs its version range and changes no data.
 */
package com.torbelix.android.repo.props

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.utils.Logger

/**
 * The setup's migration list uses this step for version 0 to version 1.
 */
class PropsMigration1(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
  override fun migrate(database: SupportSQLiteDatabase) {
    Logger.DB.v { "migrating from v$startVersion to v$endVersion" }
  }
}
