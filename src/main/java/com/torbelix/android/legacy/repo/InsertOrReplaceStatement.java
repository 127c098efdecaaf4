/*
 * Supplies the reusable SQL that writes one name/value row into legacydata, replacing any row it
 * conflicts with.
 */
package com.torbelix.android.legacy.repo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class InsertOrReplaceStatement extends SharedSQLiteStatement {
  public InsertOrReplaceStatement(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    String _query = "INSERT OR REPLACE INTO legacydata(name, value) VALUES(?, ?)";
    return _query;
  }
}
