package com.torbelix.android.legacy.repo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateValueStatement extends SharedSQLiteStatement {
  public UpdateValueStatement(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // Value comes first here, so updateInternal binds value at 1 and name at 2.
    String _query = "UPDATE legacydata SET value = ? WHERE name = ?";
    return _query;
  }
}
