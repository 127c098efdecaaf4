/*
 * Deletes every zone_history row for one zone_id, the statement's only argument, so one call can
 * remove several rows.
 */
package com.torbelix.android.sync.repo;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class DeleteZoneHistoryByZoneIdStatement extends SharedSQLiteStatement {
  public DeleteZoneHistoryByZoneIdStatement(RoomDatabase roomDatabase) {
    super(roomDatabase);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM zone_history WHERE zone_id = ?";
  }
}
