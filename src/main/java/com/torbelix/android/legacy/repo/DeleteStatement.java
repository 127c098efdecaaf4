/*
 * Supplies the reusable SQL that removes every legacydata row whose name equals the single bound
 * parameter.
 */
package com.torbelix.android.legacy.repo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class DeleteStatement extends SharedSQLiteStatement {
  public DeleteStatement(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    String _query = "DELETE from legacydata where name = ?";
    return _query;
  }
}
