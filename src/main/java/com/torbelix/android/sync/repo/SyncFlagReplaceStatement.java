/*
 * Stores an enabled flag for an sp_id and datatype_id. On a uniqueness conflict SQLite deletes the
 * old row and inserts this one, so the last value written is kept.
 */
package com.torbelix.android.sync.repo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Sync flag replace statement.
 */
class SyncFlagReplaceStatement extends SharedSQLiteStatement {

  public SyncFlagReplaceStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO sync_flags(sp_id, datatype_id, enabled) VALUES (?, ?, ?)";
  }
}
