/*
 * Migration step that deletes the auth access certificate pref and all messaging prefs from
 * tentaglobal.
 */
package com.torbelix.android.repo.props

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.utils.Logger

class PropsMigration2(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
  override fun migrate(database: SupportSQLiteDatabase) {
    Logger.DB.v {
      "migrating from v$startVersion to v$endVersion for deleting messaging and auth cert prefs from " +
          "tentaglobal"
    }
    // The pattern matches any name that starts with "Messaging.", such as "Messaging.token". All
    // other rows stay.
    database.execSQL(
        "DELETE from tentaglobal where name = 'account.auth_access.pem' OR " +
            "name LIKE 'Messaging.%'"
    )
  }
}
