/*
 * Removes sync_entities rows whose id_string equals the only argument; Room compiles this
 * statement once and reuses it across acquire and release calls.
 */
package com.torbelix.android.sync.repo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class DeleteSyncEntityByIdStringStatement extends SharedSQLiteStatement {
  public DeleteSyncEntityByIdStringStatement(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM sync_entities WHERE id_string = ?";
  }
}
